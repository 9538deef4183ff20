/*
 * Implementers hand themselves to a home or share visitor, which returns an int type code.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

public interface BaseBean {
    int type(HomeBeanVisitor visitor);
    int shareType(ShareTypeVisitor visitor);
}
