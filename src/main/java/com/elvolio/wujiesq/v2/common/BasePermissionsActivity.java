/*
 * Activity base that takes runtime-permission results from the platform and hands them to
 * PermissionUtils with itself as the callback receiver. Grants and denials are logged by count,
 * and a denial that PermissionUtils reports as permanent opens its settings dialog.
 */
package com.elvolio.wujiesq.v2.common;

import android.util.Log;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.v2.util.permission.PermissionUtils;

import java.util.List;

public class BasePermissionsActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks {

    private static final String TAG = BaseActivity.class.getCanonicalName();

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, perms.size() + " permissions granted.");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, perms.size() + " permissions denied.");
        // Only a permanent denial leads to the dialog; an ordinary denial is only logged.
        if (PermissionUtils.hasPermanentlyDenied(this, perms)) {
            PermissionUtils.showSettingsDialog(this, "此功能必须要该权限，请在设置界面勾选",
                    "权限申请", getString(android.R.string.ok), getString(android.R.string.cancel),
                    428);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the superclass handling and passes this activity as the PermissionCallbacks
        // receiver.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
