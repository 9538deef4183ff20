/*
 * Maps each home feed bean class to the layout resource used as its view type, one fixed layout
 * per visit overload. Each overload ignores its argument, so all beans of one class share a view
 * type, and adding a bean class means adding an overload here and in the visitor.
 */
package com.elvolio.wujiesq.v2.main.home.viewtype;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.HomeOthers;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.SQBrandList;
import com.elvolio.wujiesq.v2.pojo.Video;

/**
 * The home feed view types are the item layouts that HomeAdapter switches on.
 */
public class DefaultHomeViewType implements HomeBeanVisitor {
    @Override
    public int visit(Activity activity) {
        return R.layout.item_home_activity;
    }

    @Override
    public int visit(Brand brand) {
        return R.layout.item_home_brand;
    }

    @Override
    public int visit(HomeOthers others) {
        return R.layout.item_home_others;
    }

    @Override
    public int visit(SQBrandList brandList) {
        return R.layout.item_home_brand_list;
    }

    @Override
    public int visit(Video video) {
        return R.layout.item_home_video;
    }

    @Override
    public int visit(Live live) {
        return R.layout.item_home_live;
    }

    @Override
    public int visit(News news) {
        return R.layout.item_home_news;
    }
}
