/*
 * Logs in and works the invitation pages from the Me tab: the invite page shows the user's code,
 * and the fill page refuses an empty, own or unknown code. It accepts another user's code once and
 * then hides its entry, and a distribution record opens its detail.
 */
package com.elvolio.wujiesq.v2.user.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.user.distribution.DistributionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J22: invite friends, fill an invitation code once, distribution records and detail. */
@RunWith(RobolectricTestRunner.class)
public class FillInvitationCodeActivityTest {

    @Test
    public void fillsACodeOnceAndOpensADistributionRecord() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 邀请好友");
            assertTrue(d.shows("您的邀请码：WJ10001"));
            d.steps("back;tap 我的邀请码;tap 提交");
            // Submitting with the box empty is refused.
            assertEquals("请填写邀请码", d.toast());
            d.steps("type et_invitation_code WJ10002;tap 提交");
            assertEquals("填写成功", d.toast());
            // Filling WJ10002 stores 10002 as the user's invited_by.
            assertEquals("10002", ApiServer.start().store().get("users", "uid", "10001").getString("invited_by"));
            // Once a code is filled, the entry to the fill page is no longer shown.
            assertFalse(d.shows("我的邀请码"));
            d.steps("tap ll_ex_info;tap 分销记录;item recycler_view 0");
            assertEquals(DistributionDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("三味小面"));
            assertTrue(d.shows("王五"));
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void refusesItsOwnAndAnUnknownCodeAndHidesTheEntryOnceFilled() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 我的邀请码;type et_invitation_code WJ10001;tap 提交");
            // This code is the one the invite page shows as the user's own, and it gets the same
            // refusal as an unknown code.
            assertEquals("邀请码不存在", d.toast());
            d.steps("type et_invitation_code WJ99999;tap 提交");
            assertEquals("邀请码不存在", d.toast());
            // A different existing code still succeeds after two refusals.
            d.steps("type et_invitation_code WJ10003;tap 提交");
            assertEquals("填写成功", d.toast());
            assertFalse(d.shows("我的邀请码"));
        } finally {
            d.stopServer();
        }
    }
}
