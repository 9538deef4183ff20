/*
 * Checks the rules for an intention on chance 2. A logged-out "opportunityDock" call goes through
 * login to the form. An empty company is refused. A first submission succeeds, and a second for
 * the same chance is refused while the form stays open.
 */
package com.elvolio.wujiesq.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of an intention on a business chance: the login gate, the required company, one intention per chance. */
@RunWith(RobolectricTestRunner.class)
public class IntentionActivityTest {

    @Test
    public void intentionNeedsLoginAndCompanyAndIsTakenOncePerChance() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap ly_discover_busopport;item xlistview 1");
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
            // The page's call is made while logged out. The login typed after it must continue to
            // IntentionActivity rather than back to the web view.
            d.steps("js opportunityDock {\"opportunityId\":\"2\",\"applyFlag\":\"0\"};"
                    + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(IntentionActivity.class, d.activity().getClass());
            // The company field is typed empty, which must give "请输入公司".
            d.steps("type tv_company_intention ;tap btn_submit");
            assertEquals("请输入公司", d.toast());
            d.steps("type tv_company_intention 三味餐饮;tap btn_submit");
            assertEquals("申请对接成功", d.toast());

            // Same opportunityId as before, so the server reports the intention as already sent
            // and the form stays open.
            d.steps("js opportunityDock {\"opportunityId\":\"2\",\"applyFlag\":\"0\"};type tv_company_intention 三味餐饮;tap btn_submit");
            assertEquals("您已投递过该商机", d.toast());
            assertEquals(IntentionActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
