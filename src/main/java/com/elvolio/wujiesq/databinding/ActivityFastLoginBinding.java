/*
 * Binds the fast login screen: a toolbar, an avatar, a nickname, a login type text, a ShapeButton
 * enter button and the tv_go_to_phone_login text. There are no setters, so after inflate or bind
 * callers fill these views and attach listeners through the public fields.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

public class ActivityFastLoginBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvLoginType;
    public final ShapeButton btnEnter;
    public final TextView tvGoToPhoneLogin;

    protected ActivityFastLoginBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        ivAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
        tvLoginType = (TextView) root.findViewById(R.id.tv_login_type);
        // btnEnter is cast to ShapeButton, so the layout must declare that widget under btn_enter
        // or construction throws ClassCastException.
        btnEnter = (ShapeButton) root.findViewById(R.id.btn_enter);
        tvGoToPhoneLogin = (TextView) root.findViewById(R.id.tv_go_to_phone_login);
    }

    public static ActivityFastLoginBinding bind(View view) {
        return new ActivityFastLoginBinding(view);
    }

    public static ActivityFastLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the view is added to it after inflating
     * without attaching.
     */
    public static ActivityFastLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_fast_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
