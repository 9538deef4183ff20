/*
 * Lets the user pick when to be reminded about activities and marks the choice by enabling one of
 * four indicator images. The type code is the indicator's index in selectorList: 0 none, 1 today,
 * 2 yesterday, 3 the day before yesterday. A choice is sent to the server through saveRemindType.
 * The preferences "activity_remind" and "issetremind" are written only when mHandler gets a
 * successful reply. currType holds the type most recently sent, while the preferences hold the
 * last one the server accepted. initData selects the stored choice, or on first use selects
 * yesterday and labels it as the default.
 */
package com.elvolio.wujiesq.me.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityRemindActivity extends BaseActivity {

	private Context ctx;

	// 今天 LinearLayout
	private LinearLayout llTodayRemind;
	// 昨天 LinearLayout
	private LinearLayout llYesterdayRemind;
	// 前天 LinearLayout
	private LinearLayout llTwodayRemind;
	// 不提醒 LinearLayout
	private LinearLayout llNoRemind;

	// 今天 选择状态
	private ImageView ivToday;
	// 昨天 选择状态
	private ImageView ivYesterday;
	// 前天 选择状态
	private ImageView ivBeforeTwo;
	// 不提醒 选择状态
	private ImageView ivNoRemind;

	private TextView tvDefault;

	/**
	 * -1 means nothing has been sent yet; saveRemindType overwrites it before each request.
	 */
	private int currType = -1;

	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;
	private UserInfor userInfor;

	// 选择
	private List<ImageView> selectorList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_remind);

		ctx = this;
		mDialog = DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		userInfor = WjsqApplication.getInstance().getSelfUser();
		initView();
		initData();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ll_today_remind:
				selectRemindType(ivToday);
				break;
			case R.id.ll_yesterday_remind:
				selectRemindType(ivYesterday);
				break;
			case R.id.ll_twoday_remind:
				selectRemindType(ivBeforeTwo);
				break;
			case R.id.ll_no_remind:
				selectRemindType(ivNoRemind);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, and the
	 * annotation silences lint's inner-handler warning.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			// 保存提醒类型
			case RequestTypeConstant.REQUEST_TYPE_ACTIVITY_REMIND:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// Stores currType as it is when the reply arrives, which is the latest
						// type sent through saveRemindType.
						PreferenceUtils.getInstance(ctx).setIntValue(
								"activity_remind", currType);
						PreferenceUtils.getInstance(ctx).setBooleanValue(
								"issetremind", true);
					}
				});
				break;

			default:
				break;
			}
		}
	};

	// 控件初始化
	private void initView() {
		WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("活动提醒", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);
		llTodayRemind = (LinearLayout) findViewById(R.id.ll_today_remind);
		llTodayRemind.setOnClickListener(listener);
		ivToday = (ImageView) findViewById(R.id.iv_today);

		llYesterdayRemind = (LinearLayout) findViewById(R.id.ll_yesterday_remind);
		llYesterdayRemind.setOnClickListener(listener);
		ivYesterday = (ImageView) findViewById(R.id.iv_yesterday);
		tvDefault = (TextView) findViewById(R.id.tv_default);

		llTwodayRemind = (LinearLayout) findViewById(R.id.ll_twoday_remind);
		llTwodayRemind.setOnClickListener(listener);
		ivBeforeTwo = (ImageView) findViewById(R.id.iv_before_two);

		llNoRemind = (LinearLayout) findViewById(R.id.ll_no_remind);
		llNoRemind.setOnClickListener(listener);
		ivNoRemind = (ImageView) findViewById(R.id.iv_no_remind);

		// The insertion order fixes the type codes that indexOf returns, so reordering these lines
		// changes what is sent and stored.
		selectorList.add(ivNoRemind);
		selectorList.add(ivToday);
		selectorList.add(ivYesterday);
		selectorList.add(ivBeforeTwo);

		// Nothing matches null, so every indicator is disabled, selectType stays -1 and no request
		// is sent.
		selectRemindType(null);

	}

	/**
	 * Enables only the indicator that matches iv and disables the rest. The choice is sent when it
	 * differs from currType or is not yet stored, so re-selecting a stored option sends nothing.
	 */
	private void selectRemindType(ImageView iv) {
		int selectType = -1;
		// Identity comparison against iv; with four distinct views at most one indicator ends up
		// enabled.
		for (ImageView selector : selectorList) {
			if (selector == iv) {
				// Any real selection hides the default label; initData makes it visible again only
				// after its own first-run selection.
				tvDefault.setVisibility(View.GONE);
				selector.setEnabled(true);
				selectType = selectorList.indexOf(selector);
			} else {
				selector.setEnabled(false);
			}
		}
		// Example: tapping yesterday gives index 2, and with currType 2, issetremind true and a
		// stored 2, all three tests fail and nothing is sent; tapping today instead gives 1 ≠ 2
		// and saves.
		if (selectType > -1 && (currType != selectType
				|| !PreferenceUtils.getInstance(ctx).getBooleanValue("issetremind", false)
				|| PreferenceUtils.getInstance(ctx).getIntValue("activity_remind", 2) != selectType))
			saveRemindType(selectType);
	}

	// 提醒类型: 0 不提醒, 1 今天, 2 昨天, 3 前天
	private void initData() {
		// A missing key reads as 2, matching the yesterday default used on first run.
		int remindType = PreferenceUtils.getInstance(ctx).getIntValue(
				"activity_remind", 2);
		Boolean isSetRemind = PreferenceUtils.getInstance(ctx)
				.getBooleanValue("issetremind", false);
		if (isSetRemind) {
			// currType is aligned with the stored value first, so reselecting it here sends no
			// request; a stored value outside 0–3 leaves every indicator disabled.
			currType = remindType;
			tvDefault.setVisibility(View.GONE);
			switch (remindType) {
			case 0:
				selectRemindType(ivNoRemind);
				break;
			case 1:
				selectRemindType(ivToday);
				break;
			case 2:
				selectRemindType(ivYesterday);
				break;
			case 3:
				selectRemindType(ivBeforeTwo);
				break;

			default:
				break;
			}
		} else {
			// issetremind is still false, so this selection already sends type 2 before the
			// explicit save. Since the flag is written only after a successful reply, this branch
			// repeats on each visit until the server accepts a choice.
			selectRemindType(ivYesterday);
			saveRemindType(2);
			// Set after selectRemindType, which hides tvDefault, so the "默认" label stays visible.
			tvDefault.setText("默认");
			tvDefault.setVisibility(View.VISIBLE);
		}
	}

	protected void saveRemindType(int remindType) {
		if (mHttpPost == null)
			mHttpPost = WjsqHttpPost.getInstance();
		// Assigned before the request so the success handler stores this value.
		currType = remindType;
		mHttpPost.saveRemindType(userInfor.getUid(), remindType, ctx, mHandler);
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
