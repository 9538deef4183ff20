/*
 * Logs in, opens the favourites page from the Me tab and checks each kind's tab, then removes a
 * brand with confirmation and checks both the server's favorites and the screen.
 */
package com.elvolio.wujiesq.v2.user.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J19: favourites by kind; removing a brand takes it off the server's list. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void listsEachKindAndRemovesABrand() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 我的收藏");
            assertEquals(FavoriteActivity.class, d.activity().getClass());
            assertTrue(d.shows("三味小面"));
            d.steps("tap 活动;wait 500;shot favorite_activities");
            assertTrue(d.shows("新零售创业沙龙"));
            d.steps("tap 视频;wait 500;shot favorite_videos");
            assertTrue(d.shows("如何选择加盟品牌"));
            // Removal needs the confirm tap after 取消收藏.
            d.steps("tap 品牌加盟;wait 500;shot favorite_brands;tap 取消收藏;tap 确定");
            // The brand with post_id 1 must no longer be among the user's brand favourites, and
            // its text must be gone from the list.
            assertNull(ApiServer.start().store().get("favorites", "uid", "10001", "model", "brand", "post_id", "1"));
            assertFalse(d.shows("一碗好面，三种味道"));
        } finally {
            d.stopServer();
        }
    }
}
