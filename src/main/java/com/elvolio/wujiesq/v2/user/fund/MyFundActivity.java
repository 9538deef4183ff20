/*
 * Shows the user's red packages in three separately paged lists (unused, used and expired), with
 * tabType 1, 2 or 3 selecting the visible one, plus a field for redeeming an exchange code. Each
 * list has its own adapter and page counter. Its load method sends status 0, 1 or -1 with a page
 * size of 10, and collectPackages flattens the grouped response into one list. The unused list
 * loads in onCreate. Used and expired load the first time their tab is selected, and a page
 * counter of 0 means that list was never loaded. All three lists share this activity as their
 * refresh and load-more listener, so onRefresh and onLoadMore act on whichever tab tabType names.
 */
package com.elvolio.wujiesq.v2.user.fund;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityFundBinding;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.RedPackage;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.RedPackageTypes;
import com.elvolio.wujiesq.v2.user.fund.adapter.FundAdapter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包界面：未使用、已使用、已过期三个列表，以及兑换码兑换
 */
public class MyFundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private ActivityFundBinding binding;
    /**
     * Current tab, 1 unused, 2 used, 3 expired; bound into the layout and read by onRefresh and
     * onLoadMore to pick a list.
     */
    private ObservableInt tabType = new ObservableInt(1);
    /**
     * True while the code field is non-empty; bound into the layout.
     */
    private ObservableBoolean exchangeEnabled = new ObservableBoolean(false);

    private FundAdapter unusedAdapter;
    private FundAdapter usedAdapter;
    private FundAdapter expiredAdapter;

    /**
     * Starts at 1 because onCreate loads the first unused page. The other two start at 0, which
     * onClick treats as "not loaded yet".
     */
    private int unusedPage = 1;
    private int usedPage = 0;
    private int expiredPage = 0;

    /**
     * Joins the common, reward and brand groups in that order, skipping any that are null or
     * empty. Each item's custom title is the group label plus that group's size in this response.
     * For example, 3 reward items each get "奖励红包 3", so the count covers one page, not a total.
     */
    private List<RedPackage> collectPackages(RedPackageTypes types) {
        List<RedPackage> res = new ArrayList<>();
        List<RedPackage> l1 = types.getCommon();
        if (l1 != null && l1.size() > 0) {
            for (RedPackage rp : l1) {
                rp.setCustomTitle("通用红包 " + l1.size());
            }
            res.addAll(l1);
        }
        l1 = types.getReward();
        if (l1 != null && l1.size() > 0) {
            for (RedPackage rp : l1) {
                rp.setCustomTitle("奖励红包 " + l1.size());
            }
            res.addAll(l1);
        }
        l1 = types.getBrand();
        if (l1 != null && l1.size() > 0) {
            for (RedPackage rp : l1) {
                rp.setCustomTitle("品牌红包 " + l1.size());
            }
            res.addAll(l1);
        }
        return res;
    }

    /**
     * Status 0 pairs with the unused list; used sends 1 and expired sends -1. The subscription is
     * added to rxManager along with the others.
     */
    private void loadUnused(int pcount) {
        rxManager.add(ApiClient.getInstance()
            .userService.getRedPackages(WjsqApplication.getInstance().uid, 0, pcount, 10)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> onUnusedLoaded(pcount, result), throwable -> onUnusedError(pcount, throwable)));
    }

    /**
     * A first page clears the list and resets the counter to 1, so it also serves as a refresh.
     * Later pages append. The adapter is the only store of these items.
     */
    private void onUnusedLoaded(int pcount, BaseBean<RedPackageTypes> result) {
        if (pcount == 1) {
            unusedAdapter.clear();
            unusedPage = 1;
        }
        unusedAdapter.addAll(collectPackages(result.getMessage()));
    }

    /**
     * For a later page, the counter is stepped back only if it still equals the failed page, so
     * the next load-more retries that page; a failed first page just stops the spinner.
     */
    private void onUnusedError(int pcount, Throwable throwable) {
        if (pcount == 1) {
            binding.rvUnused.setRefreshing(false);
        }
        else {
            if (unusedPage == pcount) {
                unusedPage--;
            }
            unusedAdapter.pauseMore();
        }
    }

    private void loadUsed(int pcount) {
        rxManager.add(ApiClient.getInstance()
            .userService.getRedPackages(WjsqApplication.getInstance().uid, 1, pcount, 10)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> onUsedLoaded(pcount, result), throwable -> onUsedError(pcount, throwable)));
    }

    /**
     * Same replace-or-append rule as the unused list, applied to the used adapter and counter.
     */
    private void onUsedLoaded(int pcount, BaseBean<RedPackageTypes> result) {
        if (pcount == 1) {
            usedAdapter.clear();
            usedPage = 1;
        }
        usedAdapter.addAll(collectPackages(result.getMessage()));
    }

    private void onUsedError(int pcount, Throwable throwable) {
        if (pcount == 1) {
            binding.rvUsed.setRefreshing(false);
        }
        else {
            if (usedPage == pcount) {
                usedPage--;
            }
            usedAdapter.pauseMore();
        }
    }

    private void loadExpired(int pcount) {
        rxManager.add(ApiClient.getInstance()
            .userService.getRedPackages(WjsqApplication.getInstance().uid, -1, pcount, 10)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> onExpiredLoaded(pcount, result), throwable -> onExpiredError(pcount, throwable)));
    }

    /**
     * Same replace-or-append rule as the unused list, for the expired adapter and counter.
     */
    private void onExpiredLoaded(int pcount, BaseBean<RedPackageTypes> result) {
        if (pcount == 1) {
            expiredAdapter.clear();
            expiredPage = 1;
        }
        expiredAdapter.addAll(collectPackages(result.getMessage()));
    }

    private void onExpiredError(int pcount, Throwable throwable) {
        if (pcount == 1) {
            binding.rvExpired.setRefreshing(false);
        }
        else {
            if (expiredPage == pcount) {
                expiredPage--;
            }
            expiredAdapter.pauseMore();
        }
    }

    /**
     * The three lists are set up identically except for FundAdapter's status argument (0, 1, -1)
     * and the empty-view text. Each registers this activity for refresh and load-more.
     */
    private void initViews() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(toolbar);
        toolbar.setOnClickListener(this);

        binding.rvUnused.setLayoutManager(new LinearLayoutManager(context));
        unusedAdapter = new FundAdapter(context, 0);
        binding.rvUnused.setAdapterWithProgress(unusedAdapter);
        unusedAdapter.setMore(R.layout.load_more_layout, this);
        unusedAdapter.setNoMore(R.layout.no_more_layout);
        unusedAdapter.setError(R.layout.error_layout);
        binding.rvUnused.setRefreshListener(this);
        View unusedEmpty = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) unusedEmpty.findViewById(R.id.tv_describe)).setText("抱歉,你没有未使用的红包");
        binding.rvUnused.setEmptyView(unusedEmpty);

        binding.rvUsed.setLayoutManager(new LinearLayoutManager(context));
        usedAdapter = new FundAdapter(context, 1);
        binding.rvUsed.setAdapterWithProgress(usedAdapter);
        usedAdapter.setMore(R.layout.load_more_layout, this);
        usedAdapter.setNoMore(R.layout.no_more_layout);
        usedAdapter.setError(R.layout.error_layout);
        binding.rvUsed.setRefreshListener(this);
        View usedEmpty = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) usedEmpty.findViewById(R.id.tv_describe)).setText("抱歉,你没有已使用的红包");
        binding.rvUsed.setEmptyView(usedEmpty);

        binding.rvExpired.setLayoutManager(new LinearLayoutManager(context));
        expiredAdapter = new FundAdapter(context, -1);
        binding.rvExpired.setAdapterWithProgress(expiredAdapter);
        expiredAdapter.setMore(R.layout.load_more_layout, this);
        expiredAdapter.setNoMore(R.layout.no_more_layout);
        expiredAdapter.setError(R.layout.error_layout);
        binding.rvExpired.setRefreshListener(this);
        View expiredEmpty = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) expiredEmpty.findViewById(R.id.tv_describe)).setText("抱歉,你没有已过期的红包");
        binding.rvExpired.setEmptyView(expiredEmpty);

        // Enables exchange whenever the field holds any text, including only spaces.
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    exchangeEnabled.set(true);
                }
                else {
                    exchangeEnabled.set(false);
                }
            }
        });
    }

    /**
     * The code is trimmed before the check, so input of only spaces is rejected with a toast and
     * no request is sent, even though the watcher had enabled the button.
     */
    private void exchangeCoupon() {
        hideSoftKeyboard();
        String cdk = binding.etCode.getText().toString().trim();
        if (TextUtils.isEmpty(cdk)) {
            ToastUtils.showTextToast(context, "请输入兑换码");
            return;
        }
        rxManager.add(ApiClient.getInstance()
            .userService.exchangeRedPackage(WjsqApplication.getInstance().uid, cdk)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> onExchangeResult(result), throwable -> handleError(throwable)));
    }

    /**
     * Shows the server's message, switches to the unused tab and reloads its first page so the new
     * package appears. Clearing the field then disables exchange again through the watcher.
     */
    private void onExchangeResult(BaseBean<String> result) {
        ToastUtils.showTextToast(context, result.getMessage());
        tabType.set(1);
        loadUnused(1);
        binding.etCode.setText("");
    }

    /**
     * Only ApiException messages reach the user as a toast; any other failure is only logged.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ToastUtils.showTextToast(context, throwable.getMessage());
        }
        else {
            Zlog.i(throwable.getMessage());
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Advances only the visible tab's counter before loading; a tabType outside 1 to 3 does
        // nothing.
        if (tabType.get() == 1) {
            unusedPage += 1;
            loadUnused(unusedPage);
        }
        else if (tabType.get() == 2) {
            usedPage += 1;
            loadUsed(usedPage);
        }
        else if (tabType.get() == 3) {
            expiredPage += 1;
            loadExpired(expiredPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                final String url = "https://api.app.example/webapp/protocol/venture/_v021300";
                WebLauncher.open(context, url, "红包使用说明");
                break;
            case R.id.type_one:
                tabType.set(1);
                break;
            case R.id.type_two:
                tabType.set(2);
                // The first visit loads page 1 and marks the list as loaded; later visits keep
                // whatever is already shown.
                if (usedPage == 0) {
                    usedPage = 1;
                    loadUsed(1);
                }
                break;
            case R.id.type_three:
                tabType.set(3);
                if (expiredPage == 0) {
                    expiredPage = 1;
                    loadExpired(1);
                }
                break;
            case R.id.swap:
                exchangeCoupon();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which configures lists through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fund);
        binding.setListener(this);
        binding.setTabType(tabType);
        binding.setExchangeEnabled(exchangeEnabled);
        initViews();
        // Only the unused list loads at start; it matches unusedPage's initial value of 1.
        loadUnused(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 of the visible tab only; the other lists keep their contents and
        // counters.
        if (tabType.get() == 1) {
            loadUnused(1);
        }
        else if (tabType.get() == 2) {
            loadUsed(1);
        }
        else if (tabType.get() == 3) {
            loadExpired(1);
        }
    }
}
