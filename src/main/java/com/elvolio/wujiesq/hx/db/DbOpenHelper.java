/*
 * Opens a per-user SQLite file and creates the contact table and the invitation table on first
 * open only. The column name constants here are shared with the DAOs in this package.
 */
package com.elvolio.wujiesq.hx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * The chat tables of the signed-in Easemob user: contacts, friend invitations and the unread
 * invitation count.
 */
class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * onCreate runs only when the file doesn't exist yet, so a schema change reaches existing
     * installs only through a version bump handled in onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    static final String USER_TABLE = "uers";
    static final String USER_NAME = "username";
    static final String USER_NICK = "nick";
    static final String USER_AVATAR = "avatar";

    static final String INVITE_TABLE = "new_friends_msgs";
    static final String INVITE_ID = "id";
    static final String INVITE_FROM = "username";
    static final String INVITE_GROUP_ID = "groupid";
    static final String INVITE_GROUP_NAME = "groupname";
    static final String INVITE_TIME = "time";
    static final String INVITE_REASON = "reason";
    static final String INVITE_STATUS = "status";
    /**
     * Besides the invitation rows, this column holds the unread count in a row whose username is
     * null.
     */
    static final String INVITE_UNREAD = "unreadMsgCount";

    DbOpenHelper(Context context) {
        // The file name is fixed when the helper is built, so a DAO keeps the database of the user
        // who was signed in when it was constructed.
        super(context, EMClient.getInstance().getCurrentUser() + "_hx.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + USER_TABLE + " (" + USER_NAME + " TEXT PRIMARY KEY, "
                + USER_NICK + " TEXT, " + USER_AVATAR + " TEXT);");
        db.execSQL("CREATE TABLE " + INVITE_TABLE + " (" + INVITE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + INVITE_FROM + " TEXT, " + INVITE_GROUP_ID + " TEXT, " + INVITE_GROUP_NAME + " TEXT, "
                + INVITE_REASON + " TEXT, " + INVITE_STATUS + " INTEGER, " + INVITE_TIME + " INTEGER, "
                + INVITE_UNREAD + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
