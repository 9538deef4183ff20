/*
 * Abstract base screen for a paged list backed by an ArrayAdapter. onCreate builds the title,
 * search box, bottom button and XListView, shows a progress dialog, calls the subclass's
 * downloadData for page 0 and registers a list-update broadcast receiver. Replies arrive as
 * messages on listActivityHandler, which clears the loading UI and then replaces or extends `list`
 * depending on `page`. Pull-to-refresh and screening results go through reDownloadData, which
 * resets `page` to 0; load-more sets `page` from `loadedPage`. `page` must be set before
 * downloadData is called, because the handler reads it when the reply arrives.
 */
package com.elvolio.wujiesq.widget.xlistview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表样式模板
 */
public abstract class ListActivity<T> extends BaseActivity {

    /**
     * Backing data for the list: a reply for page 0 replaces its contents, and any later page is
     * appended.
     */
    protected List<T> list = new ArrayList<T>();
    protected ArrayAdapter<T> adapter;

    // handler 相关
    protected static final int SCREENING = 1;
    /**
     * Built around listActivityHandler in onCreate, before the first downloadData, so its timeout
     * reaches the same handler as normal replies.
     */
    protected ConnectionOutTimeProcess mOutTimeProcess;
    protected Dialog mProgressDialog;
    protected XListView xListView;
    protected FrameLayout fl_search;
    protected LinearLayout btn_bottom_2;
    protected TextView bottom_txt;
    /**
     * Every message, whatever its outcome, first stops the timer, dismisses the dialog and ends
     * the refresh and load-more animations, so the list never stays in a loading state.
     */
    protected Handler listActivityHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mOutTimeProcess != null && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (xListView != null) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
            switch (msg.what) {
                // `what` 0 is treated as a timeout and only shows a toast; the list is left
                // unchanged.
                case 0:
                    Toast.makeText(ListActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    // All other codes go through Utils.doHttpRetrue, and only onSuccess is
                    // supplied here.
                    Utils.doHttpRetrue(msg, ListActivity.this, new HttpReturnListener() {

                        @Override
                        public void onSuccess(Message msg, Context context) {
                            // A null payload means there is no more data. loadedPage is not
                            // advanced, so the next load-more asks for the same page index again.
                            if (msg.obj == null) {
                                xListView.noMoreData();
                            } else {
                                // Unchecked cast: a successful reply must carry a List<T> in obj.
                                List<T> newList = (List<T>) msg.obj;
                                // Records the page just shown. For example, after page 2 arrives,
                                // onLoadMore sets page to 3.
                                loadedPage = page;

                                // Page 0 is the first load or a refresh, so it replaces the list
                                // instead of appending to it.
                                if (page == 0) {
                                    list.clear();
                                    list.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                    // With the default page enabled, an empty first page shows the
                                    // placeholder; any non-empty first page restores the list
                                    // view.
                                    if (newList.size() == 0 && hasDefaultPage()) {
                                        doDefaultPageShow();
                                    } else if (hasDefaultPage()) {
                                        ly_default.setVisibility(View.GONE);
                                        ly_list.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    list.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                }

                                // A short page marks the end. With pageSize 10, a reply of 7 items
                                // calls noMoreData; a reply of exactly 10 keeps paging on, and the
                                // next reply of 0 items (0 < 10) ends it.
                                if (isPage && pageSize > newList.size()) {
                                    xListView.noMoreData();
                                }
                                // For lists without paging, pull-load is switched off after every
                                // successful load.
                                if (!isPage) {
                                    xListView.setPullLoadEnable(false, true);
                                }
                                doAfterLoading();
                            }
                        }
                    });
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which this
            // callback-based Handler does not override.
            return false;
        }
    });

    protected WjsqHttpPost httpPost;
    protected FrameLayoutWithKeyboardListener list_main;
    protected WjsqTitleLinearLayout mWjtrTll;
    protected TextView tv_search_hint, tv_default, tv_default_img;
    protected LinearLayout ly_default, ly_list, ly_list_top;

    /**
     * page starts at 0; onLoadMore sets it to the page after the last loaded one and
     * reDownloadData resets it.
     */
    protected int pageSize = 10;
    /**
     * Index of the page being requested, which the reply handler reads when the reply arrives.
     */
    protected int page = 0;
    /**
     * Index of the last page whose reply carried data; it is only written by onSuccess.
     */
    private int loadedPage = 0;
    /**
     * When false, the list is loaded once and load-more is disabled after each reply.
     */
    protected boolean isPage = true;
    /**
     * Set after registration so that onDestroy only unregisters a receiver that was actually
     * registered.
     */
    private boolean isBrocastRecevie = false;
    protected InputMethodManager imm;

