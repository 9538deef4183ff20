/*
 * Binds the distribution detail screen layout and fills it from a DistributionDetail. The
 * constructor looks up every view once by id, and the static inflate and bind factories are the
 * only ways to build an instance. After that, setDetail and setValid push model values into the
 * looked-up views through BindUtil. The four content areas stay unexpanded ViewStub placeholders
 * until a caller inflates one. The collapsed and expanded layouts and their arrows are held only
 * as references, and nothing here changes their visibility.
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

public class DistributionDetailBinding extends ViewDataBinding {

    /**
     * Each stub is wrapped in a ViewStubProxy so the view it inflates can be reached later through
     * the proxy; until then only the ViewStub itself exists in the tree.
     */
    public final ViewStubProxy brandStub;
    public final ViewStubProxy activityStub;
    public final ViewStubProxy videoStub;
    public final ViewStubProxy liveStub;
    public final TextView tvAchieve;
    public final View collapsedLayout;
    public final TextView tvActions;
    public final TextView ivArrowDown;
    public final View expandedLayout;
    public final RecyclerView rvDetails;
    public final TextView ivArrowUp;
    public final TextView tvUserCount;
    public final RecyclerView rvUsers;
    public final View moreUsersView;
    public final TextView tvValid;
    public final View shareButton;
    public final TextView share;
    public final View shareOverlay;
    public final View sharePanel;

    /**
     * Every lookup runs against root, so root must be the inflated activity_distribution_detail
     * tree; an id missing from it leaves that field null, and a view of another type fails at the
     * cast.
     */
    protected DistributionDetailBinding(View root) {
        super(root);
        brandStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.brand_stub));
        activityStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.activity_stub));
        videoStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.video_stub));
        liveStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.live_stub));
        tvAchieve = (TextView) root.findViewById(R.id.tv_achieve);
        collapsedLayout = root.findViewById(R.id.collapsed_layout);
        tvActions = (TextView) root.findViewById(R.id.tv_actions);
        ivArrowDown = (TextView) root.findViewById(R.id.iv_arrow_down);
        expandedLayout = root.findViewById(R.id.expanded_layout);
        rvDetails = (RecyclerView) root.findViewById(R.id.rv_details);
        ivArrowUp = (TextView) root.findViewById(R.id.iv_arrow_up);
        tvUserCount = (TextView) root.findViewById(R.id.tv_user_count);
        rvUsers = (RecyclerView) root.findViewById(R.id.rv_users);
        moreUsersView = root.findViewById(R.id.more_users_view);
        tvValid = (TextView) root.findViewById(R.id.tv_valid);
        shareButton = root.findViewById(R.id.share_button);
        share = (TextView) root.findViewById(R.id.share);
        shareOverlay = root.findViewById(R.id.share_overlay);
        sharePanel = root.findViewById(R.id.share_panel);
    }

    public static DistributionDetailBinding bind(View view) {
        return new DistributionDetailBinding(view);
    }

    public static DistributionDetailBinding inflate(LayoutInflater inflater) {
        // The parent is null, so the view gets no layout params from a parent and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static DistributionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params, and the
        // view is added by hand only when asked; parent must be non-null in that case.
        View view = inflater.inflate(R.layout.activity_distribution_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setDetail(DistributionDetail detail) {
        // When achieves or subordinates are null, their labels keep whatever text they had; detail
        // itself must be non-null. The four counts are concatenated into one line with two spaces
        // between pairs, e.g. 12 views, 3 shares, 1 sign-up and 40 points give "浏览 12  分享 3  报名 1
        // 积分 40".
        DistributionDetail.Achieve achieve = detail.getAchieves();
        if (achieve != null) {
            BindUtil.text(tvAchieve, "浏览 " + achieve.getView_num() + "  分享 " + achieve.getShare_num() + "  报名 "
                    + achieve.getApply_num() + "  积分 " + achieve.getScore_num());
        }
        if (detail.getSubordinates() != null) {
            // The downline count sits in full-width parentheses, e.g. count 7 gives "下线用户（7）".
            BindUtil.text(tvUserCount, "下线用户（" + detail.getSubordinates().getCount() + "）");
        }
        BindUtil.text(tvActions, detail.getActionsFormat());
    }

    /**
     * An ended campaign gets the notice "该分销活动已结束" with the visibility flag true; a valid one gets
     * empty text with the flag false.
     */
    public void setValid(boolean valid) {
        BindUtil.text(tvValid, valid ? "" : "该分销活动已结束");
        BindUtil.shown(tvValid, !valid);
    }
}
