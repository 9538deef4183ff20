/*
 * Wraps a list of Brand entries with a channel flag and takes part in the two visitor schemes that
 * BaseBean declares.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

import java.util.List;

@SuppressWarnings("unused")
public class SQBrandList implements BaseBean {
    private List<Brand> brandList;
    private boolean channel;

    public List<Brand> getBrandList() {
        return brandList;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    /**
     * Returns 0 without calling the visitor.
     */
    @Override
    public int shareType(ShareTypeVisitor visitor) {
        return 0;
    }

    /**
     * Passing this lets overload resolution pick the visitor method for SQBrandList, and its int
     * result is returned unchanged.
     */
    @Override
    public int type(HomeBeanVisitor visitor) {
        return visitor.visit(this);
    }
}
