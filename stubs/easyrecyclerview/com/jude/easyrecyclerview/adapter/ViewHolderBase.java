// Part of the EasyRecyclerView stand-in: the members of BaseViewHolder that do not depend on its data type.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Declared outside the generic BaseViewHolder so that holders extending the raw BaseViewHolder
 * still get $(id) typed to their field.
 */
abstract class ViewHolderBase extends RecyclerView.ViewHolder {
    RecyclerArrayAdapter ownerAdapter;

    ViewHolderBase(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The adapter that last bound this holder. */
    @SuppressWarnings("unchecked")
    public <A extends RecyclerArrayAdapter> A getOwnerAdapter() {
        return (A) ownerAdapter;
    }
}
