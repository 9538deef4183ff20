/*
 * Shows a searchable, city-grouped list of OVO centres and hands the user's choice to the next
 * step, chosen by the OvoSelectType passed in the intent extras. onCreate reads the extras and
 * calls initData, which shows a progress dialog, starts a timeout watcher and asks WjsqHttpPost
 * for the list; the reply returns through mHandler, which stores makerList and calls initAdapter
 * to sort, group and bind it. A single Baidu location fix, started only when no selectedId was
 * passed, sets locationCity so that city's group is moved to the top. The title's right button, or
 * a SUBMIT_SELECTED message, runs submitSelected, which returns, forwards or confirms according to
 * the type.
 */
package com.elvolio.wujiesq.ovo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.OvoSelectAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.login.RegistSelectIndustryActivity;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.OvoSelect;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.SearchView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.LinearLayoutWithKeyboardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * 选择ovo中心，进入ovo，加入多个ovo，退出并加入新ovo
 * */
public class OvoSelectActivity extends BaseActivity {
    /**
     * Message code that mHandler answers by calling submitSelected; mHandler is passed to the
     * adapter, so rows can trigger submission.
     */
    public static final int SUBMIT_SELECTED=100;
    //多选时为true
    public static final String IS_MULTI = "isMulti";
    //选择ID，选择类型，选择的所有ID
    public static final String SELECTED_ID = "selectedId", OVO_SELECT_TYPE = "ovoSelectType", SELECTED_IDS = "selectedIds";
    /**
     * Intent extra key for the title text shown in the title bar.
     */
    public static final String TITLE="title";
    /**
     * Decides what submitSelected does with the chosen makers.
     */
    public enum OvoSelectType {
        //选择好后点击返回（intent传list）
        GO_BACK,
        //选择好后进入注册
        FORWARD,
        //选择好后进入ovo时
        INTO_OVO,
        //弹出对话框确定框
        GO_BACK_WITH_DIALOG;
    }

    // 选择类型,多选，选择定位的ID
    private OvoSelectType type;
    /**
     * Only honoured for GO_BACK and FORWARD; onCreate forces it false for the other types.
     */
    private boolean isMulti = false;
    /**
     * When set, that maker is also shown in its own group at the top, and location lookup is
     * skipped.
     */
    private String selectedId;

    private WjsqTitleLinearLayout wjsq_title;
    private ListView lv_ovo;
    private SearchView et_keyword;
    private TextView tv_keyword;
    //搜索栏，没有结果时显示
    private LinearLayout ll_search, ll_no_result;

    // 关键词，上次搜索的关键词
    private String keyword, prekeyword = "";

    // 提交服务器所需数据,标题
    private Bundle preBundle;
    private String title;
    /**
     * Header text of the pinned group built in initAdapter for the maker matching selectedId.
     */
    private String makerTypeName;

    // 请求dialog，定位城市，传递的id
    private Dialog mProgressDialog;
    private LocationClient mLocationClient;
    /**
     * Stays null until a location fix with a city arrives; initAdapter compares each zone against
     * it.
     */
    private String locationCity;
    /**
     * Makers whose ids are in this list are marked selected when the list is built.
     */
    private List<String> selectedIds;

    // 返回的makerList，处理后的list，适配器
    private List<Makers> makerList;
    private List<OvoSelect> list;
    private OvoSelectAdapter adapter;

    // 超时管理
    private ConnectionOutTimeProcess mOutTimeProcess;

    // httpRequest请求
    private WjsqHttpPost mHttpPost;

