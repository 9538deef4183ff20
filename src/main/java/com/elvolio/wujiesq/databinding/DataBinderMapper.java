/*
 * Maps layout names to binding classes in a fixed table of 28 entries. The table is filled once in
 * the static initializer when the class is first initialized, and bindingClass is the only way to
 * read it.
 */
package com.elvolio.wujiesq.databinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The binding classes whose names do not follow their layout's name (layout activity_comment gives
 * CommentBinding); DataBindingUtil asks here before it applies the naming rule.
 */
public final class DataBinderMapper {
    /**
     * Keyed by the layout file name without extension. The table is private and is only read after
     * initialization, so a lookup never sees it change.
     */
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    static {
        CLASSES.put("activity_accept_inspect_invitation", AcceptInspectInvitationBinding.class);
        CLASSES.put("activity_comment", CommentBinding.class);
        CLASSES.put("item_brandlist_v2", BrandItemBinding.class);
        CLASSES.put("item_brand_wall", BrandWallBinding.class);
        CLASSES.put("item_brand_wall_detail_video", BrandWallDetailVideoBinding.class);
        CLASSES.put("item_brand_wall_video", BrandWallVideoBinding.class);
        CLASSES.put("item_brand_wall_rec", BrandWallRecBinding.class);
        CLASSES.put("item_brand_home_news", EasyNewsBinding.class);
        CLASSES.put("activity_attend_site", AttendSiteBinding.class);
        // Every key is distinct, so each put adds one mapping; a repeated key would silently
        // replace the earlier class.
        CLASSES.put("activity_stub2", ActivityStubBinding2.class);
        CLASSES.put("live_stub2", LiveStubBinding2.class);
        CLASSES.put("activity_distribution_detail", DistributionDetailBinding.class);
        CLASSES.put("activity_distribution_record", DistributionRecordBinding.class);
        CLASSES.put("activity_order_detail", OrderDetailBinding.class);
        CLASSES.put("activity_live_detail", LiveDetailBinding.class);
        CLASSES.put("activity_login", LoginActivityBinding.class);
        CLASSES.put("fragment_msg", MsgFragmentBinding.class);
        CLASSES.put("activity_act_sign_up_by_score", ActSignUpByScoreBinding.class);
        CLASSES.put("activity_score_pay", ScorePayBinding.class);
        CLASSES.put("activity_news_and_video_score_pay", NewsAndVideoScorePayBinding.class);
        CLASSES.put("item_sign_in_dialog_calendar_2", FutureCalendarBinding.class);
        CLASSES.put("item_sign_in_dialog_calendar", PastCalendarBinding.class);
        CLASSES.put("item_recharge_score", RechargeScoreBinding.class);
        CLASSES.put("item_score_by_month", ScoreByMonthBinding.class);
        CLASSES.put("item_venture_fund", VentureFundBinding.class);
        CLASSES.put("item_home_video", VideoItemBinding.class);
        CLASSES.put("item_rewarded_by_shared", RewardedByShareBinding.class);
        CLASSES.put("item_rewarded_by_shared_brand", RewardedByShareBrandBinding.class);
    }

    /**
     * Private, so the class holds only static state and cannot be instantiated.
     */
    private DataBinderMapper() {
    }

    /**
     * Returns null for any name not in the table, for example activity_video_detail or contract,
     * so a null result means the layout is not listed. activity_comment returns
     * CommentBinding.class.
     */
    public static Class<?> bindingClass(String layoutName) {
        return CLASSES.get(layoutName);
    }
}
