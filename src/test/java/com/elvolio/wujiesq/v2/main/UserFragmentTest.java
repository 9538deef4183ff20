/*
 * Checks the Me tab's withdraw button against balances written straight into the server's store,
 * one just under 500 and one just over.
 */
package com.elvolio.wujiesq.v2.main;

import static org.junit.Assert.assertEquals;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.user.money.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The Me tab lets a withdrawal start only from 500 whole yuan of balance. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Test
    public void withdrawalStartsOnlyFrom500WholeYuan() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back");
            // 499.99 is short of 500, so the tab refuses and stays on MainActivity.
            ApiServer.start().store().get("users", "uid", "10001").put("balance", "499.99");
            d.steps("tap 我的;tap 分享收益;tap btn_withdraw");
            assertEquals("余额达到500元才能提现", d.toast());
            assertEquals(MainActivity.class, d.activity().getClass());

            ApiServer.start().store().get("users", "uid", "10001").put("balance", "500.01");
            // The store change is made while the tab is already shown, and the trip through 订单记录
            // and back comes before the retry.
            d.steps("tap 订单记录;back;tap btn_withdraw");
            assertEquals(WithdrawalActivity.class, d.activity().getClass());
            d.steps("type et_source_num 501;tap 支付宝");
            // With 500.01 the limit is 500 whole yuan, so asking for 501 is refused.
            assertEquals("提现数量最大为500", d.toast());
        } finally {
            d.stopServer();
        }
    }
}
