/*
 * Registers a new phone number. The code typed is read back from the server's log, after a wrong
 * code has first been refused. The test then picks a circle and an industry and lands on
 * SearchActivity already logged in. It then logs out through the settings screen and logs in with
 * the new password, to check the nickname stored at registration.
 */
package com.elvolio.wujiesq.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: register with the code the server sent (a wrong one is refused), choose the circle and industries, log in again. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Test
    public void registerThenLogInAsTheNewUser() {
        // SmsLog has to listen before launch so that the code sent by ll_send_cord is in the
        // captured output.
        SmsLog.listen();
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;tap 注册;type et_input_tel 13900000002;tap ll_send_cord");
            // 000000 is not the code the server sent, so registration must stay on RegistActivity.
            d.steps("type et_input_code 000000;type et_input_pwd abc456;type et_input_nick 新用户;tap btn_regist");
            assertEquals("验证码错误", d.toast());
            assertEquals(RegistActivity.class, d.activity().getClass());
            d.steps("type et_input_code " + SmsLog.code("13900000002") + ";tap btn_regist;tap 杭州西湖OVO运营中心;tap 餐饮;tap 完成");
            assertEquals(SearchActivity.class, d.activity().getClass());
            assertTrue(Utils.isLogin(d.activity()));

            // After confirming logout, only the password is typed, not the account. The next
            // screen is MainActivity, not the search screen, because the login started from the
            // "我的" tab.
            d.steps("back;tap 我的;tap iv_right_two;tap btn_exit;tap 确定;type et_input_pwd abc456;tap btn_login");
            assertEquals(MainActivity.class, d.activity().getClass());
            assertEquals("新用户", Utils.getUserInfor(d.activity()).getNickname());
        } finally {
            d.stopServer();
        }
    }
}
