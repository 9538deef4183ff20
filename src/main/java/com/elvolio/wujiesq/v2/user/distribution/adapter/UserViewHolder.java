/*
 * View holder for one user cell. It inflates item_user and binds it. setData casts the item to
 * UserInfor and passes it to bindUser, which stores it in the base holder and sets the binding's
 * user.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemUserBinding;
import com.elvolio.wujiesq.pojo.UserInfor;

public class UserViewHolder extends BaseViewHolder {
    private ItemUserBinding binding;
    public UserViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user);
        binding = DataBindingUtil.bind(this.itemView);
    }

    @Override
    public void setData(Object data) {
        bindUser((UserInfor) data);
    }

    public void bindUser(UserInfor user) {
        super.setData(user);
        binding.setUser(user);
    }
}
