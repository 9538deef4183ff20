/*
 * Drives the user profile tab: on each resume it fills name, avatar and area from the locally held
 * user info, then asks the server for the extended profile and the unread message count. The
 * answers are written into view fields that initViews looked up. Every network call is added to
 * rxManager with the shared token and runs through RxSchedulers. The success and error callbacks
 * update the same views, so view lookup must come first. A single onClick dispatches taps by view
 * id to open an activity, start a request, or toggle the collapsible profit section, whose state
 * is saved on stop.
 */
package com.elvolio.wujiesq.v2.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.FragmentUserBinding;
import com.elvolio.wujiesq.me.brand.UserBrandIntentionOrRecordActivity;
import com.elvolio.wujiesq.me.setting.SettingActivity;
import com.elvolio.wujiesq.me.user.UserInfoActivity;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.SpKeys;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.agent.ContractHomeActivity;
import com.elvolio.wujiesq.v2.agent.MyAgentActivity;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.SignIn;
import com.elvolio.wujiesq.v2.pojo.UserEx;
import com.elvolio.wujiesq.v2.user.commission.MyCommissionActivity;
import com.elvolio.wujiesq.v2.user.favorite.FavoriteActivity;
import com.elvolio.wujiesq.v2.user.fund.MyFundActivity;
import com.elvolio.wujiesq.v2.user.invite.FillInvitationCodeActivity;
import com.elvolio.wujiesq.v2.user.invite.InviteRegisterActivity;
import com.elvolio.wujiesq.v2.user.message.MessageListActivity;
import com.elvolio.wujiesq.v2.user.money.WithdrawalActivity;
import com.elvolio.wujiesq.v2.user.order.OrderActivity;
import com.elvolio.wujiesq.v2.user.score.ScoreLogActivity;
import com.elvolio.wujiesq.v2.user.signin.SignInDialog;
import com.elvolio.wujiesq.v2.user.ticket.TicketActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.IconSpan;
import com.elvolio.wujiesq.v2.widget.ShapeButton;
import com.elvolio.wujiesq.widget.CircleImageView;

import java.math.BigDecimal;

