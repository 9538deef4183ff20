/*
 * Broadcast receiver for incoming calls: only while HXHelper reports a logged-in session does it
 * read the "from" and "type" extras of the received intent, and it takes no further action with
 * them.
 */
package com.elvolio.wujiesq.hx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvolio.wujiesq.hx.HXHelper;

/**
 *  定义接收通话的广播
 *
 */
public class CallReceiver extends BroadcastReceiver {
	
	//process the coming call here
    @Override
	public void onReceive(Context context, Intent intent) {
	    boolean isLogin = HXHelper.getInstance().isLoggedIn();
	    if(isLogin){
	    	String from = intent.getStringExtra("from");
	        String type = intent.getStringExtra("type");
	    }
	
	}
}
