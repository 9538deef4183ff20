/*
 * Builds the view holder for the inviter screen by looking up each child view once and keeping it
 * in a final field, so later updates skip repeated searches. Callers get an instance from `bind`
 * on an existing view or from `inflate`, which loads `activity_inviter` and then calls `bind`.
 * After that, `setClickListener` hooks up taps and `setInviter` copies an `Inviter`'s avatar,
 * nickname, city and phone into the views. The nested `TagLayout` is a horizontal row that
 * rebuilds one `TextView` per tag on each `setTags` call.
 */
package com.elvolio.wujiesq.databinding;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Inviter;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityInviterBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final View emptyLayout;
    public final TextView tvEmpty;
    public final View contentLayout;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvCity;
    public final TextView tvPhone;
    public final TagLayout tagLayout;
    public final View bottomLayout;

    /**
     * Every lookup happens once, here, so each field points at a fixed child of `root` for the
     * life of the binding. The casts require the layout to declare matching view types; a mismatch
     * fails with `ClassCastException` at construction.
     */
    protected ActivityInviterBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        emptyLayout = root.findViewById(R.id.empty_layout);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        contentLayout = root.findViewById(R.id.content_layout);
        ivAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
        tvCity = (TextView) root.findViewById(R.id.tv_city);
        tvPhone = (TextView) root.findViewById(R.id.tv_phone);
        tagLayout = (TagLayout) root.findViewById(R.id.tag_layout);
        bottomLayout = root.findViewById(R.id.bottom_layout);
    }

    public static ActivityInviterBinding bind(View view) {
        return new ActivityInviterBinding(view);
    }

    public static ActivityInviterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` is passed to the inflater only so it can build the root's layout params; `false`
     * stops the inflater from attaching, and `addView` does that instead. `parent` must be
     * non-null when `attachToParent` is true.
     */
    public static ActivityInviterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_inviter, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The same listener goes to the toolbar and, through `BindUtil.click`, to the views with ids
     * `detail`, `invite`, `make_phone` and `send_msg`, so it has to tell taps apart by view id.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        BindUtil.click(getRoot(), clickListener, R.id.detail, R.id.invite, R.id.make_phone, R.id.send_msg);
    }

    /**
     * `inviter` must not be null, because each line calls one of its getters straight away.
     */
    public void setInviter(Inviter inviter) {
        BindUtil.image(ivAvatar, inviter.getAvatar());
        BindUtil.text(tvNickname, inviter.getNickname());
        BindUtil.text(tvCity, inviter.getCity());
        BindUtil.text(tvPhone, inviter.getPhone());
    }

    /** The inviter's tags, one label each. */
    public static class TagLayout extends LinearLayout {

        /**
         * Android calls this two-argument constructor when it inflates the view from XML, which is
         * how the lookup of `tag_layout` above finds an instance of this class.
         */
        public TagLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
        }

        /**
         * Passing null or an empty array leaves the row empty, since the old labels are removed
         * first.
         */
        public void setTags(String[] tags) {
            removeAllViews();
            if (tags == null) {
                return;
            }
            for (String tag : tags) {
                TextView view = new TextView(getContext());
                view.setText(tag);
                // Each label gets 16 px of right padding, which spaces the tags apart; with three
                // tags the row holds three labels, each padded 16 px on its right.
                view.setPadding(0, 0, 16, 0);
                addView(view);
            }
        }
    }
}
