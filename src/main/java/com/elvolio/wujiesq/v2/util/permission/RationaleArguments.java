/*
 * Holds what the rationale dialog needs: request code, dialog theme, message, positive button text
 * resource and the permissions. It round-trips these through a Bundle so a dialog fragment can
 * rebuild them from its arguments. createDialog turns them into a non-cancellable alert whose two
 * buttons both report to one RationaleClickListener.
 */
package com.elvolio.wujiesq.v2.util.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 权限说明对话框的参数，存放在fragment的arguments中
 */
class RationaleArguments {

    /**
     * toBundle and the Bundle constructor must use the same keys for the round trip to work.
     */
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_THEME = "theme";
    private static final String KEY_RATIONALE = "rationale";
    private static final String KEY_POSITIVE = "positiveButton";
    private static final String KEY_PERMISSIONS = "permissions";

    final int requestCode;
    final int theme;
    final String rationale;
    /**
     * A string resource id, passed to setPositiveButton as such, unlike rationale, which is
     * literal text.
     */
    final int positiveButton;
    final String[] permissions;

    RationaleArguments(int requestCode, int theme, String rationale, int positiveButton, String[] permissions) {
        this.requestCode = requestCode;
        this.theme = theme;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
        this.permissions = permissions;
    }

    RationaleArguments(Bundle bundle) {
        // Missing int keys read as 0, and missing strings or arrays read as null.
        this(bundle.getInt(KEY_REQUEST_CODE), bundle.getInt(KEY_THEME), bundle.getString(KEY_RATIONALE),
                bundle.getInt(KEY_POSITIVE), bundle.getStringArray(KEY_PERMISSIONS));
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putInt(KEY_THEME, theme);
        bundle.putString(KEY_RATIONALE, rationale);
        bundle.putInt(KEY_POSITIVE, positiveButton);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    Dialog createDialog(Context context, RationaleClickListener listener) {
        // A theme of 0 or less means none was given, so the default dialog theme applies.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        return builder.setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
    }
}
