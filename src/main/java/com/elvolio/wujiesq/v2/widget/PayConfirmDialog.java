/*
 * Shows the invitation's brand, inspection time and deposit when it has inspection data, then a
 * cancel and a confirm button with ids tv_reject and tv_accept. Both buttons call the caller's
 * listener, which tells them apart by view id. The dialog itself dismisses on neither button.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;
import com.elvolio.wujiesq.v2.pojo.Inspect;

/**
 * 接受考察邀请前确认定金；确认(tv_accept)、取消(tv_reject)交给页面的点击监听
 */
public class PayConfirmDialog extends Dialog {

    public PayConfirmDialog(Context context, BaseInvitation invitation, View.OnClickListener listener) {
        super(context);
        LinearLayout root = DialogViews.install(this, context);
        // invitation must not be null here. Its inspection may be null, which leaves only the
        // title and buttons.
        Inspect inspect = invitation.getInspect();
        DialogViews.text(root, "确认接受考察邀请", 18, Color.BLACK);
        if (inspect != null) {
            DialogViews.text(root, inspect.getBrand_name() + "  " + inspect.getInspect_time_format(), 14, Color.DKGRAY);
            DialogViews.text(root, "需支付考察定金：¥" + inspect.getDefault_money(), 15, Color.RED);
        }
        LinearLayout row = DialogViews.row(root);
        DialogViews.button(row, R.id.tv_reject, "取消", false, listener);
        DialogViews.button(row, R.id.tv_accept, "确认支付", true, listener);
    }
}
