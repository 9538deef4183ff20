/*
 * Checks that push payloads are routed by their type. The test first logs in and backs out to
 * MainActivity. A payload whose type the app does not route leaves that screen in place, while
 * ticket_detail and order_detail payloads each open their detail screen filled from the value they
 * carry. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.elvolio.wujiesq.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.me.myticket.MyTicketDetailActivity;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.v2.user.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push: a payload opens the screen its type names; a type the app does not route opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Test
    public void ticketAndOrderPushesOpenTheirScreensAndOthersOpenNothing() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_scan;type et_input_account 13800000001;type et_input_pwd abc123;"
                    + "tap btn_login;wait 1000;back;back");
            // Two pushes are sent back to back, and there is only one check after both. It passes
            // only if neither payload moved the app off MainActivity.
            d.steps("push {\"type\":\"retreat_login\",\"value\":\"1\"};push {\"type\":\"no_such_type\",\"value\":\"1\"}");
            assertEquals(MainActivity.class, d.activity().getClass());
            // The ticket payload's value is "1", and the detail screen must show the ticket number
            // the server holds for that id.
            d.steps("push {\"type\":\"ticket_detail\",\"style\":\"\",\"value\":\"1\"};wait 500");
            assertEquals(MyTicketDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("票号：T202609150001"));
            // "back" leaves the ticket screen before the order push. The order number sent as the
            // value, 202610200002, is the same one the screen must then show.
            d.steps("back;push {\"type\":\"order_detail\",\"style\":\"\",\"value\":\"202610200002\"};wait 500");
            assertEquals(OrderDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("订单编号：202610200002"));
        } finally {
            d.stopServer();
        }
    }
}
