/*
 * Drives a first and a second launch through the scripted Device, checking after each step which
 * activity is on top and which tab text is shown. The second launch reuses the same Device after
 * the back stack is emptied, so whatever the first run stored is what sends it straight to the
 * main screen instead of the guide.
 */
package com.elvolio.wujiesq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.v2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: start the app (splash, version check, guide on the first run, main screen with its tabs). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenAndTheNextStartSkipsTheGuide() {
        Device d = Device.launch();
        try {
            assertEquals(WelcomeActivity.class, d.activity().getClass());
            d.step("wait 2000");
            assertEquals(GuideActivity.class, d.activity().getClass());
            d.step("tap appguide_button");
            assertEquals(MainActivity.class, d.activity().getClass());
            assertTrue(d.shows("2027餐饮加盟峰会"));
            d.step("tap 消息");
            assertTrue(d.shows("我的经纪人"));
            d.step("tap 视频");
            assertTrue(d.shows("推荐"));
            d.step("tap 我的");
            assertTrue(d.shows("我的积分"));

            // Two backs are taken before the empty back stack is asserted, so the relaunch below
            // starts with no activity open.
            d.step("back");
            d.step("back");
            assertTrue(d.backStack().isEmpty());
            d.openLauncher();
            d.step("wait 2000");
            assertEquals(MainActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
