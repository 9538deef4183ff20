/*
 * Lists photo albums from AlbumHelper in a grid and hands the chosen album's images to
 * ImageGridActivity for picking. It reads a selection limit from the launching intent and empties
 * the shared Bimp.drr list at start. Then it forwards the grid's limit and relays its outcome. An
 * OK result is passed back to this screen's caller. A cancel closes this screen too.
 */
package com.elvolio.wujiesq.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.Serializable;
import java.util.List;

public class SlelectPicActivity extends BaseActivity {

	ImageBucketAdapter adapter;
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static final String MAX_SELECTED = "max_select";
	List<ImageBucket> dataList;
	GridView gridView;
	private final int REQUEST_CODE_PIC= 1000;
	public static Bitmap bimap;
	private int max_selected = 9;
	/** title bar */
	private WjsqTitleLinearLayout wjsqTll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);

		// Falls back to a limit of 9 when the caller sets no MAX_SELECTED extra.
		max_selected = this.getIntent().getIntExtra(MAX_SELECTED, 9);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		Bimp.drr.clear();
		// initData must run before initView, since the adapter is built from dataList.
		initData();
		initView();
	}

	private void initData() {

		dataList = helper.getImagesBucketList(true);
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both title buttons close the screen without calling setResult.
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				finish();
				break;
			}
		}
	};

	private void initView() {
		// title
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleText("选择相册", "取消", listener);
		
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(SlelectPicActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SlelectPicActivity.this,
						ImageGridActivity.class);
				// The album's image list goes into the intent as a Serializable extra, so its
				// runtime list class must be serializable.
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList
						.get(position).imageList);
				intent.putExtra(MAX_SELECTED, max_selected);
				// The fixed request code lets onActivityResult recognise the grid's reply.
				startActivityForResult(intent, REQUEST_CODE_PIC);

			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Zlog.ii("lxm onActivityResult : " + requestCode + resultCode);
		// No setResult is called on this path, so this screen's caller also receives
		// RESULT_CANCELED.
		if (resultCode == Activity.RESULT_CANCELED) { // 若点击单图后取消，则finish相册返回拍照页
			finish();
		} else if (resultCode == Activity.RESULT_FIRST_USER) {
			// RESULT_FIRST_USER only logs the current selection count and keeps the album list
			// open.
			Zlog.ii("lxm Bimp:" + Bimp.drr.size());
		} else if (resultCode == Activity.RESULT_OK) {
			// An OK result carrying any other request code is ignored and the screen stays open.
			switch (requestCode) {
			case REQUEST_CODE_PIC:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * BaseActivity hook; here it simply closes the screen.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
