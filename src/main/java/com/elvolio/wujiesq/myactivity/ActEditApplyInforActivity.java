/*
 * Collects a company and a position for the ticket passed in under "seleted_ticket". It prefills
 * both fields from the locally stored e-card, and on start it adds maker and activity details to
 * the ticket. Every request reports back through mHandler, and all requests share one progress
 * dialog and one ConnectionOutTimeProcess, so whichever reply or timeout arrives first hides the
 * dialog and stops the timer. On "next", a ticket whose type or price is "0" is submitted straight
 * away. Any other ticket goes to ActApplyConfirmActivity, and this screen joins
 * WjsqApplication.payActivityList so that the whole chain can be finished together, as the 2200
 * reply here does.
 */
package com.elvolio.wujiesq.myactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.ActivityDetail;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 报名信息填写界面activity
 *
 */
public class ActEditApplyInforActivity extends BaseActivity {
	
	//公司
	private EditText edit_comp;
	//职位
	private EditText edit_posi;
	//下一步
	private Button btn_next;
	//dialog
	private Dialog mDialog;
	//标题头布局
	private WjsqTitleLinearLayout wjsq_title;
	private Context mContext;
	//票信息
	private Tickets mTicket;
	private WjsqHttpPost mHttpPost;
	
	private ConnectionOutTimeProcess mOutTimeProcess;
	
	/**
	 * Order matters here: the layout must be set before initView looks up its views, and initData
	 * writes into those views through refreshEcard.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_edit_apply_info);
		mContext = this;
		initView();
		
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity, and the shared
		// timer is stopped so it no longer runs once the screen is gone.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}
		// The entry is removed whether or not the paid path added it, so payActivityList does not
		// keep holding a destroyed activity.
		WjsqApplication.payActivityList.remove(this);
	}
	
	private void initView() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		wjsq_title.setTitle("完善参会人信息", listener);
		wjsq_title.setTitleBackground(R.color.wjsq_blue);
		
		edit_comp = (EditText) findViewById(R.id.edit_comp);
		edit_posi = (EditText) findViewById(R.id.edit_posi);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft://返回
				finish();
				break;
			case R.id.btn_next://下一步
				// Nothing happens when validation fails, since checkInput has already shown its
				// toast, or when no ticket arrived in the intent.
				if (checkInput() && mTicket != null) {
					String type = mTicket.getType();
					String price = mTicket.getPrice();
					// A ticket counts as free when either its type or its price is the string "0".
					// For example, type "1" with price "0" still takes this branch.
					if ("0".equals(type) || "0".equals(price)) {//免费票
						//点击报名，请求网络
						if (mDialog == null) {
							// The dialog, timeout process and HTTP client are created lazily and
							// reused, because initData may already have built them.
							mDialog = DialogUtil.getProgressDialog(mContext);
						}
						mDialog.show();
						if (mOutTimeProcess == null) {
							mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
						}
						mOutTimeProcess.start();
						if (mHttpPost == null) {
							mHttpPost = WjsqHttpPost.getInstance();
						}
						// Submits the trimmed field values, with the ticket subject passed twice
						// and "0" and "none" as fixed arguments. The submit-order reply is handled
						// in mHandler under case 2200.
						mHttpPost.submitTicketOrder(WjsqApplication.getInstance().getSelfUser().getUid(), 
								mTicket.getActivity_id(), mTicket.getId(), mTicket.getMaker_id(), "0", 
								edit_comp.getText().toString().trim(), edit_posi.getText().toString().trim(), "none", 
								mTicket.getSubject(), mTicket.getSubject(), mContext, mHandler);
					} else {//订单确认页面
						Intent intent = new Intent(mContext, ActApplyConfirmActivity.class);
						String strComp = edit_comp.getText().toString().trim();
						// Only non-blank values overwrite the ticket, although checkInput has
						// already required both to be non-blank.
						if (!TextUtils.isEmpty(strComp)) {
							mTicket.setCompany(strComp);
						}
						String strPosi = edit_posi.getText().toString().trim();
						if (!TextUtils.isEmpty(strPosi)) {
							mTicket.setJob(strPosi);
						}
						intent.putExtra("ticket_detail", mTicket);
						startActivity(intent);
						
						// The contains check keeps repeated taps from registering this activity
						// more than once.
						if (!WjsqApplication.payActivityList.contains(ActEditApplyInforActivity.this)) {
							WjsqApplication.payActivityList.add(ActEditApplyInforActivity.this);
						}
					}
				}
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread for every reply and for the timeout. It hides the shared
			// dialog and stops the shared timer before looking at the code, so with several
			// requests in flight the first answer ends the spinner.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.hide();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0://连接超时
				Toast.makeText(mContext, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case 2024://名片信息
				
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						EcardInfo ecardInfo = (EcardInfo) msg.obj;
						
						// Caches the fetched card under the current user's uid, then refills the
						// fields from that cache. This replaces their text wherever the card has a
						// non-blank company or job.
						Utils.saveEcardInfo(mContext, ecardInfo, Utils.getUserInfor(mContext).getUid());
						refreshEcard();
					}
				});
				break;
			case 2008://创客信息
				
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						Makers makers = (Makers) msg.obj;
						
						if (makers == null) {
							ToastUtils.showTextToast(mContext, "获得OVO中心信息失败");
							return;
						}
						// These maker fields travel inside the ticket extra that is handed to the
						// confirm and success screens.
						mTicket.setMaker_subject(makers.getSubject());
						mTicket.setAddress(makers.getAddress());
						mTicket.setMaker_desc(makers.getDescription());
					}
				});
				break;
			case 2201://活动详情信息
				
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null) {
							ActivityDetail mActivityDetail = (ActivityDetail) msg.obj;
							if (mActivityDetail == null) {
								ToastUtils.showTextToast(mContext, "获得活动详情失败");
								return;
							}
							// Each value is copied only when it is non-blank, so otherwise the
							// ticket keeps what it arrived with.
							String tmp = mActivityDetail.getSelf().getSubject();
							if (!TextUtils.isEmpty(tmp)) {
								mTicket.setSubject(tmp);
							}
							tmp = mActivityDetail.getSelf().getList_img();
							if (!TextUtils.isEmpty(tmp)) {
								mTicket.setList_img(tmp);
							}
							tmp = mActivityDetail.getSelf().getBegin_time();
							if (!TextUtils.isEmpty(tmp)) {
								// The begin time is treated as seconds and multiplied by 1000
								// before formatting; for example, "90" becomes 90000 ms. A
								// non-numeric value makes Long.valueOf throw.
								mTicket.setBegin_time(DateUtil.long2string(
										Long.valueOf(tmp) * 1000, "MM/dd HH:mm"));
							}
							tmp = mActivityDetail.getSelf().getChat();
							if (!TextUtils.isEmpty(tmp)) {
								mTicket.setGroup_chat_id(tmp);
							}
						}
					}
				});
				break;
			case 2200://提交订单
				
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						Intent intent = new Intent(mContext, ActApplySuccessActivity.class);
						intent.putExtra("ticket_detail", mTicket);
						startActivity(intent);
						
						// Finishes every screen registered in the payment chain and clears the
						// list so no references to them remain, then closes this screen too.
						for (int i = 0; i < WjsqApplication.payActivityList.size(); i++) {
							WjsqApplication.payActivityList.get(i).finish();
						}
						WjsqApplication.payActivityList.clear();
						
						finish();
					}
				});
				break;
			}
		}
	};
	
	/**
	 * 检查输入的公司 职位等信息
	 */
	private boolean checkInput() {
		// Company is checked first, so with both fields blank only the company prompt appears.
		// Returns true only when both trimmed values are non-empty.
		boolean isYes = false;
		String strComp = edit_comp.getText().toString().trim();
		String strPosi = edit_posi.getText().toString().trim();
		
		if (TextUtils.isEmpty(strComp)) {
			ToastUtils.showTextToast(mContext, "请输入公司");
			isYes = false;
		} else if (TextUtils.isEmpty(strPosi)) {
			ToastUtils.showTextToast(mContext, "请输入职位");
			isYes = false;
		} else {
			isYes = true;
		}
		return isYes;
	}

