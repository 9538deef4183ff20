/*
 * Shows the details of one ticket, identified by the "ticket_id" intent extra. onCreate binds the
 * views and calls fillData, which shows a progress dialog, starts a timeout watcher and requests
 * the ticket. mHandler receives the reply: for a live ticket it first requests live info through
 * getLiveUrl, and otherwise it calls showData at once. showData shows one of three layouts (live,
 * expired-unchecked or normal), hides the other two and fills the visible one from mTickets, the
 * cached user profile and, for live tickets, mLives. The click listener builds its links from
 * activity_id and maker_id, which only showData assigns.
 */
package com.elvolio.wujiesq.me.myticket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.qrcode.EncodingHandler;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 活动门票详情
 */
public class MyTicketDetailActivity extends BaseActivity {

	/**
	 * The activity itself, used as the Context for requests, the dialog, image loading and
	 * intents.
	 */
	private Context ctx;
	/**
	 * Profile read once in onCreate; it supplies the avatar and nickname shown on every layout, so
	 * they come from the user, not the ticket reply.
	 */
	private UserInfor userInfor;

	/**
	 * Progress dialog shown before each request; mHandler dismisses it on any message it receives.
	 */
	private Dialog mDialog;
	/**
	 * Obtained lazily from WjsqHttpPost.getInstance() by whichever request method runs first.
	 */
	private WjsqHttpPost mHttpPost;

	/**
	 * Sole input to the ticket-detail request made in fillData.
	 */
	private String ticketId;
	/**
	 * Assigned only in showData, so the detail links built in the listener hold "null" if they are
	 * tapped before data has arrived.
	 */
	private String activity_id;
	/**
	 * Live state copied from mLives ("1" upcoming, "2" live, "3" ended). It is only set for live
	 * tickets and stays null otherwise.
	 */
	private String status;
	/**
	 * Set in showData, with "0" substituted when the reply has no maker id.
	 */
	private String maker_id;

	/**
	 * Built around mHandler; it is started before each request and stopped by mHandler when it is
	 * still running.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;

	/**
	 * Set from the ticket-detail reply; showData and getLiveUrl both read it, so neither may run
	 * before that reply.
	 */
	private Tickets mTickets;
	/**
	 * Set only by the live-info reply. The live branch of showData and the live-entry click read
	 * it.
	 */
	private Lives mLives;

	/** 普通门票 **/
	private LinearLayout ll_no_disable, ll_nodisable_head;
	private TextView tv_activity_title;
	private ImageView iv_qrcode, iv_ticket_head;
	private TextView tv_ticket_number, tv_nickname, tv_time, tv_ovo_center,
			tv_ovo_adress, tv_ticket_type, tv_ticket_price;
	private LinearLayout ll_activity_detail;
	/** 过期 **/
	private LinearLayout ll_is_disable, ll_disable_head;
	private TextView tv_disable_activity_title;
	private ImageView iv_disable_qrcode, iv_disable_ticket_head;
	private TextView tv_disable_ticket_number, tv_disable_nickname,
			tv_disable_time, tv_disable_ovo_center, tv_disable_ovo_adress,
			tv_disable_ticket_type, tv_disable_ticket_price;
	private LinearLayout ll_disable_activity_detail;
	/** 直播票 **/
	private LinearLayout ll_is_live, ll_live_head;
	private TextView tv_live_ticket_title;
	private ImageView iv_live_pic;
	private TextView tv_live_ticket_number, tv_yu_live_time, tv_time_bef,
			tv_time_behind;
	private ImageView iv_live_ticket_head;
	private TextView tv_live_nickname, tv_live_ticket_time, tv_live_ticket_type,
			tv_live_ticket_price;
	private LinearLayout ll_live_activity_detail;
	/**
	 * Entry row into the live stream; showData leaves it clickable only when status is "1" or "2".
	 */
	private LinearLayout ll_to_live;

