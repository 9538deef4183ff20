/*
 * Lets the user pick a pay way from two radio buttons, the first preselected, and keeps 1 for the
 * first or 2 for the second in payWay. Cancel and confirm buttons carry ids ll_cancel and
 * ll_confirm and go to the caller's listener, which can read getPayWay.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvolio.wujiesq.R;

/**
 * 选择支付方式：1 支付宝，2 微信。取消(ll_cancel)、确定(ll_confirm)交给调用者的点击监听
 */
public class PayTypeDialog extends Dialog {

    /**
     * Starts at 1 to match the preselected first button, since the check() call happens before the
     * listener is attached.
     */
    private int payWay = 1;

    public PayTypeDialog(Context context, int theme, View.OnClickListener listener) {
        super(context);
        LinearLayout root = DialogViews.install(this, context);
        DialogViews.text(root, "选择支付方式", 18, Color.BLACK);
        RadioGroup group = new RadioGroup(context);
        RadioButton ali = new RadioButton(context);
        ali.setText("支付宝支付");
        // Generated ids let the group track which button is checked and report it in
        // checked-change events.
        ali.setId(View.generateViewId());
        RadioButton wx = new RadioButton(context);
        wx.setText("微信支付");
        wx.setId(View.generateViewId());
        group.addView(ali);
        group.addView(wx);
        group.check(ali.getId());
        // Any checked id other than the first button's counts as 2.
        group.setOnCheckedChangeListener((g, checkedId) -> payWay = checkedId == ali.getId() ? 1 : 2);
        root.addView(group);
        LinearLayout row = DialogViews.row(root);
        DialogViews.button(row, R.id.ll_cancel, "取消", false, listener);
        DialogViews.button(row, R.id.ll_confirm, "确定", true, listener);
    }

    public int getPayWay() {
        return payWay;
    }
}
