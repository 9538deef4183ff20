/*
 * Signs up for events from their pages through the JavaScript "ActivityApply" call, after the
 * login it triggers. First, the live ticket's confirmation must show ￥10. Then a free ticket with
 * a blank position is refused, and once filled in it is issued as one user_tickets row. Last, a
 * ￥199 on-site ticket whose payment is cancelled leaves one order with status "0".
 */
package com.elvolio.wujiesq.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.ApiServer;

/** J5: sign up from the event page: a live ticket's price, a free ticket, then a paid one that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyTicketApplyActivityTest {

    @Test
    public void aFreeTicketIsIssuedAndAPaidOneStaysUnpaid() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap 活动预告;item lv_act_list 1;js ActivityApply 1 1 2027餐饮加盟峰会");
            d.steps("type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(BuyTicketApplyActivity.class, d.activity().getClass());
            assertTrue(d.shows("免费票") && d.shows("现场票") && d.shows("直播票"));

            // The live ticket goes to ActApplyConfirmActivity rather than straight to success, and
            // the two backs return to the ticket choice without paying.
            d.steps("tap 直播票;type edit_comp 三味餐饮;type edit_posi 店长;tap btn_next");
            assertEquals(ActApplyConfirmActivity.class, d.activity().getClass());
            assertTrue(d.shows("￥10"));
            d.steps("back;back");

            // The position is typed as whitespace only, which counts as missing.
            d.steps("tap 免费票;type edit_posi  ;tap btn_next");
            assertEquals("请输入职位", d.toast());
            d.steps("type edit_posi 店长;tap btn_next");
            assertEquals(ActApplySuccessActivity.class, d.activity().getClass());
            assertTrue(d.shows("报名成功"));
            // One ticket row for activity 1 confirms the free sign-up reached the server exactly
            // once.
            assertEquals(1, tickets("1").size());

            d.steps("back;back;item lv_act_list 3;js ActivityApply 3 3 教育培训项目路演;tap 现场票;tap btn_next");
            assertEquals(ActApplyConfirmActivity.class, d.activity().getClass());
            assertTrue(d.shows("￥199"));
            // Paying and then confirming the dialog ends with "用户已取消". The order must stay in the
            // store unpaid, with status "0".
            d.steps("tap btn_pay;tap 确定");
            assertEquals("用户已取消", d.toast());
            List<JSONObject> orders = ApiServer.start().store().where("orders", "uid", "10001", "activity_id", "3");
            assertEquals(1, orders.size());
            assertEquals("0", orders.get(0).getString("status"));
        } finally {
            d.stopServer();
        }
    }

    /**
     * Returns the user_tickets rows for uid 10001 and the given activity id. The list is empty if
     * none exist.
     */
    private static List<JSONObject> tickets(String activityId) {
        return ApiServer.start().store().where("user_tickets", "uid", "10001", "activity_id", activityId);
    }
}
