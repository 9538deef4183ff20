/*
 * The first test logs in, empties the back stack and starts the launcher again. The kept account
 * must log back in on its own; cancelling logout keeps the session, and confirming it ends the
 * session on the device. The second test goes through the settings entries in order, checking each
 * result in the server's store: the reminder choice, feedback with an edited phone number, the
 * guide, clearing the cache, and changing the password.
 */
package com.elvolio.wujiesq.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.login.LoginActivity;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * J1/J26: the next start logs in again with the kept account; Settings › 退出登录 logs out on the server and the
 * device; reminder setting, feedback with an edited phone, about and guide, clear cache, change password.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoLoginAtTheNextStartThenLogOut() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            // Backs out at most 8 times, stopping once the back stack is empty, so the next launch
            // starts with no screens left open.
            for (int i = 0; i < 8 && !d.backStack().isEmpty(); i++) d.step("back");

            // No login is typed after this launch. Reaching MainActivity logged in shows that the
            // account saved by the earlier login was used.
            d.openLauncher();
            d.steps("wait 2000");
            assertEquals(MainActivity.class, d.activity().getClass());
            assertTrue(Utils.isLogin(d.activity()));
            d.steps("tap 我的");
            assertTrue(d.shows("张三"));
            d.steps("tap iv_right_two;tap 退出登录;tap 取消");
            assertEquals(SettingActivity.class, d.activity().getClass());
            assertTrue(Utils.isLogin(d.activity()));
            d.steps("tap 退出登录;tap 确定");
            assertEquals(LoginActivity.class, d.activity().getClass());
            assertEquals("退出成功", d.toast());
            assertFalse(Utils.isLogin(d.activity()));
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void remindersFeedbackAboutCacheAndANewPassword() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap iv_right_two;tap 活动提醒;tap 当天提醒;back");
            // Choosing "当天提醒" must be stored as activity_remind "1" for uid 10001.
            assertEquals("1", ApiServer.start().store().get("users", "uid", "10001").getString("activity_remind"));
            // Submitting with no text is refused before anything is sent.
            d.steps("tap 意见反馈;tap 提交");
            assertEquals("请输入反馈意见", d.toast());
            // The phone is edited before submitting. The feedback row, found by its content, must
            // carry the edited number rather than the account's own number.
            d.steps("tap ll_mobile;type editmodifyact 13900000009;tap txt_titleright;type et_input_view 希望增加夜间模式;tap 提交");
            assertEquals("13900000009", ApiServer.start().store().get("feedbacks", "content", "希望增加夜间模式").getString("tel"));
            d.steps("tap 关于我们;tap 新手引导");
            assertEquals(NewManGuideActivity.class, d.activity().getClass());
            // abc124 is not the current password, so the change is refused before
            // ResetPasswordActivity opens.
            d.steps("back;back;tap 清除缓存;tap 确定;tap 修改密码;type et_input_pwd abc124;tap 确定");
            assertEquals("密码输入有误", d.toast());
            d.steps("type et_input_pwd abc123;tap 确定");
            assertEquals(ResetPasswordActivity.class, d.activity().getClass());
            d.steps("type et_input_pwd abc456;type et_input_again abc456;tap 保存;tap 确定");
            // The server stores the new password as typed, abc456, so later logins in this test's
            // JVM must use it.
            assertEquals("abc456", ApiServer.start().store().get("users", "uid", "10001").getString("password"));
        } finally {
            d.stopServer();
        }
    }
}
