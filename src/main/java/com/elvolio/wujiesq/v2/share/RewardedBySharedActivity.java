/*
 * Shows a header with share-profit totals above a paged list of shareable items, and opens a share
 * helper when a row asks for one. SharePresenter loads the data and calls back showProfit,
 * showList (first page or refresh) and appendList (later pages). Pull-to-refresh resets page to 1
 * and load-more increments it. Rows post a "reswardedbyshared_share" event, and the subscription
 * made in onCreate routes it to showShareDialog. The header TextViews start null and are assigned
 * only when HeaderHolder is first bound, so showProfit needs the header bound before it runs.
 */
package com.elvolio.wujiesq.v2.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.ShareProfit;
import com.elvolio.wujiesq.v2.share.adapter.ShareAdapter;
import com.elvolio.wujiesq.v2.share.contract.ShareContract;
import com.elvolio.wujiesq.v2.share.presenter.SharePresenter;
import com.elvolio.wujiesq.v2.user.commission.MyCommissionActivity;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 分享赚钱
 */
public class RewardedBySharedActivity extends BaseMVPActivity<SharePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, ShareContract.View {

    /**
     * Passed to every PageLifecycleHelper together with shareMengceng.
     */
    private CustomToolBar toolbar;
    private View shareMengceng;
    private EasyRecyclerView recyclerView;
    private ShareAdapter adapter;

    // 分享弹窗
    private PageLifecycleHelper shareDialog;
    /**
     * 1-based page number sent to presenter.loadList; onRefresh resets it and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Views inside the list header, assigned in HeaderHolder.onBindView and written by showProfit.
     */
    private TextView moneyText, moneyText1, moneyText2, moneyText3, getMoneyText;
    /**
     * Stays true until the first showList, so the from_web scroll happens at most once per
     * activity instance.
     */
    private boolean firstLoad = true;

