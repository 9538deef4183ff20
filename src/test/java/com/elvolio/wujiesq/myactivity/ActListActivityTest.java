/*
 * Checks the event list for which events it shows and which it leaves out. It then opens event 2
 * in the web view, where the URL must carry id 2 and makerid 2. After logging in through the scan
 * entry, the test checks that the favourite events tab lists a saved event. GraphicsMode NATIVE
 * and the fixed screen qualifier let the "shot" step capture a real image.
 */
package com.elvolio.wujiesq.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.v2.user.favorite.FavoriteActivity;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J4: browse the coming events, open one, and see the favourite events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActListActivityTest {

    @Test
    public void listsTheComingEventsOpensTheEventPageAndShowsTheFavouriteEvents() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap 活动预告");
            assertEquals(ActListActivity.class, d.activity().getClass());
            assertTrue(d.shows("2027餐饮加盟峰会") && d.shows("新零售创业沙龙"));
            // This event must be filtered out of the list.
            assertFalse(d.shows("2026秋季加盟博览会"));

            d.step("item lv_act_list 2");
            assertEquals(WjsqWebViewActivity.class, d.activity().getClass());
            assertTrue(d.shows("活动详情"));
            assertTrue(d.shows("/webapp/activity/detail?pagetag=02-2&id=2&makerid=2"));

            // The two backs return to the home screen. "扫一扫" is used only to reach the login gate,
            // and the two backs after login close the screens it opened.
            d.steps("back;back;tap 扫一扫;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login;back;back");
            d.steps("tap 我的;tap 我的收藏;tap 活动;wait 1000;shot favourites;wait 500");
            assertEquals(FavoriteActivity.class, d.activity().getClass());
            assertTrue(d.report("favourites"), d.shows("新零售创业沙龙"));
        } finally {
            d.stopServer();
        }
    }
}
