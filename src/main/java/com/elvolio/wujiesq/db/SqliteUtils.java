/*
 * Wraps one named SQLite database file and runs single query, insert, update and delete calls
 * against it through the platform's SQLiteDatabase methods. Each operation opens a database
 * handle, performs its one statement, calls the matching ISqlFunc hook if one is given, and then
 * closes the handle. All four are synchronized on the instance, so they run one at a time. No
 * tables are created here; onCreate and onUpgrade leave the schema to whatever already exists in
 * the file.
 */
package com.elvolio.wujiesq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteUtils extends SQLiteOpenHelper {

	private static int versionNum = 1;
	private String dbname = null;
	private Context context;

	public SqliteUtils(Context context, String dbname) {
		super(context, dbname, null, versionNum);
		this.context = context;
		this.dbname = dbname;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public synchronized int queryData(String table, String[] colums, String where,
			String[] whereValue, String groupBy, String having, String orderby,
			ISqlFunc func) {
		int flag = -1;
		SQLiteDatabase sdb = this.getReadableDatabase();
		Cursor c = sdb.query(table, colums, where, whereValue, groupBy, having,
				orderby);
		if (func != null) {
			// The cursor is closed as soon as this returns, so the callback must read every row it
			// needs before returning.
			func.onQuery(c);
		}
		c.close();
		sdb.close();
		return flag;
	}

	public synchronized long insertData(String table, String nullColumnHack, ContentValues contentValues,
			ISqlFunc func) {
		SQLiteDatabase db = getWritableDatabase();
		long rowId = db.insert(table, nullColumnHack, contentValues);
		if (func != null) {
			func.onInsert();
		}
		db.close();
		return rowId;
	}

	public synchronized int updateData(String table, ContentValues cv, String where, String[] whereValue, ISqlFunc func) {
		SQLiteDatabase db = getWritableDatabase();
		int flag = db.update(table, cv, where, whereValue);
		if (func != null) {
			func.onUpdate();
		}
		db.close();
		return flag;
	}

	public synchronized int deleteData(String table, String where, String[] whereValue, ISqlFunc func) {
		SQLiteDatabase db = getWritableDatabase();
		int flag = db.delete(table, where, whereValue);
		if (func != null) {
			func.onDelete();
		}
		db.close();
		return flag;
	}
}
