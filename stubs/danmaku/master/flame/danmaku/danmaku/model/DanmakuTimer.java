// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.DanmakuTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    /**
     * Returns nothing here, unlike the library's update, which returns the interval since the last
     * update.
     */
    public void update(long curr) {
        currMillisecond = curr;
    }
}
