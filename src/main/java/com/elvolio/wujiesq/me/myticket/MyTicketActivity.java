/*
 * Shows the signed-in user's tickets in a paged pull-to-refresh list with two tabs: owned tickets
 * (requested as "my") and unpaid orders (requested as "notover"). Each fetch helper shows the
 * shared progress dialog, starts the timeout watcher, records which tab is active in UIType and
 * posts a request whose reply arrives at mHandler. mHandler closes the dialog, stops the watcher
 * and dispatches on msg.what. The unpaid list drives a one-second countdown that rewrites the
 * remaining pay time on visible rows and marks expired orders "-1". Paying runs showPayDialog,
 * then getOrderDetail, then pay, and PayUtil's result comes back to mHandler as what 100.
 */
package com.elvolio.wujiesq.me.myticket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.MyTicketAdapter;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.myactivity.ActApplySuccessActivity;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pojo.Order;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;

/**
 * 我的票夹
 */
public class MyTicketActivity extends BaseActivity{
	/**
	 * Values of the "backtype" extra: DELETE_BACK opens the unpaid tab, and any other value opens
	 * my tickets; PAY_BACK is also sent as "from_type" to the success screen.
	 */
	public static final String DELETE_BACK = "delete_back";
	public static final String PAY_BACK = "pay_back";
	private LinearLayout llCancelBack;
	private Context ctx;
	private TextView tvToggleLeft, tvToggleRight;
	private XListView lvMyTicket;
	private LinearLayout llTitleLayout;
	private MyTicketAdapter mAdapter;
	/**
	 * mTickets holds the accumulated pages of the first tab and nFinishTickets those of the unpaid
	 * tab; both grow on load-more, are cleared when a page-0 reply arrives, and are indexed by the
	 * click handlers and the countdown.
	 */
	ArrayList<Tickets> mTickets = new ArrayList<Tickets>();
	ArrayList<Tickets> nFinishTickets = new ArrayList<Tickets>();
	private RelativeLayout rlNoTicket;
	private Button btnToOvo;// 挖街广场入口
	private LinearLayout llSignExplain;
	/**
	 * 选择的是哪一张票
	 */
	private int prePosition;
	/**
	 * 当前列表类型：1 我的票夹，2 待付款
	 */
	private int UIType;
	private WjsqHttpPost mHttpPost;
	private UserInfor userInfor;
	private String uid;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	/**
	 * Zero-based index of the last requested page of 20 rows; loadMore marks that request as a
	 * load-more, so a timeout can roll page back and a success scrolls to the last row.
	 */
	private int page = 0;
	private boolean loadMore = false;
	/**
	 * Ticket whose pay dialog was last opened; it is passed to the success screen after payment.
	 */
	private Tickets ticket;
	private String ticket_no;
	/**
	 * 0 or 1, set by the row toggles in the pay dialog and handed to PayUtil.
	 */
	private int payType;
	private String type;
	private PayUtil payUtil;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_ticket);
		ctx = this;
		userInfor = WjsqApplication.getInstance().getSelfUser();
		mDialog = DialogUtil.getProgressDialog(ctx);
		// Shares mHandler with the requests, so its timeout lands in the handler's case 0 branch.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		// Read before initView, because initState inside it chooses the tab from this value.
		type = getIntent().getStringExtra("backtype");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		llSignExplain = (LinearLayout) findViewById(R.id.ll_sign_explain);//查看签到说明
		llSignExplain.setOnClickListener(listener);
		llTitleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
		llCancelBack = (LinearLayout) findViewById(R.id.ll_cancel_back);
		llCancelBack.setOnClickListener(listener);
		tvToggleLeft = (TextView) findViewById(R.id.tv_toggle_left);
		tvToggleLeft.setOnClickListener(listener);
		tvToggleRight = (TextView) findViewById(R.id.tv_toggle_right);
		tvToggleRight.setOnClickListener(listener);
		lvMyTicket = (XListView) findViewById(R.id.lv_my_ticket);
		rlNoTicket = (RelativeLayout) findViewById(R.id.rl_no_ticket);
		btnToOvo = (Button) findViewById(R.id.btn_to_ovo);
		btnToOvo.setOnClickListener(listener);
		initState();
		lvMyTicket.setPullLoadEnable(true);
		// Refresh resets page and loadMore so the reply replaces the list; load-more advances
		// page. The fetch called follows UIType, the tab of the last request.
		lvMyTicket.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				loadMore = false;
				if (UIType == 1) {
					getMyTicket(0);
				} else if (UIType == 2) {
					getNopayTicket(0);
				}
				Zlog.ii("wk fresh:-------");
			}

			@Override
			public void onLoadMore() {
				page++;
				loadMore = true;
				if (UIType == 1) {
					getMyTicket(page);
				} else if (UIType == 2) {
					getNopayTicket(page);
				}
				Zlog.ii("wk load:--------");
			}
		});
		lvMyTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Zlog.ii("wk position:" + position);
				// 列表带有头部，位置需减一
				prePosition = position - 1;
				switch (UIType) {
				case 1:// 我的票夹
					Intent intent = new Intent(ctx, MyTicketDetailActivity.class);
					intent.putExtra("ticket_id", mTickets.get(position - 1).getId());
					startActivity(intent);
					break;
				case 2:// 待付款
					break;
				}
			}

		});
	}

	private void initState() {
		// A tab counts as current by the selected state of its text view; llTitleLayout is
		// disabled only on the unpaid tab. The PAY_BACK and default branches do the same.
		if (DELETE_BACK.equals(type)) {//取消订单后跳转到这里，切换到 待付款 页面
			llTitleLayout.setEnabled(false);
			tvToggleLeft.setSelected(false);
			tvToggleRight.setSelected(true);
		} else if (PAY_BACK.equals(type)) {//  切换到 我的票夹
			llTitleLayout.setEnabled(true);
			tvToggleLeft.setSelected(true);
			tvToggleRight.setSelected(false);
		} else {
			llTitleLayout.setEnabled(true);
			tvToggleLeft.setSelected(true);
			tvToggleRight.setSelected(false);
		}
	}

	private void initData() {
		uid = userInfor.getUid();
		if (DELETE_BACK.equals(type)) {//取消订单成功后跳转进度特殊处理
			getNopayTicket(0);
		} else if (PAY_BACK.equals(type)) {
			getMyTicket(0);
		} else {
			getMyTicket(0);
		}
	}

	/**
	 * UIType is set before the request so the reply is filed into mTickets. The dialog and watcher
	 * are started only when not already active, so overlapping requests share them.
	 */
	private void getMyTicket(int page) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		UIType = 1;
		mHttpPost.getTicket(uid, "my", page, 20, ctx, mHandler);
	}

	/**
	 * Same steps as getMyTicket, but sets UIType 2 so the reply goes to nFinishTickets and starts
	 * the countdown.
	 */
	private void getNopayTicket(int page) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		UIType = 2;
		mHttpPost.getTicket(uid, "notover", page, 20, ctx, mHandler);
	}
	/**
	 * 删除待支付票
	 * @param id
	 */
	protected void deleteTicket(String id) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.deleteTicket(userInfor.getUid(), id, ctx, mHandler);
	}

	/**
	 * Also handed to every MyTicketAdapter, so unpaid-row views reach these cases with their
	 * Integer tag.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_cancel_back:// 返回上一页
				finish();
				break;
			case R.id.ll_sign_explain:// 查看签到说明
				startActivity(new Intent(ctx, SignExplainActivity.class));
				break;
			case R.id.btn_to_ovo:
				Intent intent = new Intent(ctx, OvoActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_to_pay_detail:// 点击整个区域进入待支付票详情
			case R.id.ll_to_nopay_detail:// 点击整个区域进入待支付票详情
			case R.id.ll_to_gray_detail:// 点击整个区域进入待支付票详情
			case R.id.ll_to_delete_detail:// 点击整个区域进入待支付票详情
				// The tag is already a data index into nFinishTickets, with no header offset. This
				// screen finishes after opening the detail.
				prePosition = (Integer) v.getTag();
				Intent intent1 = new Intent(ctx, NopayTicketDetailActivity.class);
				intent1.putExtra("ticket_id", nFinishTickets.get(prePosition).getId());
				startActivity(intent1);
				finish();
				break;
			case R.id.tv_ticket_state:// 去支付
			case R.id.tv_ticket_nopay_state:// 去支付
				prePosition = (Integer) v.getTag();
				// 弹出付款对话框
				showPayDialog(prePosition);
				break;
			case R.id.tv_ticket_gray_state:// 删除订单
			case R.id.tv_ticket_delete_state:// 删除订单
				prePosition = (Integer) v.getTag();
				// On success the handler refetches page 0 of the unpaid list.
				deleteTicket(nFinishTickets.get(prePosition).getId());
				break;
			case R.id.tv_toggle_left:
				// Stopping the countdown here keeps it from writing into rows of the my-tickets
				// list; it restarts when an unpaid reply arrives.
				stopDownTime();
				if (!tvToggleLeft.isSelected()) {
					llTitleLayout.setEnabled(true);
					tvToggleLeft.setSelected(true);
					tvToggleRight.setSelected(false);
					// page 0 makes the reply clear the list instead of appending to it.
					page = 0;
					getMyTicket(page);
				}
				break;
			case R.id.tv_toggle_right:
				if (!tvToggleRight.isSelected()) {
					llTitleLayout.setEnabled(false);
					tvToggleRight.setSelected(true);
					tvToggleLeft.setSelected(false);
					page = 0;
					getNopayTicket(page);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void finishActivity() {
		stopDownTime();//销毁倒计时
		finish();
	}

	private Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message, including timeout and payment result, first closes the progress
			// dialog and stops the watcher.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:// 连接超时
				ToastUtils.showTextToast(ctx, "网络连接超时");
				// Undoes the page++ of a failed load-more, e.g. page 2 times out, page goes back
				// to 1, and the next load-more asks for 2 again.
				if (loadMore && page > 0) {
					page--;
					loadMore = false;
				}
				lvMyTicket.stopLoadMore();
				lvMyTicket.stopRefresh();
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_MY_TICKET:// 票列表
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(android.os.Message msg, Context context) {
						// The reply is filed by UIType, the value set by the most recent fetch
						// call.
						ArrayList<Tickets> ticketsList = (ArrayList<Tickets>) msg.obj;
						if (ticketsList.size() > 0) {
							// 我的票夹数据
							if (UIType == 1) {
								if (page == 0) {
									mTickets.clear();
								}
								mTickets.addAll(ticketsList);
								// A new adapter is built over the whole accumulated list; on
								// load-more the selection moves to the last row, e.g. index 39
								// after 40 rows.
								mAdapter = new MyTicketAdapter(ctx, mTickets, listener);
								lvMyTicket.setAdapter(mAdapter);
								if (loadMore) {
									lvMyTicket.setSelection(mTickets.size() - 1);
								}
							} else if (UIType == 2) {
								// 待支付数据
								if (page == 0) {
									nFinishTickets.clear();
								}
								nFinishTickets.addAll(ticketsList);
								mAdapter = new MyTicketAdapter(ctx, nFinishTickets, listener);
								lvMyTicket.setAdapter(mAdapter);
								if (loadMore) {
									lvMyTicket.setSelection(nFinishTickets.size() - 1);
								}
								// Runs after the rows are added, so loadCounts gains one entry per
								// new unpaid row.
								startDownTime();
							}
							rlNoTicket.setVisibility(View.GONE);
							lvMyTicket.setVisibility(View.VISIBLE);
							Zlog.ii("wk mTickets:" + mTickets.size());
							Zlog.ii("wk nFinishTickets:" + nFinishTickets.size());
						} else {
							if (page == 0) {
								rlNoTicket.setVisibility(View.VISIBLE);
								lvMyTicket.setVisibility(View.GONE);
							} else {
								ToastUtils.showTextToast(ctx, "没有更多了");
							}
						}
						lvMyTicket.stopLoadMore();
						lvMyTicket.stopRefresh();
						loadMore = false;
					}
				});
				break;
			case RequestTypeConstant.REQUEST_TYPE_DELETE_TICKET:// 删除票
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// Reloads the unpaid list from page 0 so the deleted order disappears.
						page = 0;
						getNopayTicket(page);// 删除后刷新列表，重新请求网络数据
					}
				});
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_ORDER_DETAIL:// 订单详情
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						Order mOrder = (Order) msg.obj;
						// order_no from the detail reply is paid with the payType chosen in the
						// dialog.
						pay(mOrder.getOrder_no());
					}
				});
				break;
			case 100:// 支付结果
				// payUtil was set by pay() before this result arrived.
				payUtil.clear();
				switch (msg.arg1) {
				case 101:// 支付成功，跳转到报名成功界面
					Intent intent = new Intent(ctx, ActApplySuccessActivity.class);
					intent.putExtra("from_type", PAY_BACK);
					// ticket is the one stored when the pay dialog opened.
					intent.putExtra("ticket_detail", ticket);
					startActivity(intent);
					MyTicketActivity.this.finish();
					break;
				case 102:
				case 104:
					ToastUtils.showTextToast(ctx, getResources().getString(R.string.pay_err));
					break;
				case 103:
					ToastUtils.showTextToast(ctx, "用户已取消");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 倒计时
	 */
	private MyDownTimer mTimeCount;
	/**
	 * count is the number of ticks since the last page-0 unpaid reply; loadCounts runs parallel to
	 * nFinishTickets, one entry per row.
	 */
	private int count;
	private ArrayList<Integer> loadCounts = new ArrayList<Integer>();// 每行数据加载时的 count

	class MyDownTimer extends CountDownTimer {
		public MyDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// One tick per second, so count is the number of seconds since page 0 was loaded.
			// Each server-side order_lefttime (in seconds) is reduced by the seconds counted since
			// its row arrived, e.g. 900 left and 30 seconds gives 870 s, shown as "14:30".
			count++;
			// The list header is position 0, so it maps to -1 and the bounds check below skips it.
			int firstPosiont = lvMyTicket.getFirstVisiblePosition() - 1;
			int lastPosition = lvMyTicket.getLastVisiblePosition() - 1;
			Zlog.ii("wk position:" + firstPosiont + "----" + lastPosition);
			// Visible rows are matched to data by offset: child i shows data index firstPosiont + i;
			// the header and footer fall outside the data and are skipped. Missing row views end the loop early.
			for (int i = 0; i <= lastPosition - firstPosiont; i++) {
				if (firstPosiont + i < 0 || firstPosiont + i >= nFinishTickets.size()) {
					continue;
				}
				String orderItem = nFinishTickets.get(firstPosiont + i).getOrder_status();
				String orderType = nFinishTickets.get(firstPosiont + i).getType();
				String orderLeftTime = nFinishTickets.get(firstPosiont + i).getOrder_lefttime();
				// Example: a row arrived at count 30 with 600 s left, so leftTime is 630; at count
				// 40 it shows 590 s.
				Long leftTime = Long.parseLong(orderLeftTime) + loadCounts.get(firstPosiont + i);
				View view = lvMyTicket.getChildAt(i);
				if (view == null) {
					break;
				}
				// Only status "0" rows are counted down. Once set to "-1" a row is skipped on
				// later ticks, and notifyDataSetChanged lets the adapter redraw it.
				if ("0".equals(orderItem)) {// 待支付
					// Live and ordinary tickets use different view ids in the row layout, so each
					// branch looks up its own tips text view.
					if ("直播票".equals(orderType)) {// 直播票
						TextView tvTips = (TextView) view.findViewById(R.id.tv_ticket_nopay_tips);
						TextView tvState = (TextView) view.findViewById(R.id.tv_ticket_nopay_state);
						if ((leftTime - count) > 0) {
							Zlog.ii("wk down1:------------");
							// The remaining seconds are turned into milliseconds for formatting,
							// e.g. 590 s gives 590000 ms, shown as "09:50".
							String long2string = DateUtil.long2string(1000 * (leftTime - count), "mm:ss");
							tvTips.setText("剩余支付时间" + "  " + long2string);
						} else {
							nFinishTickets.get(firstPosiont + i).setOrder_status("-1");
							mAdapter.notifyDataSetChanged();
						}
					} else {// 普通票
						TextView tvTips = (TextView) view.findViewById(R.id.tv_ticket_tips);
						TextView tvState = (TextView) view.findViewById(R.id.tv_ticket_state);
						if ((leftTime - count) > 0) {
							Zlog.ii("wk down3:------------");
							String long2string = DateUtil.long2string(1000 * (leftTime - count), "mm:ss");
							tvTips.setText("剩余支付时间" + "  " + long2string);
						} else {
							nFinishTickets.get(firstPosiont + i).setOrder_status("-1");
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	private void startDownTime() {
		// count goes back to 0 when page 0 is loaded; rows added by load-more keep in loadCounts
		// the count at which they arrived. Only one timer is ever created while mTimeCount is non-null.
		if (page == 0) {
			count = 0;
			loadCounts.clear();
		}
		while (loadCounts.size() < nFinishTickets.size()) {
			loadCounts.add(count);
		}
		if (mTimeCount == null) {
			// The duration equals the current epoch time in milliseconds, far longer than any
			// session, so in practice the timer ticks each second until stopDownTime cancels it.
			mTimeCount = new MyDownTimer(System.currentTimeMillis(), 1000);
			mTimeCount.start();
		}
	}

	/**
	 * Cancels and clears the timer so the next startDownTime creates a fresh one; called on tab
	 * switch, finishActivity and onDestroy.
	 */
	protected void stopDownTime() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}
	
	public void showPayDialog(int position) {
		final CustomDialog dialog = new CustomDialog.Builder(ctx,
				5).create(0.9);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_pay, null);
		dialog.setContentView(view);

		final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		final TextView tv_pay_money = (TextView) view
				.findViewById(R.id.tv_pay_money);
		LinearLayout ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
		LinearLayout ll_weixin = (LinearLayout) view
				.findViewById(R.id.ll_weixin);
		// Stored in the field so the OK button and the success screen use the same ticket.
		ticket = nFinishTickets.get(position);
		tv_pay_money.setText("¥" + ticket.getPrice());
		final ImageView ivZfb = (ImageView) view.findViewById(R.id.iv_zfb);
		final ImageView ivWx = (ImageView) view.findViewById(R.id.iv_weixin);
		// The enabled icon marks the chosen method: ll_zfb with payType 0 is the default. Each tap
		// on either row flips both icons and payType, so tapping the same row twice restores the
		// first state.
		ivZfb.setEnabled(true);
		ivWx.setEnabled(false);
		payType = 0;
		ll_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ivWx.isEnabled()) {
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
		ll_zfb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ivZfb.isEnabled()) {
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
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order detail request is answered in mHandler, which then calls pay with the
				// returned order_no.
				dialog.dismiss();
				getOrderDetail(ticket.getTicket_no());
			}
		});
		dialog.show();
	}
	/**
	 * 获取订单详情
	 * @param ticket_no
	 */
	private void getOrderDetail(String ticket_no) {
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

	protected void pay(String order_no) {
		// Kept in a field so the handler's case 100 can clear it once the result arrives.
		payUtil = new PayUtil(ctx, mHandler, payType, order_no);
		payUtil.pay();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer touch this screen's views after destroy.
		stopDownTime();
	}
}
