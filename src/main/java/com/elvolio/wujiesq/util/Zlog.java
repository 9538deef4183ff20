/*
 * Wraps android.util.Log and Toast behind two static switches: isDebug gates every log method and
 * isToast gates toastLog, while toastShow always shows. Log methods skip null messages and use
 * TAG, a class name or a caller tag as the log tag. Most of them prefix the text with TAG and a
 * colon.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Zlog {

	private static final String TAG = "wujiesq";// 输出的Log的开头

	/**
	 * These switches are public and mutable, so any code can turn toasts or logging off at
	 * runtime; both start enabled.
	 */
	public static boolean isToast = true;
	public static boolean isDebug = true;

	
	public static void toastShow(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void toastLog(Context context,String content){
		
		if(isToast){
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}		
	}
	public static void i(String msg) {

		if (isDebug && msg != null) {
			Log.i(TAG, TAG + ":" + msg);
		}
	}

	public static void d(String msg) {
		if (isDebug && msg != null) {
			Log.d(TAG, TAG + ":" + msg);
		}
	}

	public static void e(String msg) {
		if (isDebug && msg != null) {
			Log.e(TAG, TAG + ":" + msg);
		}
	}

	/**
	 * Unlike i, d and e, this method logs the message without the TAG prefix.
	 */
	public static void v(String msg) {
		if (isDebug && msg != null) {
			Log.v(TAG, msg);
		}
	}

	/**
	 * The Class overloads use the fully qualified class name as the tag, and all four of them log
	 * at info level.
	 */
	public static void i(@SuppressWarnings("rawtypes") Class cls, String msg) {
		if (isDebug && msg != null) {
			Log.i(cls.getName(), TAG + ":" + msg);
		}
	}

	public static void d(@SuppressWarnings("rawtypes") Class cls, String msg) {
		if (isDebug && msg != null) {
			Log.i(cls.getName(), TAG + ":" + msg);
		}
	}

	public static void e(@SuppressWarnings("rawtypes") Class cls, String msg) {
		if (isDebug && msg != null) {
			Log.i(cls.getName(), TAG + ":" + msg);
		}
	}

	public static void v(@SuppressWarnings("rawtypes") Class cls, String msg) {
		if (isDebug && msg != null) {
			Log.i(cls.getName(), TAG + ":" + msg);
		}
	}

	public static void i(String tag, String msg) {

		if (isDebug && msg != null) {
			Log.i(tag, TAG + ":" + msg);
		}
	}

	public static void ii(String msg) {

		if (isDebug && msg != null) {
			Log.i(TAG, TAG + ":" + msg);
		}
	}

	/**
	 * Unlike the other overloads that take a tag, this one writes the message without the TAG
	 * prefix.
	 */
	public static void d(String tag, String msg) {

		if (isDebug && msg != null) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.e(tag, TAG + ":" + msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.v(tag, TAG + ":" + msg);
		}
	}
}
