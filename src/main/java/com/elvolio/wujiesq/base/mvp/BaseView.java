package com.elvolio.wujiesq.base.mvp;

/**
 * The MVP name of {@link com.elvolio.wujiesq.base.view.BaseView}.
 */
public interface BaseView extends com.elvolio.wujiesq.base.view.BaseView {
}
