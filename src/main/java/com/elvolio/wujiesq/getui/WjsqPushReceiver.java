/*
 * Handles push broadcasts by switching on the integer "action" extra. For action 10001 it reports
 * receipt of the task and message ids back through the push SDK's PushManager, then logs the
 * payload bytes as text. For action 10002 it logs the client id. Any other action is ignored.
 */
package com.elvolio.wujiesq.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.elvolio.wujiesq.util.Zlog;

public class WjsqPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		Zlog.ii("GetuiSdkDemo onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			Zlog.ii("GetuiSdkDemo 1" + bundle);
			byte[] payload = bundle.getByteArray("payload");
			
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			Zlog.ii("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);

				Zlog.ii("GetuiSdkDemo Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Zlog.ii("GetuiSdkDemo lxm 1:" + cid);
			Zlog.ii("GetuiSdkDemo lxm 6:" + cid);
			break;

		default:
			break;
		}
	}
}