	/**
	 * Shared by the title bar back control and the detail and live rows bound in initView; each
	 * case is chosen by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			// The normal and expired rows open the same web page, whose query carries activity_id
			// and maker_id.
			case R.id.ll_activity_detail:// 普通门票查看活动详情
				Intent ia_detail = new Intent();
				ia_detail.setClass(ctx, WjsqWebViewActivity.class);
				ia_detail
						.putExtra(
								"url",
								"http://api.ticketapp.example/webapp/activity/detail?pagetag=02-2&id="
										+ activity_id + "&makerid=" + maker_id);
				startActivity(ia_detail);
				break;
			case R.id.ll_disable_activity_detail:// 过期的门票查看活动详情
				Intent ia_detail1 = new Intent();
				ia_detail1.setClass(ctx, WjsqWebViewActivity.class);
				ia_detail1
						.putExtra(
								"url",
								"http://api.ticketapp.example/webapp/activity/detail?pagetag=02-2&id="
										+ activity_id + "&makerid=" + maker_id);
				startActivity(ia_detail1);
				break;
			// Opens the live URL from mLives in the web view rather than a built link.
			case R.id.ll_to_live:// 进入直播
				Intent ia_detail2 = new Intent();
				ia_detail2.setClass(ctx, WjsqWebViewActivity.class);
				ia_detail2.putExtra("url", mLives.getLive_url());
				startActivity(ia_detail2);
				break;
			// Unlike the other detail rows, this one opens VideoDetailActivity, passing the same
			// activity-detail address as its "url" extra.
			case R.id.ll_live_activity_detail:// 直播票查看活动详情
				Intent ia_detail3 = new Intent();
				ia_detail3.setClass(ctx, VideoDetailActivity.class);
				ia_detail3
						.putExtra(
								"url",
								"http://api.ticketapp.example/webapp/activity/detail?pagetag=02-2&id="
										+ activity_id + "&makerid=" + maker_id);
				startActivity(ia_detail3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the results of both requests. The cleanup before the switch runs for every message,
	 * including ones that match no case.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Clearing the dialog and the timeout first means neither stays active whatever the
			// reply turns out to be.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_GET_TICKET_DETAIL: {
				// onSuccess receives the reply message, whose obj is cast to Tickets.
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context ctx) {
						mTickets = (Tickets) msg.obj;
						// A live ticket needs a second round trip: showData is deferred because
						// its live branch reads mLives and status, which only the live-info reply
						// provides.
						if ("直播票".equals(mTickets.getType())) {
							getLiveUrl();
						} else {
							showData();
						}
					}
				});
			}
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_LIVE_INFO: // 获取直播信息
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context ctx) {
						mLives = (Lives) msg.obj;
						// status must be copied before showData, since showData's live branch
						// reads the field rather than mLives.
						status = mLives.getStatus();
						showData();
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The no-title feature is requested before super.onCreate and setContentView because it must
	 * be set before content is added. mDialog and mOutTimeProcess are created, and initView runs,
	 * before fillData, so the views exist when replies reach mHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myticket_detail);
		ctx = this;
		ticketId = getIntent().getStringExtra("ticket_id");
		mDialog = DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		userInfor = Utils.getUserInfor(ctx);
		initView();
		fillData();
	}

	/**
	 * Shows the dialog and starts the timeout only if they are not already active, then requests
	 * the ticket by ticketId. The reply is handled by mHandler under
	 * REQUEST_TYPE_GET_TICKET_DETAIL.
	 */
	private void fillData() {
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
	 * Chooses a layout in this order: a type equal to the live-ticket label gives the live layout;
	 * otherwise is_check "0" with is_over "1" gives the expired layout; is_check "0" with any
	 * other is_over gives the normal layout with the unchecked header; any other is_check gives
	 * the normal layout with an over or checked header.
	 */
	private void showData() {
		String nick_img = userInfor.getAvatar();
		String nickname = userInfor.getNickname();
		String list_img = mTickets.getList_img();
		String subject = mTickets.getSubject();
		activity_id = mTickets.getActivity_id();
		mTickets.getQrcode();
		String ticket_no = mTickets.getTicket_no();
		String begin_time = mTickets.getBegin_time();
		String liveTime;
		Zlog.ii("wk beginTime:" + begin_time);
		Zlog.ii("wk status:" + status);
		String maker_subject = mTickets.getMaker_subject();
		maker_id = mTickets.getMaker_id();
		String address = mTickets.getAddress();
		String type = mTickets.getType();
		String price = mTickets.getPrice();
		String is_check = mTickets.getIs_check();
		String is_over = mTickets.getIs_over();
		// TextUtils.isEmpty covers both null and "", so either case gives makerid=0 in the links.
		if (TextUtils.isEmpty(maker_id)) {
			maker_id = "0";
		}

		Bitmap mBitmap;
		// QR payload: a ticket_no of "A123" becomes "ticketinfo:ticket_no=A123".
		String ticketinfo = "ticketinfo:ticket_no=" + ticket_no;
		if ("直播票".equals(type)) {
			// The live start time comes from mLives, while tv_live_ticket_time shows the ticket's
			// own begin_time.
			liveTime = mLives.getBegin_time();
			ll_is_disable.setVisibility(View.GONE);
			ll_no_disable.setVisibility(View.GONE);
			ll_is_live.setVisibility(View.VISIBLE);
			tv_live_ticket_title.setText(subject);
			DisplayImageOptions options = AsyncImageLoaderUtils.getInstance()
					.getDisplayImageOptions(ctx, R.drawable.ticket_image, false,
							true);
			AsyncImageLoaderUtils.getInstance().displayImage(iv_live_pic,
					list_img, options);
			tv_live_ticket_number.setText("票号：" + ticket_no);
			// Upcoming: the start time is shown with the text around it and live entry stays
			// clickable.
			if ("1".equals(status)) {// 即将开始
				tv_yu_live_time.setText(liveTime);
				tv_time_bef.setVisibility(View.VISIBLE);
				tv_time_behind.setVisibility(View.VISIBLE);
				ll_to_live.setClickable(true);
			} else if ("2".equals(status)) {// 直播中
				tv_time_bef.setVisibility(View.GONE);
				tv_time_behind.setVisibility(View.GONE);
				tv_yu_live_time.setText("直播正在进行中");
				ll_to_live.setClickable(true);
			} else if ("3".equals(status)) {// 直播结束
				tv_time_bef.setVisibility(View.GONE);
				tv_time_behind.setVisibility(View.GONE);
				tv_yu_live_time.setText("直播已结束");
				ll_to_live.setClickable(false);
			} else {
				tv_time_bef.setVisibility(View.GONE);
				tv_time_behind.setVisibility(View.GONE);
				tv_yu_live_time.setVisibility(View.GONE);
				ll_to_live.setClickable(false);
			}

			DisplayImageOptions options4 = AsyncImageLoaderUtils.getInstance()
					.getDisplayImageOptions(ctx, R.drawable.default_avatar,
							false, true);
			AsyncImageLoaderUtils.getInstance().displayImage(iv_live_ticket_head,
					nick_img, options4);
			tv_live_nickname.setText(nickname);
			tv_live_ticket_time.setText(begin_time);
			tv_live_ticket_type.setText(type);
			// An empty price hides the view; otherwise "50" shows as "¥50".
			if (TextUtils.isEmpty(price)) {
				tv_live_ticket_price.setVisibility(View.GONE);
			} else {
				tv_live_ticket_price.setText("¥" + price);
			}
			// On the live layout the header depends only on is_over; is_check is not read.
			if ("1".equals(is_over)) {
				ll_live_head
						.setBackgroundResource(R.drawable.ticket_is_over);
			} else {
				ll_live_head
						.setBackgroundResource(R.drawable.ticket_no_over);
			}
		} else {
			// Only the exact string "0" counts as unchecked; null or any other value falls to the
			// outer else.
			if ("0".equals(is_check)) {
				if ("1".equals(is_over)) {
					ll_is_disable.setVisibility(View.VISIBLE);
					ll_no_disable.setVisibility(View.GONE);
					ll_is_live.setVisibility(View.GONE);
					tv_disable_activity_title.setText(subject);
					// The fallback image is used only when createTicketQRCode returns null. If it
					// throws WriterException, the view keeps whatever image it had. The code is
					// sized at 130 dp converted to pixels.
					Bitmap defaultBitmap = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.ticket_image);
					try {
						Bitmap ticketQRCode = EncodingHandler
								.createTicketQRCode(ticketinfo,
										Utils.dip2px(ctx, 130));
						Zlog.ii("wk ticketQRCode:" + ticketQRCode);
						if (ticketQRCode != null) {
							iv_disable_qrcode.setImageBitmap(ticketQRCode);
						} else {
							iv_disable_qrcode.setImageBitmap(defaultBitmap);
						}
					} catch (WriterException e) {
						e.printStackTrace();
					}
					tv_disable_ticket_number.setText("票号：" + ticket_no);
					DisplayImageOptions options1 = AsyncImageLoaderUtils
							.getInstance().getDisplayImageOptions(ctx,
									R.drawable.default_avatar, false, true);
					AsyncImageLoaderUtils.getInstance().displayImage(
							iv_disable_ticket_head, nick_img, options1);
					tv_disable_nickname.setText(nickname);
					tv_disable_time.setText(begin_time);
					tv_disable_ovo_center.setText(maker_subject);
					tv_disable_ovo_adress.setText(address);
					tv_disable_ticket_type.setText(type);
					if (TextUtils.isEmpty(price)) {
						tv_disable_ticket_price.setVisibility(View.GONE);
					} else {
						tv_disable_ticket_price.setText("¥" + price);
					}
					// The expired header is used for tickets that are over but not checked.
					ll_disable_head
							.setBackgroundResource(R.drawable.ticket_is_disable);
				} else {
					ll_is_disable.setVisibility(View.GONE);
					ll_no_disable.setVisibility(View.VISIBLE);
					ll_is_live.setVisibility(View.GONE);
					mBitmap = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.ticket_image);
					tv_activity_title.setText(subject);
					try {
						Bitmap ticketQRCode = EncodingHandler
								.createTicketQRCode(ticketinfo,
										Utils.dip2px(ctx, 130));
						Zlog.ii("wk ticketQRCode:" + ticketQRCode);
						if (ticketQRCode != null) {
							iv_qrcode.setImageBitmap(ticketQRCode);
						} else {
							iv_qrcode.setImageBitmap(mBitmap);
						}
					} catch (WriterException e) {
						e.printStackTrace();
					}
					tv_ticket_number.setText("票号：" + ticket_no);
					DisplayImageOptions options2 = AsyncImageLoaderUtils
							.getInstance().getDisplayImageOptions(ctx,
									R.drawable.default_avatar, false, true);
					AsyncImageLoaderUtils.getInstance().displayImage(
							iv_ticket_head, nick_img, options2);
					tv_nickname.setText(nickname);
					tv_time.setText(begin_time);
					tv_ovo_center.setText(maker_subject);
					tv_ovo_adress.setText(address);
					tv_ticket_type.setText(type);
					if (TextUtils.isEmpty(price)) {
						tv_ticket_price.setVisibility(View.GONE);
					} else {
						tv_ticket_price.setText("¥" + price);
					}
					// Header for a ticket that is not over and not checked.
					ll_nodisable_head
							.setBackgroundResource(R.drawable.ticket_no_check);
				}
			} else {
				// Any is_check other than "0" lands here and uses the normal layout, with the
				// header chosen by is_over below.
				ll_is_disable.setVisibility(View.GONE);
				ll_no_disable.setVisibility(View.VISIBLE);
				ll_is_live.setVisibility(View.GONE);
				mBitmap = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.ticket_image);
				tv_activity_title.setText(subject);
				try {
					Bitmap ticketQRCode = EncodingHandler.createTicketQRCode(
							ticketinfo, Utils.dip2px(ctx, 130));
					Zlog.ii("wk ticketQRCode:" + ticketQRCode);
					if (ticketQRCode != null) {
						iv_qrcode.setImageBitmap(ticketQRCode);
					} else {
						iv_qrcode.setImageBitmap(mBitmap);
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
				tv_ticket_number.setText("票号：" + ticket_no);
				DisplayImageOptions options2 = AsyncImageLoaderUtils
						.getInstance().getDisplayImageOptions(ctx,
								R.drawable.default_avatar, false, true);
				AsyncImageLoaderUtils.getInstance().displayImage(iv_ticket_head,
						nick_img, options2);
				tv_nickname.setText(nickname);
				tv_time.setText(begin_time);
				tv_ovo_center.setText(maker_subject);
				tv_ovo_adress.setText(address);
				tv_ticket_type.setText(type);
				if (TextUtils.isEmpty(price)) {
					tv_ticket_price.setVisibility(View.GONE);
				} else {
					tv_ticket_price.setText("¥" + price);
				}
				// is_over "1" gives the over header; any other value, including null, gives the
				// checked header.
				if ("1".equals(is_over)) {
					ll_nodisable_head
							.setBackgroundResource(R.drawable.ticket_is_over);
				} else {
					ll_nodisable_head
							.setBackgroundResource(R.drawable.ticket_is_check);
				}
			}
		}
	}

