/*
 * Binds one user row, item_user, made of an avatar image and a nickname. The constructor looks
 * both up once, and setUser fills them from a UserInfor object through BindUtil.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.UserInfor;

public class ItemUserBinding extends ViewDataBinding {

    public final ImageView ivAvatar;
    public final TextView tvNickname;

    protected ItemUserBinding(View root) {
        super(root);
        ivAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
    }

    public static ItemUserBinding bind(View view) {
        return new ItemUserBinding(view);
    }

    public static ItemUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The avatar goes through BindUtil.image and the nickname through BindUtil.text; user must be
     * non-null.
     */
    public void setUser(UserInfor user) {
        BindUtil.image(ivAvatar, user.getAvatar());
        BindUtil.text(tvNickname, user.getNickname());
    }
}
