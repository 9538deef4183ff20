/*
 * Installs itself as the process-wide handler for uncaught exceptions. Each crash is logged, its
 * stack trace is written to a timestamped file in the cache directory's crash folder, and it is
 * then passed on to the handler that was installed before. init must run first, since it supplies
 * the Context and records that earlier handler.
 */
package com.elvolio.wujiesq;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常：写入缓存目录下的crash日志，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created lazily; getInstance is synchronized so two threads cannot each create one.
	 */
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Saved before it is replaced, so crashes still reach the earlier handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		try {
			File dir = new File(context.getCacheDir(), "crash");
			// Writing is skipped when the folder neither exists nor can be made.
			if (dir.exists() || dir.mkdirs()) {
				// File names follow crash-yyyyMMdd-HHmmss.log, so they sort by time to the second.
				String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
				PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
				ex.printStackTrace(pw);
				pw.close();
			}
		} catch (Exception e) {
			// A failure while saving is only logged, so the forwarding below still happens.
			Log.e(TAG, "save crash log failed", e);
		}
		// Crashes are only forwarded when a handler was set before init.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
