/*
 * Checks the user table round trip on the application's shared DbLibs: a second insert with the
 * same uid updates the row instead of adding one, reads by uid and by username return the stored
 * row, and a delete by uid leaves nothing for that uid.
 */
package com.elvolio.wujiesq.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.UserInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbLibsTest {

    @Test
    public void keepsAUserAndReadsItBack() {
        // the application opens the device database "100wujieshq.db" at start
        DbLibs db = WjsqApplication.getInstance().g_dblib;
        UserInfor user = new UserInfor("7", "13800000001", "张三", "Z", "a.png", "1", "上海", "21", "3",
                "主题", "签名", "1", "qr.png", "餐饮", "5");
        db.insertOrUpdateUserInfor(user);
        user.setNickname("李四");
        db.insertOrUpdateUserInfor(user);

        UserInfor back = db.getUserInforByUid("7");
        assertEquals("李四", back.getNickname());
        assertEquals("13800000001", db.getUserInforByUsername("13800000001").getUsername());
        assertEquals("上海", back.getZone());
        // One row after two inserts of uid 7 shows the second insert replaced the first; this
        // holds only if the table started with no other users.
        assertEquals(1, db.getAllUser().size());
        db.deleteUserInfoByUid("7");
        assertNull(db.getUserInforByUid("7"));
    }
}
