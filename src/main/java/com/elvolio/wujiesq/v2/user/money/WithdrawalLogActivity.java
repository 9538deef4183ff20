/*
 * Lists the user's withdrawal records with pull-to-refresh and load-more paging, ten records per
 * request. loadPage sends the request and passes the requested page number to both callbacks, so
 * each response can be checked against the current page counter. A page 1 response clears the
 * adapter and the logs copy before appending; responses for later pages only append. Within each
 * response, pending records are added before successful ones. Tapping an item sends its record to
 * WithdrawalDetailActivity as a parcelable extra, so the detail screen does not need to fetch it.
 */
package com.elvolio.wujiesq.v2.user.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;
import com.elvolio.wujiesq.v2.user.money.adapter.WithdrawalLogAdapter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalLogActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private WithdrawalLogAdapter adapter;
    private EasyRecyclerView recyclerView;

    /**
     * Mirrors what has been added to the adapter; a page 1 response clears both together.
     */
    private List<WithdrawalLog.Log> logs = new ArrayList<>();
    /**
     * Highest page requested so far; onLoadMore increments it before sending the request.
     */
    private int page = 1;

    /**
     * The callbacks capture this parameter, not the field, so a later change to the field does not
     * alter which page a response reports.
     */
    private void loadPage(final int page) {
        ApiClient.getInstance().apiClientUtil.getWithdrawalLog(WjsqApplication.getInstance().uid, page, 10)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .subscribe(bean -> onLogsLoaded(page, bean), throwable -> onLoadFailed(page, throwable));
    }

    private void onLogsLoaded(int page, BaseBean bean) {
        // A refresh resets the counter, so the next load-more asks for page 2.
        if (page == 1) {
            adapter.clear();
            logs.clear();
            this.page = 1;
        }

        WithdrawalLog withdrawalLog = (WithdrawalLog) bean.getMessage();
        if (withdrawalLog.getPending() != null) {
            logs.addAll(withdrawalLog.getPending());
            adapter.addAll(withdrawalLog.getPending());
        }

        if (withdrawalLog.getSuccess() != null) {
            logs.addAll(withdrawalLog.getSuccess());
            adapter.addAll(withdrawalLog.getSuccess());
        }
    }

    /**
     * A failed refresh only stops the spinner. For a later page, suppose a load-more raised the
     * counter to 3 and then failed: the counter drops back to 2, so the next load-more requests
     * page 3 again. If a refresh has already reset the counter, the pages do not match and the
     * counter is left alone.
     */
    private void onLoadFailed(int page, Throwable throwable) {
        if (page == 1) {
            recyclerView.setRefreshing(false);
        } else {
            // the next load-more retries the same page
            if (this.page == page) {
                this.page--;
            }
            adapter.pauseMore();
        }
    }

    private void openDetail(int position) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawalDetailActivity.class);
        // The record object itself goes in the intent, so the detail screen binds it without a
        // fetch.
        intent.putExtra("withdrawal", adapter.getItem(position));
        startActivity(intent);
        EventTracker.onEvent(context, "mine_withdraw_log_list");
    }

    private void initViews() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(customToolBar);
        customToolBar.setOnClickListener(this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.rv_withdrawal_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WithdrawalLogAdapter(context);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        adapter.setOnItemClickListener(this::openDetail);
        recyclerView.setRefreshListener(this);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("抱歉,你还没有提现记录");
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void onToolBarBack() {
        finish();
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadPage(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_log);

        initViews();
        // The first load uses page 1, so the list starts from a cleared state.
        loadPage(1);
    }
}
