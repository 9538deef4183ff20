/*
 * Shows one ticket and lets the user pay for it, delete it, or open its activity or live stream.
 * Loading is a chain of calls: onCreate calls fillData for the ticket, the handler stores it and
 * calls getOrderDetail, and the order reply triggers showData. showData picks one of four panels,
 * paid or unpaid and live or normal, from the order status and ticket type. For an unpaid ticket
 * it starts a one-second countdown that posts messages through the same handler. When the
 * countdown reaches zero, the screen is redrawn as the paid layout. Every network request reports
 * back as a Message whose what field selects the branch in mHandler.
 */
package com.elvolio.wujiesq.me.myticket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.myactivity.ActApplySuccessActivity;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.pojo.Order;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * Four sibling panels share one layout, and showData makes exactly one of them visible on each
 * call.
 */
public class NopayTicketDetailActivity extends BaseActivity {

	/**
	 * Message code for a countdown tick on the normal unpaid panel; it also selects branch 1 in
	 * startDownTime.
	 */
	private static final int DOWN_TIME = 1001;

	/**
	 * Message code for a countdown tick on the live unpaid panel; it selects the other branch in
	 * startDownTime.
	 */
	private static final int DOWN_LIVE_TIME = 1002;

	private Context ctx;

	/**
	 * Read from the "ticket_id" intent extra and sent with the first request, the ticket detail.
	 */
	private String ticketId;

	/**
	 * Shared request client, fetched lazily by each request method the first time it is needed.
	 */
	private WjsqHttpPost mHttpPost;

	private Dialog mDialog;

	/**
	 * Timeout watcher built around mHandler; each request starts it when it is not running, and
	 * any handler message other than a countdown tick stops it.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;

	/**
	 * Set only by the ticket-detail reply. showData, deleteTicket, the payment success branch and
	 * the countdown expiry all read it, so they depend on that reply having arrived.
	 */
	private Tickets mTickets;

	private LinearLayout ll_ticket_outpay;

	private LinearLayout ll_live_ticket_outpay;

	private LinearLayout ll_ticket_nopay;

	private LinearLayout ll_live_ticket_nopay;

	private TextView tv_outpay_activity_title;

	private TextView tv_outpay_money;

	private TextView tv_outpay_ticket_state;

	private ImageView iv_outpay_ticket_head;

	private TextView tv_outpay_nickname;

	private TextView tv_outpay_ticket_time;

	private TextView tv_outpay_ovo_center;

	private TextView tv_outpay_ovo_adress;

	private TextView tv_outpay_ticket_type;

	private TextView tv_outpay_ticket_price;

	private LinearLayout ll_outpay_activity_detail;

	private TextView tv_outpay_liveticket_title;

	private TextView tv_outpay_liveticket_pay;

	private TextView tv_outpay_liveticket_state;

	private TextView tv_outpay_liveticket_yutime;

	private ImageView iv_outpay_liveticket_head;

	private TextView tv_outpay_live_nickname;

	private TextView tv_outpay_liveticket_time;

	private TextView tv_outpay_liveticket_type;

	private TextView tv_outpay_liveticket_price;

	private LinearLayout ll_outpay_liveticket_detail;

	private LinearLayout ll_to_live;

	private TextView tv_nopay_activity_title;

	private TextView tv_nopay_price;

	private TextView tv_lefttime_min1;

	private TextView tv_lefttime_min2;

	private TextView tv_lefttime_sec1;

	private TextView tv_lefttime_sec2;

	private TextView tv_nopay_ticket_state;

	private ImageView iv_nopay_ticket_head;

	private TextView tv_nopay_nickname;

	private TextView tv_nopay_time;

	private TextView tv_nopay_ovo_center;

	private TextView tv_nopay_ovo_adress;

	private TextView tv_nopay_ticket_type;

	private TextView tv_nopay_ticket_price;

	private LinearLayout ll_nopay_activity_detail;

	private TextView tv_nopay_liveticket_title;

	private TextView tv_nopay_liveticket_pay;

	private TextView tv_nopay_lefttime_min1;

	private TextView tv_nopay_lefttime_min2;

