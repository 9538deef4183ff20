/*
 * Shows an "about us" screen with a transparent title bar and the app's version name read from
 * PackageManager. A row opens NewManGuideActivity. onCreate must call initView before
 * getCurVersion because the version text view is looked up there.
 */
package com.elvolio.wujiesq.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class AboutUsActivity extends BaseActivity {

	private LinearLayout llUserTeach;

	private Context ctx;

	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the title bar is already suppressed
		// when the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Kept for the click listener, where this would refer to the anonymous listener rather
		// than the activity.
		ctx = this;
		initView();
		getCurVersion();
	}

	private void getCurVersion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			// Looks up this app's own package with flags 0, so only basic fields such as
			// versionName are needed.
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;
			Zlog.ii("wk versionName:" + versionName);
			// With a versionName of 1.2 the label reads "V 1.2".
			tv_version.setText("V " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup exception is checked and only printed, so the version label keeps its
			// layout text.
			e.printStackTrace();
		}

	}

	private void initView() {
		WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("关于我们", listener);
		registTitle.setTitleBackground(R.color.transparent);
		llUserTeach = (LinearLayout) findViewById(R.id.ll_user_teach);
		llUserTeach.setOnClickListener(listener);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ll_user_teach:
				startActivity(new Intent(ctx, NewManGuideActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void finishActivity() {
		finish();
	}
}
