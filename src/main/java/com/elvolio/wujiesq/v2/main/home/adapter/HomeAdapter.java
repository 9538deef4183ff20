package com.elvolio.wujiesq.v2.main.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.main.home.viewtype.DefaultHomeViewType;
import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.pojo.BaseBean;

/**
 * Mixed home feed. Each BaseBean picks its own view type through the visitor, and OnCreateViewHolder builds the
 * matching holder.
 */
public class HomeAdapter extends RecyclerArrayAdapter<BaseBean> {


    private HomeBeanVisitor itemTypeResolver;
    private String source;

    public HomeAdapter(Context context, String source) {
        super(context);
        itemTypeResolver = new DefaultHomeViewType();
        this.source = source;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // The cases are layout ids, so the type resolved in getViewType must be one of these layouts;
        // anything else reaches the return as null.
        switch (viewType) {
            case R.layout.item_home_news:
                viewHolder = new NewsViewHolder(parent, R.layout.item_home_news, source);
                break;
            case R.layout.item_home_activity:
                viewHolder = new ActivityViewHolder(parent, R.layout.item_home_activity, source);
                break;
            case R.layout.item_home_video:
                viewHolder = new VideoViewHolder(parent, R.layout.item_home_video, source);
                break;
            case R.layout.item_home_others://运营位
                // The ad and brand-list holders take no source; the brand list logs its clicks
                // under a fixed one.
                viewHolder = new AdViewHolder(parent, R.layout.item_home_others);
                break;
            case R.layout.item_home_brand://品牌
                viewHolder = new BrandViewHolder(parent, R.layout.item_home_brand, source);
                break;
            case R.layout.item_home_brand_list:// 品牌列表
                viewHolder = new SQBrandListViewHolder(parent, R.layout.item_home_brand_list);
                break;
            case R.layout.item_home_live:
                viewHolder = new LiveViewHolder(parent, R.layout.item_home_live, source);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewType(int position) {
        // The bean decides its own type, so a new bean type needs a case in the resolver and a
        // case here.
        return getItem(position).type(itemTypeResolver);
    }
}
