/*
 * A Serializable node of a category tree: an id, a name, a list of child categories of the same
 * type and a selected flag.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;
import java.util.List;

public class BrandCategories implements Serializable {
    private String id;
    private String name;
    /**
     * May be null for a leaf; the getter returns this same list, not a copy.
     */
    private List<BrandCategories> children;
    /**
     * False until it is set.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BrandCategories> getChildren() {
        return children;
    }

    public void setChildren(List<BrandCategories> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
