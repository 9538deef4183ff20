/*
 * Wraps one private SharedPreferences store under a fixed name. Every getInstance call makes a new
 * lightweight wrapper, but all of them read and write the same store. Writes use apply(), so later
 * reads in the process see them immediately while the disk write happens in the background. The
 * short-named methods are aliases of the typed ones.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储（SharedPreferences）
 */
public class PreferenceUtils {

	private static final String NAME = "wujiesq";
	private final SharedPreferences sp;

	private PreferenceUtils(Context context) {
		// The store is opened through the application context, so the wrapper keeps no reference
		// to the passed activity or service.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 每次按传入的context取（系统本身缓存SharedPreferences）
	 */
	public static PreferenceUtils getInstance(Context context) {
		return new PreferenceUtils(context);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		// apply() gives no success result; a failed disk write is not reported to the caller.
		sp.edit().putBoolean(key, value).apply();
	}

	public String getStringValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		// Per SharedPreferences.Editor, putting a null string removes the key. Utils relies on
		// this to clear stored entries.
		sp.edit().putString(key, value).apply();
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getBooleanValue(key, defValue);
	}

	public String getString(String key, String defValue) {
		return getStringValue(key, defValue);
	}

	public void put(String key, boolean value) {
		setBooleanValue(key, value);
	}

	public void put(String key, String value) {
		setStringValue(key, value);
	}

	public void putBoolean(String key, boolean value) {
		setBooleanValue(key, value);
	}

	public void putString(String key, String value) {
		setStringValue(key, value);
	}
}
