/*
 * Callback base for HTTP results: subclasses must handle success, while error and null results by
 * default toast the message's String obj unless it is null or the literal "[]".
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

public abstract class HttpReturnListener {
	public abstract void onSuccess(Message msg, Context context);
	
	public void onError(Message msg, Context context)
	{		
		if(msg.obj == null)
			return;
			
		String objs = (String)msg.obj;
		
		if(!objs.equals("[]"))
		{
			Toast.makeText(context, objs, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onNull(Message msg, Context context)
	{
		if(msg.obj == null)
			return;
			
		String objs = (String)msg.obj;
		
		if(!objs.equals("[]"))
		{
			Toast.makeText(context, objs, Toast.LENGTH_SHORT).show();
		}
	}
}
