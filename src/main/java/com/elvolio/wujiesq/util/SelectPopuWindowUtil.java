/*
 * Shows one bottom-anchored wheel picker popup through static state. selectPopuWindow turns the
 * list into labels in mWheelDatas and sets mCurrentNum to the index of slestr. It then replaces
 * any open popup with a new SelectCommonPopupWindow and centers it horizontally. changedListener
 * keeps mCurrentNum in step as the wheel turns, so the caller's click listener can read the choice
 * through getmCurrentNum.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.SelectCommonPopupWindow;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class SelectPopuWindowUtil {

	private static SelectCommonPopupWindow selectPopupWindow;
	private static int mCurrentNum = 0;
	private static String[] mWheelDatas = null;

	public static <T> void selectPopuWindow(String slestr, List<T> list, Context context, int width, int height,
			View.OnClickListener listener, WjsqTitleLinearLayout wjtr_tll) {

		if (list != null) {
			mWheelDatas = new String[list.size()];

			// Each item becomes one label: a String as is, otherwise a String[] whose element at
			// index 1 is shown, e.g. {"07","July"} shows July.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof String) {
					mWheelDatas[i] = (String) list.get(i);
				} else {
					mWheelDatas[i] = (((String[]) list.get(i))[1]);
				}
			}
		}
		mCurrentNum = 0;

		if (TextUtils.isEmpty(slestr)) {
			Log.e("-----", mWheelDatas[0] + "");
		} else {
			// The loop never breaks, so with repeated labels the last match wins; with no match
			// the index stays 0.
			for (int i = 0; i < mWheelDatas.length; i++) {
				if (slestr.equals(mWheelDatas[i])) {
					mCurrentNum = i;
				}
			}
		}

		// Any earlier popup is dismissed first, so at most one is held in the static field.
		if (selectPopupWindow != null) {
			selectPopupWindow.dismiss();
			selectPopupWindow = null;
		}

		if (selectPopupWindow == null) {
			selectPopupWindow = new SelectCommonPopupWindow(context, width, height, changedListener, listener,
					mWheelDatas);
		}
		selectPopupWindow.setUpListener(changedListener, listener, mCurrentNum);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// On a 1080-pixel display with a 600-pixel popup, xPos is 540 - 300 = 240.
		int xPos = manager.getDefaultDisplay().getWidth() / 2 - selectPopupWindow.getWidth() / 2;

		selectPopupWindow.showAtLocation(wjtr_tll, Gravity.BOTTOM, xPos, 0);

	}

	private static OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			switch (wheel.getId()) {
			// Only this wheel id moves the selection; other wheels are ignored.
			case R.id.id_province:
				mCurrentNum = newValue;
				Zlog.i("OnWheelChangedListener", "OnWheelChangedListener: " + mWheelDatas[newValue]);
				break;
			default:
				break;
			}

		}
	};
	

	public static SelectCommonPopupWindow getSelectPopupWindow() {
		return selectPopupWindow;
	}
	
	public static int getmCurrentNum(){
		return mCurrentNum;
	}
}
