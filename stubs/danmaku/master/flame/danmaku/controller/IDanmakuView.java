// Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * The library's interface declares many more.
 */
public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }

    long getCurrentTime();
}
