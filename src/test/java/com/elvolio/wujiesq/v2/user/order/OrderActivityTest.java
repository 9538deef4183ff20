/*
 * Logs in and works orders from the Me tab: a finished order is reviewed once and its review
 * viewed. Then a score recharge is left unpaid, and paying it again from the undone list is
 * cancelled too, leaving status 0 in the store.
 */
package com.elvolio.wujiesq.v2.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.message.ViewMyCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J17: orders and reviews from the Me tab; paying an undone order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * Shared start for this test: log in and open the Me tab.
     */
    static final String LOGIN = "wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
            + "type et_input_pwd abc123;tap btn_login;back;tap 我的";

    @Test
    public void reviewAFinishedOrderAndPayAnUndoneOneUnpaid() {
        Device d = Device.launch();
        try {
            d.steps(LOGIN + ";tap 订单记录;item finished_recycler_view 0");
            assertEquals(OrderDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("订单编号：202611050003"));
            d.steps("tap 评价;type et_content 小周服务很好");
            // Clicks the fifth child of each of the four rating groups; each group needs at least
            // five children, or getChildAt returns null.
            for (String bar : new String[] {"rb_brand", "rb_service", "rb_ability", "rb_timely"}) {
                ((ViewGroup) d.find(bar)).getChildAt(4).performClick();
            }
            d.steps("tap 提交");
            d.steps("tap 查看评价");
            assertEquals(ViewMyCommentActivity.class, d.activity().getClass());
            assertTrue(d.shows("小周服务很好"));
            // The review is stored for agent 20001 and this user, with the typed text.
            assertNotNull(ApiServer.start().store().get("agent_comments", "agent_id", "20001", "customer_id", "10001", "content", "小周服务很好"));
            // reviewed once: the order's 评价 now shows the review
            d.steps("back;back;back;item finished_recycler_view 0;tap 评价");
            assertEquals(ViewMyCommentActivity.class, d.activity().getClass());

            // an undone order: a score recharge left unpaid, then paid again from the order list
            d.steps("back;back;back;tap current_score;tap 充值;item recycler_view 1;tap 确定");
            assertEquals("用户已取消", d.toast());
            d.steps("back;back;tap 订单记录;tap 未完成");
            assertTrue(d.shows("500积分"));
            d.steps("tap 去支付;tap 确定");
            assertEquals("支付已取消", d.toast());
            // The cancelled second payment leaves the 500积分 order at status 0.
            assertEquals("0", ApiServer.start().store().get("orders", "uid", "10001", "product", "500积分").getString("status"));
        } finally {
            d.stopServer();
        }
    }
}
