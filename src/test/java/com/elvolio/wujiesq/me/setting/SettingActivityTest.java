package com.elvolio.wujiesq.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J26: reminder setting, feedback, about and guide, change password, clear cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsFromRemindersToLogOut() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap iv_right_two;tap 活动提醒;tap 当天提醒;back");
            assertEquals("1", ApiServer.start().store().get("users", "uid", "10001").getString("activity_remind"));
            d.steps("tap 意见反馈;tap 提交");
            assertEquals("请输入反馈意见", d.toast());
            d.steps("type et_input_view 希望增加夜间模式;tap 提交");
            assertNotNull(ApiServer.start().store().get("feedbacks", "content", "希望增加夜间模式"));
            d.steps("tap 关于我们;tap 新手引导");
            assertEquals(NewManGuideActivity.class, d.activity().getClass());
            d.steps("back;back;tap 清除缓存;tap 确定;tap 修改密码;type et_input_pwd abc124;tap 确定");
            assertEquals("密码输入有误", d.toast());
            d.steps("type et_input_pwd abc123;tap 确定");
            assertEquals(ResetPasswordActivity.class, d.activity().getClass());
            d.steps("type et_input_pwd abc456;type et_input_again abc456;tap 保存;tap 确定");
            assertEquals("abc456", ApiServer.start().store().get("users", "uid", "10001").getString("password"));
            d.steps("tap 退出登录;tap 确定");
            assertEquals(LoginActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
