// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.Danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Items keep the order they were added in, so last() is the newest added; the library's
     * Danmakus keeps its items sorted by time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        items.add(item);
    }

    public synchronized List<BaseDanmaku> toList() {
        return new ArrayList<>(items);
    }
}
