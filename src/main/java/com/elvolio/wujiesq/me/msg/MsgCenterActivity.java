package com.elvolio.wujiesq.me.msg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.MessageCenter;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity {
	public static final String MSGCENTER_COUNT = "count";
	private TextView txt_wujieclive_unread_msg_number;
	private TextView txt_wujieclive_time;
	private TextView txt_wujieclive_content;
	private TextView txt_replycommo_unread_msg_number;
	private TextView txt_replycommo_time;
	private TextView txt_replycommo_content;
	private TextView txt_wujieinform_unread_msg_number;
	private TextView txt_wujieinform_time;
	private TextView txt_wujieinform_content;
	private TextView txt_activitymsg_unread_msg_number;
	private TextView txt_activitymsg_time;
	private TextView txt_activitymsg_content;
	private FrameLayout fl_wujieclive_unread_msg_number;
	private FrameLayout fl_replycommo_unread_msg_number;
	private FrameLayout fl_wujieinform_unread_msg_number;
	private FrameLayout fl_activitymsg_unread_msg_number;

	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;

	private WjsqHttpPost httpPost;

	private WjsqTitleLinearLayout wjsqTll;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_wujieinform:
				Intent intent = new Intent(MsgCenterActivity.this,
						WjsqWebViewActivity.class);
				intent.putExtra(
						"url",
						"http://api.app.example/webapp/message/messages?uid="
								+ WjsqApplication.getInstance().uid
								+ "&pagetag=06-02");
				intent.putExtra("title", "官方通知");
				startActivity(intent);

				readMessage("1");
				break;
			case R.id.rl_replycommo:
				Intent intent2 = new Intent(MsgCenterActivity.this,
						CommentReplyActivity.class);
				startActivity(intent2);

				readMessage("4");
				break;
			case R.id.rl_activitymsg:
				Intent intent3 = new Intent(MsgCenterActivity.this,
						ActivityRemindActivity.class);
				startActivity(intent3);

				readMessage("2");
				break;
			case R.id.rl_wujieclive:
				Intent intent4 = new Intent(MsgCenterActivity.this,
						LiveRemindActivity.class);
				startActivity(intent4);

				readMessage("3");
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		updataMsg();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_center);

		mProgressDialog = DialogUtil.getProgressDialog(MsgCenterActivity.this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		String titlestr = "消息中心";
		wjsqTll.setTitle(titlestr, listener);

		View rl_wujieclive = findViewById(R.id.rl_wujieclive);
		rl_wujieclive.setOnClickListener(listener);
		fl_wujieclive_unread_msg_number = (FrameLayout) findViewById(R.id.fl_wujieclive_unread_msg_number);
		txt_wujieclive_unread_msg_number = (TextView) findViewById(R.id.txt_wujieclive_unread_msg_number);
		txt_wujieclive_time = (TextView) findViewById(R.id.txt_wujieclive_time);
		txt_wujieclive_content = (TextView) findViewById(R.id.txt_wujieclive_content);

		View rl_replycommo = findViewById(R.id.rl_replycommo);
		rl_replycommo.setOnClickListener(listener);
		fl_replycommo_unread_msg_number = (FrameLayout) findViewById(R.id.fl_replycommo_unread_msg_number);
		txt_replycommo_unread_msg_number = (TextView) findViewById(R.id.txt_replycommo_unread_msg_number);
		txt_replycommo_time = (TextView) findViewById(R.id.txt_replycommo_time);
		txt_replycommo_content = (TextView) findViewById(R.id.txt_replycommo_content);

		View rl_wujieinform = findViewById(R.id.rl_wujieinform);
		rl_wujieinform.setOnClickListener(listener);
		fl_wujieinform_unread_msg_number = (FrameLayout) findViewById(R.id.fl_wujieinform_unread_msg_number);
		txt_wujieinform_unread_msg_number = (TextView) findViewById(R.id.txt_wujieinform_unread_msg_number);
		txt_wujieinform_time = (TextView) findViewById(R.id.txt_wujieinform_time);
		txt_wujieinform_content = (TextView) findViewById(R.id.txt_wujieinform_content);

		View rl_activitymsg = findViewById(R.id.rl_activitymsg);
		rl_activitymsg.setOnClickListener(listener);
		fl_activitymsg_unread_msg_number = (FrameLayout) findViewById(R.id.fl_activitymsg_unread_msg_number);
		txt_activitymsg_unread_msg_number = (TextView) findViewById(R.id.txt_activitymsg_unread_msg_number);
		txt_activitymsg_time = (TextView) findViewById(R.id.txt_activitymsg_time);
		txt_activitymsg_content = (TextView) findViewById(R.id.txt_activitymsg_content);
	}

	/**
	 * 进入某个消息时，标记已读
	 * 
	 * @param type
	 *            1：官方通知; 2: 活动通知; 4:评论通知; 消息类型：3：直播通知；
	 */
	private void readMessage(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> list = new ArrayList<String>();
				list.add(type);
				if (mOutTimeProcess != null && !mOutTimeProcess.running) {
					mOutTimeProcess.start();
				}
				if (httpPost == null) {
					httpPost = WjsqHttpPost.getInstance();
				}
				httpPost.readmessage(MsgCenterActivity.this, mHandler, list,
						WjsqApplication.getInstance().uid);
			}
		}).start();
	}

	private void updataMsg() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getMessageCenter(this, mHandler,
				WjsqApplication.getInstance().uid);
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// 连接超时,重试
				Toast.makeText(MsgCenterActivity.this,
						R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_MESSAGE_CENTER:
				// Refresh
				HttpReturnListener httpReturnListener = new HttpReturnListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context t) {
						if (msg.obj != null && msg.obj instanceof List<?>) {
							List<MessageCenter> messageCentersList = (List<MessageCenter>) msg.obj;
							refresh(messageCentersList);
						}
					}

					@Override
					public void onNull(Message msg, Context t) {
						if (msg.obj != null) {
							String data = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + data);
							Zlog.toastShow(MsgCenterActivity.this, data);
						}
					}

					@Override
					public void onError(Message msg, Context t) {
						if (msg.obj != null) {
							String data = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + data);
							Zlog.toastShow(MsgCenterActivity.this, data);
						}
					}
				};
				Utils.doHttpRetrue(msg, MsgCenterActivity.this,
						httpReturnListener);
				break;
			default:
				break;
			}
			return false;
		}
	});

	protected void refresh(List<MessageCenter> messageCentersList) {
		for (int i = 0; i < messageCentersList.size(); i++) {
			MessageCenter mc = messageCentersList.get(i);
			String type = mc.getType();
			if (type.equals("3")) {
				// 武界直播提醒
				handleLiveRemind(mc);
			} else if (type.equals("1")) {
				// 官方通知
				handleOfficialMessage(mc);
			} else if (type.equals("2")) {
				// 活动通知
				handleActivityMessage(messageCentersList.get(i));
			} else if (type.equals("4") || type.equals("5")
					|| type.equals("6")) {
				// 回复我的
				handleCommentMessage(mc);
			}
		}
	}

	private void handleActivityMessage(MessageCenter mc) {
		String count = mc.getCount();
		if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
			fl_activitymsg_unread_msg_number.setVisibility(View.VISIBLE);
			if (Integer.parseInt(count) > 9) {
				count = "9+";
			}
			txt_activitymsg_unread_msg_number.setText(count);
		} else {
			fl_activitymsg_unread_msg_number.setVisibility(View.GONE);
		}
		String created_at = mc.getCreated_at();
		if (created_at == null || created_at.equals("null")) {
			created_at = "";
		}
		txt_activitymsg_time.setText(created_at);
		String content = mc.getContent();
		if (content == null || content.equals("null")) {
			content = "";
		}
		txt_activitymsg_content.setText(Html.fromHtml(content));
	}

	private void handleOfficialMessage(MessageCenter mc) {
		String count = mc.getCount();
		if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
			fl_wujieinform_unread_msg_number.setVisibility(View.VISIBLE);
			if (Integer.parseInt(count) > 9) {
				count = "9+";
			}
			txt_wujieinform_unread_msg_number.setText(count);
		} else {
			fl_wujieinform_unread_msg_number.setVisibility(View.GONE);
		}
		String created_at = mc.getCreated_at();
		if (created_at == null || created_at.equals("null")) {
			created_at = "";
		}
		txt_wujieinform_time.setText(created_at);
		String content = mc.getContent();
		if (content == null || content.equals("null")) {
			content = "";
		}
		txt_wujieinform_content.setText(Html.fromHtml(content));
	}

	private void handleCommentMessage(MessageCenter mc) {
		String count = mc.getCount();
		if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
			fl_replycommo_unread_msg_number.setVisibility(View.VISIBLE);
			if (Integer.parseInt(count) > 9) {
				count = "9+";
			}
			txt_replycommo_unread_msg_number.setText(count);
		} else {
			fl_replycommo_unread_msg_number.setVisibility(View.GONE);
		}
		String created_at = mc.getCreated_at();
		if (created_at == null || created_at.equals("null")) {
			created_at = "";
		}
		txt_replycommo_time.setText(created_at);
		String content = mc.getContent();
		if (content == null || content.equals("null")) {
			content = "";
		}

		txt_replycommo_content.setText(content);
	}

	private void handleLiveRemind(MessageCenter mc) {
		String count = mc.getCount();
		if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
			fl_wujieclive_unread_msg_number.setVisibility(View.VISIBLE);
			if (Integer.parseInt(count) > 9) {
				count = "9+";
			}
			txt_wujieclive_unread_msg_number.setText(count);
		} else {
			fl_wujieclive_unread_msg_number.setVisibility(View.GONE);
		}
		String created_at = mc.getCreated_at();
		if (created_at == null || created_at.equals("null")) {
			created_at = "";
		}
		txt_wujieclive_time.setText(created_at);
		String content = mc.getContent();
		if (content == null || content.equals("null")) {
			content = "";
		}
		txt_wujieclive_content.setText(Html.fromHtml(content));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void finishActivity() {
		this.finish();
	}
}
