/*
 * Shows a static guide screen with a blue title bar labelled 新手指导; the only handled click is the
 * title bar's back area, which finishes the activity.
 */
package com.elvolio.wujiesq.me.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class NewManGuideActivity extends BaseActivity{


	/**
	 * setTitle hands this listener to the title bar; ids other than ly_titleLeft are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ly_titleLeft:
					finish();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newman_guide);
		initView();
	}

	private void initView() {
		WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout)findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("新手指导", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);
	}


	@Override
	protected void finishActivity() {
		finish();
	}


}
