package com.elvolio.wujiesq.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: a user's page from the scanned code; a friend added on the chat host takes a remark on the server, shown on the page. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailInfoActivityTest {

    @Test
    public void addAFriendAndSetTheRemark() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000003;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;scan userinfo:uid=10012;wait 1000;tap 添加好友;tap txt_titleright;wait 500");
            assertTrue(d.shows("聊天"));
            d.steps("tap ly_titleRight_img;wait 500;tap ly_set_remarks;wait 500;type et_remarkname 孙老板;tap txt_titleright;wait 1000");
            assertEquals("设置成功", d.toast());
            d.steps("back");
            assertEquals(UserDetailInfoActivity.class, d.activity().getClass());
            assertTrue(d.shows("孙老板(孙七)"));
        } finally {
            d.stopServer();
        }
    }
}
