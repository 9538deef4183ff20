/*
 * A started-only service: each start runs the check once, then asks to stop.
 */
package com.elvolio.wujiesq.screen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.util.Zlog;

/**
 * 熄屏超时后由定时器启动：关闭主界面以外的页面
 */
public class TimeoutService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intent may be null; only an action extra of "timeout" closes pages.
		if (intent != null && "timeout".equals(intent.getStringExtra("action"))) {
			Zlog.ii("TimeoutService timeout");
			WjsqApplication.finishAllExceptMain();
		}
		// stopSelf(startId) stops only if no newer start arrived.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
