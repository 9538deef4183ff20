/*
 * Recycler list adapter for UserInfor items; it builds a UserViewHolder for every view type and
 * serves as the user grid of the distribution screen.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.UserInfor;

public class UserAdapter extends RecyclerArrayAdapter<UserInfor> {
    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(parent);
    }
}
