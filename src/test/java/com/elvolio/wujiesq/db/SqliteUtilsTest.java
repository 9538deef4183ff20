package com.elvolio.wujiesq.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// WjsqApplication is not in the build yet
@Config(application = android.app.Application.class)
public class SqliteUtilsTest {

    @Test
    public void keepsARowAndReadsItBackAfterEachCallClosesTheDatabase() {
        SqliteUtils db = new SqliteUtils(RuntimeEnvironment.getApplication(), "test.db");
        db.getWritableDatabase().execSQL("CREATE TABLE tb_userinfor (uid TEXT PRIMARY KEY, nickname TEXT)");
        ContentValues cv = new ContentValues();
        cv.put("uid", "7");
        cv.put("nickname", "张三");
        db.insertData("tb_userinfor", null, cv, null);
        cv.put("nickname", "李四");
        assertEquals(1, db.updateData("tb_userinfor", cv, "uid=?", new String[] {"7"}, null));

        final List<String> names = new ArrayList<String>();
        db.queryData("tb_userinfor", null, "uid=?", new String[] {"7"}, null, null, null, new ISqlFunc() {
            public void onQuery(Cursor c) {
                while (c.moveToNext()) {
                    names.add(c.getString(c.getColumnIndex("nickname")));
                }
            }
            public void onInsert() {}
            public void onUpdate() {}
            public void onDelete() {}
        });
        assertEquals("[李四]", names.toString());
    }
}
