package com.elvolio.wujiesq.v2.share.visitor;

import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.Video;

/**
 * Gives each shared item its row type in the share list.
 */
public interface ShareTypeVisitor {
    int visit(Activity activity);

    int visit(Live live);

    int visit(Video video);

    int visit(Brand brand);
}
