/*
 * Checks two sign-up rules on event 3. Tapping a sold-out free ticket must leave the choice screen
 * open. A second payment attempt while the first order is unpaid is refused with a dialog. The
 * store must still hold one order, and ticket 5 must show 29 left. Confirming the dialog opens the
 * ticket list, where that event offers payment.
 */
package com.elvolio.wujiesq.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.me.myticket.MyTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The sign-up rules: a sold-out ticket cannot be chosen, and an unpaid order blocks a second one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpRulesTest {

    @Test
    public void soldOutTicketsAndASecondOrderWhileOneIsUnpaidAreRefused() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap 活动预告;item lv_act_list 3;js ActivityApply 3 3 教育培训项目路演");
            d.steps("type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertTrue(d.shows("已售罄"));
            // "已售罄" is on the free ticket. The tap must not move off BuyTicketApplyActivity.
            d.step("tap 免费票");
            assertEquals(BuyTicketApplyActivity.class, d.activity().getClass());

            d.steps("tap 现场票;tap btn_next;tap btn_pay;tap 确定;back");
            d.steps("tap btn_pay;tap 确定");
            assertTrue(d.dialogTexts().contains("关于该活动已经存在了一个未支付的门票，请先支付，再重新下单"));
            // Still one order for uid 10001 on activity 3, so the refused attempt created nothing.
            assertEquals(1, ApiServer.start().store().where("orders", "uid", "10001", "activity_id", "3").size());
            assertEquals("29", ApiServer.start().store().byId("tickets", "5").getString("left"));
            // "确定" on the refusal dialog leads to MyTicketActivity, where the unpaid ticket offers
            // "立即支付".
            d.step("tap 确定");
            assertEquals(MyTicketActivity.class, d.activity().getClass());
            assertTrue(d.shows("教育培训项目路演") && d.shows("立即支付"));
        } finally {
            d.stopServer();
        }
    }
}
