// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.TXLivePlayer): has no decoder or stream connection, so a started stream loads and then reports the disconnect a player gives when it cannot open it.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /** 0 when the url suits the play type and playing starts (anew); -1 otherwise. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null) return -1;
        boolean rtmp = playUrl.startsWith("rtmp://");
        boolean http = playUrl.startsWith("http://") || playUrl.startsWith("https://");
        if (playType == PLAY_TYPE_LIVE_RTMP ? !rtmp : !http) return -1;
        handler.removeCallbacksAndMessages(null);
        report(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "视频播放loading");
        report(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "经多次自动重连失败，放弃连接");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /**
     * In this stub pause and resume do nothing, and seek does nothing and returns 0 for any time.
     */
    public void pause() {
    }

    public void resume() {
    }

    public int seek(int time) {
        return 0;
    }

    private void report(final int event, String description) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayEvent(event, param);
            }
        });
    }
}
