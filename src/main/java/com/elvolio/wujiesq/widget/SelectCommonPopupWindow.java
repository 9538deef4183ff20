/*
 * Single-column wheel picker in a popup that reuses the two-wheel cascade layout with its second
 * wheel hidden. The constructor stores the option array and inflates the view. The caller must
 * then call setUpListener, which attaches the wheel's change listener and the confirm button's
 * click listener, records the starting index and binds the data. updateCities reads the wheel's
 * current index into the selected name and counts how often it has run.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import com.elvolio.wujiesq.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 单列滚轮选择
 */

public class SelectCommonPopupWindow extends BasePopupWindow {

	private Context context;

	/** 监听器 */
	private View.OnClickListener listener;
	private int mwidth, mheight;

	private String mCurrentProviceName;
	private int mCurrentProviceNum = 0;
	/**
	 * 所有省
	 */
	private String mProvinceDatas[];
	/**
	 * 监听器
	 */
	OnWheelChangedListener changedListener;
	private WheelView mViewProvince;

	/**
	 * 确定按钮
	 */
	private Button mBtnConfirm;
	private int changeNum = 0;

	public SelectCommonPopupWindow(Context context) {
		super(context);
		this.context = context;
		Display d = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mwidth = d.getWidth();
		mheight = d.getHeight();
		init();
	}

	/**
	 * The listeners given here are only stored; setUpListener attaches the ones passed to it.
	 */
	public SelectCommonPopupWindow(Context context, int width, int height,
			OnWheelChangedListener changedListener,
			View.OnClickListener listener,String datas[]) {
		super(context);
		this.context = context;
		super.setWidth(width);
		this.mwidth = width;
		this.mheight = height;
		this.changedListener = changedListener;
		this.listener = listener;
		this.mProvinceDatas = datas;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.city_cascade, null);
		setUpViews(view);
		setContentView(view);
		super.setHeight(LayoutParams.WRAP_CONTENT);
	}

	private void setUpViews(View view) {
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		WheelView mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewCity.setVisibility(View.GONE);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
	}

	/**
	 * Must run after construction; mCurrentProviceNum is an index into the option array, so 2
	 * starts the wheel on the third entry.
	 */
	public void setUpListener(OnWheelChangedListener changedListener,
			View.OnClickListener listener, int mCurrentProviceNum) {
		mViewProvince.addChangingListener(changedListener);
		mBtnConfirm.setOnClickListener(listener);
		this.mCurrentProviceNum = mCurrentProviceNum;
		setUpData();
	}

	/**
	 * 初始化省数据
	 */
	private void setUpData() {

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this.context, mProvinceDatas));
		mViewProvince.setCurrentItem(mCurrentProviceNum);
		// Seven rows of the wheel are visible at once.
		mViewProvince.setVisibleItems(7);

		updateCities();
	}

	public void updateCities() {
		if (changeNum >= 2) {
		}
		changeNum++;
		// The selected name is looked up by the wheel's index, so the array must be the same one
		// bound to the adapter.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
	}

}
