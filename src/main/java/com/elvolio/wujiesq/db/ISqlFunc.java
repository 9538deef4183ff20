/*
 * Callbacks that SqliteUtils runs after each query, insert, update or delete.
 */
package com.elvolio.wujiesq.db;

import android.database.Cursor;

public interface ISqlFunc {

	public abstract void onQuery(Cursor c);

	public abstract void onInsert();

	public abstract void onUpdate();

	public abstract void onDelete();

}
