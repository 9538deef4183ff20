/*
 * Shows a cash-back dialog built from the "discount" and "contractId" intent extras, and finishes
 * the activity when that dialog is dismissed, so the activity lasts exactly as long as the dialog.
 */
package com.elvolio.wujiesq.v2.user.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.ReceiveCashBackDialog;

public class ReceiveCashBackActivity extends BaseActivity {

    /**
     * Dismiss listener of the dialog; the dialog argument is not used.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_cash_back);
        Intent intent = getIntent();
        String discount = intent.getStringExtra("discount");
        String contractId = intent.getStringExtra("contractId");
        ReceiveCashBackDialog dialog = new ReceiveCashBackDialog(this, discount, contractId);
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
    }
}
