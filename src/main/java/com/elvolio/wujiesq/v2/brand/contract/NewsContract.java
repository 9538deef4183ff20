/*
 * Callbacks of a news list: page 1 replaces it, later pages append, and a failure reports no page.
 */
package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.News;

import java.util.List;

public interface NewsContract {
    interface NewsView extends BaseView {
        void showNewsList(List<News> list);

        void appendNewsList(List<News> list);

        void onLoadFailed();
    }
}
