/*
 * Full-screen pager over the image paths in the "pics" extra, opening at "pos", with a 1-based
 * "n/total" title; the incoming list's last path is dropped first. The toolbar's right button
 * opens a popup for deleting the current picture. Back, the toolbar's left button and deleting the
 * final picture all return the remaining paths as the "pics" result.
 */
package com.elvolio.wujiesq.v2.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;

/**
 * 		<ul>
 * 		<li>查看图片</li>
 * 		</ul>
 */
public class PreviewPicturesActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private CustomToolBar itvTitle;
	/**
	 * Shrinks on each deletion and is returned as the result.
	 */
	private ArrayList<String> picPaths;
	private int position;// 当前选择的position
	private ViewPager viewPager;
	private PicturePagerAdapter adapter;
	private Context context;
	private PopupWindow morePopup;

	private void updateTitle(int position, int total) {
		itvTitle.setCenterText(position + "/" + total);
	}

	/**
	 * loadPictures needs the pager from intView and must run before initToolbar, which reads
	 * picPaths for the title.
	 */
	private void initViews() {
		intView();
		loadPictures();
		initToolbar();
	}

	private void initToolbar() {
		itvTitle = (CustomToolBar) findViewById(R.id.wjsq_title);
		itvTitle.setOnClickListener(clickListener);
		// For example, pos 0 with 4 pictures shown gives "1/4".
		updateTitle(position + 1, picPaths.size());
	}

	private void intView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void loadPictures() {
		picPaths = getIntent().getStringArrayListExtra("pics");
		position = getIntent().getIntExtra("pos", 0);
		// 去掉最后一张
		picPaths.remove(picPaths.size() - 1);
		// With no pictures left, no adapter or page listener is set and the pager stays empty.
		if (picPaths.size() == 0) {
			return;
		}
		adapter = new PicturePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event returns the result; auto-repeats fall through to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * <ul>
	 * <li>图片适配器</li>
	 * </ul>
	 */
	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view.equals(arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page inflates a fresh view, and that view is the key isViewFromObject compares
			// against.
			View view = View.inflate(PreviewPicturesActivity.this, R.layout.item_gridview, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_item);
			Glide.with(context).load(picPaths.get(position)).into(iv);
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// 强制Java的垃圾收集器运行
			System.gc();
		}

		/**
		 * Always recreate pages so that deleted pictures disappear
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		updateTitle(arg0 + 1, picPaths.size());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancel and delete share the dismiss step; delete removes the current picture first.
			switch (v.getId()) {
				case R.id.ly_cancel:
				case R.id.ly_delete:
					if (v.getId() == R.id.ly_delete) {
						deleteCurrentPicture();
					}
					dismissPopup();
					break;
				case R.id.ll_left:
					finishWithResult();
					break;
				case R.id.iv_right:
					showMorePopup();
					break;
			}
		}
	};

	/**
	 * With 3 pictures and page index 2 deleted, 2 remain; 2+1 exceeds 2, so the title index is
	 * clamped to 1 and shows "2/2". Deleting the only picture finishes with an empty list.
	 */
	private void deleteCurrentPicture() {
		int current = viewPager.getCurrentItem();
		picPaths.remove(current);
		if (picPaths.size() == 0) {
			finishWithResult();
			return;
		}
		// Together with getItemPosition returning POSITION_NONE, every page is rebuilt from the
		// shorter list.
		adapter.notifyDataSetChanged();
		if (current + 1 > picPaths.size()) {
			current = picPaths.size() - 1;
		}
		updateTitle(current + 1, picPaths.size());
	}

	private void finishWithResult() {

		Intent intent = new Intent();
		intent.putStringArrayListExtra("pics", picPaths);
		// The list is returned with RESULT_OK on every exit path; it lacks the entry dropped at
		// load time.
		setResult(RESULT_OK, intent);

		finishActivity();
	}

	private void dismissPopup() {
		// A popup that exists but isn't showing keeps its reference; showMorePopup then replaces
		// it.
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			morePopup = null;
		}
	}

	@Override
	protected void finishActivity() {
		finish();
	}

	/** 显示删除图片的弹窗 */
	@SuppressLint("InflateParams")
	protected void showMorePopup() {
		// Closes any popup still showing, so at most one is on screen.
		dismissPopup();
		View contentView = getLayoutInflater().inflate(R.layout.head_select_popup2, null);
		LinearLayout lyCancel = (LinearLayout) contentView.findViewById(R.id.ly_cancel);
		lyCancel.setOnClickListener(clickListener);
		LinearLayout lyDelete = (LinearLayout) contentView.findViewById(R.id.ly_delete);
		lyDelete.setOnClickListener(clickListener);
		morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		morePopup.setFocusable(true);
		// A background drawable combined with outside touch lets a tap outside the popup dismiss
		// it.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setOutsideTouchable(true);
		morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		int offset = (WjsqApplication.getInstance().getScreenWidth() / 2) - (morePopup.getWidth() / 2);
		morePopup.showAtLocation(itvTitle, Gravity.BOTTOM, offset, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initViews because the pager adapter loads images with this context.
		context = this;
		setContentView(R.layout.activity_preview_pictures);
		initViews();
	}
}
