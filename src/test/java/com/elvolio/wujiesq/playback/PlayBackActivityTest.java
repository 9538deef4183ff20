/*
 * Walks a fresh launch through the home tab's video section with Device step scripts, checking
 * which activity each tap opens and the url extra it receives. The finally block stops the server
 * whether or not an assertion fails.
 */
package com.elvolio.wujiesq.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the home tab's video section: a video row, 更多 and a type open the replays and the player page. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {

    @Test
    public void homeVideoSectionOpensReplaysAndVideos() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap 教育培训行业机会");
            assertEquals(VideoDetailActivity.class, d.activity().getClass());
            // A home row hands the detail page a page url carrying the video's id, 6 here.
            assertEquals("http://api.vendor.example/webapp/vod/detail?pagetag=05-4&id=6&uid=0", d.activity().getIntent().getStringExtra("url"));
            d.steps("back;tap 更多");
            assertEquals(PlayBackActivity.class, d.activity().getClass());
            assertTrue(d.shows("精彩回放"));
            d.step("item xlv_back_live 1");
            assertEquals(VideoDetailActivity.class, d.activity().getClass());
            // From the replay list the same activity gets a direct media url instead.
            assertEquals("http://video.host.example/vod/6.mp4", d.activity().getIntent().getStringExtra("url"));
            d.steps("back;back;tap 创业故事");
            assertEquals(PlayBackActivity.class, d.activity().getClass());
            // The type tab filters the replay list to four rows, and the title opened first is not
            // among them.
            assertTrue(d.shows("list:xlv_back_live(4 rows)"));
            assertTrue(d.shows("90后的奶茶创业路"));
            assertTrue(!d.shows("教育培训行业机会"));
        } finally {
            d.stopServer();
        }
    }
}
