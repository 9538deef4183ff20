/*
 * Binds the distribution user screen: a toolbar, four ViewStub placeholders for brand, activity,
 * video and live sections, two summary texts and a RecyclerView. The stubs are wrapped in
 * ViewStubProxy and not inflated here, so callers decide which section to show. setClickListener
 * wires only the toolbar. setDetail fills the two summary texts from a DistributionDetail.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityDistributionUserBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final ViewStubProxy stubBrand;
    public final ViewStubProxy stubActivity;
    public final ViewStubProxy stubVideo;
    public final ViewStubProxy stubLive;
    public final TextView tvAchieve;
    public final TextView tvActions;
    public final RecyclerView recyclerView;

    protected ActivityDistributionUserBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        // Stubs are wrapped rather than inflated, so their layouts are not built until a caller
        // inflates one through its proxy.
        stubBrand = new ViewStubProxy((ViewStub) root.findViewById(R.id.stub_brand));
        stubActivity = new ViewStubProxy((ViewStub) root.findViewById(R.id.stub_activity));
        stubVideo = new ViewStubProxy((ViewStub) root.findViewById(R.id.stub_video));
        stubLive = new ViewStubProxy((ViewStub) root.findViewById(R.id.stub_live));
        tvAchieve = (TextView) root.findViewById(R.id.tv_achieve);
        tvActions = (TextView) root.findViewById(R.id.tv_actions);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityDistributionUserBinding bind(View view) {
        return new ActivityDistributionUserBinding(view);
    }

    public static ActivityDistributionUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDistributionUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_distribution_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
    }

    /**
     * detail must be non-null. A null getAchieves() leaves tvAchieve showing whatever it had
     * before, while tvActions is always set from getActionsFormat().
     */
    public void setDetail(DistributionDetail detail) {
        DistributionDetail.Achieve achieve = detail.getAchieves();
        if (achieve != null) {
            // Pairs are separated by two spaces, so view_num 10, share_num 2, apply_num 1 and
            // score_num 30 read as 浏览 10  分享 2  报名 1  积分 30.
            BindUtil.text(tvAchieve, "浏览 " + achieve.getView_num() + "  分享 " + achieve.getShare_num() + "  报名 "
                    + achieve.getApply_num() + "  积分 " + achieve.getScore_num());
        }
        BindUtil.text(tvActions, detail.getActionsFormat());
    }
}
