/*
 * Builds the payment-completion dialog in code with DialogViews. It shows a title, the order
 * number and remaining amount when an order is given, a status line and two buttons. The upload
 * button starts the picture picker in the host activity with request code 22 and a limit of one
 * picture, so the result arrives in that activity rather than here. setUploadedImage then updates
 * the status and enables the done button.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.pic.PicSelector;
import com.elvolio.wujiesq.pic.SlelectPicActivity;
import com.elvolio.wujiesq.v2.pojo.Order;

/**
 * 完成付款：上传一张付款凭证（页面选图后上传，结果经setUploadedImage回到这里）
 */
public class CompleteOrderDialog extends Dialog {

    private final TextView statusView;
    private final TextView doneButton;

    public CompleteOrderDialog(final Activity activity, Order order) {
        super(activity);
        LinearLayout root = DialogViews.install(this, activity);
        DialogViews.text(root, "完成付款", 18, Color.BLACK);
        if (order != null) {
            DialogViews.text(root, "订单号：" + order.getOrder_no() + "\n剩余款项：¥" + order.getResidue(), 14, Color.DKGRAY);
        }
        statusView = DialogViews.text(root, "请上传付款凭证", 14, Color.GRAY);
        LinearLayout row = DialogViews.row(root);
        DialogViews.button(row, 0, "上传凭证", false, v -> {
            // The static selection list is cleared before each pick, so the picker starts with
            // nothing selected.
            PicSelector.selectedPaths.clear();
            Intent intent = new Intent(activity, SlelectPicActivity.class);
            intent.putExtra("max_select", 1);
            activity.startActivityForResult(intent, 22);
        });
        doneButton = DialogViews.button(row, 0, "完成", true, v -> dismiss());
        // Done stays disabled until setUploadedImage runs, so it can't be pressed before a proof
        // is uploaded.
        doneButton.setEnabled(false);
    }

    /**
     * 凭证上传成功
     */
    public void setUploadedImage(String image) {
        statusView.setText("凭证已上传，等待商务人员确认");
        doneButton.setEnabled(true);
    }
}
