// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDanmakus.
package master.flame.danmaku.danmaku.model;

/**
 * Library declares more.
 */
public interface IDanmakus {
    int size();

    BaseDanmaku last();

    void addItem(BaseDanmaku item);
}
