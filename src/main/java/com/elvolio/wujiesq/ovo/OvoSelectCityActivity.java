/*
 * Lets the user pick one city from an alphabetical, letter-grouped list or from the device's
 * located city, and returns it to the caller in CHANGE_OVO mode. onCreate reads the mode from the
 * extras, builds the views and list before the presenter loads cities, then starts periodic
 * location updates. showCities flattens the loaded regions into cityList, sorts it by pinyin and
 * splits it into letter sections; filterCities regroups that same list by keyword. Selection
 * arrives from the event bus or the location label, and each path updates mSelectedCity and the
 * cities' selected flags. A side letter bar scrolls to a section.
 */
package com.elvolio.wujiesq.ovo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.ovo.adapter.OvoSelectCityAdapter;
import com.elvolio.wujiesq.ovo.contract.OvoSelectCityContract;
import com.elvolio.wujiesq.ovo.presenter.OvoSelectCityPresenter;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.QuickLetterListView;
import com.elvolio.wujiesq.widget.SearchView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City picker used in REGISTER or CHANGE_OVO mode. At most one City is selected at a time, and
 * mSelectedCity tracks it.
 */
public class OvoSelectCityActivity extends BaseMVPActivity<OvoSelectCityPresenter> implements View.OnClickListener
        , BDLocationListener, OvoSelectCityContract.View2 {
    private RecyclerView mRecyclerView;
    private SearchView et_keyword;
    private TextView tv_keyword;
    private Bundle bundle;
    private LinearLayout ll_search;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar mLocationProgressBar;
    private TextView tv_location;
    private TextView tv_no_location;
    /**
     * Every path that changes the selection first clears the previous city's flag here, which
     * keeps at most one city flagged.
     */
    private City mSelectedCity;
    /**
     * Flat, pinyin-sorted list built by showCities; filterCities always regroups from this list,
     * never from the shown sections.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Letter sections as last shown; the letter bar looks up section indexes here.
     */
    private List<OvoSelectCityAdapter.CityGroup> sectionList = new ArrayList<>();
    private OvoSelectCityAdapter cityAdapter;
    /**
     * Null until the first location result with a city name arrives.
     */
    private String mLocationCity;
    private SelectType selectType;//请求的类型
    private String titleText;
    private String buttonRightText;

    /**
     * Set when a target section lay below the visible rows; the scroll listener then aligns it
     * once it appears and clears this flag.
     */
    private boolean mSmoothScroll = false;
    /**
     * Section index that scrollToSection last aimed at, read by the scroll listener.
     */
    private int mTargetPos = 0;
    private LocationClient mLocClient;

    public enum SelectType {
        REGISTER, CHANGE_OVO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovo_select_city);
        bundle = getIntent().getExtras();
        // Requires extras holding a SelectType under this key; missing extras throw here. Any
        // value other than REGISTER, including null, gets the CHANGE_OVO texts.
        selectType = (SelectType) bundle.get("ovo_select_type");
        if (selectType == SelectType.REGISTER) {
            this.titleText = "地区定位";
            this.buttonRightText = "下一步，设置感兴趣行业";
            // Added to the application's activity list only in REGISTER mode; onDestroy removes it
            // in either mode, and removal simply finds nothing when it was never added.
            WjsqApplication.activityList.add(this);
        } else {
            this.titleText = "选择地区";
            this.buttonRightText = "确定切换城市";
        }
        context = this;
        presenter = new OvoSelectCityPresenter(this);
        // City taps arrive through this subscription as plain objects and are cast to City in
        // onCitySelected.
        eventBus.subscribe("select", this::onCitySelected);
        initViews();
        // initCityList must run before loadCities, because showCities fills the cityAdapter
        // created there.
        initCityList();
        presenter.loadCities();
        startLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the repeating location requests started in startLocation.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        WjsqApplication.activityList.remove(this);
        super.onDestroy();
    }


    private void initViews() {
        WjsqTitleLinearLayout tl_title = (WjsqTitleLinearLayout) findViewById(R.id.ll_title);
        tl_title.setTitle(this.titleText, this);
        tl_title.setTitleBackground(R.color.wjsq_blue);
        et_keyword = (SearchView) findViewById(R.id.et_keyword);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_keyword = (TextView) findViewById(R.id.tv_keyword);
        et_keyword.setOnEditorActionListener((v, actionId, event) -> {
            // Done, next and search keys all run the filter; returning false lets the keyboard's
            // default action proceed as well.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterCities();
            }
            return false;
        });
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only shows the search row echoing the keyword; the list is filtered when
                // that row or a keyboard action is used. Clearing the text refilters at once,
                // which with an empty keyword restores every city.
                if (s.length() > 0) {
                    ll_search.setVisibility(View.VISIBLE);
                    tv_keyword.setText(s);
                } else {
                    ll_search.setVisibility(View.GONE);
                    filterCities();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLocationProgressBar = (ProgressBar) findViewById(R.id.pb_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        tv_no_location = (TextView) findViewById(R.id.tv_no_location);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText(this.buttonRightText);
        btn_submit.setOnClickListener(this);
        //侧边字母栏
        QuickLetterListView quick_letter = (QuickLetterListView) findViewById(R.id.quick_letter);
        quick_letter.setOnLetterChangeListener(new QuickLetterListView.LetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Linear search for the first section titled with the letter; a letter with no
                // section does nothing. The section index is passed on as the list position.
                for (int i = 0; i < sectionList.size(); i++) {
                    if (sectionList.get(i).getTitle().equals(letter)) {
                        scrollToSection(i);
                        return;
                    }
                }
            }
        });
    }

    //滚动到指定字母分组
    private void scrollToSection(int position) {
        // Example with rows 3 to 8 visible: target 1 lies above, so a smooth scroll brings it in
        // at the top; target 5 is on screen, so child 5-3=2 is found and the list scrolls by its
        // top to put it first; target 12 lies below, where a smooth scroll stops with it at the
        // bottom, so mSmoothScroll asks the scroll listener to finish the alignment.
        mTargetPos = position;
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mSmoothScroll = true;
        }
    }

    private void initCityList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_zone);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        cityAdapter = new OvoSelectCityAdapter(context);
        mRecyclerView.setAdapter(cityAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 目标分组原先在屏幕外时，滚动后再将其对齐到顶部
                if (mSmoothScroll) {
                    // Offset of the target among attached children, usable only once it lies
                    // within them; the flag is cleared before scrollBy, whose own scroll event
                    // would otherwise run this again.
                    int movePosition = mTargetPos - mLayoutManager.findFirstVisibleItemPosition();
                    if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                        mSmoothScroll = false;
                        int top = mRecyclerView.getChildAt(movePosition).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
    }

    //百度定位
    private void startLocation() {
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // GPS is off, so fixes come from network sources; the scan span repeats the request every
        // 5000 ms until onDestroy stops the client.
        option.setOpenGps(false);
        option.setAddrType("all");     //返回的定位结果包含地址信息
        option.setCoorType("bd09ll");  //返回的定位结果是百度经纬度
        option.setPriority(2);         //网络定位优先
        option.setProdName("LocationDemo");
        option.setScanSpan(5 * 1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void onCitySelected(Object o) {
        // Clears the old flag before reading the event city's flag. Trace: if the tapped city is
        // the current selection, the clear leaves it unselected and mSelectedCity becomes null; a
        // different city that is flagged becomes the selection while the old one is cleared.
        if (mSelectedCity != null) {
            mSelectedCity.setSelected(false);
        }
        City city = (City) o;
        if (city.isSelected()) {
            mSelectedCity = city;
        } else {
            mSelectedCity = null;
        }
        // The location label is lit only when the event's city has the located name and is
        // selected; any other city switches it off.
        if (city.getName().equals(mLocationCity)) {
            tv_location.setSelected(city.isSelected());
        } else {
            tv_location.setSelected(false);
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the first city whose name equals zone and toggles it. Trace: if it is already the
     * selection it turns off, the label goes dark and mSelectedCity ends null; otherwise it turns
     * on and replaces the previous selection. Returns its id, or null with a toast when nothing
     * matches, as with a null zone before any location arrived.
     */
    private String selectCityByName(String zone) {
        String id = null;
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getName().equals(zone)) {
                id = cityList.get(i).getId();
                City city = cityList.get(i);
                city.setSelected(!city.isSelected());
                tv_location.setSelected(city.isSelected());
                if (mSelectedCity != null) {
                    mSelectedCity.setSelected(false);
                }
                if (city.isSelected()) {
                    mSelectedCity = city;
                } else {
                    mSelectedCity = null;
                }
                cityAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (id == null) {
            ToastUtils.showTextToast(context, "没有定位城市数据，请选择");
        }
        return id;
    }

    @Override
    public void onClick(View view) {
        // The title's right text and the submit button share one path; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.ll_search:
                filterCities();
                return;
            case R.id.ly_titleLeft:
                finish();
                return;
            case R.id.txt_titleright:
            case R.id.btn_submit:
                submitSelection();
                return;
            case R.id.tv_location:
                selectCityByName(mLocationCity);
                return;
            default:
                return;
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each periodic result updates the label; a result without a city hides the label but
        // keeps the last mLocationCity.
        if (location == null) return;
        mLocationProgressBar.setVisibility(View.GONE);
        String city = location.getCity();
        if (TextUtils.isEmpty(city)) {
            tv_location.setVisibility(View.GONE);
            tv_no_location.setVisibility(View.VISIBLE);
            tv_no_location.setText("未定位到城市，请选择");
        } else {
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setOnClickListener(this);
            tv_no_location.setVisibility(View.GONE);
            tv_location.setText(city);
            mLocationCity = city;
        }
    }

    @Override
    public void showCities(List<City> cities) {
        // Adds to cityList. Names in the first list below are dropped; the four in the second are
        // added as cities themselves; any other entry contributes its nested city list, or nothing
        // when that list is null or empty.
        for (int i = 0; i < cities.size(); i++) {
            // 过滤掉
            String cityName = cities.get(i).getName();

            if ("海外".equals(cityName)
                    || "京津冀".equals(cityName)
                    || "江浙沪".equals(cityName)
                    || "全国".equals(cityName)
                    || "南沙群岛地区".equals(cityName)
                    || "钓鱼岛地区".equals(cityName)
                    || "其他".equals(cityName)) {
                continue;
            }

            if ("北京市".equals(cityName)
                    || "上海市".equals(cityName)
                    || "天津市".equals(cityName)
                    || "重庆市".equals(cityName)) {
                cityList.add(cities.get(i));
                continue;
            }

            List dl = cities.get(i).getCityList();

            if (dl != null) {
                Zlog.d("xy list:" + dl.size());

                if (dl.size() > 0) {
                    for (int j = 0; j < dl.size(); j++) {
                        ((List) cityList).add(dl.get(j));
                    }
                }
            }
        }

        /*城市排序*/
        sortCities(cityList);
        sectionList.clear();
        OvoSelectCityAdapter.CityGroup cityGroup = null;
        List<City> subList = null;
        String innerLetter = "";
        for (City city : cityList) {
            // Precondition: every city needs a non-empty pinyin, or charAt(0) throws. Sorting
            // makes each letter's cities adjacent, so a change of letter closes the open section.
            // Example: pinyin anqing, anshan, baoding gives section A with two cities and section
            // B with one.
            String letter = String.valueOf(city.getPinyin().charAt(0)).toUpperCase();
            if (innerLetter.equals(letter)) {
                if (subList != null) {
                    subList.add(city);
                }
                continue;
            } else {
                if (cityGroup != null) {
                    cityGroup.setCities(subList);
                    sectionList.add(cityGroup);
                }
                cityGroup = new OvoSelectCityAdapter.CityGroup();
                cityGroup.setTitle(letter);
                subList = new ArrayList<>();
                subList.add(city);
                innerLetter = letter;
            }
        }
        // Closes the last open section, which no later letter closes; an empty cityList leaves no
        // sections.
        if (cityGroup != null) {
            cityGroup.setCities(subList);
            sectionList.add(cityGroup);
        }

        cityAdapter.addAll(sectionList);
    }

    /**
     * 进行拼音排序
     */
    private void sortCities(List<City> cities) {
        // Orders by pinyin ignoring case, breaking ties by name; a comparison that throws, such as
        // on a null pinyin, is logged and counted as equal.
        Collections.sort(cities, (o1, o2) -> {
            try {
                int r = o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
                if (r == 0)
                    return o1.getName().compareToIgnoreCase(o2.getName());
                return r;
            } catch (Exception e) {
                e.printStackTrace();
                Zlog.d("sortList Exception" + e.getMessage());
            }

            return 0;
        });
    }

    /**
     * 过滤
     */
    private void filterCities() {
        // Any selection is dropped before regrouping, so submitting after a filter needs a new
        // choice.
        if (mSelectedCity != null) {
            mSelectedCity.setSelected(false);
            mSelectedCity = null;
        }
        ll_search.setVisibility(View.GONE);
        String keyword = et_keyword.getText().toString();
        sectionList.clear();
        List<City> subList = null;
        String innerLetter = "";
        OvoSelectCityAdapter.CityGroup cityGroup = null;
        // Same grouping as showCities with a name substring test. A city failing the test at a new
        // letter is skipped without updating innerLetter, so the next city of that letter counts
        // as new again. Example: B cities baoding then binzhou with only binzhou matching: baoding
        // closes the previous section and is skipped, then binzhou opens section B. An empty
        // keyword keeps every city.
        for (City city : cityList) {
            String letter = String.valueOf(city.getPinyin().charAt(0)).toUpperCase();
            String name = city.getName();
            if (innerLetter.equals(letter)) {
                if (subList != null) {
                    if (TextUtils.isEmpty(keyword) || name.contains(keyword)) {
                        subList.add(city);
                    }
                }
                continue;
            } else {
                // Nulling cityGroup stops a following non-matching letter from adding this same
                // section a second time.
                if (cityGroup != null) {
                    cityGroup.setCities(subList);
                    sectionList.add(cityGroup);
                    cityGroup = null;
                }
                if (!TextUtils.isEmpty(keyword) && !name.contains(keyword)) {
                    continue;
                }
                cityGroup = new OvoSelectCityAdapter.CityGroup();
                cityGroup.setTitle(letter);
                subList = new ArrayList<>();
                subList.add(city);
                innerLetter = letter;
            }
        }
        if (cityGroup != null) {
            cityGroup.setCities(subList);
            sectionList.add(cityGroup);
        }
        // The adapter is cleared first so the regrouped sections replace what was shown.
        cityAdapter.clear();
        cityAdapter.addAll(sectionList);
        // The keyboard is hidden only after a search with text; clearing the text leaves it up for
        // typing.
        if (!TextUtils.isEmpty(keyword)) {
            hideSoftKeyboard();
        }
    }


    /**
     * 提交设置
     */
    private void submitSelection() {
        // A selection is required in both modes. In REGISTER mode the method stops after this
        // check, so no result is set and the screen stays open; in CHANGE_OVO mode the city's id
        // and name go back to the caller with RESULT_OK.
        if (mSelectedCity == null) {
            ToastUtils.showTextToast(context, "请选择地区");
            return;
        }
        if (this.selectType == SelectType.REGISTER) {
            return;
        }
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        intent.putExtra("zone_id", mSelectedCity.getId());
        intent.putExtra("city", mSelectedCity.getName());
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finish();
    }
}
