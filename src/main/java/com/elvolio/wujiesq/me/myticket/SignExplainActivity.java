/*
 * Shows the sign-in notes screen. onCreate drops the window title, inflates the layout and sets up
 * a blue title bar whose back control finishes the activity through the listener.
 */
package com.elvolio.wujiesq.me.myticket;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 签到须知
 */
public class SignExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sign_explain);
		initView();
	}

	/**
	 * Handles only the title bar back control; clicks from any other view are ignored.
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

	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("签到须知", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
