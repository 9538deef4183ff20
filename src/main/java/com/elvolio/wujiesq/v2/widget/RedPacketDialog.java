package com.elvolio.wujiesq.v2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.v2.user.fund.MyFundActivity;

/**
 * 收到红包的提示，可去“我的基金”查看
 */
public class RedPacketDialog extends Dialog {

    /**
     * Tells the user a red packet arrived, with a close button and one that starts MyFundActivity
     * and then dismisses the dialog.
     */
    public RedPacketDialog(final Activity activity, String pushId) {
        super(activity);
        LinearLayout root = DialogViews.install(this, activity);
        DialogViews.text(root, "恭喜您获得一个红包", 18, Color.BLACK);
        DialogViews.text(root, "红包已放入您的账户", 14, Color.DKGRAY);
        LinearLayout row = DialogViews.row(root);
        DialogViews.button(row, 0, "关闭", false, v -> dismiss());
        DialogViews.button(row, 0, "去查看", true, v -> {
            // Started from the host activity passed in, before dismiss runs.
            activity.startActivity(new Intent(activity, MyFundActivity.class));
            dismiss();
        });
    }
}
