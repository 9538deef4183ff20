/*
 * Logs in, signs in from the Me tab and checks the score log. It then starts a 100-score recharge
 * and cancels it, and checks that the order stays at status 0 and the score at 1285.
 */
package com.elvolio.wujiesq.v2.user.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J20: sign in, the score log, a recharge that stays unpaid, and the score page. */
@RunWith(RobolectricTestRunner.class)
public class ScoreLogActivityTest {

    @Test
    public void signInShowsInTheLogAndARechargeStaysUnpaid() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 签到");
            assertTrue(d.dialogTexts().contains("签到成功 +5积分"));
            d.steps("tap 我知道了;tap current_score");
            assertEquals(ScoreLogActivity.class, d.activity().getClass());
            // The log shows the score after the +5 sign-in.
            assertTrue(d.shows("当前积分：1285"));
            d.steps("tap 充值;item recycler_view 0;tap 确定");
            assertEquals("用户已取消", d.toast());
            assertEquals("0", ApiServer.start().store().get("orders", "uid", "10001", "product", "100积分").getString("status"));
            // Cancelling the recharge adds nothing, so the score is still 1285.
            assertEquals("1285", ApiServer.start().store().get("users", "uid", "10001").getString("score"));
            d.steps("back;back;tap my_score");
            // my_score opens a page other than the main one.
            assertNotEquals(MainActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
