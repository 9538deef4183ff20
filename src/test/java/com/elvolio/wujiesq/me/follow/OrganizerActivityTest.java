/*
 * Starts from an event page and opens its organiser through the page's JavaScript call. Tapping
 * follow sends a logged-out user through the login gate and back to OrganizerActivity. There the
 * follower count must rise from 1 to 2, and a follows row must exist for uid 10001. Finally the
 * description screen is opened.
 */
package com.elvolio.wujiesq.me.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** J27: from the event page to its organiser: follow, its events, its description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrganizerActivityTest {

    @Test
    public void followsTheOrganiserOfAnEventAndShowsItsEventsAndDescription() {
        Device d = Device.launch();
        try {
            // "js gotoActivityList 1 1" invokes the web page's function directly, so no tap on the
            // page itself is needed.
            d.steps("wait 2000;tap appguide_button;tap 活动预告;item lv_act_list 1;js gotoActivityList 1 1");
            assertEquals(OrganizerActivity.class, d.activity().getClass());
            assertTrue(d.shows("无界商圈官方") && d.shows("被关注人数：1") && d.shows("教育培训项目路演"));

            // The follow is only counted after the login that it triggers. The assertion below
            // requires that the app comes back to the organiser rather than to another screen.
            d.steps("tap 关注;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(OrganizerActivity.class, d.activity().getClass());
            assertTrue(d.shows("取消关注") && d.shows("被关注人数：2"));
            // Checks the server side as well as the screen: there must be a row for uid 10001 and
            // organiser 1.
            assertNotNull(ApiServer.start().store().get("follows", "uid", "10001", "organizer_id", "1"));

            d.step("tap tv_description");
            assertEquals(OrganizerDescriptionActivity.class, d.activity().getClass());
            assertTrue(d.shows("举办加盟投资峰会与路演"));
        } finally {
            d.stopServer();
        }
    }
}
