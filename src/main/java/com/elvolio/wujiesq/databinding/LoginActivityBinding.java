/*
 * Exposes the login screen's controls as final fields resolved by id when the binding is created:
 * an account area, a delete control, a phone login entry, two third-party login entries, and the
 * agreement checkbox with its protocol link. No listeners, text or checked state are set here, so
 * callers wire behaviour after bind or inflate returns.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class LoginActivityBinding extends ViewDataBinding {

    public final LinearLayout llAccount;
    public final LinearLayout llLoginDelete;
    public final TextView tvPhoneLogin;
    public final TextView tvWeixinLogin;
    public final TextView tvQqLogin;
    public final LinearLayout llAgreement;
    /**
     * Holds the agreement checkbox. Reading its checked state is left to callers, because nothing
     * here touches it.
     */
    public final CheckBox cbAgreement;
    public final TextView tvProtocol;

    protected LoginActivityBinding(View root) {
        super(root);
        llAccount = (LinearLayout) root.findViewById(R.id.ll_account);
        llLoginDelete = (LinearLayout) root.findViewById(R.id.ll_login_delete);
        tvPhoneLogin = (TextView) root.findViewById(R.id.tv_phone_login);
        tvWeixinLogin = (TextView) root.findViewById(R.id.tv_weixin_login);
        tvQqLogin = (TextView) root.findViewById(R.id.tv_qq_login);
        llAgreement = (LinearLayout) root.findViewById(R.id.ll_agreement);
        cbAgreement = (CheckBox) root.findViewById(R.id.cb_agreement);
        tvProtocol = (TextView) root.findViewById(R.id.tv_protocol);
    }

    public static LoginActivityBinding bind(View view) {
        return new LoginActivityBinding(view);
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates activity_login without attaching it, then attaches it manually only when asked.
        // In that case parent must be non-null.
        View view = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
