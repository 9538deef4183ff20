/*
 * Logs in, opens the red-packet page from the Me tab and exchanges codes: an unknown code is
 * refused, a valid one succeeds once and adds a packet, and the same code used again is refused.
 * The used and expired tabs are checked last.
 */
package com.elvolio.wujiesq.v2.user.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: red packets unused, used and expired; a code is exchanged once. */
@RunWith(RobolectricTestRunner.class)
public class MyFundActivityTest {

    @Test
    public void exchangesACodeAndShowsEachState() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 创业基金");
            assertEquals(MyFundActivity.class, d.activity().getClass());
            assertTrue(d.shows("2026-12-01 - 2027-06-30"));
            d.steps("type et_code WJSQ0000;tap 兑换");
            assertEquals("兑换码无效", d.toast());
            d.steps("type et_code WJSQ2027;tap 兑换");
            assertEquals("兑换成功", d.toast());
            // A successful exchange puts one reward packet in the list.
            assertTrue(d.shows("奖励红包 1"));
            d.steps("type et_code WJSQ2027;tap 兑换");
            // A second use of the same code is refused with its own message.
            assertEquals("您已兑换过该红包", d.toast());
            d.step("tap 已使用");
            assertTrue(d.shows("2026-12-31 已使用"));
            d.step("tap 已过期");
            assertTrue(d.shows("2026-11-30 已过期"));
        } finally {
            d.stopServer();
        }
    }
}
