package com.elvolio.wujiesq.v2.user.fund.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.RedPackage;

import java.util.List;

public class FundAdapter extends RecyclerArrayAdapter<RedPackage> {
    private int viewStyle;

    public FundAdapter(Context context,int viewStyle) {
        super(context);
        this.viewStyle = viewStyle;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        List<RedPackage> list = getAllData();
        RedPackage rp = list.get(position);
        // only the first item of a group with the same title shows that title
        if (position > 0 && rp.getCustomTitle().equals(list.get(position - 1).getCustomTitle())) {
            rp.setShowTitle(false);
        } else {
            rp.setShowTitle(true);
        }

        super.OnBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(parent, viewStyle);
    }

}
