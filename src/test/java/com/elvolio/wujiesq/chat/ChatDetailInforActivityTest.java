/*
 * Builds a group from a one-to-one chat's details and then works on its members. Login and two
 * scans set up the contacts: uid 10002 is scanned and left with back, then uid 10003 gets a friend
 * request and its chat is opened. The assertions follow the member count from 3 to 2 and back to
 * 3, the rename's toast and title, and the dissolve dialog and its toast.
 */
package com.elvolio.wujiesq.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: make a group from a chat's details with a picked contact, remove and add a member, rename it, dissolve it. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailInforActivityTest {

    @Test
    public void createAGroupRemoveAMemberRenameAndDissolve() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000001;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;scan userinfo:uid=10002;wait 1000;back;"
                    + "tap img_scan;scan userinfo:uid=10003;wait 1000;tap btn_chat;tap txt_titleright;wait 1000;"
                    + "tap 聊天;wait 500;tap ly_titleRight_img;wait 500");
            // The group name and description rows are absent from a one-to-one chat's details, so
            // this shows no group exists yet.
            assertFalse(d.shows("群聊名称") || d.shows("描述说明"));
            d.steps("tap 添加;tap txt_titleright");
            assertEquals(PickContactsActivity.class, d.activity().getClass());
            // Confirming with no contact picked keeps the picker open and toasts 请选择.
            assertEquals("请选择", d.toast());
            d.steps("item list 0;tap txt_titleright;wait 2000");
            assertEquals(ChatActivity.class, d.activity().getClass());
            assertTrue(d.shows("张三、王五、老李") && d.shows("我邀请 李四、王五 加入群聊"));
            d.steps("tap ly_titleRight_img;wait 1000");
            assertTrue(d.shows("聊天详情(3人)"));
            // Removing the first listed member drops the count from 3 to 2; adding the first
            // pickable contact brings it back to 3.
            d.steps("tap 删除;wait 500;item list 0;tap txt_titleright;wait 1000");
            assertTrue(d.shows("聊天详情(2人)"));
            d.steps("tap 添加;item list 0;tap txt_titleright;wait 1000");
            assertTrue(d.shows("聊天详情(3人)") && d.shows("李四"));
            d.steps("tap ly_gdhg_chatroomname;type editmodifyact 加盟交流群;tap 确定;wait 1000");
            assertEquals("修改成功", d.toast());
            assertTrue(d.shows("加盟交流群"));
            d.steps("tap 解散聊天室");
            assertTrue(d.dialogTexts().contains("是否解散该聊天群"));
            d.steps("tap 是;wait 1000");
            assertEquals("群已被解散", d.toast());
        } finally {
            d.stopServer();
        }
    }
}
