/*
 * Logs in as a second account, opens an event's web page and drives its group-chat bridge through
 * js GotoGroupChat calls. A followflag of -1 must bring the 请先报名 dialog. A followflag of 1 plus a
 * confirmation opens ChatActivity, where a message is sent and the details show two members.
 * Leaving the chat returns to the web page with a success toast.
 */
package com.elvolio.wujiesq.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: an event's group from its page: refused before signing up, joined (on the server), chatted in and left after. */
@RunWith(RobolectricTestRunner.class)
public class EventGroupChatTest {

    @Test
    public void joinAndLeaveAnEventGroupAfterSigningUp() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000002;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;back;back;tap ly_activity_preshow;wait 1000;tap 2027餐饮加盟峰会;wait 500");
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
            d.steps("js GotoGroupChat {\"chatid\":\"200000011\",\"followflag\":\"-1\",\"act_namei\":\"2027餐饮加盟峰会\"}");
            assertTrue(d.dialogTexts().contains("请先报名"));
            // 确定 closes the sign-up dialog, and 是 confirms joining the group before the chat
            // screen opens.
            d.steps("tap 确定;js GotoGroupChat {\"chatid\":\"200000011\",\"followflag\":\"1\",\"act_namei\":\"2027餐饮加盟峰会\"};tap 是;wait 1000");
            assertEquals(ChatActivity.class, d.activity().getClass());
            d.steps("type et_sendmessage 各位好;tap btn_send");
            assertTrue(d.shows("2027餐饮加盟峰会") && d.shows("各位好"));
            d.steps("tap ly_titleRight_img;wait 500");
            assertTrue(d.shows("聊天详情(2人)"));
            d.steps("tap 退出聊天室;tap 是;wait 500");
            assertEquals("退出成功", d.toast());
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
