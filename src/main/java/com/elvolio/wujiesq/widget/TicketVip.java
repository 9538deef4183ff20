/*
 * Paid VIP ticket panel: reuses TicketNotVip's initData, passing true first and the fixed label
 * "VIP票" along with the caller's sold-out flag, details, price and click listener.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * VIP票的购票窗口（收费票）
 */
public class TicketVip extends TicketNotVip {

	public TicketVip(Context context) {
		super(context);
	}

	public TicketVip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(boolean isSaleOut, String details, String price, OnClickListener onClickListener) {
		initData(true, isSaleOut, "VIP票", details, price, onClickListener);
	}
}
