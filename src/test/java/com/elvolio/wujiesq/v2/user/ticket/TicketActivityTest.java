/*
 * Drives the app on a Robolectric screen through a scripted Device and checks both what it shows
 * and the rows in the ApiServer store. The first test checks in to activity 6, is refused a second
 * check-in, then walks through my tickets. There it opens the checked-in ticket's detail, rebuys
 * an expired unpaid ticket and deletes that ticket. The second test removes ticket 3 on the server
 * while my tickets are open and expects the undone list to empty. Both tests stop the server in
 * finally, so it is stopped even when an assertion fails.
 */
package com.elvolio.wujiesq.v2.user.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.me.myticket.MyTicketActivity;
import com.elvolio.wujiesq.me.myticket.MyTicketDetailActivity;
import com.elvolio.wujiesq.me.myticket.NopayTicketDetailActivity;
import com.elvolio.wujiesq.v2.signup.ActConfirmSignUpActivity;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** J7: check in on site by scanning, then my tickets: list, detail with its QR code, an expired unpaid one bought again and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketActivityTest {

    @Test
    public void checksInListsTicketsShowsTheDetailAndDeletesAnExpiredOne() {
        Device d = Device.launch();
        try {
            // The scanner is reached from 扫一扫, which asks for a login first, so the account is
            // typed into the form it opens.
            d.steps("wait 2000;tap appguide_button;tap 扫一扫;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            d.step("scan activityinfo:activity_id=6&maker_id=2");
            assertTrue(d.shows("签到成功"));
            // The check-in is also verified on the server, where user_tickets row 2 must have
            // is_check set to 1.
            assertEquals("1", ApiServer.start().store().byId("user_tickets", "2").getString("is_check"));
            // Scanning the same code a second time must fail, so one ticket is checked in only
            // once.
            d.steps("back;tap 扫一扫;scan activityinfo:activity_id=6&maker_id=2");
            assertTrue(d.shows("签到失败"));

            d.steps("back;tap 我的;tap 我的门票");
            assertEquals(TicketActivity.class, d.activity().getClass());
            assertTrue(d.shows("2026创业者年会") && d.shows("已签到"));
            d.step("tap 2026创业者年会");
            assertEquals(MyTicketDetailActivity.class, d.activity().getClass());
            assertTrue(d.shows("票号：T202610200002"));

            d.steps("back;tap 未完成");
            assertTrue(d.shows("美业连锁经营论坛") && d.shows("已过期"));
            d.step("tap 重新购票");
            assertEquals(ActConfirmSignUpActivity.class, d.activity().getClass());
            d.steps("type et_company_name 三味餐饮;type et_position 店长;tap 立即支付");
            // The payment stub answers every payment as cancelled. So the toast is the cancel
            // message, and exactly one order for activity 4 stays at status 0.
            assertEquals("用户已取消", d.toast());
            assertEquals(1, ApiServer.start().store().where("orders", "activity_id", "4", "status", "0").size());

            // Back on my tickets, the item at position 1 of rv_right_ticket, the undone list,
            // opens the unpaid ticket's detail.
            d.steps("back;item rv_right_ticket 1");
            assertEquals(NopayTicketDetailActivity.class, d.activity().getClass());
            d.step("tap 删除该门票");
            // Deleting leads to MyTicketActivity rather than TicketActivity, and ticket row 3 must
            // be gone from the store.
            assertEquals(MyTicketActivity.class, d.activity().getClass());
            assertNull(ApiServer.start().store().byId("user_tickets", "3"));
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void aTicketRunningOutReloadsTheUndoneList() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap 我的门票");
            // Ticket 3 is removed straight from the store, not through the app, so an empty list
            // after the wait can only come from a reload.
            ApiServer.start().store().remove("user_tickets", "id", "3");
            d.step("wait 2000");
            // the expired ticket at 0 has the undone list reloaded while my tickets stay on screen
            EasyRecyclerView undone = (EasyRecyclerView) d.activity().findViewById(R.id.rv_right_ticket);
            assertEquals(0, ((RecyclerArrayAdapter<?>) undone.getRecyclerView().getAdapter()).getCount());
        } finally {
            d.stopServer();
        }
    }
}
