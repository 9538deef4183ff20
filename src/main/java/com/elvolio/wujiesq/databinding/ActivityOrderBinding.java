/*
 * Holds the order screen's views: a tab header and two `EasyRecyclerView` lists, one for finished
 * orders and one for undone orders. `setSelectedTab` shows one list and hides the other, and moves
 * the header's underline to match. `setTabTitles` fills the two header labels. The header is its
 * own `LayoutOrderHeaderBinding`, built from the included `header` view.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityOrderBinding extends ViewDataBinding {

    public final LayoutOrderHeaderBinding header;
    public final EasyRecyclerView finishedRecyclerView;
    public final EasyRecyclerView undoneRecyclerView;
    public final View rootLayout;

    protected ActivityOrderBinding(View root) {
        super(root);
        // The header gets its own binding from the view with id `header`, so its toggle labels and
        // underlines are reached through `header`, not through fields of this class.
        header = LayoutOrderHeaderBinding.bind(root.findViewById(R.id.header));
        finishedRecyclerView = (EasyRecyclerView) root.findViewById(R.id.finished_recycler_view);
        undoneRecyclerView = (EasyRecyclerView) root.findViewById(R.id.undone_recycler_view);
        rootLayout = root.findViewById(R.id.root_layout);
    }

    public static ActivityOrderBinding bind(View view) {
        return new ActivityOrderBinding(view);
    }

    public static ActivityOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_order, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** "left" shows the finished orders, "right" the undone ones. */
    public void setSelectedTab(String selectedTab) {
        // Only the exact string "left" selects the left tab; "right", null and any other value all
        // select the right one.
        boolean left = "left".equals(selectedTab);
        finishedRecyclerView.setVisibility(left ? View.VISIBLE : View.GONE);
        undoneRecyclerView.setVisibility(left ? View.GONE : View.VISIBLE);
        // The underlines use `INVISIBLE` rather than `GONE`, so each keeps its space and the
        // header does not shift when tabs change. The lists use `GONE`, so the visible one takes
        // all the room.
        header.lineLeft.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
        header.lineRight.setVisibility(left ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * `tabTitles` must hold at least two entries: index 0 is the left title and index 1 the right
     * one. A shorter array throws `ArrayIndexOutOfBoundsException`.
     */
    public void setTabTitles(String[] tabTitles) {
        BindUtil.text(header.tvToggleLeft, tabTitles[0]);
        BindUtil.text(header.tvToggleRight, tabTitles[1]);
    }
}
