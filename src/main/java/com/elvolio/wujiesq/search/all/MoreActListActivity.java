/*
 * Shows a read-only list of activities passed in through the intent, skipping its first two
 * entries, and opens a detail web page for a tapped row. Refresh and load-more are turned off, so
 * downloadData only clears the loading state left by the base list screen.
 */
package com.elvolio.wujiesq.search.all;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

import java.util.List;

public class MoreActListActivity extends ListActivity<Activitys> {
	private List<Activitys> moreActivity;

	@Override
	protected boolean needSearch() {
		return false;
	}

	@Override
	protected void initRightTitle() {
	}

	@Override
	protected String setTitle() {
		return "活动";
	}

	@Override
	protected void titleRightImgClickListener() {
	}

	@Override
	protected ArrayAdapter<Activitys> initAdapter() {
		xListView.setPullRefreshEnable(false);
		moreActivity = getIntent().getParcelableArrayListExtra("moreActivity");
		// Needs at least two entries in the extra, or subList throws; five entries leave three
		// rows, starting with entry 2.
		moreActivity = moreActivity.subList(2, moreActivity.size());
		return new ActListAdapter(this, R.layout.item_act_list, moreActivity);
	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Position 0 is treated as a row ahead of the data, so tapped position 1 maps to
		// moreActivity[0], which is the original entry 2.
		Activitys act = moreActivity.get(arg2 - 1);
		Intent in = new Intent();
		in.setClass(this, WjsqWebViewActivity.class);
		in.putExtra("url", "http://api.app.example/"
				+ "webapp/activity/detail?pagetag=02-2&id=" + act.getId()
				+ "&makerid=" + act.getNow_maker_id());
		startActivity(in);
	}

	@Override
	protected void downloadData() {
		xListView.setPullLoadEnable(false, true);
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	protected void startSearch() {

	}

	@Override
	protected void bottomBtnClickListener() {

	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
