/*
 * Watchdog thread: after start, it polls every 10 ms and sends OUT_TIME to the handler each time
 * more than 20000 ms have passed since start. It keeps sending on every poll until stop clears
 * running.
 */
package com.elvolio.wujiesq.util;

import android.os.Handler;

public class ConnectionOutTimeProcess implements Runnable {
	// 计时开始时间，超过20000毫秒视为连接超时
	private long startTime = 0;

	public ConnectionOutTimeProcess(Handler hdl) {
		this.hdl = hdl;
	}

	private Thread thread = null;

	private Handler hdl = null;

	public volatile boolean running = false;

	public static final int OUT_TIME = 0;

	@Override
	public void run() {
		while (running) {
			// Read once so the zero check and the subtraction use the same value.
			long begin = startTime;
			if (begin != 0 && System.currentTimeMillis() - begin > 20000) {
				hdl.sendEmptyMessage(OUT_TIME);
			}
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	public void start() {
		thread = new Thread(this);
		running = true;
		startTime = System.currentTimeMillis();
		thread.start();
	}

	public void stop() {
		running = false;
		thread = null;
		startTime = 0;
	}

}