    //LinearLayout的监听，处理软键盘状态变化
    private LinearLayoutWithKeyboardListener ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ovo_select);
        // 得到intent的参数
        preBundle = this.getIntent().getExtras();
        // Assumes the extras bundle is present; a missing bundle fails here.
        type = (OvoSelectType) preBundle.get(OVO_SELECT_TYPE);
        title = preBundle.getString(TITLE);
        isMulti = preBundle.getBoolean(IS_MULTI, false);
        selectedId = preBundle.getString(SELECTED_ID);
        selectedIds = preBundle.getStringArrayList(SELECTED_IDS);
        // FORWARD registers this activity in the application's login activity list, since it stays
        // open after starting the next registration step.
        if (type == OvoSelectType.FORWARD) {
            WjsqApplication.loginActivityList.add(this);
        } else if (type == OvoSelectType.INTO_OVO
                || type == OvoSelectType.GO_BACK_WITH_DIALOG) {
            // These types read only the first selected maker, so single selection is enforced.
            isMulti = false;
        }
        if (isMulti) {
            makerTypeName = "推荐运营中心";
        } else {
            makerTypeName = "入驻点";
        }
        initView();
        initData();
        // Location is looked up only when no selectedId was passed.
        if (TextUtils.isEmpty(selectedId)) {
            initLocation();
        }
    }

    private void initView() {
        wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        // The right-hand title text "确定" routes through listener to submitSelected.
        wjsq_title.setBackTitleText(title, "确定", listener);
        wjsq_title.setTitleBackground(R.color.wjsq_blue);
        lv_ovo = (ListView) findViewById(R.id.lv_ovo);
        et_keyword = (SearchView) findViewById(R.id.et_keyword);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(listener);
        tv_keyword = (TextView) findViewById(R.id.tv_keyword);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Next, done and search actions all hide the soft keyboard; returning false lets
                // the view's default handling still run.
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(OvoSelectActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // Typing shows the search bar echoing the text; tapping it runs getData. Emptying the
        // field hides the bar.
        et_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    ll_search.setVisibility(View.VISIBLE);
                    tv_keyword.setText(s);
                } else {
                    ll_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ll_main = (LinearLayoutWithKeyboardListener) findViewById(R.id.ll_main);
        ll_main.setOnLayoutListener(new LinearLayoutWithKeyboardListener.OnLayoutListener() {
            @Override
            public void onKeyboardStateChanged(int status) {

                // Status 2 is the only state that triggers a search; all other states are ignored.
                switch (status) {
                    case 2:
                        getData();
                        break;
                    default:
                        break;
                }
            }
        });

        // 初始化没有结果界面
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The no-result view is added as a list footer so it appears below any rows; initAdapter
        // toggles its visibility.
        View v = inflater.inflate(R.layout.search_no_result, null);
        ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);
        lv_ovo.addFooterView(ll_no_result);
    }

    /**
     * Shared by the title bar and the search bar; dispatch is by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_titleright:
                    submitSelected();
                    break;
                case R.id.ll_search:
                    getData();
                    break;
                case R.id.ly_titleLeft:
                    OvoSelectActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Requests data only when the text differs from the last requested keyword and from
     * prekeyword, the keyword of the last successful reply. Example: after "abc" loads, tapping
     * the bar again with "abc" does nothing; changing it to "ab" sends a new request.
     */
    private synchronized void getData() {
        ll_search.setVisibility(View.GONE);
        String nowKeyword = et_keyword.getText().toString();
        if (nowKeyword == null || !nowKeyword.equals(keyword)) {

            keyword = nowKeyword;
            if (prekeyword == null || !prekeyword.equals(keyword))
                initData();
        }
    }

    // 初始化数据
    private void initData() {
        // Each call builds a new progress dialog and timeout watcher; mHandler stops and dismisses
        // them on any incoming message.
        mProgressDialog = DialogUtil.getProgressDialog(this);
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

        if (mProgressDialog != null)
            mProgressDialog.show();
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (mHttpPost == null)
            mHttpPost = WjsqHttpPost.getInstance();
        // The first call, from onCreate, sends a null keyword because no search has happened yet.
        mHttpPost.getOvoList(keyword, this, mHandler);
    }

    // 第一次进入时，定位城市
    private void initLocation() {

        // 初始化BDLocationClient
        mLocationClient = new LocationClient(getApplicationContext());

        // 设置定位结果回调
        MyLocationListener mMyLocationListener = new MyLocationListener();
        // Results arrive on MyLocationListener, which stops the client after the first fix.
        mLocationClient.registerLocationListener(mMyLocationListener);

        // 初始化定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false); // 不打开 gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(2);
        option.setProdName("LocationDemo"); // 设置产品线名称
        // A five-second repeat interval is set, but the listener stops the client on the first
        // result, so only one fix is used.
        option.setScanSpan(5000); // 设置定时定位的时间间隔。单位毫秒
        mLocationClient.setLocOption(option); // 设置定位参数
        mLocationClient.start(); // 启动定位
    }

    @Override
    protected void finishActivity() {
        // Hook from BaseActivity; here it just closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stopping here prevents location callbacks after the activity is gone.
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Does nothing until makerList has been received, so a location fix arriving first only stores
     * locationCity and takes effect when the list loads.
     */
    private synchronized void initAdapter() {

        if (makerList != null) {

            // An empty reply shows the no-result footer and binds an empty adapter.
            if (makerList.size() == 0) {
                ll_no_result.setVisibility(View.VISIBLE);
            } else {
                ll_no_result.setVisibility(View.GONE);
            }
            // Sorting first makes makers of the same zone adjacent, because the grouping loop
            // below only merges consecutive makers whose zone matches.
            sortList(makerList);

            list = new ArrayList<OvoSelect>();

            // Starts with a value no real zone is expected to have, so the first maker always
            // opens a new group.
            String zone = "-1";
            OvoSelect cityOvo = null;
            List<Makers> makerlist = null;
            OvoSelect ovoSelected;
            for (Makers maker : makerList) {
                // The maker matching selectedId is copied into its own group under makerTypeName,
                // inserted at the front; it still appears in its city group as well.
                if (selectedId != null && selectedId.equals(maker.getId())) {
                    ovoSelected = new OvoSelect();
                    List<Makers> selectedMakers = new ArrayList<Makers>();
                    ovoSelected.setCity_name(makerTypeName);
                    selectedMakers.add(maker);
                    ovoSelected.setMakerList(selectedMakers);
                    list.add(0, ovoSelected);
                }
                if (selectedIds != null && selectedIds.contains(maker.getId())) {
                    maker.setSelected(true);
                }
                // Example: sorted zones [A, A, B] give group A with the first two makers, closed
                // and appended when B appears, then B closed after the loop, giving [A(2), B(1)].
                if (zone.equals(maker.getZone())) {
                    makerlist.add(maker);
                } else {
                    zone = maker.getZone();
                    if (cityOvo != null) {
                        cityOvo.setMakerList(makerlist);
                        // The located city's group goes to the front; a later front insertion
                        // places it ahead of the selectedId group if that group was added earlier.
                        if (cityOvo.getCity_name().contains("定位城市"))
                            list.add(0, cityOvo);
                        else
                            list.add(cityOvo);
                    }
                    cityOvo = new OvoSelect();
                    makerlist = new ArrayList<Makers>();
                    // The located city's header gets a "定位城市" prefix and an inline image tag; the
                    // prefix is also what later decides front placement.
                    if (zone.equals(locationCity)) {
                        cityOvo.setCity_name("定位城市<img src='2130837819'/>" + zone);
                    } else {
                        cityOvo.setCity_name(zone);
                    }
                    cityOvo.setHeadName(maker.getAlpha());
                    makerlist.add(maker);
                }
            }
            // Closes the last group, which the loop never reaches because no following zone change
            // occurs.
            if (cityOvo != null) {
                cityOvo.setMakerList(makerlist);
                if (cityOvo.getCity_name().contains("定位城市"))
                    list.add(0, cityOvo);
                else
                    list.add(cityOvo);
            }
            // The adapter receives mHandler and the multi-select flag, and owns the selection that
            // submitSelected reads back.
            adapter = new OvoSelectAdapter(OvoSelectActivity.this,
                    R.layout.row_ovo_select, list, mHandler, isMulti);
            lv_ovo.setAdapter(adapter);
        }
    }

    /**
     * 定位监听，当前城市即为当前定位城市
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped before checking the result, so a fix without a city still ends lookup and
            // the user must pick manually.
            mLocationClient.stop();
            if (location != null) {
                String city = location.getCity();

                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showTextToast(OvoSelectActivity.this,
                            "未定位到城市，请选择");
                } else {
                    locationCity = city;
                    initAdapter();
                }
            }
        }
    }

    /**
     * Each type reads the selection from the adapter; nothing is submitted while the list has not
     * loaded or nothing is chosen.
     */
    private void submitSelected() {
        // 列表数据未加载完成时没有适配器
        ArrayList<Makers> selected = adapter == null ? null : adapter.getSelectedList();
        if (selected == null || selected.size() == 0) {
            ToastUtils.showTextToast(OvoSelectActivity.this, "请选择ovo中心");
            return;
        } else {
            if (type == OvoSelectType.GO_BACK) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // GO_BACK returns the chosen makers under "selectedList" to the calling activity.
                bundle.putParcelableArrayList("selectedList",
                        adapter.getSelectedList());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                OvoSelectActivity.this.finish();
            } else if (type == OvoSelectType.FORWARD) {
                Intent intent = new Intent();
                intent.setClass(OvoSelectActivity.this,
                        RegistSelectIndustryActivity.class);

                // FORWARD passes on all received extras plus the selection to the industry
                // selection screen, leaving this activity open.
                intent.putExtras(preBundle);
                intent.putParcelableArrayListExtra("selectedList",
                        adapter.getSelectedList());
                startActivity(intent);
            } else if (type == OvoSelectType.INTO_OVO) { // 进入OVO
                Intent intent = new Intent();
                intent.setClass(OvoSelectActivity.this, OvoActivity.class);
                // Only the first selected maker is used; onCreate ensures single selection for
                // this type.
                intent.putExtra("maker_id", adapter.getSelectedList().get(0)
                        .getId());
                startActivity(intent);
            } else if (type == OvoSelectType.GO_BACK_WITH_DIALOG) {
                showOVODialog();
            }
        }
    }

    /**
     * 提示对话框
     */
    @SuppressLint("InlinedApi")
    private void showOVODialog() {
        // The message names the user's current subject and the first selected maker's subject.
        UserInfor user = WjsqApplication.getInstance().getSelfUser();

        CustomDialog.Builder builder = new CustomDialog.Builder(this, 5);

        builder.setMessage("你确定从" + user.getSubject() + "退出并加入"
                + adapter.getSelectedList().get(0).getSubject() + "？");
        builder.setTitle("提示");
        builder.setContentGravity(true);
        // The negative button carries the ensure label and returns the selection as a result; the
        // positive button carries cancel.
        builder.setNegativeButton(getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("selectedList",
                                adapter.getSelectedList());
                        intent.putExtras(bundle);
                        OvoSelectActivity.this.setResult(RESULT_OK, intent);
                        OvoSelectActivity.this.finish();
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        // Cancel also closes the screen, without setting a result.
                        OvoSelectActivity.this.finish();
                    }
                });
        builder.show();

    }

    /**
     * Every message first stops the timeout watcher and hides the progress dialog, including
     * SUBMIT_SELECTED messages from the adapter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mOutTimeProcess != null && mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                // Case 0 reports a timeout and leaves the current list as it is.
                case 0:
                    Toast.makeText(OvoSelectActivity.this,
                            R.string.timeout_try_again, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2005:
                    // The 2005 case delegates to Utils.doHttpRetrue; its success callback casts
                    // msg.obj to the maker list and records the keyword that produced it.
                    Utils.doHttpRetrue(msg, OvoSelectActivity.this,
                            new HttpReturnListener() {
                                @Override
                                public void onSuccess(Message msg, Context context) {
                                    if (msg.obj != null) {
                                        makerList = (List<Makers>) msg.obj;
                                        prekeyword = keyword;
                                        initAdapter();
                                    }
                                }
                            });
                    break;
                case SUBMIT_SELECTED:
                    submitSelected();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 按首字母排序，首字母相同时按城市排序
     */
    private void sortList(List<Makers> keysList) {
        // Orders by alpha ignoring case, then by zone ignoring case for equal alpha values.
        Collections.sort(keysList, new Comparator<Makers>() {
            @Override
            public int compare(Makers lhs, Makers rhs) {
                int result = 0;
                try {
                    String alpha_1 = lhs.getAlpha();
                    String alpha_2 = rhs.getAlpha();
                    result = alpha_1.compareToIgnoreCase(alpha_2);
                    if (result == 0) {
                        String zone1 = lhs.getZone();
                        String zone2 = rhs.getZone();
                        result = zone1.compareToIgnoreCase(zone2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Zlog.ii("sortList Exception" + e.getMessage());
                }
                return result;
            }
        });
    }

}
