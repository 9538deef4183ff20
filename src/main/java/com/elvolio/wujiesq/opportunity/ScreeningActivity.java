/*
 * Shows a filter screen with up to three sections (type, zone and category) and returns the user's
 * choices as comma-joined id strings in the activity result. onCreate reads the earlier choices
 * from intent extras, binds the views and builds a fixed region list. initData then picks
 * per-screening-type hot lists and asks for the zone and category data with mHandler as the
 * callback; when each message arrives, the handler builds the province, city and hot-city grids or
 * the two category grids. Every GridAdapter holds a live selected-id list that it shares with this
 * activity, and it switches the section's all button and header on and off. The confirm click
 * writes only the active selection of each section.
 */
package com.elvolio.wujiesq.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.pojo.Areas;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceWithExpiresUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreeningActivity extends BaseActivity {
	/**
	 * Intent and result extra keys. Every value except GPS is a comma-separated id list that
	 * getData parses and formatData builds.
	 */
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String CATEGORY = "category";
	public static final String HOT_CITY = "hot_city";
	public static final String HOT_CATEGORY = "hot_category";
	public static final String TYPE = "type";
	public static final String AREA = "area";
	public static final String GPS = "gps";
	
	/**
	 * Carries a serializable ScreeningType. It chooses the hot lists and decides whether the type
	 * section is shown.
	 */
	public static final String SCREENING_TYPE = "screening_type";
	
	/**
	 * Grid lists behind the adapters. The province, city and hot-city lists are filled only after
	 * the zone data arrives, and both category lists only after the category data arrives. The hot
	 * lists hold the same Grid objects as the full lists.
	 */
	private List<Grid> typeList = new ArrayList<Grid>();
	private List<Grid> areaList = new ArrayList<Grid>();
	private List<Grid> provinceList = new ArrayList<Grid>();
	private List<Grid> hotCityList = new ArrayList<Grid>();
	private List<Grid> cityList = new ArrayList<Grid>();
	private List<Grid> hotCategoryList = new ArrayList<Grid>();
	private List<Grid> categoryList = new ArrayList<Grid>();

	/**
	 * Selected ids for each group. Each list instance is handed to its GridAdapter, so clicks in
	 * the grid add to or remove from these lists directly.
	 */
	private List<String> typeSelected;
	private List<String> areaSelected;
	private List<String> provinceSelected;
	private List<String> citySelected;
	private List<String> hotCitySelected;
	private List<String> categorySelected;
	private List<String> hotCategorySelected;
	
	private WjsqTitleLinearLayout mWjtrTll;
	private LinearLayout ly_type;
	private TextView tv_type_name;
	private TextView btn_all_type;
	private TextView tv_all_type;
	private ExpandGridView type_gridView;
	private GridAdapter type_adpter;
	
	private TextView tv_zone_title;
	private LinearLayout ll_zone_switch;
	private ImageView iv_zone_switch;
	private TextView btn_all_zone;
	private TextView tv_all_zone;
	private TextView btn_location;
	private ExpandGridView area_gridView;
	private GridAdapter area_adpter;
	private LinearLayout ly_hot_city;
	private ExpandGridView hot_city_gridView;
	private GridAdapter hot_city_adpter;
	private LinearLayout ly_zone;
	private ExpandGridView province_gridView;
	private GridAdapter province_adpter;
	private ExpandGridView city_gridView;
	private GridAdapter city_adpter;
	
	private TextView tv_category_title;
	private LinearLayout ll_category_switch;
	private ImageView iv_category_switch;
	private TextView btn_all_category;
	private TextView tv_all_category;
	private LinearLayout ly_hot_category;
	private ExpandGridView hot_category_gridView;
	private GridAdapter hot_category_adpter;
	private LinearLayout ly_category;
	private ExpandGridView category_gridView;
	private GridAdapter category_adpter;
	
	private TextView tv_reset;
	
	/**
	 * Which of the two panels is showing in each section. This decides which selection confirm
	 * reports and which adapters the all buttons and the location button clear.
	 */
	private boolean isHotCity = true;
	private boolean isHotCategory = true;
	
	private List<Areas> allArea;
	private List<City> allZones;
	private List<Industrys> allCategorys;

	private ScreeningType screeningType;
	
	/**
	 * hotCity is matched against zone names with 市 removed. hotCategory is matched against
	 * category names exactly.
	 */
	private List<String> hotCity;
	private List<String> hotCategory;
	/**
	 * Full names including 市, compared with province names as they are, with no stripping.
	 */
	private List<String> zxs_city = Arrays.asList(new String[]{"上海市","北京市","天津市","重庆市"});
	private String province_name;
	private String province_id;
	private String city_name;
	private String city_id;
	/**
	 * Only whether this is empty matters: a non-empty value preselects the location button. The
	 * outgoing GPS value is city_id, not this string.
	 */
	private String gps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sq_activity_screening);
		// When the extra is absent this is null, and initData falls through to its last else
		// branch.
		screeningType = (ScreeningType) getIntent().getSerializableExtra(SCREENING_TYPE);
		// getData never returns null, so every selected list starts non-null and may be empty.
		typeSelected = getData(getIntent().getStringExtra(TYPE));
		areaSelected = getData(getIntent().getStringExtra(AREA));
		provinceSelected = getData(getIntent().getStringExtra(PROVINCE));
		citySelected = getData(getIntent().getStringExtra(CITY));
		hotCitySelected = getData(getIntent().getStringExtra(HOT_CITY));
		categorySelected = getData(getIntent().getStringExtra(CATEGORY));
		hotCategorySelected = getData(getIntent().getStringExtra(HOT_CATEGORY));
		gps = getIntent().getStringExtra(GPS);
		
		mWjtrTll = (WjsqTitleLinearLayout) findViewById(R.id.wjtrTitleLinearLayout);
		mWjtrTll.setTitleBackground(R.color.wjsq_blue);
		// The same listener handles title-bar clicks and section clicks; onClick tells them apart
		// by view id.
		mWjtrTll.setBackTitleText("筛选", "确定", listener);
		
		ly_type = (LinearLayout) findViewById(R.id.ly_type);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		btn_all_type = (TextView) findViewById(R.id.btn_all_type);
		btn_all_type.setOnClickListener(listener);
		tv_all_type = (TextView) findViewById(R.id.tv_all_type);
		type_gridView = (ExpandGridView) findViewById(R.id.gridview_type);
		type_gridView.setAdapter(type_adpter);
		
		tv_zone_title = (TextView) findViewById(R.id.tv_zone_title);
		ll_zone_switch = (LinearLayout) findViewById(R.id.ll_zone_switch);
		ll_zone_switch.setOnClickListener(listener);
		iv_zone_switch = (ImageView) findViewById(R.id.iv_zone_switch);
		btn_all_zone = (TextView) findViewById(R.id.btn_all_zone);
		btn_all_zone.setOnClickListener(listener);
		tv_all_zone = (TextView) findViewById(R.id.tv_all_zone);
		btn_location = (TextView) findViewById(R.id.btn_location);
		btn_location.setOnClickListener(listener);
		// Stays disabled until MyLocationListener receives a non-empty province name.
		btn_location.setEnabled(false);
		area_gridView = (ExpandGridView) findViewById(R.id.gridview_area);
		ly_hot_city = (LinearLayout) findViewById(R.id.ly_hot_city);
		hot_city_gridView = (ExpandGridView) findViewById(R.id.gridview_hot_city);
		ly_zone = (LinearLayout) findViewById(R.id.ly_zone);
		province_gridView = (ExpandGridView) findViewById(R.id.gridview_province);
		city_gridView = (ExpandGridView) findViewById(R.id.gridview_city);
		
		tv_category_title = (TextView) findViewById(R.id.tv_category_title);
		ll_category_switch = (LinearLayout) findViewById(R.id.ll_category_switch);
		ll_category_switch.setOnClickListener(listener);
		iv_category_switch = (ImageView) findViewById(R.id.iv_category_switch);
		btn_all_category = (TextView) findViewById(R.id.btn_all_category);
		btn_all_category.setOnClickListener(listener);
		tv_all_category = (TextView) findViewById(R.id.tv_all_category);
		ly_hot_category = (LinearLayout) findViewById(R.id.ly_hot_category);
		hot_category_gridView = (ExpandGridView) findViewById(R.id.gridview_hot_category);
		ly_category = (LinearLayout) findViewById(R.id.ly_category);
		category_gridView = (ExpandGridView) findViewById(R.id.gridview_category);
		
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(listener);
		

		// Four fixed regions with ids 1 to 4 that need no loading. initArea turns them into grid
		// cells.
		allArea = new ArrayList<Areas>();
		Areas area = new Areas();
		area.setId("1");
		area.setName("江浙沪");
		allArea.add(area);
		area = new Areas();
		area.setId("2");
		area.setName("珠三角");
		allArea.add(area);
		area = new Areas();
		area.setId("3");
		area.setName("长三角");
		allArea.add(area);
		area = new Areas();
		area.setId("4");
		area.setName("港澳台");
		allArea.add(area);
		
		// Runs last because it changes the state of the views bound above and attaches adapters to
		// them.
		initData();
	}
	
	/**
	 * Only ATTRACTINVESTMENT and PROJECT show the type section and add two type cells (ids 0 and
	 * 1); the other types leave typeList empty. Every branch, including the final else, sets both
	 * hotCity and hotCategory, which initZone and initCategory depend on.
	 */
	private void initData(){
		if (screeningType == ScreeningType.ATTRACTINVESTMENT) {
			ly_type.setVisibility(View.VISIBLE);
			tv_type_name.setText("招商主体属性");
			// The type all button is preselected only when no type ids came in.
			if (typeSelected == null || typeSelected.size() == 0) {
				btn_all_type.setSelected(true);
			}
			typeList.add(new Grid("0", "政府"));
			typeList.add(new Grid("1", "园区"));
			
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"金融","电商","科学科技","大数据","环保","医疗健康","高新技术","信息技术","新能源","跨境电商","汽车产业"});
		}else if (screeningType == ScreeningType.INSTITUTION) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"电子商务","新能源","物联网","信息软件","文化创意","节能环保","物联网","机械制造","装备制造","现代制造业"});
		}else if (screeningType == ScreeningType.PROJECT) {
			ly_type.setVisibility(View.VISIBLE);
			tv_type_name.setText("项目属性");
			if (typeSelected == null || typeSelected.size() == 0) {
				btn_all_type.setSelected(true);
				tv_all_type.setText("全部");
			}
			typeList.add(new Grid("0", "技术"));
			typeList.add(new Grid("1", "人才"));
			
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","西安","天津","南京","合肥","郑州","重庆","成都","阿克苏地区","盘锦","呼和浩特","包头","芜湖","济南","赣州","苏州","贵阳","盐城"});
			hotCategory = Arrays.asList(new String[]{"金融","电商","创客创新","高新技术","大数据","物联网","机械制造","装备制造","航空航天","信息技术","新能源","跨境电商","汽车产业","现代制造业","生物科技","电子信息","钢铁","现代农业","纺织业"});
		}else if (screeningType == ScreeningType.COMPANY) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"电子商务","节能环保","信息软件","装备制造","金融服务","新能源","跨境电商","汽车产业","现代制造业","生物科技"});
		}else if (screeningType == ScreeningType.TECHNOLOGY) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"电商","金融","科技","互联网","现代制造业","生物科技","电子信息","新能源","现代工业","现代农业"});
		}else if (screeningType == ScreeningType.TALENT) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"电商","金融","科技","互联网","机械制造","电子信息","文化创意","环境能源","市场营销","医疗教育"});
		}else if (screeningType == ScreeningType.COURSE) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"企业管理","电商","物联网","金融","科技","电子信息","文化创意","环境能源","市场营销","教育"});
		}else if (screeningType == ScreeningType.EXPERT) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"金融","资本","财务","互联网","电商","人力资源","市场营销","法律","会计","信息软件"});
		}else if (screeningType == ScreeningType.TRAINING_INSTITUTION) {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"金融","资本","财务","互联网","电商","人力资源","市场营销","法律","会计","信息软件"});
		}else {
			hotCity = Arrays.asList(new String[]{"北京","上海","深圳","广州","杭州","重庆","成都","合肥","南京","郑州","西安","天津"});
			hotCategory = Arrays.asList(new String[]{"金融","电商","科学科技","大数据","环保","医疗健康","高新技术","信息技术","新能源","跨境电商","汽车产业"});
		}
		
		// Built after the branches so that typeList already holds its cells. Type 1 allows one
		// selection at a time.
		type_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, typeList, typeSelected, 1, 1);
		type_gridView.setAdapter(type_adpter);
		
		// Order of precedence for zones: a non-empty incoming GPS selects the location button and
		// skips the other checks. Otherwise all-zone is selected when all four zone lists are
		// empty. Otherwise province or city ids switch to the full panel. For example,
		// PROVINCE="5" with no GPS makes ly_zone visible and sets isHotCity to false.
		if (!TextUtils.isEmpty(gps)) {
			btn_location.setSelected(true);
		}else {
			if ((areaSelected == null || areaSelected.size() == 0) && (provinceSelected == null || provinceSelected.size() == 0) && (citySelected == null || citySelected.size() == 0) && (hotCitySelected == null || hotCitySelected.size() == 0)) {
				btn_all_zone.setSelected(true);
			}else {
				if ((provinceSelected != null && provinceSelected.size() > 0) || (citySelected != null && citySelected.size() > 0)) {
					switchLayout(ly_hot_city, ly_zone);
					isHotCity = false;
				}
			}
		}
		// The area grid is built at once. The zone grids wait for the REQUEST_TYPE_CITY_LIST
		// message in mHandler, which is why the zone and category adapters can still be null later
		// on.
		initArea();
		PreferenceWithExpiresUtils.getInstance().getData(PreferenceWithExpiresUtils.PreferenceName.ALL_ZONE, this, mHandler);
		// Categories follow the same pattern: with nothing selected, all is chosen; ids for the
		// full list switch to the full panel; hot-only ids keep the hot panel. The all label is
		// hidden whenever something is selected.
		if ((categorySelected == null || categorySelected.size() == 0) && (hotCategorySelected == null || hotCategorySelected.size() == 0)) {
			btn_all_category.setSelected(true);
			tv_all_category.setVisibility(View.VISIBLE);
		}else {
			if (categorySelected != null && categorySelected.size() > 0) {
				switchLayout(ly_hot_category, ly_category);
				isHotCategory = false;
				tv_all_category.setVisibility(View.INVISIBLE);
			}else {
				tv_all_category.setVisibility(View.INVISIBLE);
			}
		}
		PreferenceWithExpiresUtils.getInstance().getData(PreferenceWithExpiresUtils.PreferenceName.CATEGORIES, this, mHandler);
	}
	
	/**
	 * Turns the fixed regions into cells for a type 2 adapter that allows one selection.
	 */
	private void initArea(){
		if (allArea != null && allArea.size() > 0) {
			for (Areas c : allArea) {
				Grid area = new Grid();
				area.setId(c.getId());
				area.setName(c.getName());
				areaList.add(area);
			}
		}
		area_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, areaList, areaSelected, 2, 1);
		area_gridView.setAdapter(area_adpter);
	}
	
	/**
	 * Runs from mHandler once the zone list arrives. Each province becomes a province cell. Its
	 * cities become city cells unless the province name is in zxs_city. A province or city that is
	 * also a hot city adds the same Grid to hotCityList. For example, "杭州市" loses 市, matches "杭州"
	 * and is added.
	 */
	private void initZone(){
		if (allZones != null && allZones.size() > 0) {
			for (City province : allZones) {
				Grid one = new Grid();
				one.setId(province.getId());
				one.setName(province.getName());
				provinceList.add(one);
				
				// A province can count as a hot city too, as the four names in zxs_city do after 市
				// is removed.
				if (hotCity.contains(province.getName().replace("市", ""))) {
					hotCityList.add(one);
				}
				
				// municipalities are listed only as provinces, not again as cities
				if (!zxs_city.contains(province.getName()) && province.getCityList() != null) {
					for (City city : province.getCityList()) {
						one = new Grid();
						one.setId(city.getId());
						one.setName(city.getName());
						cityList.add(one);
						if (hotCity.contains(city.getName().replace("市", ""))) {
							hotCityList.add(one);
						}
					}
				}
			}
		}
		// All three zone adapters allow one selection; they are types 6, 3 and 4.
		hot_city_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, hotCityList, hotCitySelected, 6, 1);
		hot_city_gridView.setAdapter(hot_city_adpter);
		
		province_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, provinceList, provinceSelected, 3, 1);
		province_gridView.setAdapter(province_adpter);
		
		city_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, cityList, citySelected, 4, 1);
		city_gridView.setAdapter(city_adpter);
		
		// Location lookup starts only here, after allZones is set, because getIds needs it to
		// resolve the ids.
		locationGps();
	}
	
	/**
	 * Runs from mHandler once the category list arrives. Every category gets a cell, and an exact
	 * name match in hotCategory also puts it in hotCategoryList. Both adapters allow up to three
	 * selections.
	 */
	private void initCategory(){
		if (allCategorys != null && allCategorys.size() > 0) {
			for (Industrys c : allCategorys) {
				Grid category = new Grid();
				category.setId(c.getId());
				category.setName(c.getName());
				categoryList.add(category);
				if (hotCategory.contains(c.getName())) {
					hotCategoryList.add(category);
				}
			}
		}

		hot_category_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, hotCategoryList, hotCategorySelected, 7, 3);
		hot_category_gridView.setAdapter(hot_category_adpter);

		category_adpter = new GridAdapter(this, R.layout.sq_grid_indutry, categoryList, categorySelected, 5, 3);
		category_gridView.setAdapter(category_adpter);
	}
	
	
	private void setIcon(ImageView iv,int res){
		iv.setImageResource(res);
	}
	
	/**
	 * Hides the first view completely (GONE, so it takes no space) and shows the second.
	 */
	private void switchLayout(View v_gone,View v_visible){
		v_gone.setVisibility(View.GONE);
		v_visible.setVisibility(View.VISIBLE);
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean flag = true;
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				// Confirm reads the lists again from the adapters. The zone and category adapters
				// are null if their data never arrived, so the parsed input lists are kept.
				// type_adpter and area_adpter always exist once initData has run.
				typeSelected = type_adpter.getSelectList();
				areaSelected = area_adpter.getSelectList();
				provinceSelected = province_adpter != null ? province_adpter.getSelectList() : provinceSelected;
				citySelected = city_adpter != null ? city_adpter.getSelectList() : citySelected;
				hotCitySelected = hot_city_adpter != null ? hot_city_adpter.getSelectList() : hotCitySelected;
				categorySelected = category_adpter != null ? category_adpter.getSelectList() : categorySelected;
				hotCategorySelected = hot_category_adpter != null ? hot_category_adpter.getSelectList() : hotCategorySelected;
				
				Intent intent = new Intent();
				Bundle data = new Bundle();
				
				// A type list is written only when the all button is off and at least one id is
				// selected.
				if (!btn_all_type.isSelected() && (typeSelected != null && typeSelected.size() > 0)) {
					data.putString(TYPE,formatData(typeSelected));
				}

				// At most one zone key is written, chosen in this order: location (GPS), area,
				// then the visible panel. In the full panel, province wins over city.
				if (!btn_all_zone.isSelected()) {
					if (btn_location.isSelected()) {
						// city_id is set only by getIds. It keeps its earlier value, which may be
						// null, when no city matched.
						data.putString(GPS,city_id);
					}else {
						if (areaSelected != null && areaSelected.size() > 0) {
							data.putString(AREA,formatData(areaSelected));
						}else {
							if (!isHotCity) {
								if (provinceSelected != null && provinceSelected.size() > 0) {
									data.putString(PROVINCE,formatData(provinceSelected));
								}else {
									if (citySelected != null && citySelected.size() > 0) {
										data.putString(CITY,formatData(citySelected));
									}
								}
							}else {
								if (hotCitySelected != null && hotCitySelected.size() > 0) {
									data.putString(HOT_CITY,formatData(hotCitySelected));
								}
							}
						}
					}
				}

				// Only the selection in the category panel now showing is returned, even if the
				// hidden panel's list still holds ids.
				if (!btn_all_category.isSelected()) {
					if (isHotCategory) {
						if (hotCategorySelected != null && hotCategorySelected.size() > 0) {
							data.putString(HOT_CATEGORY,formatData(hotCategorySelected));
						}
					}else {
						if (categorySelected != null && categorySelected.size() > 0) {
							data.putString(CATEGORY,formatData(categorySelected));
						}
					}
				}
				
				// An empty bundle means all for every section; the caller still gets RESULT_OK.
				intent.putExtras(data);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// Clears every adapter that exists and restores every all state. The panels shown and
			// the isHot flags stay as they are.
			case R.id.tv_reset:
				clearAdapterAndNotifyDataSetChanged(type_adpter,
						area_adpter, province_adpter,
						city_adpter, hot_city_adpter,
						category_adpter, hot_category_adpter);

				btn_all_type.setSelected(true);
				btn_all_zone.setSelected(true);
				btn_location.setSelected(false);
				btn_all_category.setSelected(true);
				
				tv_all_type.setText("全部");
				tv_all_zone.setText("全部");
				tv_all_category.setVisibility(View.VISIBLE);
				break;
			// Toggles the zone panel and its arrow. If the panel now shown has a selection, it is
			// refreshed so that getView sets the header to that name again. If only the hidden
			// panel has one, the header goes back to 全部, but the hidden list keeps its ids. The
			// flag flips last.
			case R.id.ll_zone_switch:
				if (isHotCity) {
					setIcon(iv_zone_switch, R.drawable.green_arrow_up);
					switchLayout(ly_hot_city, ly_zone);
					if (city_adpter != null && city_adpter.getSelectList().size() > 0) {
						city_adpter.notifyDataSetChanged();
					}else if (province_adpter != null && province_adpter.getSelectList().size() > 0) {
						province_adpter.notifyDataSetChanged();
					}else if (hot_city_adpter != null && hot_city_adpter.getSelectList().size() > 0) {
						tv_all_zone.setText("全部");
					}
				}else {
					setIcon(iv_zone_switch, R.drawable.green_arrow_down);
					switchLayout(ly_zone, ly_hot_city);
					if (hot_city_adpter != null && hot_city_adpter.getSelectList().size() > 0) {
						hot_city_adpter.notifyDataSetChanged();
					}else if (city_adpter != null && (city_adpter.getSelectList().size() > 0 || province_adpter.getSelectList().size() > 0)) {
						tv_all_zone.setText("全部");
					}
				}
				isHotCity = !isHotCity;
				break;
			// Does nothing if already selected. Otherwise it empties the type ids, and the redraw
			// clears the highlighted cells.
			case R.id.btn_all_type:
				if (!v.isSelected()) {
					v.setSelected(true);
					clearAdapterAndNotifyDataSetChanged(type_adpter);
				}
				break;
			// Clears the area grid and only the adapters of the zone panel now showing, then turns
			// location off.
			case R.id.btn_all_zone:
				if (!v.isSelected()) {
					v.setSelected(true);
					btn_location.setSelected(false);
					if (isHotCity) {
						clearAdapterAndNotifyDataSetChanged(area_adpter,hot_city_adpter);
					}else {
						clearAdapterAndNotifyDataSetChanged(area_adpter,province_adpter,city_adpter);
					}
				}
				break;
			// Turning location on shows the located city name and clears the area grid and the
			// visible zone panel. Turning it off brings back all-zone.
			case R.id.btn_location:
				v.setSelected(!v.isSelected());
				if (v.isSelected()) {
					btn_all_zone.setSelected(false);
					tv_all_zone.setText(city_name);
					if (isHotCity) {
						clearAdapterAndNotifyDataSetChanged(area_adpter,hot_city_adpter);
					}else {
						clearAdapterAndNotifyDataSetChanged(area_adpter,province_adpter,city_adpter);
					}
				}else {
					btn_all_zone.setSelected(true);
					tv_all_zone.setText("全部");
				}
				break;

			// Same toggle as the zone switch, applied to the category panels and the all label's
			// visibility.
			case R.id.ll_category_switch	:
				if (isHotCategory) {
					setIcon(iv_category_switch, R.drawable.green_arrow_up);
					switchLayout(ly_hot_category, ly_category);
					if (category_adpter != null && category_adpter.getSelectList().size() > 0) {
						category_adpter.notifyDataSetChanged();
					}else if (hot_category_adpter != null && hot_category_adpter.getSelectList().size() > 0) {
						tv_all_category.setVisibility(View.VISIBLE);
					}
				}else {
					setIcon(iv_category_switch, R.drawable.green_arrow_down);
					switchLayout(ly_category, ly_hot_category);
					if (hot_category_adpter != null && hot_category_adpter.getSelectList().size() > 0) {
						hot_category_adpter.notifyDataSetChanged();
					}else if (category_adpter != null && category_adpter.getSelectList().size() > 0) {
						tv_all_category.setVisibility(View.VISIBLE);
					}
				}
				isHotCategory = !isHotCategory;
				break;
			// Clears only the adapter of the category panel now showing.
			case R.id.btn_all_category:
				if (!v.isSelected()) {
					v.setSelected(true);
					if (isHotCategory) {
						clearAdapterAndNotifyDataSetChanged(hot_category_adpter);
					}else {
						clearAdapterAndNotifyDataSetChanged(category_adpter);
					}
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Network-first lookup with address details and a 5000 ms scan span. MyLocationListener stops
	 * the client on its first callback, so only one fix is used. A new client is made on each
	 * call.
	 */
	private void locationGps(){
		mLocationClient = new LocationClient(getApplicationContext());
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// 2: network first
		option.setPriority(2);
		option.setProdName("LocationDemo");
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	private LocationClient mLocationClient;
	/**
	 * Stops the client first. An empty province disables the button and shows a toast. Otherwise
	 * the button shows the city and getIds resolves the ids. If the button was already selected
	 * because of an incoming GPS value, the header is updated to the city name.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLocationClient.stop();
			if (location != null) {
				province_name = location.getProvince();
				city_name = location.getCity();
				if(TextUtils.isEmpty(province_name)){
					ToastUtils.showTextToast(ScreeningActivity.this, "未定位到城市");
					btn_location.setText("未定位到城市");
					btn_location.setEnabled(false);
				}else {
					btn_location.setText(city_name);
					btn_location.setEnabled(true);
					getIds();
				}
				if (btn_location.isSelected()) {
					tv_all_zone.setText(city_name);
				}
			}
		}
	}
	/**
	 * Finds the province with exactly the same name, then a city with exactly the same name among
	 * its cities; the last match wins. Returns early when the location or the zone list is
	 * missing. For example, province_name "浙江省" sets province_id to that province's id, and
	 * city_id is set only if one of its cities has the same name as city_name.
	 */
	private void getIds(){
		if (province_name == null || allZones == null || allZones.size() == 0) {
			return;
		}
		
		for (City province : allZones) {
			if (province_name.equals(province.getName())) {
				province_id = province.getId();
				if (province.getCityList() != null) {
					for (City city : province.getCityList()) {
						if (city_name.equals(city.getName())) {
							city_id = city.getId();
						}
					}
				}
			}
		}
	}
	/**
	 * Joins the ids with commas and removes the trailing one: ["3","7"] gives "3,7," and then
	 * "3,7". It needs a non-empty list, and every caller checks size() > 0 first.
	 */
	private String formatData(List<String> list){
		String result = "";
		for (String string : list) {
			result = result + string + ",";
		}
		return result.substring(0, result.length() - 1);
	}
	/**
	 * The inverse of formatData. A null or empty string gives an empty list, and "3,7" gives
	 * ["3","7"]. The result is an ArrayList that can change, because adapters add to it and remove
	 * from it.
	 */
	private List<String> getData(String str){
		List<String> result = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			String[] ss = str.split(",");
			for (int i = 0; i < ss.length; i++) {
				result.add(ss[i]);
			}
		}
		return result;
	}
	
	/**
	 * Skips null adapters, since the zone and category adapters exist only after their data has
	 * loaded.
	 */
	private void clearAdapterAndNotifyDataSetChanged(GridAdapter... adapters){
		for (GridAdapter gridAdapter : adapters) {
			if (gridAdapter != null) {
				gridAdapter.clearAndNotifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void finishActivity() {
		finish();
	}
	
	/**
	 * The client exists only if zone data arrived and locationGps ran, hence the null check.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Passes both data messages through Utils.doHttpRetrue. Its onSuccess stores the list and
	 * builds that section's grids, and a null obj leaves the section empty. what 0 shows a timeout
	 * toast.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_CITY_LIST:
				Utils.doHttpRetrue(msg, ScreeningActivity.this, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context ctx) {
						if (msg.obj != null) {
							allZones = (List<City>) msg.obj;
							initZone();
						}
					}
				});
				break;
			case RequestTypeConstant.REQUEST_TYPE_INDUSTRY_DATA:
				Utils.doHttpRetrue(msg, ScreeningActivity.this, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context ctx) {
						if (msg.obj != null) {
							allCategorys = (List<Industrys>) msg.obj;
							initCategory();
						}
					}
				});
				break;
			case 0:
				Toast.makeText(ScreeningActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	// type: 1 type, 2 area, 3 province, 4 city, 5 category, 6 hot city, 7 hot category
	private class GridAdapter extends ArrayAdapter<Grid>{
		/**
		 * res is the cell layout. maxSelect 0 means no limit, since the limit check needs
		 * maxSelect > 0. selectedList is the activity's own list object.
		 */
		private int res;
		private int maxSelect;
		private int type;
		private List<String> selectedList;
		
		/**
		 * Leaves maxSelect at 0, which means no selection limit.
		 */
		public GridAdapter(Context context, int textViewResourceId,
				List<Grid> objects,List<String> selectedList,int type) {
			this(context, textViewResourceId, objects, selectedList, type,0);
		}
		
		public GridAdapter(Context context, int textViewResourceId,
				List<Grid> objects,List<String> selectedList,int type,int maxSelect) {
			super(context, textViewResourceId, objects);
			this.selectedList = selectedList;
			this.type = type;
			this.maxSelect = maxSelect;
			this.res = textViewResourceId;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.button = (TextView) convertView.findViewById(R.id.btn_grid_industry);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Selection is matched by id, not by name.
			if (selectedList.contains(getItem(position).getId())) {
				holder.button.setSelected(true);
				if (this.type == 1) {
					btn_all_type.setSelected(false);
					tv_all_type.setText(getItem(position).getName());
				}else if (this.type == 2 || this.type == 3 || this.type == 4 || this.type == 6) {
					btn_all_zone.setSelected(false);
					tv_all_zone.setText(getItem(position).getName());
				}else if(this.type == 5||this.type==7){
					btn_all_category.setSelected(false);
					tv_all_category.setVisibility(View.INVISIBLE);
				}
			}else {
				holder.button.setSelected(false);
			}
			
			holder.button.setText(getItem(position).getName());
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Deselecting removes the id. When the list becomes empty, the section's all
					// state returns; for the zone adapter types this happens whichever panel is
					// showing.
					if (view.isSelected()) {
						view.setSelected(false);
						selectedList.remove(getItem(position).getId());
						if (selectedList.size() == 0) {
							if (GridAdapter.this.type == 1) {
								btn_all_type.setSelected(true);
								tv_all_type.setText("全部");
							}else if (GridAdapter.this.type == 2 || GridAdapter.this.type == 3 || GridAdapter.this.type == 4 || GridAdapter.this.type == 6) {
								btn_all_zone.setSelected(true);
								tv_all_zone.setText("全部");
							}else if (GridAdapter.this.type == 5 || GridAdapter.this.type == 7) {
								btn_all_category.setSelected(true);
								tv_all_category.setVisibility(View.VISIBLE);
							}
						}
					}else {
						// With maxSelect 1 the list is cleared first, so the new pick replaces the
						// old one and passes the limit check. With maxSelect 3 and three ids
						// already selected, a toast is shown and nothing changes.
						if (maxSelect == 1) {
							clearAndNotifyDataSetChanged();
						}
						if (maxSelect > 0 && selectedList.size() >= maxSelect) {
							Toast.makeText(ScreeningActivity.this, "最多选择"+maxSelect+"项", Toast.LENGTH_SHORT).show();
						}else {
							view.setSelected(true);
							selectedList.add(getItem(position).getId());
							if (GridAdapter.this.type == 1) {
								btn_all_type.setSelected(false);
							}else if (GridAdapter.this.type == 2) {
								btn_all_zone.setSelected(false);
								btn_location.setSelected(false);
								clearAdapterAndNotifyDataSetChanged(province_adpter,city_adpter,hot_city_adpter);
							}else if (GridAdapter.this.type == 3) {
								btn_all_zone.setSelected(false);
								btn_location.setSelected(false);
								clearAdapterAndNotifyDataSetChanged(area_adpter,city_adpter,hot_city_adpter);
							}else if (GridAdapter.this.type == 4) {
								btn_all_zone.setSelected(false);
								btn_location.setSelected(false);
								clearAdapterAndNotifyDataSetChanged(area_adpter,province_adpter,hot_city_adpter);
							}else if(GridAdapter.this.type==5||GridAdapter.this.type==7){
								btn_all_category.setSelected(false);
								tv_all_category.setVisibility(View.INVISIBLE);
							}else if (GridAdapter.this.type == 6) {
								btn_all_zone.setSelected(false);
								btn_location.setSelected(false);
								clearAdapterAndNotifyDataSetChanged(area_adpter,province_adpter,city_adpter);
							}
						}
					}
				}
			});
			return convertView;
		}
		@Override
		public int getCount() {
			return super.getCount();
		}
		/**
		 * Empties the shared list and redraws the cells so they lose their highlight. The headers
		 * are not changed here.
		 */
		public void clearAndNotifyDataSetChanged(){
			selectedList.clear();
			notifyDataSetChanged();
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		/**
		 * Returns the live list that changes with clicks, not a copy.
		 */
		public List<String> getSelectList(){
			return selectedList;
		}
	}
	
	/**
	 * An id and name pair for one cell. Only the id is stored in the selection lists and returned.
	 */
	private class Grid {
		private String id;
		private String name;
		public Grid() {
			super();
		}
		public Grid(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	
	private class ViewHolder{
		TextView button;
	}
	
	/**
	 * Chooses the hot lists in initData. Only ATTRACTINVESTMENT and PROJECT show the type section.
	 */
	public enum ScreeningType{
		ATTRACTINVESTMENT,INSTITUTION,PROJECT,COMPANY,TECHNOLOGY,TALENT,COURSE,EXPERT,TRAINING_INSTITUTION
	}
}
