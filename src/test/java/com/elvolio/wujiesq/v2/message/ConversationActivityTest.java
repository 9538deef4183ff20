/*
 * Logs in and receives a receive_invite push from an agent, then checks that the conversation
 * opens, that an empty send adds nothing, and that a typed message shows in the chat and on the
 * message tab. It also checks that the agent and contract pages list the expected entries.
 */
package com.elvolio.wujiesq.v2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.agent.ContractHomeActivity;
import com.elvolio.wujiesq.v2.agent.MyAgentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: an agent's invitation opens the conversation (rong://), a message is sent and listed on the Msg tab; my agents, contracts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void chatWithAnAgentThenMyAgentsAndContracts() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000001;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;back;back");
            // The push carries the agent's uid and nickname, and the nickname is what the page
            // then shows.
            d.steps("push {\"type\":\"receive_invite\",\"value\":\"20001\",\"nickname\":\"经纪人小周\"};wait 1000");
            assertEquals(ConversationActivity.class, d.activity().getClass());
            assertTrue(d.shows("经纪人小周"));
            d.steps("tap 发送");
            // Tapping send with an empty input leaves the message list with no rows.
            assertTrue(d.shows("list:list(0 rows)"));
            d.steps("type input 你好，小周;tap 发送;wait 500");
            assertTrue(d.shows("你好，小周"));
            d.steps("back;tap 消息;wait 500");
            // The message tab lists the conversation with its last message, and tapping it reopens
            // the chat.
            assertTrue(d.shows("经纪人小周") && d.shows("你好，小周"));
            d.steps("tap 经纪人小周;wait 500");
            assertEquals(ConversationActivity.class, d.activity().getClass());
            assertTrue(d.shows("你好，小周"));
            d.steps("back;tap agent_entry;wait 500");
            assertEquals(MyAgentActivity.class, d.activity().getClass());
            assertTrue(d.shows("经纪人小吴") && d.shows("金牌经纪人"));
            d.steps("back;tap 我的;tap 我的合同;wait 500");
            assertEquals(ContractHomeActivity.class, d.activity().getClass());
            assertTrue(d.shows("待签约（1）"));
        } finally {
            d.stopServer();
        }
    }
}
