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

/** J1/J26: the next start logs in again with the kept account; Settings › 退出登录 logs out on the server and the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void autoLoginAtTheNextStartThenLogOut() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            for (int i = 0; i < 8 && !d.backStack().isEmpty(); i++) d.step("back");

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
}
