/*
 * Checks that the home tab's rolling banner shows the live and that tapping it opens
 * VideoDetailActivity. The intent's url extra must point at live id 1, and the page must show its
 * title.
 */
package com.elvolio.wujiesq.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: the home tab's live on the rolling banner opens on the player page (web.VideoPlayActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveBannerTest {

    @Test
    public void theLiveOnTheBannerOpensOnThePlayerPage() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button");
            // The banner title may not show at once, so the loop waits one second per pass for at
            // most 20 passes. If the title never appears, the tap still runs and the later
            // assertions fail.
            for (int i = 0; i < 20 && !d.shows("加盟避坑指南直播"); i++) {
                d.step("wait 1000");
            }
            d.step("tap fragment_auto_roll_pic");
            assertEquals(VideoDetailActivity.class, d.activity().getClass());
            // The url extra has to carry the live's id and pagetag exactly as the banner item
            // gives them.
            assertEquals("http://api.app.example/webapp/live/detail?pagetag=04-9&id=1", d.activity().getIntent().getStringExtra("url"));
            assertTrue(d.shows("视频详情"));
        } finally {
            d.stopServer();
        }
    }
}
