/*
 * Stores received invitations and an unread counter in one table. Invitations have a sender, while
 * the counter sits in a row whose sender is null. Reads filter on that column, so each side
 * ignores the other's rows. Every call opens its database through the helper built for the user
 * signed in at construction.
 */
package com.elvolio.wujiesq.hx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvolio.wujiesq.hx.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend and group invitations received, newest first, and the count not yet seen.
 */
public class InviteMessgeDao {
    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    /**
     * Each call adds a row, even for a sender already stored; nothing merges duplicates.
     */
    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.INVITE_FROM, message.getFrom());
        values.put(DbOpenHelper.INVITE_GROUP_ID, message.getGroupId());
        values.put(DbOpenHelper.INVITE_GROUP_NAME, message.getGroupName());
        values.put(DbOpenHelper.INVITE_REASON, message.getReason());
        values.put(DbOpenHelper.INVITE_TIME, message.getTime());
        values.put(DbOpenHelper.INVITE_STATUS, message.getStatus());
        // insert returns the new row id, or -1 on failure, and that value becomes the message id;
        // the unread column stays null here.
        message.setId((int) dbHelper.getWritableDatabase().insert(DbOpenHelper.INVITE_TABLE, null, values));
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.INVITE_TABLE, null,
                DbOpenHelper.INVITE_FROM + " IS NOT NULL", null, null, null, DbOpenHelper.INVITE_ID + " DESC");
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(DbOpenHelper.INVITE_ID)));
            msg.setFrom(cursor.getString(cursor.getColumnIndex(DbOpenHelper.INVITE_FROM)));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex(DbOpenHelper.INVITE_GROUP_ID)));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex(DbOpenHelper.INVITE_GROUP_NAME)));
            msg.setReason(cursor.getString(cursor.getColumnIndex(DbOpenHelper.INVITE_REASON)));
            msg.setTime(cursor.getLong(cursor.getColumnIndex(DbOpenHelper.INVITE_TIME)));
            msg.setStatus(cursor.getInt(cursor.getColumnIndex(DbOpenHelper.INVITE_STATUS)));
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    /**
     * A null group id deletes the sender's friend invitations; otherwise only that group's.
     */
    public void deleteMessage(String from, String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (groupId == null) {
            // SQL "= NULL" never matches, so the friend case must test IS NULL.
            db.delete(DbOpenHelper.INVITE_TABLE, DbOpenHelper.INVITE_FROM + " = ? AND "
                    + DbOpenHelper.INVITE_GROUP_ID + " IS NULL", new String[]{from});
        } else {
            db.delete(DbOpenHelper.INVITE_TABLE, DbOpenHelper.INVITE_FROM + " = ? AND "
                    + DbOpenHelper.INVITE_GROUP_ID + " = ?", new String[]{from, groupId});
        }
    }

    public int getUnreadMessagesCount() {
        int count = 0;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT " + DbOpenHelper.INVITE_UNREAD
                + " FROM " + DbOpenHelper.INVITE_TABLE + " WHERE " + DbOpenHelper.INVITE_FROM + " IS NULL", null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.INVITE_UNREAD, count);
        // update returns the number of rows changed. 0 means there is no counter row yet, so one
        // is inserted with only the count set, and its null sender keeps it out of
        // getMessagesList.
        if (db.update(DbOpenHelper.INVITE_TABLE, values, DbOpenHelper.INVITE_FROM + " IS NULL", null) == 0) {
            db.insert(DbOpenHelper.INVITE_TABLE, null, values);
        }
    }
}
