/*
 * Collects a business-opportunity description plus a contact name and phone number, and submits
 * them for the signed-in user. Name and phone are prefilled from WjsqApplication's self user. A
 * hint icon is placed after the description hint and hidden while the field has text. On submit,
 * each field must be non-empty; then the dialog and timeout watcher start and publishChance is
 * called with the user's uid. mHandler clears both on any reply and, when message 1610 succeeds
 * through Utils.doHttpRetrue, shows a toast and closes the screen.
 */
package com.elvolio.wujiesq.myactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class PublishBusinessChanceActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private Dialog mDialog;
	private Button chance_commit;
	private EditText et_chance_describe;
	private EditText et_name;
	private EditText et_phone_num;
	private ImageView iv_input;
	
	private WjsqTitleLinearLayout wjsq_title;
	private WjsqHttpPost mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;//超时处理的类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_bc);
		context = this;
		mDialog = DialogUtil.getProgressDialog(context);
		// mHandler is declared lower down, but field initializers run before onCreate, so it is
		// already set here.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		init();
	}
	
	
	/**
	 * initView must run before setHintImg, which measures the description field and moves the
	 * icon.
	 */
	private void init() {
		initTitle();
		initView();
		setHintImg();
		initData();
	}
	
	private void initTitle() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("发布商机", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublishBusinessChanceActivity.this.finish();
			}
		});
		wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
		
	}
	
	private void initView() {
		et_chance_describe = (EditText) findViewById(R.id.et_chance_describe);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		chance_commit = (Button) findViewById(R.id.btn_chance_commit);
		iv_input = (ImageView) findViewById(R.id.iv_input);

		UserInfor selfUser = WjsqApplication.getInstance().getSelfUser();
		if (selfUser != null) {
			et_name.setText(selfUser.getRealname());
			// The username fills the phone field; both fields stay empty when no self user is
			// stored.
			et_phone_num.setText(selfUser.getUsername());
		}
	}
	
	private void setHintImg() {
		TextPaint mTextPaint = et_chance_describe.getPaint();
		float textwidth = mTextPaint.measureText(et_chance_describe.getHint().toString());
		float screenwidth = Utils.getScreenWidth(context);
		// Offset is hint width minus screen width plus dip2px(30). E.g. a 900px hint on a 720px
		// screen, with dip2px(30) returning 90, gives 270; with dip2px(6) returning 18, the left
		// margin becomes 288, and the top margin is dip2px(34).
		float hintOverflow = textwidth - screenwidth + Utils.dip2px(context, 30);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_input.getLayoutParams();
		lp.setMargins((int) hintOverflow + Utils.dip2px(context, 6), Utils.dip2px(context, 34),
				0, 0);
		iv_input.setLayoutParams(lp);
		// The icon is shown only while the description is empty, and is hidden as soon as text is
		// typed.
		et_chance_describe.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					iv_input.setVisibility(android.view.View.GONE);
				} else {
					iv_input.setVisibility(android.view.View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void initData() {
		chance_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String describe = null;
		String name = null;
		String phone = null;
		switch (v.getId()) {
		case R.id.btn_chance_commit:
			// The checks below require all three fields to be non-empty, in the order description,
			// name, phone, and show a toast for the first blank one; text made only of spaces
			// passes.
			describe = String.valueOf(et_chance_describe.getText());
			name = String.valueOf(et_name.getText());
			phone = String.valueOf(et_phone_num.getText());
			if(describe == null||"".equals(describe)) {
				ToastUtils.showTextToast(context, "还没填写描述哦~");
			} else if (name == null|| "".equals(name)) {
				ToastUtils.showTextToast(context, "还没填写姓名哦~");
			} else if (phone == null || "".equals(phone)) {
				ToastUtils.showTextToast(context, "还没填写联系方式哦~");
			} else {
				if(mDialog!=null&&!mDialog.isShowing()){
					mDialog.show();
				}
				if(mOutTimeProcess!=null&&!mOutTimeProcess.running){
					mOutTimeProcess.start();
				}
				if(mHttpPost==null){
					mHttpPost = WjsqHttpPost.getInstance();
				}
				// The uid is read from the self user at submit time, not cached when the screen
				// opens.
				UserInfor infor = WjsqApplication.getInstance().getSelfUser();//获取id
				String uid = infor.getUid();
				mHttpPost.publishChance(uid, describe, name, phone, context, mHandler);
			}
			
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog and the timeout are cleared on every message, so any reply ends the
			// loading state.
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(mOutTimeProcess.running){
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 1610:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						ToastUtils.showTextToast(context, "发布成功!");
						// finish runs only on success, so after a failed publish the form stays
						// open with its text for another try.
						finish();
					}
				});
				break;
			}
		}
	};

	@Override
	protected void finishActivity() {
		finish();
	}
}
