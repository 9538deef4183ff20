/*
 * Callback interface with one no-argument method for a single tap on a list.
 */
package com.elvolio.wujiesq.widget.delslidelistview;

/***
 * 监听
 */
public interface ListViewonSingleTapUpListenner {
    public void onSingleTapUp();
}