	/**
	 * Binds the views of all three layouts whatever the ticket type, because showData picks the
	 * layout only after the replies arrive. The title bar gets the same listener, whose
	 * ly_titleLeft case finishes the activity.
	 */
	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("活动门票详情", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
		/** 普通门票 **/
		ll_no_disable = (LinearLayout) findViewById(R.id.ll_no_disable);
		ll_nodisable_head = (LinearLayout) findViewById(R.id.ll_nodisable_head);
		tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		tv_ticket_number = (TextView) findViewById(R.id.tv_ticket_number);
		iv_ticket_head = (ImageView) findViewById(R.id.iv_ticket_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_ovo_center = (TextView) findViewById(R.id.tv_ovo_center);
		tv_ovo_adress = (TextView) findViewById(R.id.tv_ovo_adress);
		tv_ticket_type = (TextView) findViewById(R.id.tv_ticket_type);
		tv_ticket_price = (TextView) findViewById(R.id.tv_ticket_price);
		ll_activity_detail = (LinearLayout) findViewById(R.id.ll_activity_detail);
		ll_activity_detail.setOnClickListener(listener);
		/** 过期 **/
		ll_is_disable = (LinearLayout) findViewById(R.id.ll_is_disable);
		ll_disable_head = (LinearLayout) findViewById(R.id.ll_disable_head);
		tv_disable_activity_title = (TextView) findViewById(R.id.tv_disable_activity_title);
		iv_disable_qrcode = (ImageView) findViewById(R.id.iv_disable_qrcode);
		tv_disable_ticket_number = (TextView) findViewById(R.id.tv_disable_ticket_number);
		iv_disable_ticket_head = (ImageView) findViewById(R.id.iv_disable_ticket_head);
		tv_disable_nickname = (TextView) findViewById(R.id.tv_disable_nickname);
		tv_disable_time = (TextView) findViewById(R.id.tv_disable_time);
		tv_disable_ovo_center = (TextView) findViewById(R.id.tv_disable_ovo_center);
		tv_disable_ovo_adress = (TextView) findViewById(R.id.tv_disable_ovo_adress);
		tv_disable_ticket_type = (TextView) findViewById(R.id.tv_disable_ticket_type);
		tv_disable_ticket_price = (TextView) findViewById(R.id.tv_disable_ticket_price);
		ll_disable_activity_detail = (LinearLayout) findViewById(R.id.ll_disable_activity_detail);
		ll_disable_activity_detail.setOnClickListener(listener);
		/** 直播票 **/
		ll_is_live = (LinearLayout) findViewById(R.id.ll_is_live);
		ll_live_head = (LinearLayout) findViewById(R.id.ll_live_head);
		tv_live_ticket_title = (TextView) findViewById(R.id.tv_live_ticket_title);
		iv_live_pic = (ImageView) findViewById(R.id.iv_live_pic);
		tv_live_ticket_number = (TextView) findViewById(R.id.tv_live_ticket_number);
		tv_yu_live_time = (TextView) findViewById(R.id.tv_yu_live_time);
		iv_live_ticket_head = (ImageView) findViewById(R.id.iv_live_ticket_head);
		tv_live_nickname = (TextView) findViewById(R.id.tv_live_nickname);
		tv_live_ticket_time = (TextView) findViewById(R.id.tv_live_ticket_time);
		tv_live_ticket_type = (TextView) findViewById(R.id.tv_live_ticket_type);
		tv_live_ticket_price = (TextView) findViewById(R.id.tv_live_ticket_price);
		ll_live_activity_detail = (LinearLayout) findViewById(R.id.ll_live_activity_detail);
		ll_live_activity_detail.setOnClickListener(listener);
		ll_to_live = (LinearLayout) findViewById(R.id.ll_to_live);
		ll_to_live.setOnClickListener(listener);
		tv_time_bef = (TextView) findViewById(R.id.tv_time_bef);
		tv_time_behind = (TextView) findViewById(R.id.tv_time_behind);
	}

	/**
	 * Same dialog and timeout steps as fillData, then requests live info by the ticket's activity
	 * id. It is only called from mHandler after mTickets is set; the reply comes back under
	 * REQUEST_TYPE_GET_LIVE_INFO.
	 */
	protected void getLiveUrl() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getLiveInfo(mTickets.getActivity_id(), ctx, mHandler);
	}

	/**
	 * BaseActivity hook; this screen simply closes.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