    // 筛选条件
    protected String typeSelected = "";
    protected String areaSelected = "";
    protected String provinceSelected = "";
    protected String citySelected = "";
    protected String hotCitySelected = "";
    protected String categorySelected = "";
    protected String hotCategorySelected = "";
    protected String gps = "";

    /**
     * 本界面 Oncreate
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sq_activity_list);

        list_main = (FrameLayoutWithKeyboardListener) findViewById(R.id.list_main);
        mWjtrTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
        mWjtrTll.setTitleBackground(R.color.wjsq_blue);
        // The shared click listener handles the title buttons through their view ids.
        mWjtrTll.setTitle(setTitle(), listener);
        initRightTitle();
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        tv_search_hint.setText(getSearchHint());
        ly_list = (LinearLayout) findViewById(R.id.ly_list);
        ly_default = (LinearLayout) findViewById(R.id.ly_default);
        ly_list_top = (LinearLayout) findViewById(R.id.ly_list_top);

        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_search.setOnClickListener(listener);
        if (needSearch()) {
            fl_search.setVisibility(View.VISIBLE);
        } else {
            fl_search.setVisibility(View.GONE);
        }

        // The placeholder is inflated up front so doDefaultPageShow and onSuccess can toggle
        // ly_default later.
        if (hasDefaultPage()) {
            initDefaultPage();
        }

        xListView = (XListView) findViewById(R.id.xlistview);
        adapter = initAdapter();
        xListView.setPullLoadEnable(true);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 0.
                reDownloadData();
            }

            @Override
            public void onLoadMore() {
                // page is set to the one after the last loaded page before downloadData, so the
                // request and the reply handler both see the new index.
                page = loadedPage + 1;
                downloadData();
            }
        });
        xListView.setDividerHeight(0);
        xListView.setVerticalFadingEdgeEnabled(false);
        xListView.setHorizontalFadingEdgeEnabled(false);
        xListView.setVerticalScrollBarEnabled(false);
        xListView.setCacheColorHint(0);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ListActivity.this.onItemClick(arg0, arg1, arg2, arg3);
            }
        });
        // Passes the op field, a no-op by default, which subclasses may replace before onCreate
        // runs.
        xListView.setOtherOpration(op);
        btn_bottom_2 = (LinearLayout) findViewById(R.id.btn_bottom_2);
        bottom_txt = (TextView) findViewById(R.id.bottom_txt);
        bottom_txt.setText(getBottomBtnText());
        btn_bottom_2.setOnClickListener(listener);
        if (!needBottomBtn()) {
            btn_bottom_2.setVisibility(View.GONE);
        }
        // The dialog is shown before the first request; the handler dismisses it on the first
        // reply or timeout.
        mProgressDialog = DialogUtil.getProgressDialog(this);
        mOutTimeProcess = new ConnectionOutTimeProcess(listActivityHandler);
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // The first load uses page 0, so its reply replaces the empty list.
        downloadData();
        registerBoradcastReceiver();
        // Subclasses can open screening right away, as if the right title button had been tapped.
        if (isIntoScreening()) {
            titleRightImgClickListener();
        }
    }

    /**
     * 设置标题
     */
    protected abstract String setTitle();

    /**
     * 设置ListView 的 adapter
     */
    protected abstract ArrayAdapter<T> initAdapter();

    /**
     * 当前页滑到底部以及下拉刷新时需要调用的方法。
     */
    protected abstract void downloadData();

    /**
     * 列表的Item 被点击调用方法。
     */
    protected abstract void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

    /**
     * 初始化右上角按钮。
     */
    protected abstract void initRightTitle();

    /**
     * 右上角按钮被点击。
     */
    protected abstract void titleRightImgClickListener();

    /**
     * 底部按钮被点击。
     */
    protected abstract void bottomBtnClickListener();

    /**
     * 关闭当前页面
     */
    @Override
    protected abstract void finishActivity();

    /**
     * 检索点击监听。
     */
    protected abstract void startSearch();

    /**
     * 是否显示搜索框
     */
    protected boolean needSearch() {
        return true;
    }

    /**
     * 底部按钮是否显示
     */
    protected boolean needBottomBtn() {
        return true;
    }

    /**
     * 底部按钮标题
     */
    protected String getBottomBtnText() {
        return "发布活动";
    }

