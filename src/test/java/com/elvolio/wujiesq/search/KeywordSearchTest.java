/*
 * Checks that search history is kept apart for each kind of search and that clearing it goes
 * through a confirm dialog, driving the app with Device step scripts after a login.
 */
package com.elvolio.wujiesq.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search history is kept per kind of search, and clearing it asks first. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    @Test
    public void historyIsKeptPerKindAndClearedOnConfirm() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;"
                    + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;"
                    + "type et_keyword_search 会;tap ll_search;type et_keyword_search ");
            // Emptying the box shows the history: one row for the single search made under the all
            // kind.
            assertTrue(d.shows("list:lv_serach_history(1 rows)"));

            d.steps("tap ll_keyword_type;tap ll_activity");
            assertTrue(d.shows("请输入关键字搜索活动"));
            // Under the activity kind that history list is not shown at all.
            assertFalse(d.shows("lv_serach_history"));
            d.steps("type et_keyword_search 峰会;tap ll_search");
            assertTrue(d.shows("2027餐饮加盟峰会"));
            assertFalse(d.shows("新零售创业沙龙"));

            d.steps("tap ll_keyword_type;tap ll_all");
            // Back under all there is still one row, so the activity search did not add to this
            // history.
            assertTrue(d.shows("list:lv_serach_history(1 rows)"));
            d.step("tap iv_clear_history");
            assertTrue(d.dialogTexts().contains("是否清空搜索历史"));
            d.step("tap 是");
            assertFalse(d.shows("lv_serach_history"));
        } finally {
            d.stopServer();
        }
    }
}
