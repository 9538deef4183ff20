/*
 * Runs one scripted session: skip the guide, log in from the scan screen, scan a user's code, send
 * a friend request, then chat. The assertions check the toast for a refused empty send, the sent
 * text and expression in the list, the activity and card share lines, and that the details and
 * history screens open with the earlier message still there.
 */
package com.elvolio.wujiesq.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13, J15: scan a user's code, add the user as a friend, chat (an empty message is refused; text, expression, event, card), details, history. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void addAFriendFromTheScannedCodeThenChat() {
        Device d = Device.launch();
        try {
            // Steps are split on semicolons and run in order; the wait steps sit between actions
            // and the assertion that reads their result.
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000001;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;scan userinfo:uid=10003;wait 1000");
            assertTrue(d.shows("王五") && d.shows("添加好友"));
            d.steps("tap btn_chat;tap txt_titleright;wait 1000");
            assertEquals("发送成功，等待对方验证", d.toast());
            d.steps("tap 聊天;wait 500;tap btn_send");
            assertEquals(ChatActivity.class, d.activity().getClass());
            assertEquals("请输入需要发送的信息", d.toast());
            d.steps("type et_sendmessage 你好，王五;tap btn_send;wait 500");
            assertTrue(d.shows("你好，王五"));
            // The expression is picked as the first gridview item and shows in the list as its
            // code text [ee_1].
            d.steps("tap iv_emoticons_normal;item gridview 0;tap btn_send");
            assertTrue(d.shows("[ee_1]"));
            // Each share is confirmed with 是, and the card share picks the second list item.
            d.steps("tap img_more;tap rl_chat_activity;wait 1000;tap 2026秋季加盟博览会;tap 是;wait 500;"
                    + "tap rl_chat_recommfrinend;wait 500;item list 1;tap 是;wait 500;tap img_more");
            assertTrue(d.shows("张三分享了活动2026秋季加盟博览会") && d.shows("张三分享了王五的名片"));
            d.steps("tap ly_titleRight_img;wait 500");
            assertEquals(ChatDetailInforActivity.class, d.activity().getClass());
            d.steps("tap ly_gd_searchcontent;wait 500");
            assertEquals(ChatHistoryActivity.class, d.activity().getClass());
            assertTrue(d.shows("你好，王五"));
        } finally {
            d.stopServer();
        }
    }
}
