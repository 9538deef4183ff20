/*
 * Sets a device location, then logs in as a user who belongs to no circle. That user is sent to
 * OvoSelectActivity, which shows the located city and refuses to confirm with no circle chosen.
 * Choosing a circle opens OvoActivity, and its description and event, group and member tabs are
 * checked. Joining raises the member count from 2 to 3. Tapping a group asks before entering, and
 * the test declines.
 */
package com.elvolio.wujiesq.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the local business circle: a user in no circle picks one by city, looks through its tabs and joins. */
@RunWith(RobolectricTestRunner.class)
public class OvoActivityTest {

    @Test
    public void chooseACircleByCityAndJoinIt() {
        // The location is set before launch and cleared in finally, so later tests in the same JVM
        // do not see it.
        System.setProperty("wujiesq.location", "30.27,120.15,杭州市,浙江省");
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap ly_local_busarea;"
                    + "type et_input_account 13800000012;type et_input_pwd abc123;tap btn_login");
            assertEquals(OvoSelectActivity.class, d.activity().getClass());
            assertTrue(d.shows("定位城市\uFFFC杭州市"));
            d.step("tap txt_titleright");
            assertEquals("请选择ovo中心", d.toast());

            d.step("tap 杭州西湖OVO运营中心");
            assertEquals(OvoActivity.class, d.activity().getClass());
            assertTrue(d.shows("服务杭州本地创业者与加盟商的线下运营中心。"));
            d.step("tap 活动");
            assertTrue(d.shows("2027餐饮加盟峰会"));
            d.step("tap 群聊");
            assertTrue(d.shows("西湖商圈交流群"));
            d.step("tap 成员");
            assertTrue(d.shows("2位成员"));
            // "是" confirms joining. The toast, the new member's name and "3位成员" must all appear
            // afterwards.
            d.steps("tap btn_apply;tap 是");
            assertEquals("入驻成功", d.toast());
            assertTrue(d.shows("孙七"));
            assertTrue(d.shows("3位成员"));
            d.steps("tap 群聊;item xlistview 1");
            assertTrue(d.dialogTexts().contains("是否进入群聊？"));
            // "否" closes the question without entering the group.
            d.step("tap 否");
        } finally {
            System.clearProperty("wujiesq.location");
            d.stopServer();
        }
    }
}
