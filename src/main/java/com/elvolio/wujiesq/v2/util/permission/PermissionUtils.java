/*
 * Helps with runtime permissions. onRequestPermissionsResult splits the system's result arrays
 * into granted and denied lists and reports each non-empty list to the callbacks, granted first.
 * hasPermanentlyDenied tells whether asking again can still show the system prompt.
 * showSettingsDialog instead sends the user to this app's settings page, and the return arrives in
 * onActivityResult with the given request code.
 */
package com.elvolio.wujiesq.v2.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：把系统的授权结果分成已授予、被拒绝两组交给回调；永久拒绝时引导去设置页
 */
public class PermissionUtils {

    /**
     * Implementers also receive the raw onRequestPermissionsResult, which they can pass to the
     * static helper below.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result entry counts as denied. The system delivers
            // empty result arrays when a request is interrupted, which puts every permission in
            // the denied list.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Empty lists are skipped. A request where all were granted never calls
        // onPermissionsDenied, and one where none were granted never calls onPermissionsGranted.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * 被拒绝且系统不再弹出说明（勾了“不再询问”）即为永久拒绝
     */
    public static boolean hasPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // Returns true as soon as any permission is both not granted and has no rationale to
            // show. A permission never requested also has no rationale, so it counts here too.
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提示去应用设置页打开权限，返回后在onActivityResult里收到requestCode
     */
    public static void showSettingsDialog(final Activity activity, String rationale, String title,
                                          String positive, String negative, final int requestCode) {
        // Back and outside touches can't cancel this dialog; the negative button just closes it
        // without any callback.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), requestCode))
                .setNegativeButton(negative, null)
                .show();
    }
}