	private TextView tv_nopay_lefttime_sec1;

	private TextView tv_nopay_lefttime_sec2;

	private TextView tv_nopay_liveticket_state;

	private LinearLayout ll__nopay_to_live;

	private ImageView iv_nopay_liveticket_head;

	private TextView tv_nopay_live_nickname;

	private TextView tv_nopay_liveticket_time;

	private TextView tv_nopay_liveticket_type;

	private TextView tv_nopay_liveticket_price;

	private LinearLayout ll_nopay_liveticket_detail;

	private TextView tv_nopay_liveticket_yutime;

	private UserInfor userInfor;

	/**
	 * Seconds left to pay. showData parses it from the ticket, and startDownTime counts it down by
	 * one per tick. Both countdowns share it because only one unpaid panel is shown at a time.
	 */
	private int time;

	private String activity_id;

	/**
	 * Copied from the ticket in showData and replaced with "0" when empty, so the detail URL
	 * always carries a makerid value.
	 */
	private String maker_id;

	/**
	 * Raw price string from the ticket, shown with a "¥" prefix here and in the pay dialog.
	 */
	private String price;

	/**
	 * Ticket number taken from the ticket-detail reply and sent as the key of the order-detail
	 * request.
	 */
	private String ticket_no;

	/**
	 * Order returned by the order-detail request; pay reads its order number.
	 */
	private Order mOrder;

	/**
	 * Reassigned each time showPayDialog inflates a new dialog, so they always refer to the latest
	 * dialog's rows.
	 */
	private LinearLayout ll_zfb;

	private LinearLayout ll_weixin;

	// 支付方式(0为支付宝，1为微信)
	private int payType;

