// Stand-in for the Rong IM (RongCloud IMKit) observer io.rong.imkit.manager.IUnReadMessageObserver.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
