/*
 * Ticket row that inflates its layout into itself at construction and is filled by initData with a
 * ticket's name, details and price state. initData picks one of three looks in priority order:
 * sold out, charged or free. Each look recolours the buy button fill, the badge outline and the
 * name text, and shows the matching labels.
 */
package com.elvolio.wujiesq.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Utils;

/**
 * 购票窗口
 */
public class TicketNotVip extends LinearLayout {

	private TextView tv_ticket_type; // 票种名称
	private TextView tv_ticket_details; // 票种详细信息
	private TextView tv_ticket_price; // 票种价格
	private TextView tv_ticket_free; // 是否免费信息
	private TextView tv_saleout; // 是否售罄信息
	private RelativeLayout rl_click_buy; // 点击购买
	private LinearLayout ll_live_or_free; // 直播或免费
	private LinearLayout ll_available; // 可用状态
	private LinearLayout ll_ticket_not_free; // 不免费
	private View view;
	private Context context;

	/**
	 * The other constructors chain to this one, which inflates the layout immediately so initData
	 * can be called right after construction.
	 */
	@SuppressLint("NewApi")
	public TicketNotVip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public TicketNotVip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TicketNotVip(Context context) {
		this(context, null);
	}

	/**
	 * init
	 */
	private void init() {
		initView();

	}

	/**
	 * init view
	 */
	private void initView() {
		// Passing this as root attaches the inflated layout as this view's child, and the returned
		// view is this view itself.
		view = LayoutInflater.from(context).inflate(R.layout.ticket_not_vip,
				this);
		ll_live_or_free = (LinearLayout) view.findViewById(R.id.ll_live_or_free);
		ll_available = (LinearLayout) view.findViewById(R.id.ll_available);
		tv_ticket_type = (TextView) view.findViewById(R.id.tv_ticket_type);
		tv_ticket_details = (TextView) view.findViewById(R.id.tv_ticket_details);
		rl_click_buy = (RelativeLayout) view.findViewById(R.id.rl_click_buy);
		ll_ticket_not_free = (LinearLayout) view.findViewById(R.id.ll_ticket_not_free);
		tv_ticket_price = (TextView) view.findViewById(R.id.tv_ticket_price);
		tv_ticket_free = (TextView) view.findViewById(R.id.tv_ticket_free);
		tv_saleout = (TextView) view.findViewById(R.id.tv_saleout);
	}

	/**
	 * init data 
	 */
	public void initData(boolean isCharge, boolean isSaleOut, 
			String type, String details,
			String price, OnClickListener onClickListener) {
		tv_ticket_type.setText(type);
		tv_ticket_details.setText(details);
		// Sold out takes precedence over isCharge: a sold-out paid ticket still turns grey, hides
		// the availability row and shows the sold-out label, and its price is not set.
		if (isSaleOut) {
			// mutate gives this view its own copy of the drawable state, so recolouring leaves
			// other views that use the same background resource unchanged. Both backgrounds must
			// be GradientDrawable shapes or the cast throws ClassCastException.
			GradientDrawable bgShape = (GradientDrawable) rl_click_buy.getBackground().mutate();
			bgShape.setColor(Color.rgb(212, 212, 212));
			GradientDrawable bgShape1 = (GradientDrawable) ll_live_or_free.getBackground().mutate();
			bgShape1.setStroke(Utils.dip2px(context, 1.0F), Color.rgb(212, 212, 212));
			tv_ticket_type.setTextColor(Color.rgb(212, 212, 212));
			ll_available.setVisibility(View.GONE);
			tv_saleout.setVisibility(View.VISIBLE);
		} else if (isCharge) {
			GradientDrawable bgShape = (GradientDrawable) rl_click_buy.getBackground().mutate();
			bgShape.setColor(Color.rgb(250, 142, 64));
			GradientDrawable bgShape1 = (GradientDrawable) ll_live_or_free.getBackground().mutate();
			bgShape1.setStroke(Utils.dip2px(context, 1.0F), Color.rgb(250, 142, 64));
			tv_ticket_type.setTextColor(Color.rgb(250, 142, 64));
			ll_ticket_not_free.setVisibility(View.VISIBLE);
			tv_ticket_price.setText(price);
			tv_ticket_free.setVisibility(View.GONE);
		} else {
			// Free: green look, with the free label shown and the price row hidden; the price
			// argument is ignored.
			GradientDrawable bgShape = (GradientDrawable) rl_click_buy.getBackground().mutate();
			bgShape.setColor(Color.rgb(107, 194, 75));
			GradientDrawable bgShape1 = (GradientDrawable) ll_live_or_free.getBackground().mutate();
			bgShape1.setStroke(Utils.dip2px(context, 1.0F), Color.rgb(107, 194, 75));
			tv_ticket_type.setTextColor(Color.rgb(107, 194, 75));
			ll_ticket_not_free.setVisibility(View.GONE);
			tv_ticket_free.setVisibility(View.VISIBLE);
		}

	}
}
