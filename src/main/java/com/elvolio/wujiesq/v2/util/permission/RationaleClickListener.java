/*
 * Handles the rationale dialog's buttons. Positive asks the system for the permissions in the
 * arguments, and the answer later arrives at the activity's onRequestPermissionsResult. Any other
 * button reports all of them as denied without asking. Both package constructors take the activity
 * from their fragment.
 */
package com.elvolio.wujiesq.v2.util.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

/**
 * 权限说明对话框的按钮：确定则向系统申请权限，取消则按被拒绝回调
 */
class RationaleClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final RationaleArguments args;
    private final PermissionUtils.PermissionCallbacks callbacks;

    RationaleClickListener(RationaleDialogFragment fragment, RationaleArguments args,
                           PermissionUtils.PermissionCallbacks callbacks) {
        // The activity is read once, here at construction, not at click time.
        this(fragment.getActivity(), args, callbacks);
    }

    RationaleClickListener(RationaleDialogFragmentCompat fragment, RationaleArguments args,
                           PermissionUtils.PermissionCallbacks callbacks) {
        this(fragment.getActivity(), args, callbacks);
    }

    private RationaleClickListener(Activity activity, RationaleArguments args,
                                   PermissionUtils.PermissionCallbacks callbacks) {
        this.activity = activity;
        this.args = args;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(activity, args.permissions, args.requestCode);
        } else if (callbacks != null) {
            callbacks.onPermissionsDenied(args.requestCode, Arrays.asList(args.permissions));
        }
    }
}
