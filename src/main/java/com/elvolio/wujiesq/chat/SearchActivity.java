/*
 * Lets the user type a name, mirrors it in a tappable search row, and on tap asks the server for
 * that user's details. A text watcher toggles the clear button and search row, and a one-shot
 * timer raises the soft keyboard 200 ms after setup. Tapping the row disables it; searchContact
 * rejects empty input and the user's own id or name, and otherwise userIsExist shows the dialog,
 * starts the timeout watcher and calls getUserDetail with mHandler. mHandler re-enables the row,
 * clears the waiting state, and for code 5008 opens UserDetailInfoActivity when the returned
 * user's is_wjsq flag is set. The row's clickable state is shared: it is cleared on tap and
 * restored on each path out of searchContact, in mHandler and in onStop.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 好友查找
 */
public class SearchActivity extends BaseActivity{
	
	private View searchClear;
	private EditText query;
	private WjsqHttpPost httpPost;
	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private View lySearchFriend;
	private TextView txtSearchContent;
	/**
	 * Set by searchContact and read again by the 5008 reply to fill the username extra, so it
	 * holds the text that was sent.
	 */
	private String toAddName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        mProgressDialog = DialogUtil.getProgressDialog(this);
		// When a message with what 0 reaches mHandler, the timeout toast is shown.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        
        initView();
        setUpView();
	}
	
	private void initView() {
		query = (EditText) findViewById(R.id.query);
		searchClear = (View) findViewById(R.id.search_clear);
		searchClear.setOnClickListener(listener);
		
		View ly_search_cancel = (View) findViewById(R.id.ly_search_cancel);
		ly_search_cancel.setOnClickListener(listener);
		
		lySearchFriend = (View)findViewById(R.id.ly_search_friend);
		lySearchFriend.setOnClickListener(listener);
		
		txtSearchContent = (TextView) findViewById(R.id.txt_search_content);
	}
	
	private void setUpView() {
		//获取焦点，才能出现弹出键盘
        query.setFocusableInTouchMode(true);
        query.setFocusable(true);
        //输入法搜索按钮
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				return false;
			}
		});
        //输入框内容变化监听
        query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Zlog.ii("sfj text changed");
				// Any non-empty text shows the clear button and the search row and copies the text
				// into it; clearing hides both.
				if (s.length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
					lySearchFriend.setVisibility(View.VISIBLE);
					txtSearchContent.setText(s);
				} else {
					lySearchFriend.setVisibility(View.GONE);
					searchClear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        //焦点变化监听
        query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
			}
		});
        //动态调出键盘
        //Timer类提供了定时器的功能
        final Timer timer = new Timer();
        //schedule() 在指定延迟后开始对指定任务进行调度
        timer.schedule(new TimerTask() {
            public void run() {
                //InputMethodManager类可以管理输入法的状态
                InputMethodManager inputManager =
                		(InputMethodManager) query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示输入法
                inputManager.showSoftInput(query, 0);
                timer.cancel();
            }
        }, 200);
	}

	/**
	 * 方法描述：按输入的用户名查找用户；为空时提示输入用户名，为本人时提示不能搜索自己
	 */
	public void searchContact() {

		// The text is not trimmed, so input of only spaces counts as non-empty and is sent as
		// typed.
		String name = query.getText().toString();
		// 如果为空，则取消联系人查询
		if (!TextUtils.isEmpty(name)) {
			toAddName = name;
			// 如果是本人，则提示不能搜索自己
			if (toAddName.equals(WjsqApplication.getInstance().uid) || toAddName.equals(WjsqApplication.getInstance().username)) {
				Toast.makeText(this, "不能搜索自己", Toast.LENGTH_SHORT).show();
				lySearchFriend.setClickable(true);
			} else {// 如果不是本人，则获取好友信息
				List<String> usernameList = new ArrayList<String>();
				usernameList.add(name);
				// Only toAddName reaches the server, as the target argument next to the logged-in
				// uid.
				userIsExist(toAddName);
			}
		} else if (TextUtils.isEmpty(name)) {
			// 提示
			String st = getResources().getString(
					R.string.Please_enter_a_username);
			// The empty-name prompt is shown by starting AlertDialogShow with the message as its
			// title extra.
			startActivity(new Intent(this, AlertDialogShow.class).putExtra("title", st));
			lySearchFriend.setClickable(true);
		}
		
	}
	
	private void userIsExist(String uid) {
		// 显示请求等待的Dialog
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		// 如果未实例化则实例化服务器请求实例
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getUserDetail(this, mHandler, WjsqApplication.getInstance().uid, uid);
	}
	
	/** 统一处理与服务器交互的句柄 */
	Handler mHandler = new Handler(new Handler.Callback() {
	
	@Override
	public boolean handleMessage(Message msg) {
		// Re-enabled first, for every message code, so a tap is accepted again once any reply or
		// timeout arrives.
		lySearchFriend.setClickable(true);
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		// 隐藏请求等待的Dialog
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(SearchActivity.this,
					R.string.timeout_try_again, Toast.LENGTH_SHORT)
					.show();
			break;
		case 5007:
			Utils.doHttpRetrue(msg, SearchActivity.this, new HttpReturnListener() {
				
				@Override
				public void onSuccess(Message msg, Context context) {
					if (msg.obj != null && msg.obj instanceof List<?>) {
						@SuppressWarnings("unchecked")
						List<UserInfor> list = (List<UserInfor>) msg.obj;
					}
				}
				
				@Override
				public void onError(Message msg, Context context) {
					if (msg.obj != null) {
						String str = (String) msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + str);
						Zlog.toastShow(SearchActivity.this, str);
					}
				}
				
				@Override
				public void onNull(Message msg, Context context) {
					if (msg.obj != null) {
						String str = (String) msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + str);
						Zlog.toastShow(SearchActivity.this, str);
					}
				}
			});
			break;
		case 5008:// 获取用户详情
			Utils.doHttpRetrue(msg, SearchActivity.this, new HttpReturnListener() {
				
				@Override
				public void onSuccess(Message msg, Context context) {
					if (msg.obj != null) {
						// get(0) needs at least one element; an empty list throws
						// IndexOutOfBoundsException.
						List<UserInfor> list = (List<UserInfor>) msg.obj;
						// 只有一条的时候
						UserInfor userInfor = list.get(0);
						String isWjsq = userInfor.getIs_wjsq();
						// A null or "0" flag is reported as a missing user; any other value, e.g.
						// "1", opens the detail page.
						if (isWjsq != null && !isWjsq.equals("0")) {
							// 跳转到用户详情页面
							Intent intent = new Intent(
									SearchActivity.this,
									UserDetailInfoActivity.class);
							// The detail page receives the name the user typed, not a value from
							// the reply.
							intent.putExtra("username", toAddName);
							startActivity(intent);
						} else {// 如果不存在
							Zlog.toastShow(SearchActivity.this, "该用户不存在");
						}
					}
				}
				
				@Override
				public void onError(Message msg, Context context) {
					if (msg.obj != null) {
						String str = (String) msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + str);
						Zlog.toastShow(SearchActivity.this, str);
					}
				}
				
				@Override
				public void onNull(Message msg, Context context) {
					if (msg.obj != null) {
						String str = (String) msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + str);
						Zlog.toastShow(SearchActivity.this, str);
					}
				}
			});
			break;
		default:
			break;
		}
		return false;
	}
	});
	
	/** 点击事件监听器 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.search_clear:
				query.getText().clear();
				hideSoftKeyboard();
				break;
			case R.id.ly_search_cancel:
				finish();
				break;
			case R.id.ly_search_friend:
				// Disabling before the search stops repeated taps from sending duplicate requests
				// while one is pending.
				lySearchFriend.setClickable(false);
				searchContact();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling makes userIsExist and mHandler skip the watcher, since both check for null.
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Re-enabled when the activity stops, e.g. after AlertDialogShow or the detail page opens
		// on top, so the row works on return even without a reply.
		lySearchFriend.setClickable(true);
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
