/*
 * Lists users the server recommends for the current user's uid, with a title action ("换一组") that
 * fetches a new set. loadData shows the progress dialog, starts the timeout watcher and asks
 * WjsqHttpPost for the list, which answers mHandler with what 5010; Utils.doHttpRetrue then routes
 * the reply to onSuccess, onError or onNull. On success, each user is marked idAdd if already a
 * friend and ADD otherwise, and the list is replaced. Tapping a row opens UserDetailInfoActivity,
 * and an add-contact result marks its row WATTAGREE.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.RecommendUserAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户
 * 
 */
public class RecommendUserActivity extends BaseActivity 
 {
	 /**
	  * A static handle to the live screen, also passed to the adapter and the HTTP call as their
	  * context; onDestroy clears it.
	  */
	 public static RecommendUserActivity activityInstance = null;
	private WjsqTitleLinearLayout wjsqTll;

	private ListView list;
	private RecommendUserAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is changed in place (clear, addAll) and then
	 * notified; assigning a new list would leave the adapter showing the old one.
	 */
	private List<UserInfor> userInfoList = new ArrayList<UserInfor>();
	private View view;
	public static final int REQUEST_CODE_ADD_CONTACT = 1001;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	private WjsqHttpPost httpPost;
	/**
	 * Collects each uid reported by an add-contact result, skipping duplicates.
	 */
	private List<String> saveList = new ArrayList<String>();
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_near_by_friend);
		activityInstance = this;
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleText("推荐用户","换一组", listener);

		list = (ListView) findViewById(R.id.list);
		userInfoList.clear();
		adapter = new RecommendUserAdapter(activityInstance, userInfoList);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserInfor userinfo = adapter
						.getItem(position);
		 
				// Rows without a username are ignored.
				if (userinfo != null && userinfo.getUsername() != null) {
					Intent intent = new Intent(
							RecommendUserActivity.this,
							UserDetailInfoActivity.class);
					intent.putExtra("username", userinfo.getUsername());
					startActivity(intent);
				}

			}
		});
		loadData();
	}

	private void loadData() {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {

			mOutTimeProcess.start();
		}

		// Fetched lazily and then reused for every reload.
		if (httpPost == null) {

			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getRecommendusers(activityInstance, mHandler, WjsqApplication.getInstance().uid);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:

				// Kept so the button can be made clickable again when reply 5010 or a timeout arrives.
				// Disabling it blocks repeated reloads while a request is pending.
				view = v;
				view.setClickable(false);
				// The old set is cleared at once, so it is not shown while the new one loads.
				userInfoList.clear();
				adapter.notifyDataSetChanged();

				loadData();

				break;

			}
		}
	};



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_CONTACT:
				int position;			
				Bundle bl = data.getExtras();
				// Position and uid come from the result extras and identify the row whose status
				// becomes WATTAGREE, which the adapter then redraws.
				position = bl.getInt("position", -1);
				String uid = bl.getString("uid"); 
				if(!saveList.contains(uid))
				{
					saveList.add(uid);
				}
				userInfoList.get(position).setInfostatus(UserInfor.UserInforStatus.WATTAGREE);
				adapter.notifyDataSetChanged();
				 
				break;
			default:
				break;
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The watcher is stopped and the dialog dismissed before dispatching, for both the
			// timeout and the server reply.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {

			case 0: /** 网络超时 **/

				// view is null until the reload button has been pressed, as on the first load from
				// initView.
				if(view!=null)
				{
					view.setClickable(true);
				}
				Toast.makeText(RecommendUserActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case 5010:

				if(view!=null)
				{
					view.setClickable(true);
				}
				// Utils.doHttpRetrue decides which callback runs; both error paths only toast a
				// string found in msg.obj.
				Utils.doHttpRetrue(msg,RecommendUserActivity.this,new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg,Context mContext) {
		 
						if (msg.obj != null
								&& msg.obj instanceof List) {
							List<UserInfor> list = (List<UserInfor>) msg.obj;
							for (int i = 0; i < list.size(); i++) {
								UserInfor userinfo = list.get(i);
								// Friend status is checked one uid at a time, so users already in
								// the contacts show as added rather than addable.
								if(HXUtils.getInstance().isFrinend(RecommendUserActivity.this, userinfo.getUid()))
								{
									userinfo.setInfostatus(UserInfor.UserInforStatus.idAdd);
								}else{
									userinfo.setInfostatus(UserInfor.UserInforStatus.ADD);
								}
							}

							userInfoList.clear();
							userInfoList.addAll(list);
							adapter.notifyDataSetChanged();
						
						}
					}
					@Override
					public void onError(Message msg, Context mContext) {
						if(msg.obj!=null){
							String errorstr = (String) msg.obj;
						
							Zlog.i("dev2 init:", "dev2 init 13141:" + errorstr);
							Zlog.toastShow(RecommendUserActivity.this, errorstr);
							
						}
						
					}
					@Override
					public void onNull(Message msg, Context mContext) {
						if(msg.obj!=null){
							String errorstr = (String) msg.obj;
							Zlog.i("dev2 init:", "dev2 init 13141:" + errorstr);
							Zlog.toastShow(RecommendUserActivity.this, errorstr);
						}
					}
				});
				break;
			}
		};
	};	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mOutTimeProcess != null) {

			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
		// Cleared only if it still points here, so a newer instance created before this one is
		// destroyed keeps its reference.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
	@Override
	protected void finishActivity() {
		finish();
	}

}
