/*
 * Chooses the screen for a web address and starts it. Detail pages of four kinds are recognised by
 * a path fragment in the URL and go to their own activities. Anything else, including a null URL,
 * goes to the generic web page activity. Every open variant ends in buildIntent, which passes url
 * and title as extras; the remaining public methods forward to it or to open.
 */
package com.elvolio.wujiesq.v2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.v2.brand.BrandDetailActivity;
import com.elvolio.wujiesq.v2.live.LiveDetailActivity;
import com.elvolio.wujiesq.v2.myactivity.ActivityDetailActivity;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.web.WebWithImageTitleActivity;

/**
 * 打开网页：品牌、活动、直播、视频详情页各有自己的页面，其余网页用通用网页页面。参数url、title
 */
public class WebLauncher {

    public static Intent buildIntent(Context context, String url, String title) {
        Class<?> target = WebWithImageTitleActivity.class;
        if (url != null) {
            // Checks run in this order and the first fragment found wins. The match can be
            // anywhere in the string, so a query part containing a fragment also matches.
            if (url.contains("/webapp/brand/detail")) {
                target = BrandDetailActivity.class;
            } else if (url.contains("/webapp/activity/detail")) {
                target = ActivityDetailActivity.class;
            } else if (url.contains("/webapp/live/detail")) {
                target = LiveDetailActivity.class;
            } else if (url.contains("/webapp/vod/detail")) {
                target = VideoDetailActivity.class;
            }
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, String url, String title) {
        return buildIntent(context, url, title);
    }

    public static void open(Context context, String url, String title) {
        context.startActivity(buildIntent(context, url, title));
    }

    public static void open(Context context, String url) {
        // Without a title, the extra is the empty string rather than null.
        open(context, url, "");
    }

    public static void open(Context context, Advertisement ad) {
        // ad must not be null; its link URL and title become the extras.
        open(context, ad.getLink_url(), ad.getTitle());
    }

    public static void openAd(Context context, Advertisement ad) { open(context, ad); }
    public static void openUrl(Context context, String url, String title) { open(context, url, title); }
    public static void launch(Context context, String url, String title) { open(context, url, title); }
    public static void openWithTitle(Context context, String url, String title) { open(context, url, title); }
}
