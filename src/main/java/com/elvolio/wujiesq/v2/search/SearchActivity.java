/*
 * Hosts the search box and a drop-down for choosing which category to search. The current category
 * label lives in type, starts from the intent and is passed to the KeywordSearch view each time it
 * changes, with this activity as its click listener. Tapping the category area toggles a popup,
 * and picking an entry sets type, reloads the search box and closes the popup. Each show and each
 * dismissal of the popup is posted on RxBus under the "showPopupWindow" tag.
 */
package com.elvolio.wujiesq.v2.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.widget.TypePopupWindow;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private String type;
    private Context context;
    private KeywordSearch keywordSearch;
    private TypePopupWindow typePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        context = this;
        initData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        initViews();
        loadKeywordSearch();

    }

    private void initViews() {
        keywordSearch = (KeywordSearch) findViewById(R.id.keyword_search);
    }

    /** 加载搜索框 */
    private void loadKeywordSearch() {
        // Called again after every category change so the search box reflects the new type.
        keywordSearch.showSearchType(type, this, rxManager);
    }

    /** 显示搜索类型菜单 */
    private void showTypePopup() {
        // getTypeIndex tells the popup which entry matches the current type.
        typePopup = new TypePopupWindow(context, getTypeIndex(), this, 4);
        LinearLayout chooseTypeLL = (LinearLayout) findViewById(R.id.ll_keyword_type);
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.showAsDropDown(chooseTypeLL, 0, 0);
        // Posted right after showing so listeners learn the popup is open; the dismiss listener
        // posts again once it closes.
        RxBus.getInstance().post("showPopupWindow", typePopup.isShowing());
        typePopup.setOnDismissListener(this::updatePopupState);
    }

    final void updatePopupState() {
        RxBus.getInstance().post("showPopupWindow", typePopup.isShowing());
    }

    /** 取消关闭typePopup */
    private void dismissTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
            // The reference is cleared only after dismiss, so updatePopupState, called from the
            // dismiss listener, still finds the popup.
            typePopup = null;
        }
    }

    /** 获得type对应的第几个，用来定位 */
    private int getTypeIndex() {
        // Maps the five category labels to positions 1 to 5; "全部", null or any other label gives
        // 0.
        if ("活动".equals(type)) {
            return 1;
        }
        if ("品牌".equals(type)) {
            return 2;
        }
        if ("课程".equals(type)) {
            return 3;
        }
        if ("资讯".equals(type)) {
            return 4;
        }
        if ("渠道".equals(type)) {
            return 5;
        }
        return 0;
    }

    @Override
    protected void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_keyword_cancle:
                closeActivity();
                break;
            case R.id.ll_keyword_type:
                // A second tap on the category area closes an open popup instead of opening
                // another.
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                    typePopup = null;
                    return;
                }
                Utils.hideSoftInput(this);
                // 显示下拉框
                showTypePopup();
                break;
            case R.id.ll_all:
                dismissTypePopup();
                // "全部" is not one of the five labels, so getTypeIndex returns 0 for it.
                type = "全部";
                loadKeywordSearch();
                break;
            case R.id.ll_brand:
                type = "品牌";
                loadKeywordSearch();
                dismissTypePopup();
                break;
            case R.id.ll_act:
                type = "活动";
                loadKeywordSearch();
                dismissTypePopup();
                break;
            case R.id.ll_news:
                type = "资讯";
                loadKeywordSearch();
                dismissTypePopup();
                break;
            case R.id.ll_course:
                type = "课程";
                loadKeywordSearch();
                dismissTypePopup();
                break;
            case R.id.ll_channel_brand:
                type = "渠道";
                loadKeywordSearch();
                dismissTypePopup();
                break;
        }
    }
}