	/**
	 * Built fresh for each payment in pay; the payment-result branch of the handler calls clear on
	 * it.
	 */
	private PayUtil payUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail_nopay);
		ctx = this;
		ticketId = getIntent().getStringExtra("ticket_id");
		Zlog.ii("wk ticketId:" + ticketId);
		mDialog = DialogUtil.getProgressDialog(ctx);
		// Passing the handler here works because field initializers such as mHandler run before
		// onCreate.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		userInfor = Utils.getUserInfor(ctx);

		// Views must be bound before fillData, because the reply chain ends in showData, which
		// writes to them.
		initView();
		fillData();

	}

	/**
	 * Second step of loading: asks for the order behind ticket_no, which is only known after the
	 * ticket-detail reply. Its reply stores mOrder and calls showData.
	 */
	private void getOrderDetail() {
		// 显示加载
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getOrderDetail(ticket_no, ctx, mHandler);
	}

	/**
	 * 获取门票详情getTicketDetail
	 */
	private void fillData() {
		// 显示加载
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getTicketDetail(ticketId, ctx, mHandler);
	}

	/**
	 * Fills the panel chosen by two tests: order_status "0" means unpaid, anything else is treated
	 * as paid, and type "直播票" marks a live ticket. Only unpaid panels parse order_lefttime and may
	 * schedule a countdown tick. The countdown also calls this method again after forcing the
	 * status to "-1", which switches the screen to the matching paid panel.
	 */
	private void showData() {
		// The avatar and nickname come from the locally stored user, not from the ticket.
		String avatar = userInfor.getAvatar();
		String nickname = userInfor.getNickname();
		String subject = mTickets.getSubject();
		String begin_time = mTickets.getBegin_time();
		String maker_subject = mTickets.getMaker_subject();
		maker_id = mTickets.getMaker_id();
		String address = mTickets.getAddress();
		activity_id = mTickets.getActivity_id();
		String type = mTickets.getType();
		price = mTickets.getPrice();
		String order_status = mTickets.getOrder_status();
		String order_lefttime = mTickets.getOrder_lefttime();

		// An empty maker id becomes "0". For example, a ticket with no maker yields
		// "...&makerid=0" in the detail URL.
		if (TextUtils.isEmpty(maker_id)) {
			maker_id = "0";
		}

		if ("0".equals(order_status)) // 未支付
		{
			if ("直播票".equals(type)) {
				ll_ticket_nopay.setVisibility(View.GONE);
				ll_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_nopay.setVisibility(View.VISIBLE);
				tv_nopay_liveticket_title.setText(subject);
				DisplayImageOptions options = AsyncImageLoaderUtils
						.getInstance().getDisplayImageOptions(ctx,
								R.drawable.default_avatar, false, true);
				AsyncImageLoaderUtils.getInstance().displayImage(
						iv_nopay_liveticket_head, avatar, options);
				tv_nopay_live_nickname.setText(nickname);
				tv_nopay_liveticket_time.setText(begin_time);
				// The live unpaid panel shows begin_time in two places, the time row and the
				// yutime field.
				tv_nopay_liveticket_yutime.setText(begin_time);
				tv_nopay_liveticket_type.setText(type);

				// With no price, the price label is hidden rather than showing a bare "¥"; the
				// other panels follow the same rule.
				if (TextUtils.isEmpty(price)) {
					tv_nopay_liveticket_pay.setVisibility(View.GONE);
				} else {
					tv_nopay_liveticket_pay.setText("¥" + price);
				}

				// order_lefttime must be a decimal integer string here, because Integer.parseInt
				// throws on anything else, including null.
				time = Integer.parseInt(order_lefttime);
				Zlog.ii("wk time:" + time);
				// With zero or negative seconds no tick is scheduled, and the digit views keep
				// whatever the layout gave them.
				if (time > 0) {
					char[] times = second2Min(time);

					tv_nopay_lefttime_min1.setText("" + times[0]);
					tv_nopay_lefttime_min2.setText("" + times[1]);
					tv_nopay_lefttime_sec1.setText("" + times[2]);
					tv_nopay_lefttime_sec2.setText("" + times[3]);

					// The first tick runs one second later; each tick then schedules the next one
					// in startDownTime.
					Message message = mHandler.obtainMessage(DOWN_LIVE_TIME);
					mHandler.sendMessageDelayed(message, 1000);
				}

			} else {
				ll_ticket_nopay.setVisibility(View.VISIBLE);
				ll_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_nopay.setVisibility(View.GONE);
				tv_nopay_activity_title.setText(subject);
				if (TextUtils.isEmpty(price)) {
					tv_nopay_price.setVisibility(View.GONE);
				} else {
					tv_nopay_price.setText("¥" + price);
				}
				DisplayImageOptions options = AsyncImageLoaderUtils
						.getInstance().getDisplayImageOptions(ctx,
								R.drawable.default_avatar, false, true);
				AsyncImageLoaderUtils.getInstance().displayImage(
						iv_nopay_ticket_head, avatar, options);
				tv_nopay_nickname.setText(nickname);
				tv_nopay_time.setText(begin_time);
				tv_nopay_ovo_center.setText(maker_subject);
				tv_nopay_ovo_adress.setText(address);
				tv_nopay_ticket_type.setText(type);

				if (TextUtils.isEmpty(price)) {
					tv_nopay_ticket_price.setVisibility(View.GONE);
				} else {
					tv_nopay_ticket_price.setText("¥" + price);
				}
				// Same countdown setup as the live branch, but it writes to the normal panel's
				// digit views and posts DOWN_TIME.
				time = Integer.parseInt(order_lefttime);
				Zlog.ii("wk time:" + time);
				if (time > 0) {
					char[] times = second2Min(time);

					tv_lefttime_min1.setText("" + times[0]);
					tv_lefttime_min2.setText("" + times[1]);
					tv_lefttime_sec1.setText("" + times[2]);
					tv_lefttime_sec2.setText("" + times[3]);

					Message message = mHandler.obtainMessage(DOWN_TIME);
					mHandler.sendMessageDelayed(message, 1000);
				}

			}
		} else {
			// Any status other than "0" lands here, including the "-1" set by an expired
			// countdown. No timer is scheduled in these paid panels.
			if ("直播票".equals(type)) {
				ll_ticket_nopay.setVisibility(View.GONE);
				ll_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_outpay.setVisibility(View.VISIBLE);
				ll_live_ticket_nopay.setVisibility(View.GONE);
				tv_outpay_liveticket_title.setText(subject);
				if (TextUtils.isEmpty(price)) {
					tv_outpay_liveticket_pay.setVisibility(View.GONE);
				} else {
					tv_outpay_liveticket_pay.setText("¥" + price);
				}
				tv_outpay_liveticket_yutime.setText(begin_time);
				DisplayImageOptions options = AsyncImageLoaderUtils
						.getInstance().getDisplayImageOptions(ctx,
								R.drawable.default_avatar, false, true);
				AsyncImageLoaderUtils.getInstance().displayImage(
						iv_outpay_liveticket_head, avatar, options);
				tv_outpay_live_nickname.setText(nickname);
				tv_outpay_liveticket_time.setText(begin_time);
				tv_outpay_liveticket_type.setText(type);

				if (TextUtils.isEmpty(price)) {
					tv_outpay_liveticket_price.setVisibility(View.GONE);
				} else {
					tv_outpay_liveticket_price.setText("¥" + price);
				}

			} else // 其他门票：
			{
				ll_ticket_nopay.setVisibility(View.GONE);
				ll_ticket_outpay.setVisibility(View.VISIBLE);
				ll_live_ticket_outpay.setVisibility(View.GONE);
				ll_live_ticket_nopay.setVisibility(View.GONE);
				tv_outpay_activity_title.setText(subject);
				if (TextUtils.isEmpty(price)) {
					tv_outpay_money.setVisibility(View.GONE);
				} else {
					tv_outpay_money.setText("¥" + price);
				}
				DisplayImageOptions options = AsyncImageLoaderUtils
						.getInstance().getDisplayImageOptions(ctx,
								R.drawable.default_avatar, false, true);
				AsyncImageLoaderUtils.getInstance().displayImage(
						iv_outpay_ticket_head, avatar, options);
				tv_outpay_nickname.setText(nickname);
				tv_outpay_ticket_time.setText(begin_time);
				tv_outpay_ovo_center.setText(maker_subject);
				tv_outpay_ovo_adress.setText(address);
				tv_outpay_ticket_type.setText(type);
				if (TextUtils.isEmpty(price)) {
					tv_outpay_ticket_price.setVisibility(View.GONE);
				} else {
					tv_outpay_ticket_price.setText("¥" + price);
				}
			}
		}
	}

	/**
	 * Splits seconds into four digit characters, mm and ss. Adding 100 before converting forces a
	 * leading digit, so indexes 1 and 2 give two-digit, zero-padded values while minutes stay
	 * within 0–99. For example, 125 gives min 2 and sec 5; "102" and "105" yield '0','2','0','5',
	 * shown as 02:05.
	 */
	private char[] second2Min(int time) {
		char[] values = new char[4];
		int min = time / 60;
		int sec = time % 60;
		char[] mins = ("" + (min + 100)).toCharArray();
		char[] secs = ("" + (sec + 100)).toCharArray();
		values[0] = mins[1];
		values[1] = mins[2];
		values[2] = secs[1];
		values[3] = secs[2];

		return values;

	}

	/**
	 * 获取直播地址并跳转
	 */
	protected void getLiveUrl() {
		// 显示加载
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getLiveInfo(activity_id, ctx, mHandler);

	}

	/**
	 * Builds a new pay dialog on each call. The chosen method lives in payType, and OK hands it to
	 * pay.
	 */
	protected void showPayDialog() {

		final CustomDialog.Builder builder = new CustomDialog.Builder(ctx, 5);
		final CustomDialog dialog = builder.create();
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		dialog.setContentView(view);

		final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);

		ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
		ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);

		tv_pay_money.setText("¥" + price);

		final ImageView ivZfb = (ImageView) view.findViewById(R.id.iv_zfb);
		final ImageView ivWx = (ImageView) view.findViewById(R.id.iv_weixin);

		// The enabled state of the two check images marks the selection: the first image enabled
		// goes with payType 0, the second with payType 1.
		ivZfb.setEnabled(true);
		ivWx.setEnabled(false);

		payType = 0;// 默认支付宝支付

		// A tap on either row swaps the selection, whichever row was tapped. Both listeners keep
		// payType in step with which image is enabled.
		ll_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isWx = ivWx.isEnabled();
				if (isWx) {
					ivWx.setEnabled(false);
					ivZfb.setEnabled(true);
					payType = 0;
				} else {
					ivWx.setEnabled(true);
					ivZfb.setEnabled(false);
					payType = 1;
				}
			}

		});

		ll_zfb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isZfb = ivZfb.isEnabled();
				if (isZfb) {
					ivZfb.setEnabled(false);
					ivWx.setEnabled(true);
					payType = 1;
				} else {
					ivZfb.setEnabled(true);
					ivWx.setEnabled(false);
					payType = 0;
				}
			}

		});

		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// pay runs before dismiss, so the PayUtil is created while the dialog is still open. The
		// outcome comes back later as message 100.
		tvOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 支付
				pay();
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Uses the current payType and the order number from the order-detail reply. mOrder is set
	 * before showData first runs, so the pay buttons only have data behind them after loading
	 * finishes.
	 */
	private void pay() {
		payUtil = new PayUtil(ctx, mHandler, payType, mOrder.getOrder_no());
		payUtil.pay();
	}

	/**
	 * 删除门票
	 */
	protected void deleteTicket() {
		// 显示加载
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.deleteTicket(userInfor.getUid(), mTickets.getId(), ctx,
				mHandler);

	}

	/**
	 * Every message except the one-second countdown ticks first closes the progress dialog and
	 * stops the timeout watcher, so a tick leaves a request still in flight to its own dialog and
	 * watcher. The handler is a field initializer, so it already exists when onCreate passes it to
	 * ConnectionOutTimeProcess.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 关闭加载
			if (msg.what != DOWN_TIME && msg.what != DOWN_LIVE_TIME && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (msg.what != DOWN_TIME && msg.what != DOWN_LIVE_TIME && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}

			switch (msg.what) {

			/*
			 * 删除门票
			 */
			case RequestTypeConstant.REQUEST_TYPE_DELETE_TICKET:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						Intent intent = new Intent(ctx, MyTicketActivity.class);
						intent.putExtra("backtype", "delete_back");
						startActivity(intent);
						finish();
					}
				});
				break;

			// 支付结果
			case 100:

				// The PayUtil is cleared before the outcome is examined, so this runs for every
				// result code.
				payUtil.clear();

				switch (msg.arg1) {
				case 101:
					Intent intent = new Intent(ctx,
							ActApplySuccessActivity.class);
					intent.putExtra("from_type", "pay_back");
					// The ticket object is forwarded so the success screen can show it.
					intent.putExtra("ticket_detail", mTickets);
					startActivity(intent);
					finish();
					break;
				case 102:
				case 104:
					ToastUtils.showTextToast(ctx,
							getResources().getString(R.string.pay_err));
					break;
				case 103:
					ToastUtils.showTextToast(ctx, "用户已取消");
					break;
				case 105:
					ToastUtils.showTextToast(ctx, "支付失败，请检查微信是否正常");
					break;
				}
				break;

			// 获取直播信息
			case RequestTypeConstant.REQUEST_TYPE_GET_LIVE_INFO:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						final Lives mLives = (Lives) msg.obj;
						Intent in = new Intent();
						in.setClass(ctx, WjsqWebViewActivity.class);
						in.putExtra("url", mLives.getLive_url());
						startActivity(in);
					}
				});
				break;

			// Reply to getOrderDetail. showData runs only on success, so if this request fails the
			// screen stays unfilled.
			case RequestTypeConstant.REQUEST_TYPE_GET_ORDER_DETAIL:
				// 获取订单号ORDER_DETAIL
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						mOrder = (Order) msg.obj;
						showData();
					}
				});
				break;

			/*
			 * 获取门票详情
			 */
			case RequestTypeConstant.REQUEST_TYPE_GET_TICKET_DETAIL:
				// Reply to fillData. It stores the ticket and then issues the order request; the
				// two requests never run at the same time.
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						mTickets = (Tickets) msg.obj;
						Zlog.ii("wk mticket:" + mTickets.getOrder_lefttime());

						ticket_no = mTickets.getTicket_no();
						getOrderDetail();
					}
				});
				break;

			// Code 0 is reported to the user as a network timeout.
			case 0:
				ToastUtils.showTextToast(ctx, "网络连接超时");
				break;
			// Countdown ticks come through the same handler but leave the loading dialog and
			// the timeout watcher as they are.
			case DOWN_TIME:
				startDownTime(1);
				break;
			case DOWN_LIVE_TIME:
				startDownTime(2);
				break;
			}
		}
	};

	/**
	 * Runs one countdown tick: type 1 drives the normal unpaid panel, any other value the live
	 * one. Each tick decrements time, redraws the digits and schedules the next tick. For example,
	 * at time 1 a tick shows 00:00 and schedules another; that next tick finds 0, marks the order
	 * "-1" and redraws through showData, which ends the countdown.
	 */
	protected void startDownTime(int type) {
		if (1 == type) {
			if (time == 0) {
				// "-1" is not "0", so showData takes the paid branch and does not reschedule.
				mTickets.setOrder_status("-1");
				showData();
			} else {
				time--;
				char[] times = second2Min(time);
				tv_lefttime_min1.setText("" + times[0]);
				tv_lefttime_min2.setText("" + times[1]);
				tv_lefttime_sec1.setText("" + times[2]);
				tv_lefttime_sec2.setText("" + times[3]);

				Message message = mHandler.obtainMessage(DOWN_TIME);
				mHandler.sendMessageDelayed(message, 1000);
			}
		} else {
			if (time == 0) {
				mTickets.setOrder_status("-1");
				showData();
			} else {
				time--;
				char[] times = second2Min(time);
				tv_nopay_lefttime_min1.setText("" + times[0]);
				tv_nopay_lefttime_min2.setText("" + times[1]);
				tv_nopay_lefttime_sec1.setText("" + times[2]);
				tv_nopay_lefttime_sec2.setText("" + times[3]);

				Message message = mHandler.obtainMessage(DOWN_LIVE_TIME);
				mHandler.sendMessageDelayed(message, 1000);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The title's left button is routed through the same listener, where its id ly_titleLeft
		// goes back to the ticket list.
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("活动门票详情", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);

		ll_ticket_outpay = (LinearLayout) findViewById(R.id.ll_ticket_outpay);
		tv_outpay_activity_title = (TextView) findViewById(R.id.tv_outpay_activity_title);
		tv_outpay_money = (TextView) findViewById(R.id.tv_outpay_money);
		tv_outpay_ticket_state = (TextView) findViewById(R.id.tv_outpay_ticket_state);
		// Every clickable view registered here is handled by one switch in listener, keyed on the
		// view id.
		tv_outpay_ticket_state.setOnClickListener(listener);
		iv_outpay_ticket_head = (ImageView) findViewById(R.id.iv_outpay_ticket_head);
		tv_outpay_nickname = (TextView) findViewById(R.id.tv_outpay_nickname);
		tv_outpay_ticket_time = (TextView) findViewById(R.id.tv_outpay_ticket_time);
		tv_outpay_ovo_center = (TextView) findViewById(R.id.tv_outpay_ovo_center);
		tv_outpay_ovo_adress = (TextView) findViewById(R.id.tv_outpay_ovo_adress);
		tv_outpay_ticket_type = (TextView) findViewById(R.id.tv_outpay_ticket_type);
		tv_outpay_ticket_price = (TextView) findViewById(R.id.tv_outpay_ticket_price);
		ll_outpay_activity_detail = (LinearLayout) findViewById(R.id.ll_outpay_activity_detail);
		ll_outpay_activity_detail.setOnClickListener(listener);

		ll_live_ticket_outpay = (LinearLayout) findViewById(R.id.ll_live_ticket_outpay);
		tv_outpay_liveticket_title = (TextView) findViewById(R.id.tv_outpay_liveticket_title);
		tv_outpay_liveticket_pay = (TextView) findViewById(R.id.tv_outpay_liveticket_pay);
		tv_outpay_liveticket_state = (TextView) findViewById(R.id.tv_outpay_liveticket_state);
		tv_outpay_liveticket_state.setOnClickListener(listener);
		tv_outpay_liveticket_yutime = (TextView) findViewById(R.id.tv_outpay_liveticket_yutime);
		iv_outpay_liveticket_head = (ImageView) findViewById(R.id.iv_outpay_liveticket_head);
		tv_outpay_live_nickname = (TextView) findViewById(R.id.tv_outpay_live_nickname);
		tv_outpay_liveticket_time = (TextView) findViewById(R.id.tv_outpay_liveticket_time);
		tv_outpay_liveticket_type = (TextView) findViewById(R.id.tv_outpay_liveticket_type);
		tv_outpay_liveticket_price = (TextView) findViewById(R.id.tv_outpay_liveticket_price);
		ll_outpay_liveticket_detail = (LinearLayout) findViewById(R.id.ll_outpay_liveticket_detail);
		ll_outpay_liveticket_detail.setOnClickListener(listener);

		ll_to_live = (LinearLayout) findViewById(R.id.ll_to_live);
		ll_to_live.setOnClickListener(listener);

		ll_ticket_nopay = (LinearLayout) findViewById(R.id.ll_ticket_nopay);
		tv_nopay_activity_title = (TextView) findViewById(R.id.tv_nopay_activity_title);
		tv_nopay_price = (TextView) findViewById(R.id.tv_nopay_price);
		tv_lefttime_min1 = (TextView) findViewById(R.id.tv_lefttime_min1);
		tv_lefttime_min2 = (TextView) findViewById(R.id.tv_lefttime_min2);
		tv_lefttime_sec1 = (TextView) findViewById(R.id.tv_lefttime_sec1);
		tv_lefttime_sec2 = (TextView) findViewById(R.id.tv_lefttime_sec2);
		tv_nopay_ticket_state = (TextView) findViewById(R.id.tv_nopay_ticket_state);
		tv_nopay_ticket_state.setOnClickListener(listener);
		iv_nopay_ticket_head = (ImageView) findViewById(R.id.iv_nopay_ticket_head);
		tv_nopay_nickname = (TextView) findViewById(R.id.tv_nopay_nickname);
		tv_nopay_time = (TextView) findViewById(R.id.tv_nopay_time);
		tv_nopay_ovo_center = (TextView) findViewById(R.id.tv_nopay_ovo_center);
		tv_nopay_ovo_adress = (TextView) findViewById(R.id.tv_nopay_ovo_adress);
		tv_nopay_ticket_type = (TextView) findViewById(R.id.tv_nopay_ticket_type);
		tv_nopay_ticket_price = (TextView) findViewById(R.id.tv_nopay_ticket_price);
		ll_nopay_activity_detail = (LinearLayout) findViewById(R.id.ll_nopay_activity_detail);
		ll_nopay_activity_detail.setOnClickListener(listener);

		ll_live_ticket_nopay = (LinearLayout) findViewById(R.id.ll_live_ticket_nopay);
		tv_nopay_liveticket_title = (TextView) findViewById(R.id.tv_nopay_liveticket_title);
		tv_nopay_liveticket_pay = (TextView) findViewById(R.id.tv_nopay_liveticket_pay);
		tv_nopay_lefttime_min1 = (TextView) findViewById(R.id.tv_nopay_lefttime_min1);
		tv_nopay_lefttime_min2 = (TextView) findViewById(R.id.tv_nopay_lefttime_min2);
		tv_nopay_lefttime_sec1 = (TextView) findViewById(R.id.tv_nopay_lefttime_sec1);
		tv_nopay_lefttime_sec2 = (TextView) findViewById(R.id.tv_nopay_lefttime_sec2);
		tv_nopay_liveticket_state = (TextView) findViewById(R.id.tv_nopay_liveticket_state);
		tv_nopay_liveticket_state.setOnClickListener(listener);
		ll__nopay_to_live = (LinearLayout) findViewById(R.id.ll__nopay_to_live);
		ll__nopay_to_live.setOnClickListener(listener);
		iv_nopay_liveticket_head = (ImageView) findViewById(R.id.iv_nopay_liveticket_head);
		tv_nopay_live_nickname = (TextView) findViewById(R.id.tv_nopay_live_nickname);
		tv_nopay_liveticket_time = (TextView) findViewById(R.id.tv_nopay_liveticket_time);
		tv_nopay_liveticket_type = (TextView) findViewById(R.id.tv_nopay_liveticket_type);
		tv_nopay_liveticket_price = (TextView) findViewById(R.id.tv_nopay_liveticket_price);
		ll_nopay_liveticket_detail = (LinearLayout) findViewById(R.id.ll_nopay_liveticket_detail);
		ll_nopay_liveticket_detail.setOnClickListener(listener);
		tv_nopay_liveticket_yutime = (TextView) findViewById(R.id.tv_nopay_liveticket_yutime);

	}

	/**
	 * Shared click handler for the title bar and all four panels. Delete buttons appear only on
	 * the paid panels, pay buttons only on the unpaid ones. Detail rows open the same detail URL,
	 * in a web view for normal tickets and in VideoDetailActivity for live tickets.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The title's left button does the same as the back key: it opens the ticket list with
			// backtype "delete_back" and closes this screen.
			case R.id.ly_titleLeft:
				Intent intent = new Intent(ctx, MyTicketActivity.class);
				intent.putExtra("backtype", "delete_back");
				startActivity(intent);
				finish();
				break;
			case R.id.tv_outpay_ticket_state:
				deleteTicket();
				break;
			case R.id.ll_outpay_activity_detail:
				Intent in = new Intent();
				in.setClass(ctx, WjsqWebViewActivity.class);
				// The URL is built from activity_id and maker_id, which showData sets. Tapping
				// before the data arrives would send null values.
				in.putExtra(
						"url",
						"http://api.eventhub.example/webapp/activity/detail?pagetag=02-2&id="
								+ activity_id + "&makerid=" + maker_id);
				startActivity(in);
				break;

			case R.id.tv_outpay_liveticket_state:
				deleteTicket();
				break;
			case R.id.ll_outpay_liveticket_detail:
				Intent in2 = new Intent();
				in2.setClass(ctx, VideoDetailActivity.class);
				in2.putExtra(
						"url",
						"http://api.eventhub.example/webapp/activity/detail?pagetag=02-2&id="
								+ activity_id + "&makerid=" + maker_id);
				startActivity(in2);
				break;
			// Both "to live" rows request the live address first, because the URL is not part of
			// the ticket data.
			case R.id.ll_to_live:
				getLiveUrl();
				break;
			case R.id.tv_nopay_ticket_state:
				showPayDialog();
				break;
			case R.id.ll_nopay_activity_detail:
				Intent in3 = new Intent();
				in3.setClass(ctx, WjsqWebViewActivity.class);
				in3.putExtra(
						"url",
						"http://api.eventhub.example/webapp/activity/detail?pagetag=02-2&id="
								+ activity_id + "&makerid=" + maker_id);
				startActivity(in3);
				break;
			case R.id.tv_nopay_liveticket_state:
				showPayDialog();
				break;
			case R.id.ll__nopay_to_live:
				getLiveUrl();
				break;
			case R.id.ll_nopay_liveticket_detail:
				Intent in6 = new Intent();
				in6.setClass(ctx, VideoDetailActivity.class);
				in6.putExtra(
						"url",
						"http://api.eventhub.example/webapp/activity/detail?pagetag=02-2&id="
								+ activity_id + "&makerid=" + maker_id);
				startActivity(in6);
				break;

			}
		}

	};

	@Override
	protected void finishActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pending countdown ticks are dropped so that no tick updates views or calls showData
		// after the screen is gone.
		mHandler.removeMessages(DOWN_TIME);
		mHandler.removeMessages(DOWN_LIVE_TIME);
		super.onDestroy();
	}

	/**
	 * 返回键回到我的门票列表
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, navigates to the ticket list.
		// super.onKeyDown still runs afterwards for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(ctx, MyTicketActivity.class);
			intent.putExtra("backtype", "delete_back");
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
