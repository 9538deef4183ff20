/*
 * Confirms a paid deposit with a title and one button that only closes the dialog. When the
 * invitation and its inspection are present, it adds a line with the brand and inspection time. A
 * null invitation is accepted, unlike in PayConfirmDialog.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.v2.pojo.BaseInvitation;
import com.elvolio.wujiesq.v2.pojo.Inspect;

/**
 * 考察定金支付成功
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(Context context, BaseInvitation invitation) {
        super(context);
        LinearLayout root = DialogViews.install(this, context);
        DialogViews.text(root, "支付成功", 18, Color.BLACK);
        Inspect inspect = invitation == null ? null : invitation.getInspect();
        if (inspect != null) {
            DialogViews.text(root, "您已接受" + inspect.getBrand_name() + "的考察邀请，考察时间：" + inspect.getInspect_time_format(), 14, Color.DKGRAY);
        }
        DialogViews.button(DialogViews.row(root), 0, "知道了", true, v -> dismiss());
    }
}
