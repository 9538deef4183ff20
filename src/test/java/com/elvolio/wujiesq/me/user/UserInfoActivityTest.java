/*
 * Edits the profile of the logged-in user, checking each change in the server's users row. The
 * nickname and the area (zone 401) are checked first. The avatar is then uploaded from a bitmap
 * the test hands back in place of the gallery and crop screens. After that, an e-card field is
 * changed on the scan screen and saved to the ecards table, and finally the QR code screen is
 * opened.
 */
package com.elvolio.wujiesq.me.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.qrcode.MyQrcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** J25: profile (nickname, area, avatar upload), the e-card saved from its scan screen, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void editsTheProfileAndOpensTheCardAndQrCode() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search;type et_input_account 13800000001;"
                    + "type et_input_pwd abc123;tap btn_login;back;tap 我的;tap iv_avatar;tap 昵称;type editmodifyact 张三丰;tap 确定");
            assertEquals(UserInfoActivity.class, d.activity().getClass());
            assertTrue(d.shows("张三丰"));
            // Area item 1 must show as "广州市" and be stored as zone_id "401".
            d.steps("tap 所在地区;item lv_area_view 1");
            assertTrue(d.shows("广州市"));
            assertEquals("张三丰", ApiServer.start().store().get("users", "uid", "10001").getString("nickname"));
            assertEquals("401", ApiServer.start().store().get("users", "uid", "10001").getString("zone_id"));
            // the gallery and the crop screen are outside the app: the test hands back their picture
            d.steps("tap 头像;tap 从相册选择");
            // Delivers a RESULT_OK result under request code 33, with a 40×40 ARGB_8888 bitmap as
            // the "data" extra. That is the shape the avatar upload reads its picture from.
            shadowOf(d.activity()).callOnActivityResult(33, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
            // Gives the upload half a second before the store is read.
            d.step("wait 500");
            // Only checks that the stored avatar path contains "/uploads/". The exact file name is
            // not fixed.
            assertTrue(ApiServer.start().store().get("users", "uid", "10001").getString("avatar").contains("/uploads/"));
            d.steps("tap 电子名片;tap 更新名片");
            assertEquals(ScanEcardActivity.class, d.activity().getClass());
            assertTrue(d.shows("三味餐饮"));
            // Saving on ScanEcardActivity must return to UserInfoActivity and store the edited
            // email in the ecards row for uid 10001.
            d.steps("tap 邮箱;type editmodifyact zhang@example.com;tap 确定;tap 保存");
            assertEquals(UserInfoActivity.class, d.activity().getClass());
            assertEquals("zhang@example.com", ApiServer.start().store().get("ecards", "uid", "10001").getString("email"));
            d.steps("back;tap iv_right;back");
            assertEquals(MyQrcodeActivity.class, d.activity().getClass());
        } finally {
            d.stopServer();
        }
    }
}
