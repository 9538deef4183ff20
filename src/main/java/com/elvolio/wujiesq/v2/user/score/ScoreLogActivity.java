/*
 * Shows the user's score history grouped by month, with pull-to-refresh and paged loading. page
 * tracks the last page requested: onLoadMore increments it before asking the presenter,
 * showScoreInfo resets it to 1 and replaces the list, and onError steps it back when a later page
 * fails. A "recharge_score_success" event on RxBus, posted after a recharge, triggers a refresh.
 */
package com.elvolio.wujiesq.v2.user.score;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityScoreLogBinding;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;
import com.elvolio.wujiesq.v2.user.score.adapter.ScoreByMonthAdapter;
import com.elvolio.wujiesq.v2.user.score.contract.ScoreLogContract;
import com.elvolio.wujiesq.v2.user.score.presenter.ScoreLogPresenter;

import java.util.ArrayList;
import java.util.List;

public class ScoreLogActivity extends BaseMVPActivity<ScoreLogPresenter> implements
	SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
	RecyclerArrayAdapter.OnLoadMoreListener, ScoreLogContract.IView {

	private ActivityScoreLogBinding binding;
	private ScoreByMonthAdapter scoreAdapter;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_score_log);
		binding.setClickListener(this);
		presenter = new ScoreLogPresenter(this);
		initViews();
		rxManager.on("recharge_score_success", this::reloadData);
		presenter.loadData();
	}

    /**
     * 重新加载数据，充值成功之后则自动刷新积分明细列表
     */
	private void reloadData(Object o) {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// page is not reset here; only showScoreInfo sets it back to 1.
		presenter.loadPage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				onBack();
				break;
			case R.id.recharge:
				startActivity(new Intent(context, RechargeScoreActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onBack() {
		finish();
	}

	@Override
	public void onLoadMore() {
		// Increment first so the request asks for the next page: after page 2, page becomes 3 and
		// loadPage(3) is sent.
		++page;
		presenter.loadPage(page);
	}

	private void initViews() {
		binding.llLeft.setOnClickListener(this);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
		scoreAdapter = new ScoreByMonthAdapter(context);
		binding.recyclerView.setAdapterWithProgress(scoreAdapter);
		scoreAdapter.setMore(R.layout.load_more_layout, this);
		scoreAdapter.setNoMore(R.layout.no_more_layout);
		scoreAdapter.setError(R.layout.error_layout);
		binding.recyclerView.setRefreshListener(this);
	}

	@Override
	public void showScoreInfo(ScoreInfo scoreInfo) {
		page = 1;
		scoreAdapter.clear();
		scoreAdapter.addAll(scoreInfo.getScore_list());
		binding.setScoreInfo(scoreInfo);
	}

	@Override
	public void showMoreScoreInfo(ScoreInfo scoreInfo) {
		// Months with a null or empty list are dropped. If every month on the page is empty,
		// onLoadMore asks for the next page at once, so a page 3 with only empty months leads
		// straight to loadPage(4).
		List<ScoreInfo.ScoreByMonth> localList = new ArrayList<>();
		for (ScoreInfo.ScoreByMonth smt : scoreInfo.getScore_list()) {
			if (smt.getList() != null && smt.getList().size() > 0) {
				localList.add(smt);
			}
		}
		if (localList.size() > 0) {
			scoreAdapter.addAll(localList);
		} else {
			onLoadMore();
		}
	}

	@Override
	public void onError(Throwable t, int load) {
		if (t instanceof ApiException) {
			// This exact message marks the end of data; appending an empty list shows the
			// adapter's no-more footer instead of a toast.
			if ("没有数据了".equals(t.getMessage())) {
				scoreAdapter.addAll(new ArrayList<ScoreInfo.ScoreByMonth>());
			} else {
				ToastUtils.showTextToast(context, t.getMessage());
			}
		}
		// For any load other than 1, the failed page number is undone so the next onLoadMore
		// retries it. The footer pauses unless the end of data was reached.
		if (load != 1) {
			--page;
			if (!(t instanceof ApiException && "没有数据了".equals(t.getMessage()))) {
				scoreAdapter.pauseMore();
			}
		}
		// Runs in every case, so the refresh spinner does not stay on after an error.
		binding.recyclerView.setRefreshing(false);
	}
}
