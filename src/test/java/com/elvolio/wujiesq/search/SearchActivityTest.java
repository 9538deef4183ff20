/*
 * Exercises two search screens with Device step scripts: home's search, reached after logging in,
 * and the Video tab's own search, opened from its top-right icon. Each test checks results,
 * history, the more links and which activity each tap opens, and stops the server in a finally
 * block.
 */
package com.elvolio.wujiesq.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.search.all.MoreActListActivity;
import com.elvolio.wujiesq.v2.search.MoreSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: home's search (all kinds, "more", history) and the Video tab's search (hot words, types, "more"). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchFromHomeAndFromTheVideoTab() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;"
                    + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(SearchActivity.class, d.activity().getClass());
            // Before any search the 搜索： text is not on screen.
            assertFalse(d.shows("搜索："));
            d.steps("type et_keyword_search 会;tap ll_search");
            assertTrue(d.shows("2027餐饮加盟峰会"));
            d.step("tap tv_act_more");
            assertEquals(MoreActListActivity.class, d.activity().getClass());
            assertTrue(d.shows("2026创业者年会"));
            // Clearing the box brings back the history, holding the one keyword searched so far.
            d.steps("back;type et_keyword_search ");
            assertTrue(d.shows("list:lv_serach_history(1 rows)"));
            // Tapping that history row reruns its search, and the first activity result opens in
            // the web view activity.
            d.step("item lv_serach_history 0");
            assertTrue(d.shows("2026秋季加盟博览会"));
            d.step("item lv_activity 0");
            assertEquals(com.elvolio.wujiesq.web.WjsqWebViewActivity.class, d.activity().getClass());

            d.steps("back;back;tap 视频;tap iv_right");
            assertEquals(com.elvolio.wujiesq.v2.search.SearchActivity.class, d.activity().getClass());
            assertTrue(d.shows("餐饮加盟"));
            d.step("type et_keyword_search ");
            // the box has the keyboard's focus, as on a device (Robolectric keeps no focus by itself)
            org.robolectric.Shadows.shadowOf(d.activity()).setCurrentFocus(d.find("et_keyword_search"));
            // Enter on the empty box must be refused with a toast rather than starting a search.
            d.find("et_keyword_search").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            d.step("show");
            assertEquals("搜索内容不能为空！", d.toast());
            d.steps("type et_keyword_search 加盟;tap ll_search");
            assertTrue(d.shows("如何选择加盟品牌"));
            // Switching the kind to all makes the same keyword also return activities, with their
            // own more link.
            d.steps("tap ll_keyword_type;tap ll_all;type et_keyword_search 加盟;tap ll_search");
            assertTrue(d.shows("2027餐饮加盟峰会"));
            d.step("tap ll_activity_more");
            assertEquals(MoreSearchListActivity.class, d.activity().getClass());
            assertTrue(d.shows("2026秋季加盟博览会"));
        } finally {
            d.stopServer();
        }
    }

    /**
     * An earlier search whose results lack activities must not leave the activity section or its
     * more link hidden for a later search.
     */
    @Test
    public void sectionsAndMoreLinksHiddenByAnEarlierSearchShowAgain() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;"
                    + "type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;"
                    + "type et_keyword_search 加盟;tap ll_search;type et_keyword_search 奶茶;tap ll_search");
            // The second keyword's results lack the activity the first keyword found.
            assertFalse(d.shows("2027餐饮加盟峰会"));
            // A keyword with activity hits must show tv_act_more again, and tapping it opens the
            // full list.
            d.steps("type et_keyword_search 会;tap ll_search;tap tv_act_more");
            assertEquals(MoreActListActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
