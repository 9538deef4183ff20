// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in/share platform whose authorisation is always refused.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    public static class ShareParams {
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** What the refused action reports to onError. */
    protected Throwable refusal() {
        return new Throwable(getName() + " not authorised");
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        refuse(ACTION_AUTHORIZING, listener);
    }

    public void showUser(String account) {
        refuse(ACTION_USER_INFOR, listener);
    }

    public void share(ShareParams params) {
        refuse(SHARE, listener);
    }

    /**
     * Actions here only post onError on the main thread, or do nothing without a listener, whereas
     * real ShareSDK actually authorises, fetches the user or shares.
     */
    private void refuse(final int action, final PlatformActionListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, refusal());
            }
        });
    }
}
