// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push host here, so only what is handed to it is delivered.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> serviceClass;
    private int sequence;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Finds the GTIntentService the app declares in its manifest. No cid follows: that comes from the push host. */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        serviceClass = null;
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) return;
            for (ServiceInfo info : services) {
                Class<?> c = Class.forName(info.name);
                if (GTIntentService.class.isAssignableFrom(c)) {
                    serviceClass = c;
                    return;
                }
            }
        } catch (Exception e) {
            serviceClass = null;
        }
    }

    /** Not sent: without a connection to the push host no alias is bound and no command result comes back. */
    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }

    /** Not sent: there is no push host to receive the receipt. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /**
     * The push host's part: hands a transmitted message to the app's GTIntentService by starting it,
     * as the host does when a message arrives. False when initialize found no such service.
     */
    public boolean deliverMessage(byte[] payload) {
        if (context == null || serviceClass == null) return false;
        int n = ++sequence;
        Intent intent = new Intent(context, serviceClass)
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", payload)
                .putExtra("taskid", "task" + n)
                .putExtra("messageid", "msg" + n);
        return context.startService(intent) != null;
    }
}
