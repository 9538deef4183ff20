/*
 * Opens a live from a push message after logging in, starts it through a js step, and checks
 * comments, bullet comments, flowers and tips both on screen and in the server's store. danmakus
 * reads the bullet-comment view's queues by reflection so the test can see what it holds.
 */
package com.elvolio.wujiesq.v2.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.Store;

/** J8: a live opened from its push, on the player stand-in, with bullet comments, a comment and a flower. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    /**
     * Shared start for both tests: launch, log in, go back to main, deliver a live_detail push for
     * live 1, then have the page's script start playback.
     */
    static final String OPEN_LIVE = "wait 2000;tap appguide_button;tap img_search;"
            + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;back;"
            + "push {\"type\":\"live_detail\",\"style\":\"url\",\"value\":\"/webapp/live/detail/_v021300?pagetag=04-9&id=1\"};"
            + "js playLive http://live.host.example/live/1_900.m3u8 200 加盟避坑指南直播 1 score 10";

    @Test
    public void watchALiveCommentAndSendAFlower() throws Exception {
        Device d = Device.launch();
        try {
            d.steps(OPEN_LIVE);
            assertEquals(LiveDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("加盟避坑指南直播"));
            assertEquals("经多次自动重连失败，放弃连接", d.toast());

            Store st = ApiServer.start().store();
            // Counts live 1's comments before the empty attempt so the count can be compared
            // afterwards.
            int comments = st.where("comments", "type", "Live", "target_id", "1").size();
            // Sending with nothing typed must not add a comment.
            d.steps("tap iv_danmaku;tap iv_danmaku;tap iv_send_danmaku;enter et_input");
            assertEquals(comments, st.where("comments", "type", "Live", "target_id", "1").size());
            d.steps("tap iv_send_danmaku;type et_input 讲得好;enter et_input");
            assertNotNull(st.get("comments", "type", "Live", "target_id", "1", "c_uid", "10001", "content", "讲得好"));
            // The wait gives the sent comment time to reach the bullet-comment view before it is
            // read.
            d.step("wait 6000");
            assertTrue(danmakus(d).contains("讲得好"));

            d.steps("js reward 10001 1;tap 免费送花;tap 下一步");
            assertEquals("送花成功", d.toast());
            // After this flower, live 1 holds two flower comments.
            assertEquals(2, st.where("comments", "type", "Live", "target_id", "1", "form", "flower").size());
        } finally {
            d.stopServer();
        }
    }

    /**
     * Tipping refuses both no amount and an amount of zero; 0.5 then creates an order with status
     * 0, which stays that way when payment is cancelled.
     */
    @Test
    public void aTipNeedsAnAmountOfAtLeastOneCentAndStaysUnpaid() {
        Device d = Device.launch();
        try {
            d.steps(OPEN_LIVE + ";js reward 10001 1;tap 下一步");
            assertEquals("请选择打赏金额！", d.toast());
            d.steps("tap 其他金额;tap 下一步;type et_reward_money 0;tap 下一步");
            assertEquals("输入金额不小于0.01元！", d.toast());
            d.steps("type et_reward_money 0.5;tap 下一步");
            assertNotNull(ApiServer.start().store().get("orders", "uid", "10001", "kind", "reward", "cost", "0.5", "status", "0"));
            d.step("tap tv_ok");
            assertEquals("支付已取消", d.toast());
        } finally {
            d.stopServer();
        }
    }

    /**
     * Collects the text of every bullet comment in the view's private waiting and showing lists,
     * in that order, by reading each entry's danmaku field and then its public text field through
     * reflection. It throws if any of those fields is missing, and a null text becomes the string
     * null.
     */
    @SuppressWarnings("unchecked")
    static List<String> danmakus(Device d) throws Exception {
        Object view = d.activity().findViewById(R.id.sv_danmaku);
        List<String> out = new ArrayList<>();
        for (String name : new String[]{"waiting", "showing"}) {
            Field f = view.getClass().getDeclaredField(name);
            f.setAccessible(true);
            for (Object shown : (List<Object>) f.get(view)) {
                Field dm = shown.getClass().getDeclaredField("danmaku");
                dm.setAccessible(true);
                Object danmaku = dm.get(shown);
                out.add(String.valueOf(danmaku.getClass().getField("text").get(danmaku)));
            }
        }
        return out;
    }
}
