/*
 * One overload per home feed bean class, each returning an int view type; Java picks the overload
 * from the argument's static type at compile time.
 */
package com.elvolio.wujiesq.v2.main.home.visitor;

import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.HomeOthers;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.SQBrandList;
import com.elvolio.wujiesq.v2.pojo.Video;

/**
 * Gives each home feed bean its view type.
 */
public interface HomeBeanVisitor {
    int visit(Activity activity);

    int visit(Brand brand);

    int visit(HomeOthers others);

    int visit(SQBrandList brandList);

    int visit(Video video);

    int visit(Live live);

    int visit(News news);
}
