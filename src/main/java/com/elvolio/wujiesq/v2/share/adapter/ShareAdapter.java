/*
 * Feeds the share list with mixed BaseBean items, giving each one a row holder. getViewType asks
 * each bean for its type number through a ShareTypeVisitor, and OnCreateViewHolder maps numbers
 * 1–4 to the activity, live, video and brand holders.
 */
package com.elvolio.wujiesq.v2.share.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.BaseBean;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitorImpl;

public class ShareAdapter extends RecyclerArrayAdapter<BaseBean> {

    /**
     * Passed to each bean so the bean itself picks the type number.
     */
    private ShareTypeVisitor typeResolver = new ShareTypeVisitorImpl();

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder = null;
        // Any type outside 1–4 falls through to the default branch and returns a null holder.
        switch (type) {
            case 1:
                holder = new ShareActivityViewHolder(parent);
                break;
            case 2:
                holder = new ShareLiveViewHolder(parent);
                break;
            case 3:
                holder = new ShareVideoViewHolder(parent);
                break;
            case 4:
                holder = new ShareBrandViewHolder(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        BaseBean bean = getItem(position);
        // The returned number must be one of the cases handled in OnCreateViewHolder.
        return bean.shareType(typeResolver);
    }
}
