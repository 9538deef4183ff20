/*
 * Keeps the chat contacts of the signed-in user in the contact table. A whole list can replace the
 * table, single contacts are upserted or deleted by username, and reads return them keyed by
 * username.
 */
package com.elvolio.wujiesq.hx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The chat contacts kept on the device.
 */
public class UserDao {
    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clearing first drops contacts that are absent from the new list; an empty list leaves
        // the table empty.
        db.delete(DbOpenHelper.USER_TABLE, null, null);
        for (EaseUser user : contactList) {
            saveContact(user);
        }
    }

    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.USER_NAME, user.getUsername());
        values.put(DbOpenHelper.USER_NICK, user.getNick());
        values.put(DbOpenHelper.USER_AVATAR, user.getAvatar());
        // replace overwrites any row with the same username, so duplicates in a list keep the last
        // one.
        dbHelper.getWritableDatabase().replace(DbOpenHelper.USER_TABLE, null, values);
    }

    public Map<String, EaseUser> getContactList() {
        // Keyed by username, so each stored contact appears once.
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.USER_TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(DbOpenHelper.USER_NAME)));
            user.setNick(cursor.getString(cursor.getColumnIndex(DbOpenHelper.USER_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(DbOpenHelper.USER_AVATAR)));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public void deleteContact(String username) {
        // An unknown username deletes nothing.
        dbHelper.getWritableDatabase().delete(DbOpenHelper.USER_TABLE, DbOpenHelper.USER_NAME + " = ?", new String[]{username});
    }
}
