/*
 * Displays the remaining live broadcasts from a serializable intent extra after dropping its first
 * two, and opens the video detail screen with a page address built from the tapped item's id.
 * Refresh and load-more are off, so downloadData only ends the base class's loading state.
 */
package com.elvolio.wujiesq.search.all;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.LiveCaveatListAdapter;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

import java.util.List;

public class MoreLiveActivity extends ListActivity<Lives> {

	private List<Lives> moreLive;

	@Override
	protected boolean needSearch() {

		return false;
	}

	@Override
	protected void initRightTitle() {

	}

	@Override
	protected String setTitle() {
		return "直播";
	}

	@Override
	protected void titleRightImgClickListener() {

	}

	@Override
	protected ArrayAdapter<Lives> initAdapter() {
		xListView.setPullRefreshEnable(false);
		moreLive = (List<Lives>) getIntent().getSerializableExtra("moreLive");
		// Throws if the extra holds fewer than two items; with three items, only the last one
		// becomes a row.
		moreLive = moreLive.subList(2, moreLive.size());
		return new LiveCaveatListAdapter(this, R.layout.item_live_caveat,
				moreLive, null);
	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Offset by one because position 0 is not backed by data: tapped position 1 reads
		// moreLive[0].
		Lives live = moreLive.get(arg2 - 1);
		Intent in = new Intent();
		in.setClass(this, VideoDetailActivity.class);
		in.putExtra("url", "http://api.app.example/"
				+ "webapp/live/detail?pagetag=04-9&id=" + live.getId());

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