    /**
     * 标题左边按钮被点击
     */
    protected void titleLeftClickListener() {
        finish();
    }

    /**
     * 覆盖 Hint 内容
     */
    protected String getSearchHint() {
        return "搜索";
    }

    /**
     * 进入时是否直接打开筛选
     */
    protected boolean isIntoScreening() {
        return false;
    }

    /**
     * 是否有默认界面
     */
    protected boolean hasDefaultPage() {
        return false;
    }

    /**
     * list请求完成之后的操作
     */
    @SuppressLint("NewApi")
    protected void doAfterLoading() {

    }

    /**
     * 默认界面显示
     */
    @SuppressLint("NewApi")
    protected void doDefaultPageShow() {
        // bringToFront keeps the placeholder above its siblings in the layout.
        ly_default.setVisibility(View.VISIBLE);
        ly_default.bringToFront();
        ly_list.setVisibility(View.GONE);
    }

    /**
     * 初始化 默认界面
     */
    protected void initDefaultPage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with ly_default as root attaches the layout to it and returns ly_default, so
        // the lookups below search inside it.
        View defaultView = inflater.inflate(R.layout.item_list_default, ly_default);
        tv_default = (TextView) defaultView.findViewById(R.id.tv_default);
        tv_default_img = (TextView) defaultView.findViewById(R.id.tv_default_img);
        tv_default.setText("抱歉！暂时没有任何活动哦\n" + "您可以去首页-活动预告查看");
    }

    /**
     * 点击事件
     */
    protected View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One listener serves the bottom button, the search box and both title buttons. The
            // right image and the right text both open screening.
            switch (view.getId()) {
                case R.id.btn_bottom_2:
                    bottomBtnClickListener();
                    break;
                case R.id.fl_search:
                    startSearch();
                    break;
                case R.id.ly_titleLeft:
                    titleLeftClickListener();
                    break;
                case R.id.ly_titleRight_img:
                case R.id.txt_titleright:
                    titleRightImgClickListener();
                default:
                    break;
            }
        }
    };

    /**
     * 收到列表刷新广播时调用，需要刷新数据时覆盖这个方法。
     */
    protected void onReceive(Context context, Intent intent) {

    }

    /**
     * 重新下载数据
     */
    protected void reDownloadData() {
        // Resets to the first page and turns pull-load back on before the new request, since
        // earlier replies may have turned it off.
        page = 0;
        xListView.setPullLoadEnable(true);
        downloadData();
    }

    /**
     * 结束时候相关操作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are nulled so that the handler's null checks skip them if a message arrives
        // later.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mOutTimeProcess != null) {
            mOutTimeProcess.stop();
            mOutTimeProcess = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the flag.
        if (isBrocastRecevie) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    @SuppressLint("NewApi")
    /***
     *
     * @param requestCode 当前标识
     * @param resultCode 返回码，成功或者取消
     * @param data 传递的参数
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result is handled; for SCREENING it assumes data and its extras are
        // non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // SCREENING (1) is the request code a subclass must use when it starts the
                // screening screen.
                case ListActivity.SCREENING:
                    Bundle bl = data.getExtras();
                    // getString with a default gives "" for a missing key, so each filter is reset
                    // and never left with an old value.
                    typeSelected = bl.getString("type", "");
                    areaSelected = bl.getString("area", "");
                    provinceSelected = bl.getString("province", "");
                    citySelected = bl.getString("city", "");
                    hotCitySelected = bl.getString("hot_city", "");
                    categorySelected = bl.getString("category", "");
                    hotCategorySelected = bl.getString("hot_category", "");
                    gps = bl.getString("gps", "");
                    // New filters restart paging from page 0, so old results are replaced rather
                    // than appended.
                    reDownloadData();
                    break;
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The receiver only listens for this single custom action.
        myIntentFilter.addAction("com.elvolio.wujiesq.update.list");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
        isBrocastRecevie = true;
    }

    /**
     * Forwards matching broadcasts to the overridable onReceive, which does nothing unless a
     * subclass refreshes there.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before forwarding, although the filter already limits
            // delivery to this action.
            if (intent.getAction().equals("com.elvolio.wujiesq.update.list")) {
                ListActivity.this.onReceive(context, intent);
            }
        }
    };

    /**
     * Default XListView hook that does nothing; subclasses can assign their own before onCreate
     * passes it on.
     */
    protected XListView.OtherOpration op = new XListView.OtherOpration() {
        @Override
        public void hideSothing() {

        }
    };
}
