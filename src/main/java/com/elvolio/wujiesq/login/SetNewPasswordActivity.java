/*
 * Collects a new password twice, checks it on the device, then posts a password-revision request
 * for the phone number passed in the intent extra "username". While waiting it shows a progress
 * dialog and starts a timeout process that reports through the same handler as the HTTP call. The
 * handler closes the dialog, stops the timeout, and for the revise-password request type shows the
 * text in msg.obj. Only result code 102 also closes the screen.
 */
package com.elvolio.wujiesq.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 设置新密码activity
 * 
 */
public class SetNewPasswordActivity extends Activity
{
	private Context ctx;
	/** 密码输入框 */
	private EditText etInputPwd;
	/** 再次输入密码 */
	private EditText etInputAgain;
	private Button btnUpdatePwd;
	/**用户名*/
	private String telephone;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_pwd);
		ctx = this;
		WjsqApplication.loginActivityList.add(this);
		telephone = getIntent().getStringExtra("username");
		mDialog = DialogUtil.getProgressDialog(ctx);
		// mHandler is a field initializer, so it already exists when the timeout process is built
		// here.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView()
	{

		WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("设置新密码", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);

		etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
		etInputAgain = (EditText) findViewById(R.id.et_input_again);
		btnUpdatePwd = (Button) findViewById(R.id.btn_update_pwd);

		btnUpdatePwd.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.btn_update_pwd:
				checkPassword();
				break;
			}
		}
	};

	/**
	 * 检验密码是否合格
	 */
	protected void checkPassword()
	{
		// Both entries are trimmed, so " abc123 " is checked and sent as "abc123".
		String inputPwd = etInputPwd.getText().toString().trim();
		String inputAgain = etInputAgain.getText().toString().trim();
		// The checks run in order and only the first failure is shown; format is checked on the
		// first entry alone, and the second only has to match it.
		if (TextUtils.isEmpty(inputPwd))
		{
			ToastUtils.showTextToast(ctx, "请输入密码");
		}
		else if (TextUtils.isEmpty(inputAgain))
		{
			ToastUtils.showTextToast(ctx, "请再次输入密码");
		}
		else if (!inputPwd.matches("^[a-z0-9A-Z]{6,16}$"))
		{
			// Reached for anything that is not 6 to 16 ASCII letters or digits, e.g. "abc12" (five
			// characters) or "abc_123".
			ToastUtils.showTextToast(ctx, "请输入6-16位的数字字母组合密码");
		}
		else if (!inputPwd.equals(inputAgain))
		{
			ToastUtils.showTextToast(ctx, "两次密码输入不一致");
		}
		else
		{
			getPasswordBack("1", telephone, inputPwd, inputAgain);
		}
	}
	
	private void getPasswordBack(String type ,String telephone, String newPwd,
			String confirmPwd)
	{
		// Shown only if not already visible, so repeated taps do not open it twice.
		if (mDialog != null && !mDialog.isShowing())
		{
			mDialog.show();
		}

		// The running flag keeps a second tap from starting the timeout again.
		if (mOutTimeProcess != null && !mOutTimeProcess.running)
		{
			mOutTimeProcess.start();
		}

		if (mHttpPost == null)
		{
			mHttpPost = WjsqHttpPost.getInstance();
		}
		
		String message = "";
		
		mHttpPost.revisePwd(type, telephone, newPwd, confirmPwd,message, ctx,
				mHandler);

	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every message is handled here, whether from the HTTP reply or the timeout process.
			if (mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running)
			{
				mOutTimeProcess.stop();
			}

			switch (msg.what)
			{
			// 修改密码的结果
			case RequestTypeConstant.REQUEST_TYPE_REVISE_PWD:
				// Codes 100 and 101 only show the message and leave the form open for another try;
				// other codes are ignored.
				switch (msg.arg1)
				{
				case 100:
					String timeOut = (String) msg.obj;
					ToastUtils.showTextToast(ctx, timeOut);
					break;
				case 101:
					String error = (String) msg.obj;
					ToastUtils.showTextToast(ctx, error);
					break;
				// 修改成功，关闭页面
				case 102:
					String success = (String) msg.obj;
					ToastUtils.showTextToast(ctx, success);
					finish();
					break;
				}

				break;

			default:
				break;
			}

		}
	};

}
