/*
 * Each overload of visit returns one fixed number per item class, chosen from the argument's
 * static type, so these numbers must stay in step with the adapter's switch.
 */
package com.elvolio.wujiesq.v2.share.visitor;

import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.Video;

/**
 * The row types ShareAdapter switches on: 1 activity, 2 live, 3 video, 4 brand.
 */
public class ShareTypeVisitorImpl implements ShareTypeVisitor {
    @Override
    public int visit(Activity activity) {
        return 1;
    }

    @Override
    public int visit(Live live) {
        return 2;
    }

    @Override
    public int visit(Video video) {
        return 3;
    }

    @Override
    public int visit(Brand brand) {
        return 4;
    }
}
