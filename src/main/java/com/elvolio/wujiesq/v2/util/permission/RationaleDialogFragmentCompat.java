/*
 * Shows the same rationale dialog as the framework version, built on AppCompatDialogFragment from
 * the support library. The request travels in the fragment's argument bundle through
 * RationaleArguments, onAttach chooses the callbacks target, and onCreateDialog builds a dialog
 * that cannot be cancelled and whose listener reports to that target.
 */
package com.elvolio.wujiesq.v2.util.permission;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    private RationaleArguments rationaleArgs;
    private RationaleClickListener rationaleListener;

    private PermissionUtils.PermissionCallbacks callbacks;

    static RationaleDialogFragmentCompat newInstance(int requestCode, int theme,
                                                     String rationale,
                                                     int positiveButton,
                                                     String[] permissions) {
        RationaleDialogFragmentCompat dialogFragment = new RationaleDialogFragmentCompat();
        RationaleArguments args = new RationaleArguments(
                requestCode, theme, rationale, positiveButton, permissions);
        dialogFragment.setArguments(args.toBundle());
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        Object parentObject = context;
        super.onAttach(context);

        // The support getParentFragment needs no version check; a parent that implements the
        // callbacks wins over the context, and if neither does, callbacks stays null.
        if (getParentFragment() != null
                && getParentFragment() instanceof PermissionUtils.PermissionCallbacks) {
            parentObject = getParentFragment();
        } else if (!(context instanceof PermissionUtils.PermissionCallbacks)) {
            return;
        }

        callbacks = (PermissionUtils.PermissionCallbacks) parentObject;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);

        // Initialize members with data from arguments
        rationaleArgs = new RationaleArguments(getArguments());
        // The arguments are rebuilt from the bundle on every creation, so a recreated dialog shows
        // the same request.
        rationaleListener = new RationaleClickListener(this, rationaleArgs, callbacks);

        // Uses getContext where the framework variant uses getActivity.
        return rationaleArgs.createDialog(getContext(), rationaleListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        callbacks = null;
    }
}