	@Override
	protected void finishActivity() {
		finish();
	}

	private void initData() {
		// Without the "seleted_ticket" extra nothing is loaded, and the next button stays inert
		// because mTicket is null.
		mTicket = (Tickets) getIntent().getSerializableExtra("seleted_ticket");
		if (mTicket != null) {
			Zlog.ii("dev ActEditApplyInforActivity mTicket:" + mTicket.toString());
			// refreshEcard returns true when the cached card supplied a company or a job, and that
			// result decides below whether the card is fetched over HTTP.
			boolean isHas = refreshEcard();
			
			//请求创客信息和活动详情
			if (mDialog == null) {
				mDialog = DialogUtil.getProgressDialog(mContext);
			}
			mDialog.show();
			if (mOutTimeProcess == null) {
				mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
			}
			mOutTimeProcess.start();
			if (mHttpPost == null) {
				mHttpPost = WjsqHttpPost.getInstance();
			}
			String uid = WjsqApplication.getInstance().getSelfUser().getUid();
			String mid = mTicket.getMaker_id();
			String aid = mTicket.getActivity_id();
			// Each detail request is sent only when both of its ids are non-empty. When none is
			// sent, the dialog stays up until mHandler receives some message.
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mid)) {
				mHttpPost.getOvoDetail(mid, uid, mContext, mHandler);
			}
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(aid)) {
				mHttpPost.getActivityDetail(uid, aid, mContext, mHandler);
			}
			//http更新ecard
			if (isHas == false) {
				// This fetch takes the uid from Utils.getUserInfor, not from the application's
				// self user used for the detail requests.
				mHttpPost.getEcardInfo(Utils.getUserInfor(mContext).getUid(), mContext, mHandler);
			}
		}
	}
	
	private boolean refreshEcard() {
		boolean isHas = false;//默认false
		// Copies each non-blank cached value into its field. For example, company "X" with an
		// empty job fills only the company field and still returns true.
		EcardInfo ecardInfo = Utils.getEcardInfo(mContext);
		String institutional = ecardInfo.getInstitution();
		if (institutional != null && !TextUtils.isEmpty(institutional.trim())) {
			edit_comp.setText(institutional);
			isHas = true;
		}
		String job = ecardInfo.getJob();
		if (job != null && !TextUtils.isEmpty(job.trim())) {
			edit_posi.setText(job);
			isHas = true;
		}
		return isHas;
	}
	
}
