/*
 * Publishes pictures on live 1 after a login and a live_detail push: a js step opens the publish
 * page, pictures are picked from the gallery, one is deleted in preview, and the store's
 * publications are checked. The second test shows that neither an empty picture post nor an empty
 * comment gets published.
 */
package com.elvolio.wujiesq.v2.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/** J8: pictures picked from the gallery, uploaded, previewed (one deleted) and published on a live. */
@RunWith(RobolectricTestRunner.class)
public class PublishPicActivityTest {

    /**
     * Shared start: log in, go back, and open live 1 from a push.
     */
    static final String ON_LIVE = "wait 2000;tap appguide_button;tap img_search;"
            + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;back;"
            + "push {\"type\":\"live_detail\",\"style\":\"url\",\"value\":\"/webapp/live/detail/_v021300?pagetag=04-9&id=1\"}";

    @Test
    public void publishPicturesAfterPreviewingThem() {
        Device d = Device.launch();
        try {
            d.steps(ON_LIVE + ";js publish 1 live false;item gridview 0;tap 本地相册;item gridview 0;"
                    + "item gridview 0;item gridview 1;tap bt");
            assertEquals(PublishPicActivity.class, d.activity().getClass());
            assertTrue(d.shows("list:gridview(3 rows)"));
            d.step("item gridview 1");
            assertEquals(PreviewPicturesActivity.class, d.activity().getClass());
            // Opening grid item 1 previews the second of the two picked pictures, hence 2/2.
            assertTrue(d.shows("2/2"));
            d.steps("tap iv_right;tap 删除");
            // Deleting it leaves one picture, shown as 1/1, which is why only one pic is
            // published.
            assertTrue(d.shows("1/1"));
            d.steps("back;type et_describe 现场很热闹;tap 发布");
            assertEquals(LiveDetailActivity.class, d.activity().getClass());
            assertEquals("发布成功", d.toast());
            List<JSONObject> published = ApiServer.start().store().where("publications", "uid", "10001", "content_type", "Live", "target_id", "1");
            assertEquals(1, published.size());
            assertEquals("现场很热闹", published.get(0).getString("content"));
            assertEquals(1, published.get(0).getJSONArray("pics").size());
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void nothingToPublishIsRefused() {
        Device d = Device.launch();
        try {
            d.steps(ON_LIVE + ";js publish 1 live false;type et_describe 现场很热闹;tap 发布");
            assertEquals("您的图片空空如也!", d.toast());
            // The same page opened with true takes a comment instead, and it refuses an empty one.
            d.steps("back;js publish 1 live true;tap 发送");
            assertEquals("您的评论内容为空!", d.toast());
            // Neither refusal may leave a publication for the user.
            assertTrue(ApiServer.start().store().where("publications", "uid", "10001").isEmpty());
        } finally {
            d.stopServer();
        }
    }
}