    private void scrollToTop(Object o) {
        // Position 0 is the header added in initRecycler, so position 1 is the first list row.
        Utils.scrollToPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()), recyclerView.getRecyclerView(), 1);
    }

    private void showShareDialog(Object o) {
        String type = (String) o;
        if (type == null) return;
        // The row holders post "<json>&&<share url>", so parts[0] is the JSON passed to show and
        // parts[1] is the URL passed to the constructor.
        String[] parts = type.split("&&");
        String url = parts[0];
        String shareMark = parts[1];
        // Builds a new helper for each share event and drops the old reference; onPause and
        // onResume dismiss whichever helper is current.
        shareDialog = null;
        shareDialog = new PageLifecycleHelper(this, shareMark, toolbar, shareMengceng);
        shareDialog.show(url);
    }

    @Override
    public void showProfit(ShareProfit profit) {
        // Whatever data holds at the end goes to getMoneyText: the formatted total in the null
        // branch, the formatted payed amount otherwise.
        String data;
        if (profit == null) {
            // With no profit data, fixed figures are shown: 888888888 formats as "888,888,888.00"
            // and each category reads "200+".
            data = new DecimalFormat("#,###.00").format(888888888L);
            moneyText.setText(data);
            moneyText1.setText("200+");
            moneyText2.setText("200+");
            moneyText3.setText("200+");
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            // "#,###.00" groups thousands and always prints two decimals, so 1234567 gives
            // "1,234,567.00". Because the integer part uses '#', 0 gives ".00".
            data = decimalFormat.format(Long.valueOf(profit.getTotal()));
            moneyText.setText(data);
            moneyText1.setText(profit.getBrands() + "+");
            moneyText2.setText(profit.getLive() + "+");
            moneyText3.setText(profit.getMaker() + "+");
            // data is reused, so the payed amount replaces the total before it is written to
            // getMoneyText.
            data = decimalFormat.format(Long.valueOf(profit.getPayed()));
        }
        getMoneyText.setText(data);
    }

    @Override
    public void showList(List<BaseBean> list) {
        // Replaces every row, because the presenter sends page 1 results here; later pages go
        // through appendList.
        adapter.clear();
        adapter.addAll(list);

        // 从网页返回时，首次加载自动滚到第二项
        if (firstLoad) {
            if ("from_web".equals(getIntent().getStringExtra("type"))) {
                Utils.scrollToPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()), recyclerView.getRecyclerView(), 1);
            }
            firstLoad = false;
        }
    }

    @Override
    public void appendList(List<BaseBean> list) {
        adapter.addAll(list);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so after a refresh to page 1 the first load-more asks for
        // page 2.
        ++page;
        presenter.loadList(page);
    }

    private class HeaderHolder implements RecyclerArrayAdapter.ItemView {

        /**
         * This guards the lookups in onBindView(View) so they run only once per HeaderHolder, even if
         * onBindView(View) is called again.
         */
        private boolean firstBind = true;

        @Override
        public View onCreateView(ViewGroup parent) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            return LayoutInflater.from(context)
                    .inflate(R.layout.layout_header_rewarded_by_shared2, null);
        }

        @Override
        public void onBindView(View headerView) {
            // Fills the activity's fields, not the holder's own, so showProfit can update the
            // header after it is bound.
            if (firstBind) {
                moneyText = (TextView) headerView.findViewById(R.id.tv_money_num);
                moneyText1 = (TextView) headerView.findViewById(R.id.tv_money_num1);
                moneyText2 = (TextView) headerView.findViewById(R.id.tv_money_num2);
                moneyText3 = (TextView) headerView.findViewById(R.id.tv_money_num3);
                getMoneyText = (TextView) headerView.findViewById(R.id.tv_get_money_num);
                ((LinearLayout) headerView.findViewById(R.id.ll_shared_tips)).setOnClickListener(RewardedBySharedActivity.this);
                headerView.findViewById(R.id.btn_make_money).setOnClickListener(RewardedBySharedActivity.this);
                firstBind = false;
            }
        }
    }

    private void initViews() {
        // initRecycler has to run before initBackTop, because initBackTop attaches the back-to-top
        // view to recyclerView.
        initToolbar();
        initRecycler();
        initBackTop();
    }

    private void initToolbar() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
    }

    private void initBackTop() {
        BackToTopView backToTopView = (BackToTopView) findViewById(R.id.back_view);
        backToTopView.attachTo(recyclerView.getRecyclerView(), 10);
        shareMengceng = findViewById(R.id.share_mengceng);
    }


    private void initRecycler() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.rv_shared);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ShareAdapter(context);
        recyclerView.setAdapterWithProgress(adapter);

        // The header is added before any data, which makes it position 0 and shifts every list row
        // down by one.
        adapter.addHeader(new HeaderHolder());
        // Registers this activity as the load-more listener, so onLoadMore fetches the next page.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        recyclerView.setRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        // Restarts paging; the page-1 result comes back through showList and replaces the rows.
        page = 1;
        presenter.loadList(page);
    }

    @Override
    public void onClick(View view) {
        // ll_left and tv_right are handled for the toolbar, whose listener is set in initToolbar;
        // the other two ids come from the header.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackClick();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, MyCommissionActivity.class));
                EventTracker.trackEvent(context, "home_share_mine_commission");
                break;
            case R.id.ll_shared_tips:
                WebLauncher.open(context, "https://api.app.example/webapp/protocol/moreshare/_v021300?pagetag=025-4", "");
                break;
            case R.id.btn_make_money:
                // Scrolls past the header to the first shareable row, the same target as
                // scrollToTop.
                Utils.scrollToPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()), recyclerView.getRecyclerView(), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_by_shared);
        presenter = new SharePresenter(this);
        presenter.start();
        initViews();
        // These event names must match the strings the row holders post on RxBus; "to_share_list"
        // only triggers scrollToTop.
        rxManager.on("reswardedbyshared_share", this::showShareDialog);
        rxManager.on("to_share_list", this::scrollToTop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onResume dismiss any open share helper, so it is not left on screen
        // after the user leaves and returns.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }
}
