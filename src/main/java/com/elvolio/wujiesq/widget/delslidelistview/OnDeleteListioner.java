/*
 * Callback interface for deleting a row by int value, asking whether a position may be deleted,
 * and going back.
 */
package com.elvolio.wujiesq.widget.delslidelistview;

/***
 * 监听
 */
public interface OnDeleteListioner {
    public void onDelete(int value);

    public boolean isCandelete(int pos);

    public void onBack();
}
