/*
 * Shows a permission rationale dialog that cannot be cancelled, built on the framework
 * DialogFragment. newInstance packs the request into the argument bundle through
 * RationaleArguments, and onCreateDialog rebuilds it from that bundle. The click listener receives
 * whichever PermissionUtils.PermissionCallbacks onAttach found, and a parent fragment is preferred
 * over the host context.
 */
package com.elvolio.wujiesq.v2.util.permission;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class RationaleDialogFragment extends DialogFragment {

    private RationaleArguments rationaleArgs;
    private RationaleClickListener rationaleListener;

    private PermissionUtils.PermissionCallbacks callbacks;

    static RationaleDialogFragment newInstance(int requestCode, int theme,
                                               String rationale, int positiveButton,
                                               String[] permissions) {
        RationaleDialogFragment dialogFragment = new RationaleDialogFragment();
        RationaleArguments args = new RationaleArguments(
                requestCode, theme, rationale, positiveButton, permissions);
        dialogFragment.setArguments(args.toBundle());
        return dialogFragment;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onAttach(Context context) {
        Object parentObject = context;
        super.onAttach(context);

        // The framework getParentFragment exists only from API 17, hence the version check; if
        // neither the parent nor the context implements the callbacks, callbacks stays null and
        // the listener receives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getParentFragment() != null
                && getParentFragment() instanceof PermissionUtils.PermissionCallbacks) {
            parentObject = getParentFragment();
        } else if (!(context instanceof PermissionUtils.PermissionCallbacks)) {
            return;
        }

        callbacks = (PermissionUtils.PermissionCallbacks) parentObject;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The user must answer with a dialog button; the back key and touches outside the dialog
        // do not dismiss it.
        setCancelable(false);

        // Initialize members with data from arguments
        rationaleArgs = new RationaleArguments(getArguments());
        rationaleListener = new RationaleClickListener(this, rationaleArgs, callbacks);

        return rationaleArgs.createDialog(getActivity(), rationaleListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment leaves it.
        callbacks = null;
    }


}
