/*
 * Shows one album's pictures in a grid and lets the user tick them, keeping the ticked paths in
 * order in the shared Bimp.drr list, up to a limit passed in the intent. On entry each item's
 * isSelected flag is rebuilt from Bimp.drr, so picks made in other albums still count toward the
 * limit. Tapping a cell toggles both the flag and the list, then redraws the grid and the done
 * button. The screen closes with one of three results: OK after done, first-user after back with
 * the picks kept, and cancelled after the picks are emptied.
 */
package com.elvolio.wujiesq.pic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的图片；选中的路径按先后放在Bimp.drr，返回相册列表时保留，可接着在别的相册里选
 */
public class ImageGridActivity extends BaseActivity {

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	Button bt;
	/**
	 * Upper bound on the size of Bimp.drr, replaced in onCreate by the intent value, or by 9 when
	 * the intent has none.
	 */
	private int max_selected = 9;
	/** title bar */
	private WjsqTitleLinearLayout wjsqTll;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_grid);

		dataList = (List<ImageItem>) getIntent().getSerializableExtra(SlelectPicActivity.EXTRA_IMAGE_LIST);
		// A missing extra gives an empty grid instead of a null list, and the adapter's getCount
		// relies on that.
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		max_selected = getIntent().getIntExtra(SlelectPicActivity.MAX_SELECTED, 9);
		for (ImageItem item : dataList) {
			// Overwrites whatever flag came with the item, so Bimp.drr alone decides which cells
			// show ticked, including picks from earlier visits.
			item.isSelected = Bimp.drr.contains(item.imagePath);
		}
		initView();
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				onBackPressed();
				break;
			case R.id.txt_titleright:
				// Cancel throws away the picks from every album, not just this one, before the
				// result is set.
				Bimp.drr.clear();
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			case R.id.bt:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
	};

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleText("相册", "取消", listener);

		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(listener);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					// A String argument selects List.remove(Object), which drops the first equal
					// path rather than an entry by index.
					Bimp.drr.remove(item.imagePath);
				} else if (Bimp.drr.size() < max_selected) {
					item.isSelected = true;
					Bimp.drr.add(item.imagePath);
				} else {
					ToastUtils.showTextToast(ImageGridActivity.this, "最多选择" + max_selected + "张图片");
				}
				// The whole grid is redrawn so the tapped cell's check box shows the new flag.
				adapter.notifyDataSetChanged();
				refreshButton();
			}
		});
		refreshButton();
	}

	private void refreshButton() {
		// The label shows picks against the limit, for example 3 picks of 9 reads 完成(3/9); with no
		// picks the button is disabled, so OK cannot be returned for an empty selection.
		bt.setText("完成(" + Bimp.drr.size() + "/" + max_selected + ")");
		bt.setEnabled(Bimp.drr.size() > 0);
	}

	/**
	 * 返回相册列表
	 */
	@Override
	public void onBackPressed() {
		// RESULT_FIRST_USER is distinct from OK and CANCELED and leaves Bimp.drr as it is, so the
		// picks survive the return.
		setResult(Activity.RESULT_FIRST_USER);
		finish();
	}

	@Override
	protected void finishActivity() {
		// Closes the screen without setting a result of its own.
		finish();
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_image_grid_check, parent, false);
			}
			ImageItem item = dataList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			Glide.with(ImageGridActivity.this).load(new File(item.thumbnailPath)).into(image);
			((CheckBox) convertView.findViewById(R.id.isselected)).setChecked(item.isSelected);
			return convertView;
		}
	}
}
