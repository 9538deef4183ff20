/*
 * Walks the Video tab as a logged-in user through its 分类, 专题 and 推荐 sections to a video list, a
 * special and a video's detail page. On that page it toggles the favourite twice and checks the
 * favorites table after each tap. A second test taps the favourite without logging in and expects
 * a refusal toast and no favourite row.
 */
package com.elvolio.wujiesq.v2.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.Store;

/** J9: the Video tab (types, specials, recommended), a video on the player page, and its favourite. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Shared login prefix that ends by stepping back out; callers append their own steps after a
     * ';'.
     */
    static final String LOGIN = "wait 2000;tap appguide_button;tap img_search;"
            + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;back";

    @Test
    public void videoTabOpensTypesSpecialsAndAVideoThatTheUserFavourites() {
        Device d = Device.launch();
        try {
            d.steps(LOGIN + ";tap 视频;tap 分类;wait 1000;tap 创业故事");
            assertEquals(VideoListActivity.class, d.activity().getClass());
            assertTrue(d.shows("从一家店到一百家店"));
            d.steps("back;tap 专题;wait 1000;tap 餐饮加盟专题");
            assertEquals(SpecialDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("陈老师"));
            d.steps("back;tap 推荐;wait 1000;tap 90后的奶茶创业路");
            assertEquals(VideoDetailActivity.class, d.activity().getClass());

            Store st = ApiServer.start().store();
            // setFavourite 0 goes through js first so that the star starts unset. The first tap
            // then adds the row for uid 10001, model video, post 4, and the second tap removes it.
            d.steps("js setFavourite 0;tap iv_right");
            assertNotNull(st.get("favorites", "uid", "10001", "model", "video", "post_id", "4"));
            d.step("tap iv_right");
            assertNull(st.get("favorites", "uid", "10001", "model", "video", "post_id", "4"));
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void aFavouriteWithoutLoginIsRefused() {
        Device d = Device.launch();
        try {
            // Without the LOGIN prefix the user is anonymous, so the favourite must be refused and
            // no row stored for the video.
            d.steps("wait 2000;tap appguide_button;tap 视频;tap 90后的奶茶创业路;js setFavourite 0;tap iv_right");
            assertEquals("收藏失败", d.toast());
            assertTrue(ApiServer.start().store().where("favorites", "model", "video", "post_id", "4").isEmpty());
        } finally {
            d.stopServer();
        }
    }
}
