/*
 * Opens the business chance list from home and filters it by industry, checking that one chance
 * stays and another drops out. It then publishes a chance after the login gate, where an empty
 * description is refused. Finally it opens a chance in the web view, where the page's
 * "opportunityDock" call leads to the intention form, and the success toast returns the user to
 * the web view.
 */
package com.elvolio.wujiesq.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.myactivity.PublishBusinessChanceActivity;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: business chances from home: filter by industry, publish one, register an intention. */
@RunWith(RobolectricTestRunner.class)
public class BusinessChanceListActivityTest {

    @Test
    public void filterPublishAndRegisterAnIntention() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap ly_discover_busopport");
            assertEquals(BusinessChanceListActivity.class, d.activity().getClass());
            assertTrue(d.shows("北京社区便利店转让"));
            // After picking "餐饮", the listing from another industry must be gone.
            d.steps("tap img_titleRight_0;tap ll_category_switch;tap 餐饮;tap 确定");
            assertTrue(d.shows("杭州西湖区临街商铺招商"));
            assertFalse(d.shows("北京社区便利店转让"));

            // img_titleRight is the publish entry. A logged-out user passes the login gate and
            // must land on PublishBusinessChanceActivity.
            d.steps("tap img_titleRight;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(PublishBusinessChanceActivity.class, d.activity().getClass());
            d.step("tap btn_chance_commit");
            assertEquals("还没填写描述哦~", d.toast());
            d.steps("type et_chance_describe 社区奶茶店寻合伙人;tap btn_chance_commit");
            assertEquals("发布成功!", d.toast());
            // After a successful publish the app returns to the list, so "item xlistview 1" can
            // run next.
            assertEquals(BusinessChanceListActivity.class, d.activity().getClass());

            d.step("item xlistview 1");
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
            // applyFlag "0" with opportunityId "1" must open IntentionActivity. The JSON is passed
            // as the call's argument.
            d.step("js opportunityDock {\"opportunityId\":\"1\",\"applyFlag\":\"0\"}");
            assertEquals(IntentionActivity.class, d.activity().getClass());
            d.steps("type tv_company_intention 三味餐饮;tap btn_submit");
            assertEquals("申请对接成功", d.toast());
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
