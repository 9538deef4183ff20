/*
 * Shows the on-demand videos passed in the intent, less the first two, and leaves the handling of
 * a tapped row to VideoAdapter.intoDetail. Refresh and load-more are switched off, so downloadData
 * only stops the timeout task and the progress dialog.
 */
package com.elvolio.wujiesq.search.all;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.VideoAdapter;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.widget.xlistview.ListActivity;

import java.util.List;

/**
 * 关键字搜索全部点播 更多
 */
public class MoreVideoActivity extends ListActivity<VideoEntity> {

	private List<VideoEntity> moreVideo;

	@Override
	protected boolean needSearch() {
		
		return false;
	}

	@Override
	protected void initRightTitle() {
		
	}

	@Override
	protected String setTitle() {
		return "点播";
	}

	@Override
	protected void titleRightImgClickListener() {
		
	}

	@Override
	protected ArrayAdapter<VideoEntity> initAdapter() {
		xListView.setPullRefreshEnable(false);
		moreVideo = (List<VideoEntity>) getIntent().getSerializableExtra(
				"moreVideo");
		// Fails with an exception when the extra has fewer than two items; six items give four
		// rows.
		moreVideo = moreVideo.subList(2, moreVideo.size());
		return new VideoAdapter(this, R.layout.row_video, moreVideo);
	}

	/**
	 * The raw list position is passed on without the minus-one offset the other lists apply, so
	 * any mapping from position to item is left to intoDetail.
	 */
	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		((VideoAdapter) adapter).intoDetail(arg0, arg1, arg2, arg3);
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
