/*
 * Lists the current user's ApplyPoolInfo records page by page, reusing the generic ListActivity
 * machinery with search, the bottom button and item clicks switched off. downloadData fetches one
 * page, and the title's right button opens the business-chance list.
 */
package com.elvolio.wujiesq.me.applypool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ApplyPoolAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.opportunity.BusinessChanceListActivity;
import com.elvolio.wujiesq.pojo.ApplyPoolInfo;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

public class ApplyPoolActivity extends ListActivity<ApplyPoolInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "我的对接申请池";
	}

	@Override
	protected ArrayAdapter<ApplyPoolInfo> initAdapter() {
		return new ApplyPoolAdapter(this, R.layout.row_apply_pool, list);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void startSearch() {
	}

	@Override
	protected void downloadData() {
		// The timeout tracker starts only if it is not already running, so repeated page loads
		// don't start it twice; the HTTP helper is fetched lazily and the response goes to
		// listActivityHandler for the current page and pageSize.
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getUserApplyList(WjsqApplication.getInstance().uid, page, pageSize, this, listActivityHandler);
	}

	@Override
	protected void bottomBtnClickListener() {
	}

	@Override
	protected boolean needSearch() {
		return false;
	}

	@Override
	protected boolean needBottomBtn() {
		return false;
	}

	@Override
	protected void initRightTitle() {
		mWjtrTll.setTitleRight("发现商机", listener);
	}

	@Override
	protected void titleRightImgClickListener() {
		Intent it = new Intent();
		it.setClass(this, BusinessChanceListActivity.class);
		startActivity(it);
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
