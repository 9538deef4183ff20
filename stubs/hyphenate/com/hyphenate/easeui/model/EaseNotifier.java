// Stand-in for the EaseUI (Easemob UI kit) notifier com.hyphenate.easeui.model.EaseNotifier: the
// vibration and tone for a new message.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    /**
     * Each call vibrates and plays the tone here, while EaseUI's notifier skips a call that comes
     * within a second of its last one.
     */
    public void viberateAndPlayTone(EMMessage message) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
