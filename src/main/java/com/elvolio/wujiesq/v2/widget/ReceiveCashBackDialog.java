/*
 * Shows a cash-back amount with a close button and a button that opens the contract page for
 * contractId through WebLauncher and then closes the dialog.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.v2.util.WebLauncher;

/**
 * 加盟返现红包到账提示，可查看对应的加盟合同
 */
public class ReceiveCashBackDialog extends Dialog {

    public ReceiveCashBackDialog(final Activity activity, String discount, final String contractId) {
        super(activity);
        LinearLayout root = DialogViews.install(this, activity);
        DialogViews.text(root, "恭喜您获得返现红包", 18, Color.BLACK);
        // A null discount shows as ¥0.
        DialogViews.text(root, "¥" + (discount == null ? "0" : discount), 24, Color.RED);
        LinearLayout row = DialogViews.row(root);
        DialogViews.button(row, 0, "关闭", false, v -> dismiss());
        DialogViews.button(row, 0, "查看合同", true, v -> {
            // This address matches none of WebLauncher's detail fragments, so it opens in the
            // generic web page activity with the given title.
            WebLauncher.open(activity, "https://api.franchise.example/webapp/client/pactdetails/_v021300?contract_id=" + contractId, "加盟电子合同");
            dismiss();
        });
    }
}
