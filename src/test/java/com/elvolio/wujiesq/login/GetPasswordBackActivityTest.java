/*
 * Walks through password recovery. The code typed must be the one the server printed for the
 * phone, read back through SmsLog. A wrong code and two passwords that differ each produce a toast
 * and keep the user on the same screen. After the reset, the old password is refused and the new
 * one opens the screen that asked for login.
 */
package com.elvolio.wujiesq.login;

import static org.junit.Assert.assertEquals;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: a wrong code keeps the screen; recover the password with a code made by the server; the new password logs in, the old one no longer. */
@RunWith(RobolectricTestRunner.class)
public class GetPasswordBackActivityTest {

    @Test
    public void recoverThePasswordThenLogInWithTheNewOne() {
        // Listening has to start before launch and before ll_send_verify is tapped. Otherwise the
        // SMS line is never captured and SmsLog.code throws.
        SmsLog.listen();
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;tap 忘记密码;type et_input_tel 13800000001;tap ll_send_verify");
            // 12345 is a code the server did not send, so the app must refuse it and stay on
            // GetPasswordBackActivity.
            d.steps("type et_input_code 12345;tap btn_to_next");
            assertEquals("验证码错误", d.toast());
            assertEquals(GetPasswordBackActivity.class, d.activity().getClass());
            d.steps("type et_input_code " + SmsLog.code("13800000001") + ";tap btn_to_next");
            assertEquals(SetNewPasswordActivity.class, d.activity().getClass());
            // new456 and new457 differ by one character, which is enough for the mismatch toast.
            // The second attempt keeps et_input_pwd and only retypes the confirmation.
            d.steps("type et_input_pwd new456;type et_input_again new457;tap btn_update_pwd");
            assertEquals("两次密码输入不一致", d.toast());
            d.steps("type et_input_again new456;tap btn_update_pwd");
            assertEquals(LoginActivity.class, d.activity().getClass());
            // abc123 was the password before the reset, so "密码错误" here shows the server replaced
            // it.
            d.steps("type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals("密码错误", d.toast());
            d.steps("type et_input_pwd new456;tap btn_login");
            assertEquals(SearchActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
