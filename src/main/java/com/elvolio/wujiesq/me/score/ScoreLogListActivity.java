/*
 * Lists the signed-in user's score log entries, titled "积分说明", on top of the generic ListActivity,
 * with paging, search, the bottom button and the right title action all turned off or empty.
 * downloadData shows the progress dialog, starts the timeout watcher if idle and requests
 * getScoreLogList for the self user's uid. The reply goes to the base class's listActivityHandler.
 */
package com.elvolio.wujiesq.me.score;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ScoreLogAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.ScoreLog;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

public class ScoreLogListActivity extends ListActivity<ScoreLog> {

	@Override
	protected String setTitle() {
		return "积分说明";
	}

	@Override
	protected void initRightTitle() {

	}

	@Override
	protected boolean needBottomBtn() {
		return false;
	}

	@Override
	protected boolean needSearch() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already false when the base class's own setup
		// runs.
		isPage = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayAdapter<ScoreLog> initAdapter() {
		// The adapter is bound to the base class's list, so rows come from whatever the base puts
		// into that list.
		return new ScoreLogAdapter(this, R.layout.row_score_log, list);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void downloadData() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// Started only when idle, so repeated downloads do not start a second countdown.
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		UserInfor userInfor = WjsqApplication.getInstance().getSelfUser();
		httpPost.getScoreLogList(userInfor.getUid(), this, listActivityHandler);
	}

	@Override
	protected void bottomBtnClickListener() {

	}

	@Override
	protected void startSearch() {
	}

	@Override
	protected void titleRightImgClickListener() {
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
