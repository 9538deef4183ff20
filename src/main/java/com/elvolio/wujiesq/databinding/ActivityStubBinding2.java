/*
 * Holds the same kind of entity card as `ActivityStubBinding`, but inflated from `activity_stub2`.
 * Its description line shows the entity's slogan instead of host cities and begin time.
 * `setEntity` chooses the name or, when it is empty, the subject, and writes the view and share
 * counts.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;

public class ActivityStubBinding2 extends ViewDataBinding {

    public final ImageView ivEntityImage;
    public final LinearLayout llEntity;
    public final TextView tvEntityName;
    public final TextView tvEntityDesc;
    public final TextView tvEntityView;

    /**
     * The ids match those of `ActivityStubBinding`, so both layouts must define them with the same
     * view types.
     */
    protected ActivityStubBinding2(View root) {
        super(root);
        ivEntityImage = (ImageView) root.findViewById(R.id.iv_entity_image);
        llEntity = (LinearLayout) root.findViewById(R.id.ll_entity);
        tvEntityName = (TextView) root.findViewById(R.id.tv_entity_name);
        tvEntityDesc = (TextView) root.findViewById(R.id.tv_entity_desc);
        tvEntityView = (TextView) root.findViewById(R.id.tv_entity_view);
    }

    public static ActivityStubBinding2 bind(View view) {
        return new ActivityStubBinding2(view);
    }

    public static ActivityStubBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates `activity_stub2`, not `activity_stub`. `parent` must be non-null when
     * `attachToParent` is true, because `addView` is called on it.
     */
    public static ActivityStubBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_stub2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * `entity` must not be null. A name of null or "" falls back to the subject, via
     * `TextUtils.isEmpty`.
     */
    public void setEntity(DistributionDetail.Entity entity) {
        BindUtil.image(ivEntityImage, entity.getList_img());
        BindUtil.text(tvEntityName, TextUtils.isEmpty(entity.getName()) ? entity.getSubject() : entity.getName());
        // Only the slogan goes into the description here; host cities and begin time are not shown
        // on this card.
        BindUtil.text(tvEntityDesc, entity.getSlogan());
        BindUtil.text(tvEntityView, "浏览 " + entity.getView() + "  分享 " + entity.getShare_num());
    }
}
