/*
 * Feeds ContractFeeDetail items to a RecyclerView. Every row gets a ContractFeeDetailViewHolder
 * built on the parent ViewGroup, and the Context goes straight to the base adapter.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.ContractFeeDetail;

public class ContractFeeDetailAdapter extends RecyclerArrayAdapter<ContractFeeDetail> {


    public ContractFeeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ContractFeeDetailViewHolder(viewGroup);
    }


}