/** 我的界面 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Bound in onCreateView; gives direct access to the title bar, score widgets and profit
	 * section, alongside the findViewById fields below.
	 */
	private FragmentUserBinding binding;

	private CircleImageView avatarView;
	private TextView nicknameView;
	private TextView areaView;
	private TextView idView;
	private TextView sharedTimeView;
	private TextView readTimeView;
	private TextView intentionalCustomerView;
	private TextView sumOfMoneyView;
	private ShapeButton withdrawButton;
	private TextView accountNumView;
	private FrameLayout ballLayout;
	private TextView countView;
	private ImageView arrowView;
	private LinearLayout inviteCodeLayout;

	/**
	 * The two states of the collapsible profit section; profitState holds one of them and is
	 * changed only in onActivityCreated and by the ll_profit_state click.
	 */
	private static int PROFIT_HIDDEN = 2;
	private static int PROFIT_SHOWN = 1;

	private Context mContext;
	/**
	 * Parsed from the server's currency string and read only by the withdraw check; reset to zero
	 * when loading fails, which keeps withdrawal refused.
	 */
	private BigDecimal balance = BigDecimal.ZERO;  // 余额
	/**
	 * Server-provided invite count passed as an extra to the invite screen; stays "0" until a
	 * profile load succeeds.
	 */
	private String inviteCount = "0";
	private UserEx userEx;
	private int profitState = PROFIT_SHOWN;

	// 获取用户详细信息
	private void loadUserInfo() {
		// The unread badge is refreshed alongside the profile; the two requests run independently
		// and either may finish first.
		loadUnreadCount();

		// The subscription is handed to rxManager, and both callbacks write view fields, so they
		// depend on initViews having run.
		rxManager.add(ApiClient.getInstance().service.getUserEx(WjsqApplication.getInstance().token)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(this::onUserInfoLoaded, this::onUserInfoError));
	}

	/**
	 * Success path of the score URL request: re-enables the score entry that onClick disabled,
	 * then opens the returned address as a web page.
	 */
	private void showMessageResult(BaseBean<String> result) {
		binding.myScore.setEnabled(true);
		WebLauncher.open(context, result.getMessage());
	}

	/**
	 * Re-enables the score entry on any failure, but only ApiException messages are shown to the
	 * user; other errors pass without a toast.
	 */
	private void showErrorToast(Throwable e) {
		binding.myScore.setEnabled(true);
		if (e instanceof ApiException) {
			ToastUtils.showTextToast(context, e.getMessage());
		}
	}

	/**
	 * After a successful sign-in, shows the reward dialog, restores the title bar listener removed
	 * in onClick, and switches the left title view to the signed-in look; unlike onUserInfoLoaded
	 * it does not set text size or padding here.
	 */
	private void onSignInSuccess(BaseBean<SignIn> t) {
		EventTracker.onEvent(context, "mine_sign");
		SignIn signIn = t.getMessage();
		new SignInDialog(getActivity(), R.style.DialogStyle, signIn).show();

		binding.titleBar.setOnClickListener(this);

		SpannableString ss = new SpannableString("  已签到");
		// The icon span covers index 0 only, the first of the two leading spaces, so one space
		// stays between the icon and the label.
		ss.setSpan(new IconSpan(getContext(), R.drawable.icon_title_signed_in, 2), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		TextView leftView = binding.titleBar.getTvLeft();
		leftView.setBackground(getResources().getDrawable(R.drawable.shape_sign_in_rect_bg));
		leftView.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
		leftView.setText(ss);

		loadUnreadCount();
	}

	/**
	 * Restores the listener so the user can tap again; the title view keeps its unsigned look.
	 */
	private void onSignInError(Throwable e) {
		binding.titleBar.setOnClickListener(this);
		ToastUtils.showTextToast(getActivity(), "签到失败");
	}

	private void onUserInfoLoaded(BaseBean<UserEx> result) {
		// The same currency string feeds both the balance used by the withdraw check and the
		// displayed amount.
		balance = new BigDecimal(result.getMessage().getCurrency());
		accountNumView.setText(result.getMessage().getCurrency());
		sharedTimeView.setText(result.getMessage().getShare_count());
		readTimeView.setText(result.getMessage().getRead_count());
		intentionalCustomerView.setText(result.getMessage().getIntend_count());
		String score = result.getMessage().getScore();

		// 显示积分
		if (PreferenceUtils.getInstance(getActivity()).getString(SpKeys.LAST_SCORE, "-1").equals(score)) {
			binding.scoreDot.setVisibility(View.GONE);
		} else {
			PreferenceUtils.getInstance(getActivity()).putString(SpKeys.LAST_SCORE, score);
			binding.scoreDot.setVisibility(View.VISIBLE);
		}
		binding.scoreText.setText(score);
		binding.currentScoreText.setText(score);

		// 如果填写了邀请码就隐藏
		if (result.getMessage().isDoneInvitecode()) inviteCodeLayout.setVisibility(View.GONE);

		inviteCount = result.getMessage().getInvite_count();
		userEx = result.getMessage();

		// 签到
		{
			// Only the exact string "1" counts as signed in; null or any other value shows the red
			// sign-in prompt.
			String is_sign = result.getMessage().getIs_sign();

			TextView leftView = binding.titleBar.getTvLeft();
			// Size and padding are set on every load, so both states share the same geometry.
			leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.txt_size_36));

			SpannableString ss;
			if ("1".equals(is_sign)) {
				ss = new SpannableString("  已签到");
				ss.setSpan(new IconSpan(getContext(), R.drawable.icon_title_signed_in, 2),
						0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				leftView.setBackground(getResources().getDrawable(R.drawable.shape_sign_in_rect_bg));
				leftView.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
			} else {
				ss = new SpannableString("  签到");
				ss.setSpan(new IconSpan(getContext(), R.drawable.icon_title_no_sign_in, 2),
						0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				leftView.setBackground(getResources().getDrawable(R.drawable.shape_sign_in_rect_red_bg));
				leftView.setTextColor(getResources().getColor(R.color.red));
			}

			// Horizontal and vertical padding come from separate dimension resources and are
			// applied symmetrically on opposite sides.
			int pl = getResources().getDimensionPixelSize(R.dimen.x20);
			int pv = getResources().getDimensionPixelSize(R.dimen.y14);

			leftView.setPadding(pl, pv, pl, pv);

			leftView.setText(ss);
		}
	}

	/**
	 * Failure shows zeros, resets the balance so withdrawal is refused, and hides the invite code
	 * entry.
	 */
	private void onUserInfoError(Throwable e) {
		balance = new BigDecimal("0");
		accountNumView.setText("0");
		sharedTimeView.setText("0");
		readTimeView.setText("0");
		intentionalCustomerView.setText("0");
		sumOfMoneyView.setText("0");
		inviteCodeLayout.setVisibility(View.GONE);
	}

	private void loadUnreadCount() {
		// Requested on every profile load and again after a sign-in.
		rxManager.add(ApiClient.getInstance().service.getUnreadMessageCount(WjsqApplication.getInstance().token)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(this::onUnreadCountLoaded, this::onUnreadCountError));
	}

	private void onUnreadCountLoaded(BaseBean<String> result) {
		String unreadMsgCount = result.getMessage();
		// Empty or null text counts as zero. Example: "5" shows the ball with "5", "250" shows
		// "99+", "0" shows the arrow instead.
		int count = TextUtils.isEmpty(unreadMsgCount) ? 0 : Integer.valueOf(unreadMsgCount);
		if (count > 0) {
			arrowView.setVisibility(View.GONE);    // 隐藏箭头
			ballLayout.setVisibility(View.VISIBLE);
			if (count > 99) {
				countView.setText("99+");
			} else {
				// Shows the server text as received rather than the parsed number.
				countView.setText(unreadMsgCount);
			}
		} else {
			ballLayout.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On failure the badge is hidden and the plain arrow is shown, the same as for zero unread.
	 */
	private void onUnreadCountError(Throwable e) {
		ballLayout.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up and stores the views the callbacks write to and registers this fragment as click
	 * handler for the tappable rows. Other ids handled in onClick, such as collections or
	 * my_score, are not wired here and reach onClick through the binding listener set in
	 * onCreateView.
	 */
	@Override
	protected void initViews() {
		mContext = getActivity();
		View rootView = getView();

		// 签到
		binding.titleBar.setOnClickListener(this);

		//提现
		withdrawButton = (ShapeButton) rootView.findViewById(R.id.btn_withdraw);

		withdrawButton.setOnClickListener(this);
		//余额数字
		accountNumView = (TextView) rootView.findViewById(R.id.tv_account_num);
		//头像
		avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
		LinearLayout nikeName = (LinearLayout) rootView.findViewById(R.id.ll_nick_and_area);
		avatarView.setOnClickListener(this);
		nikeName.setOnClickListener(this);
		//昵称
		nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
		//地区
		areaView = (TextView) rootView.findViewById(R.id.tv_area);
		//id
		idView = (TextView) rootView.findViewById(R.id.tv_id);
		LinearLayout codeLayout = (LinearLayout) rootView.findViewById(R.id.ll_code);
		codeLayout.setOnClickListener(this);

		// 通过分享赚钱
		rootView.findViewById(R.id.ll_get_money_by_shared).setOnClickListener(this);

		// 分享赚钱
		rootView.findViewById(R.id.ll_share_img).setOnClickListener(this);

		//分享的次数的点击
		LinearLayout share = (LinearLayout) rootView.findViewById(R.id.ll_ex_info);
		share.setOnClickListener(this);
		//分享的次数
		sharedTimeView = (TextView) rootView.findViewById(R.id.tv_shared_time);
		//阅读的次数
		readTimeView = (TextView) rootView.findViewById(R.id.tv_read_time);
		//意向客户
		intentionalCustomerView = (TextView) rootView.findViewById(R.id.tv_intentional_customer);
		//金额
		sumOfMoneyView = (TextView) rootView.findViewById(R.id.tv_sum_of_money);
		//我的积分
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_current_score);
		linearLayout.setOnClickListener(this);
		//提醒消息
		LinearLayout ll_remind = (LinearLayout) rootView.findViewById(R.id.ll_remind);
		ballLayout = (FrameLayout) rootView.findViewById(R.id.fl_ball);
		countView = (TextView) rootView.findViewById(R.id.tv_count);
		arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow_right);
		ll_remind.setOnClickListener(this);

		//填写邀请码
		inviteCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_invite_code);
		inviteCodeLayout.setOnClickListener(this);

		// 邀请朋友
		LinearLayout llInviteFriend = (LinearLayout) rootView.findViewById(R.id.ll_invite_friends);
		llInviteFriend.setOnClickListener(this);

		binding.extraEntry.setOnClickListener(this);
	}

	/**
	 * Fills the header from the locally cached user info with no network call; onResume runs it
	 * before the server profile is requested.
	 */
	@Override
	protected void loadData() {
		UserInfor infor = WjsqApplication.getInstance().getUserInfo();
		Glide.with(getActivity()).load(infor.getAvatar())
				.dontAnimate()
				.placeholder(R.drawable.default_avatar)
				.into(avatarView);
		nicknameView.setText(infor.getNickname());
		// The area falls back from the user's zone to the "position" preference, then to the
		// literal "全国" when both are empty.
		String position = infor.getZone();
		if (!TextUtils.isEmpty(position)) {
			areaView.setText(position);
		} else {
			position = PreferenceUtils.getInstance(mContext).getString("position", "");
			areaView.setText(TextUtils.isEmpty(position) ? "全国" : position);
		}
		idView.setText(infor.getUid());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Every creation starts with the profit layout hidden and profitState PROFIT_HIDDEN,
		// regardless of the field's initial PROFIT_SHOWN.
		binding.profitLayout.setVisibility(View.GONE);
		binding.profitArrow.setImageResource(R.drawable.arrow_to_down);
		profitState = PROFIT_HIDDEN;
	}

	/**
	 * Dispatches by view id. Cases share only the intent and url locals, and ids not listed are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		String url;
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_invite_friends:  // 邀请朋友
				EventTracker.onEvent(context, "mine_invite");
				intent = new Intent(mContext, InviteRegisterActivity.class);
				intent.putExtra("invite_count", inviteCount);
				startActivity(intent);
				break;
			case R.id.collections:  // 收藏
				EventTracker.onEvent(context, "mine_collect");
				intent = new Intent(mContext, FavoriteActivity.class);
				startActivity(intent);
				break;
			case R.id.my_score:  // 我的积分
				EventTracker.onEvent(context, "mine_score");
				// Stays disabled until the URL request answers, so repeated taps do not stack
				// requests; both callbacks re-enable it.
				binding.myScore.setEnabled(false);
				rxManager.add(ApiClient.getInstance().service.getScoreUrl(WjsqApplication.getInstance().token)
						.compose(RxSchedulers.applySchedulers())
						.subscribe(this::showMessageResult, this::showErrorToast));
				break;
			case R.id.contract:  // 契约
				intent = new Intent(context, ContractHomeActivity.class);
				startActivity(intent);
				break;
			case R.id.my_agent:  // 我的代理
				intent = new Intent(context, MyAgentActivity.class);
				startActivity(intent);
				break;
			case R.id.ticket:  // 我的门票
				EventTracker.onEvent(context, "mine_ticket");
				intent = new Intent(mContext, TicketActivity.class);
				startActivity(intent);
				break;
			case R.id.order_record:  // 订单记录
				EventTracker.onEvent(context, "mine_order");
				intent = new Intent(mContext, OrderActivity.class);
				startActivity(intent);
				break;
			case R.id.venture_capital:  // 创投
				EventTracker.onEvent(context, "mine_fund");
				intent = new Intent(mContext, MyFundActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_right_two:  // 设置
				EventTracker.onEvent(context, "mine_setting");
				intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_right:  // 扫一扫
				EventTracker.onEvent(context, "mine_scan");
				intent = new Intent();
				intent.setClass(getActivity(), ScanQrcodeActivity.class);
				intent.putExtra("from_type", "from_home");
				startActivity(intent);
				break;
			case R.id.ll_invite_code:  // 填写邀请码
				EventTracker.onEvent(context, "mine_fill_code");
				intent = new Intent(mContext, FillInvitationCodeActivity.class);
				startActivity(intent);
				break;
			case R.id.browse_brand:  // 浏览品牌
				EventTracker.onEvent(context, "mine_browse_brand");
				intent = new Intent(mContext, UserBrandIntentionOrRecordActivity.class);
				intent.putExtra("type", "record");
				startActivity(intent);
				break;
			case R.id.intentional_brand:  // 意向品牌
				EventTracker.onEvent(context, "mine_intent_brand");
				intent = new Intent(mContext, UserBrandIntentionOrRecordActivity.class);
				intent.putExtra("type", "intent");
				startActivity(intent);
				break;
			case R.id.btn_withdraw:
				EventTracker.onEvent(context, "mine_withdraw");
				// intValue drops the fraction: 499.99 is refused with a toast, while 500.50
				// passes. The early return skips the activity launch.
				if (balance.intValue() < 500) {
					ToastUtils.showTextToast(mContext, "余额达到500元才能提现");
					return;
				}
				intent = new Intent(mContext, WithdrawalActivity.class);
				startActivity(intent);
				break;
			// Three header areas lead to the same profile editor.
			case R.id.ll_nick_and_area:
			case R.id.iv_avatar:
			case R.id.ll_code:  // 编辑个人信息
				EventTracker.onEvent(context, "mine_edit_info");
				intent = new Intent(mContext, UserInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_ex_info: // 分享与积分的点击
				intent = new Intent(mContext, MyCommissionActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_left:  // 签到
				// Removing the title bar listener blocks further taps until onSignInSuccess or
				// onSignInError puts it back, so repeated taps cannot start a second sign-in
				// request.
				binding.titleBar.setOnClickListener(null);
				rxManager.add(ApiClient.getInstance().service.signIn(WjsqApplication.getInstance().token)
						.compose(RxSchedulers.applySchedulers())
						.subscribe(this::onSignInSuccess, this::onSignInError));
				break;
			case R.id.ll_remind: // 消息
				EventTracker.onEvent(context, "mine_msg");
				intent = new Intent(mContext, MessageListActivity.class);
				startActivity(intent);
				break;
			case R.id.activity_invitation: {
				url = "https://api.app-portal.example/webapp/actinlist/detail/_v021300";
				WebLauncher.openWithTitle(context, url, "活动邀请函");
				break;
			}
			case R.id.inspect_invitation: {
				url = "https://api.app-portal.example/webapp/actinvestlist/detail/_v021300";
				WebLauncher.openWithTitle(context, url, "考察邀请函");
				break;
			}
			case R.id.ll_get_money_by_shared:
			case R.id.ll_share_img: {
				url = "https://api.app-portal.example/webapp/protocol/moreshare/_v021300?pagetag=025-4";
				WebLauncher.openWithTitle(context, url, "");
				break;
			}
			case R.id.current_score:  // 积分明细
				EventTracker.onEvent(context, "score_log");
				intent = new Intent(mContext, ScoreLogActivity.class);
				startActivity(intent);
				break;
			// 显示收益的布局事件控制
			case R.id.ll_profit_state:
				// Toggles the profit layout; PROFIT_SHOWN hides it and switches to
				// PROFIT_HIDDEN, and the reverse shows it.
				if (profitState == PROFIT_SHOWN) {
					binding.profitLayout.setVisibility(View.GONE);
					binding.profitArrow.setImageResource(R.drawable.arrow_to_down);
					profitState = PROFIT_HIDDEN;
				} else if (profitState == PROFIT_HIDDEN) {
					binding.profitLayout.setVisibility(View.VISIBLE);
					binding.profitArrow.setImageResource(R.drawable.arrow_to_up);
					profitState = PROFIT_SHOWN;
				}
				break;
		}
	}

	/**
	 * Inflates and binds the layout; the binding must exist before onActivityCreated touches the
	 * profit views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_user, container, false);
		binding = android.databinding.DataBindingUtil.bind(rootView);
		binding.setListener(this);
		return rootView;
	}

	/**
	 * Reloads both local and server data on each resume, so returning from an editor or the
	 * sign-in flow shows fresh values.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//绑定用户信息
		loadData();

		//获取服务端用户信息
		loadUserInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves whether the profit layout is hidden: PROFIT_HIDDEN stores true, PROFIT_SHOWN
		// stores false.
		if (profitState == PROFIT_HIDDEN) {
			PreferenceUtils.getInstance(getActivity()).putBoolean("user_hide_share_step", true);
		} else {
			PreferenceUtils.getInstance(getActivity()).putBoolean("user_hide_share_step", false);
		}
	}
}
