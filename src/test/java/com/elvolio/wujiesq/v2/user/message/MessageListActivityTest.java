/*
 * Logs in, opens the message centre from the Me tab, opens the activity, live and comment-reply
 * reminders in turn, and checks each page's content. The last two assertions read the store's
 * messages by id and check whose uid is in their read_by.
 */
package com.elvolio.wujiesq.v2.user.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.me.msg.ActivityRemindActivity;
import com.elvolio.wujiesq.me.msg.CommentReplyActivity;
import com.elvolio.wujiesq.me.msg.LiveRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J18: the message centre; opening a kind of reminder marks it read on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void remindersOpenAndAreMarkedRead() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 提醒");
            assertEquals(MessageListActivity.class, d.activity().getClass());
            // Each reminder kind is opened and then left with back before the next one.
            d.step("tap 活动提醒");
            assertEquals(ActivityRemindActivity.class, d.activity().getClass());
            assertTrue(d.shows("2027餐饮加盟峰会"));
            d.steps("back;tap 直播提醒");
            assertEquals(LiveRemindActivity.class, d.activity().getClass());
            assertTrue(d.shows("新零售趋势解读"));
            d.steps("back;tap 评论回复");
            assertEquals(CommentReplyActivity.class, d.activity().getClass());
            assertTrue(d.shows("说得很对！"));
            d.step("back");
            // Message 4 must list the user in read_by once the pages have been opened.
            assertTrue(ApiServer.start().store().byId("messages", "4").getJSONArray("read_by").contains("10001"));
            // Message 1 must not, so opening these pages does not mark every message read.
            assertFalse(ApiServer.start().store().byId("messages", "1").getJSONArray("read_by").contains("10001"));
        } finally {
            d.stopServer();
        }
    }
}
