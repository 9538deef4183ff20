/*
 * Hosts a RedPacketDialog built from the launching intent's "push_id" extra and finishes itself
 * when the dialog is dismissed, so the activity stays open exactly as long as the dialog does.
 */
package com.elvolio.wujiesq.v2.user.fund;

import android.content.DialogInterface;
import android.os.Bundle;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.v2.widget.RedPacketDialog;

/**
 * 领取红包页面
 */
public class ReceiveRedPackageActivity extends BaseMVPActivity {

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_red_package);
        String push_id = getIntent().getStringExtra("push_id");
        RedPacketDialog dialog = new RedPacketDialog(this, push_id);
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        dialog.show();
    }
}
