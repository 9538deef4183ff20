/*
 * Fragment base that forwards each runtime-permission result to PermissionUtils with itself as the
 * callback receiver; being abstract, it leaves the granted and denied callbacks to each subclass.
 */
package com.elvolio.wujiesq.v2.common;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.v2.util.permission.PermissionUtils;

public abstract class BasePermissionsFragment extends BaseFragment implements PermissionUtils.PermissionCallbacks {

    private static final String TAG = BaseFragment.class.getCanonicalName();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
