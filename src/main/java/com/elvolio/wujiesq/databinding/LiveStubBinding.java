/*
 * Fills a small card for a distribution entity with its image, a title, the begin time and a line
 * of view and share counts, after finding those views by id.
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

public class LiveStubBinding extends ViewDataBinding {

    public final ImageView ivEntityImage;
    public final LinearLayout llEntity;
    public final TextView tvEntityName;
    public final TextView tvEntityDesc;
    public final TextView tvEntityView;

    protected LiveStubBinding(View root) {
        super(root);
        ivEntityImage = (ImageView) root.findViewById(R.id.iv_entity_image);
        llEntity = (LinearLayout) root.findViewById(R.id.ll_entity);
        tvEntityName = (TextView) root.findViewById(R.id.tv_entity_name);
        tvEntityDesc = (TextView) root.findViewById(R.id.tv_entity_desc);
        tvEntityView = (TextView) root.findViewById(R.id.tv_entity_view);
    }

    public static LiveStubBinding bind(View view) {
        return new LiveStubBinding(view);
    }

    public static LiveStubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiveStubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.live_stub, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * entity must be non-null, because every line dereferences it. The title uses the name unless
     * TextUtils.isEmpty reports it null or empty, and then falls back to the subject: name "" with
     * subject "Spring Fair" shows "Spring Fair".
     */
    public void setEntity(DistributionDetail.Entity entity) {
        BindUtil.image(ivEntityImage, entity.getList_img());
        BindUtil.text(tvEntityName, TextUtils.isEmpty(entity.getName()) ? entity.getSubject() : entity.getName());
        BindUtil.text(tvEntityDesc, entity.getBegin_time());
        // This is plain concatenation, so view 12 and share_num 3 give "浏览 12  分享 3", with two
        // spaces between the parts. A null count prints as "null".
        BindUtil.text(tvEntityView, "浏览 " + entity.getView() + "  分享 " + entity.getShare_num());
    }
}
