/*
 * Logs in, opens withdrawal from the Me tab's commission page and tries amounts against a 500
 * minimum and a 1260 total, before a valid request opens its detail and appears in the log.
 */
package com.elvolio.wujiesq.v2.user.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J21: commission, a withdrawal (under 500 and over the balance refused), its log and detail. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    @Test
    public void withdrawsBetween500AndTheBalance() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap ll_ex_info;tap 提现");
            assertTrue(d.shows("无界币总额：1260"));
            // 300 is below the 500 minimum.
            d.steps("type et_source_num 300;tap 支付宝");
            assertEquals("最低提现额度500元佣金", d.toast());
            // 1261 is one over the 1260 total.
            d.steps("type et_source_num 1261;tap 支付宝");
            assertEquals("提现数量最大为1260", d.toast());
            d.steps("type et_source_num 600;tap 支付宝;type et_name 张三;tap 提交");
            // With a name but no account number, the submit is refused.
            assertEquals("支付宝账号不能为空", d.toast());
            d.steps("type et_zfb 13800000001;tap 提交");
            assertEquals(WithdrawalDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("审核中"));
            // The 600 request lowers the stored balance to 660.50.
            assertEquals("660.50", ApiServer.start().store().get("users", "uid", "10001").getString("balance"));
            d.steps("back;tap 提现;tap 提现记录");
            // The log shows the request as 600.00元.
            assertTrue(d.shows("600.00元"));
            d.step("item rv_withdrawal_log 0");
            assertEquals(WithdrawalDetailActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
