/*
 * Lists the ticket types of one activity and lets the user pick an available one to continue to
 * the sign-up form. getData reads activity_id and maker_id from the intent, shows a progress
 * dialog, starts the timeout watcher and requests the ticket types. mHandler stops both on any
 * message. For message 2230 it passes the message to Utils.doHttpRetrue, which on success stores
 * the list and calls initData. initData adds one widget per ticket, tagged with its sold-out flag,
 * and then attaches a click listener to each unsold one. When a ticket is chosen the activity adds
 * itself to WjsqApplication.payActivityList, and it removes itself in onDestroy.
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
import android.widget.LinearLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.TicketNotVip;
import com.elvolio.wujiesq.widget.TicketVip;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

public class BuyTicketApplyActivity extends BaseActivity implements View.OnClickListener {

	private WjsqTitleLinearLayout wjsq_title;
	private LinearLayout ll_contains;
	
	private Context context;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;//超时处理的类
	private WjsqHttpPost mHttpPost;
	
	private String mActivityId;
	private String mMakerId;
	/**
	 * Filled only by the handler's success callback; initData reads it by index, so entry i must
	 * match child i of ll_contains.
	 */
	private List<Tickets> ticketsList;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog and the timeout are cleared for every message before dispatch, so any
			// reply ends the loading state.
			if (mDialog.isShowing())
				mDialog.dismiss();
			if (mOutTimeProcess.running)
				mOutTimeProcess.stop();
			switch (msg.what) {
			case 2230:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						ticketsList = (List<Tickets>) msg.obj;
						initData();
					}
				});
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_ticket);
		context = this;
		mDialog = DialogUtil.getProgressDialog(context);
		// mHandler is a field initializer, so it already exists when onCreate hands it to the
		// timeout watcher.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		init();
	}
	
	private void init() {
		initTitle();
		initView();
		getData();
	}
	
	private void initTitle() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("报名", this);
		wjsq_title.setBackgroundColor(R.color.wjsq_title_bg);
	}
	
	private void initView() {
		ll_contains = (LinearLayout) findViewById(R.id.ll_contains);
	}
	
	private void initData() {
		for (int i=0; i<ticketsList.size(); i++) {
			final Tickets tickets = ticketsList.get(i);
			String type = tickets.getType();
			String price = tickets.getPrice();
			String leftCount = tickets.getLeft();
			// A ticket is sold out when the remaining count is zero or less; e.g. "0" gives true
			// and "5" gives false. The flag goes to the widget and into its tag for the second
			// loop.
			boolean soldOut = false;
			String name = tickets.getIntro();
			// getLeft must hold an integer string, or valueOf throws.
			if (Integer.valueOf(leftCount)>0) {
				soldOut = false;
			} else {
				soldOut = true;
			}
			// The type picks the widget: 0 is a free ticket; 1 is free when price is "0" and
			// otherwise an on-site ticket; 2 is a live ticket; 3 uses TicketVip. Any other value
			// adds no view.
			switch (Integer.valueOf(type)) {
			case 0:
				TicketNotVip freeTicket = new TicketNotVip(context);
				// Inserting at index i keeps the widget order the same as ticketsList.
				ll_contains.addView(freeTicket, i);
				freeTicket.setTag(soldOut);
				freeTicket.initData(false, soldOut, "免费票", name, "0", this);
				break;
			case 1:
				if ("0".equals(price)) {
					TicketNotVip freeVipTicket = new TicketNotVip(context);
					ll_contains.addView(freeVipTicket, i);
					freeVipTicket.setTag(soldOut);
					freeVipTicket.initData(false, soldOut, "免费票", name, price, this);
				} else {
					TicketNotVip vipTicket = new TicketNotVip(context);
					ll_contains.addView(vipTicket, i);
					vipTicket.setTag(soldOut);
					vipTicket.initData(true, soldOut, "现场票", name, price, this);
				}
				break;
			case 2:
				TicketNotVip liveTicket = new TicketNotVip(context);
				ll_contains.addView(liveTicket, i);
				liveTicket.setTag(soldOut);
				liveTicket.initData(true, soldOut, "直播票", name, price, this);
				break;
			case 3:
				TicketVip ticketVip = new TicketVip(context);
				ll_contains.addView(ticketVip, i);
				ticketVip.setTag(soldOut);
				ticketVip.initData(soldOut, name, price, this);
				break;
			default:
				break;
			}
		}
		
		// The second pass reads back the sold-out tag set above; sold-out widgets get no listener
		// and so do nothing when tapped. Child i is paired with ticketsList entry i.
		for(int i=0; i<ll_contains.getChildCount(); i++) {
			View view = ll_contains.getChildAt(i);
			boolean tag = (Boolean) view.getTag();
			final Tickets tickets = ticketsList.get(i);
			if (!tag) {
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The activity is added at most once, so repeated taps don't duplicate it;
						// onDestroy removes it again.
						if (!WjsqApplication.payActivityList.contains(BuyTicketApplyActivity.this)) {
							WjsqApplication.payActivityList.add(BuyTicketApplyActivity.this);//加入到需要清除的栈
						}
						Intent intent = new Intent(BuyTicketApplyActivity.this, ActEditApplyInforActivity.class);
						// The maker_id from the intent is copied onto the chosen ticket before it
						// is passed on under the extra key seleted_ticket.
						tickets.setMaker_id(mMakerId);
						intent.putExtra("seleted_ticket", tickets);
						Utils.isLogin2Activity(BuyTicketApplyActivity.this, intent);
					}
				});
			}
		}
	}
	
	private void getData() {
		if(mDialog!=null&&!mDialog.isShowing()){
			mDialog.show();
		}
		if(mOutTimeProcess!=null&&!mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if(mHttpPost==null){
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mActivityId = getIntent().getStringExtra("activity_id");
		mMakerId = getIntent().getStringExtra("maker_id");
		// The request is sent only when both extras are non-empty.
		if (!TextUtils.isEmpty(mActivityId)&&!TextUtils.isEmpty(mMakerId)) {
			mHttpPost.getActTicketType(mActivityId, context, mHandler);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_titleLeft:
			// The title back button clears the whole payActivityList, not just this entry, before
			// closing.
			WjsqApplication.payActivityList.clear();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WjsqApplication.payActivityList.remove(this);
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
