/*
 * Lets the user pick a city and returns it to the caller with RESULT_OK as "city" and "zone_id"
 * extras. On create it requests the province and city tree over HTTP. The reply arrives in
 * mHandler, is flattened into cityList, sorted and shown in the list. At the same time a Baidu
 * LocationClient reports the current city, which the user can tap. Three taps end the screen: a
 * list row, a substring-search suggestion in a popup under the search box, or the located city;
 * the last two map the name back to an id through cityList, so they only get an id once the list
 * has loaded.
 */
package com.elvolio.wujiesq.me.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.CityAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.QuickLetterListView;
import com.elvolio.wujiesq.widget.QuickLetterListView.OnLetterChangeListener;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAreaActivity extends BaseActivity {
	private ListView lvAreaView;
	private Context ctx;
	private QuickLetterListView quickLetter;
	private ProgressBar pbLocation;
	private WjsqHttpPost mHttpPost;
	private CityAdapter mAdapter;
	private EditText etSearch;
	private TextView tvLocation;
	private TextView tvNoLocation;
	/**
	 * Flattened, sorted cities backing both the list adapter and every name-to-id lookup; list
	 * positions index straight into it.
	 */
	private List<City> cityList = new ArrayList<City>();
	private LocationClient mLocationClient;
	private PopupWindow mPopub;
	/**
	 * Names matching the current search text; rebuilt on every keystroke and read by PopubAdapter
	 * and the popup's click handler.
	 */
	private List<String> searchList = new ArrayList<String>();
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		ctx = this;
		mDialog = DialogUtil.getProgressDialog(ctx);
		// mHandler is set by a field initializer, so it already exists here; the timeout watcher
		// gets the same handler that receives the HTTP reply.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
		fillCityData();
		// The client started below keeps reporting until onDestroy stops it.
		mLocationClient = new LocationClient(getApplicationContext());
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		initLocation();
		mLocationClient.start();
		
		lvAreaView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long itemId) {
            	// position is valid for cityList because data2Order built the adapter on that same
            	// list.
            	String cityName = cityList.get(position).getName();
            	String id=(cityList.get(position).getId());
            	Intent intent =new Intent();
            	intent.putExtra("city", cityName);
            	intent.putExtra("zone_id", id);
            	Zlog.ii("wk id:"+id);
            	setResult(Activity.RESULT_OK, intent);
            	SelectAreaActivity.this.finish();
            }

        });
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 每次输入重新匹配
				searchList.clear();
				// Plain substring match on the raw text, e.g. one typed character lists every city
				// whose name contains it; an empty box or an unloaded list leaves searchList
				// empty, so the popup is closed below.
				if(cityList.size()>0 && s.length()>0){
					for(int i=0;i<cityList.size();i++){
						if(cityList.get(i).getName().contains(s)){
							searchList.add(cityList.get(i).getName());
						}
					}
					if(searchList.size()>0){
						showPopub();
					}
				}
				if(searchList.isEmpty()){
					dimissPopWindow();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	protected void showPopub() {
		// Any open popup is closed first, so each keystroke replaces the popup rather than
		// stacking a new one.
		dimissPopWindow();
		View popView = getLayoutInflater().inflate(R.layout.search_popub_layout, null);
		ListView lvSearch = (ListView) popView.findViewById(R.id.lv_search);
		mPopub = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopub.showAsDropDown(etSearch);
		lvSearch.setAdapter(new PopubAdapter());
		mPopub.setOutsideTouchable(true);
		// Not focusable, so the EditText keeps focus and typing continues; the background drawable
		// set next lets outside touches dismiss it.
		mPopub.setFocusable(false);
		mPopub.setBackgroundDrawable(new BitmapDrawable());
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	String cityName = searchList.get(position);
            	Intent intent =new Intent();
            	intent.putExtra("city", cityName);
            	// The id comes from fromName2Id and is null if the name is not in cityList.
            	intent.putExtra("zone_id", SelectAreaActivity.this.fromName2Id(cityName));
            	setResult(Activity.RESULT_OK, intent);
            	SelectAreaActivity.this.finish();
            }

        });
		
	}

	private void dimissPopWindow(){
		// mPopub is cleared after dismissing, so repeated calls do nothing.
		if (mPopub != null && mPopub.isShowing()) {
			mPopub.dismiss();
			mPopub = null;
		}
	}
	
	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);// 是否打开GPS
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setPriority(LocationClientOption.NetWorkFirst);// 设置定位优先级
        option.setProdName("LocationDemo"); // 设置产品线名称
        // A 5000 ms scan span makes the client report repeatedly, so the listener may update the
        // located-city view many times.
        option.setScanSpan(5000);// 设置定时定位的时间间隔。单位毫秒
        mLocationClient.setLocOption(option);
	}
	private void fillCityData() {
		if(mDialog!=null && !mDialog.isShowing()){
			mDialog.show();
		}
		// The running flag keeps the timeout watcher from being started twice while a request is
		// pending.
		if(mOutTimeProcess!=null && !mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			// The HTTP helper is obtained lazily; its reply comes back to mHandler.
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.getCityList(ctx, mHandler);
	}

	private void initView() {

		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("所在地区", listener);
		layoutTitle.setTitleBackground(com.elvolio.wujiesq.R.color.wjsq_blue);
		etSearch = (EditText) findViewById(R.id.et_search);
		pbLocation = (ProgressBar) findViewById(R.id.pb_location);
		tvLocation=(TextView) findViewById(R.id.tv_location);
		tvNoLocation=(TextView) findViewById(R.id.tv_no_location);
		lvAreaView = (ListView) findViewById(R.id.lv_area_view);
		quickLetter = (QuickLetterListView) findViewById(R.id.quick_letter);
        quickLetter.setOnLetterChangeListener(new OnLetterChangeListener() {

            @Override
            public void onReset() {
            }

            @Override
            public void onLetterChange(String letter) {
                for (int i = 0; i < cityList.size(); i++) {
                    City mCity = cityList.get(i);
                    // Jumps to the first city whose pinyin starts with the letter and stops there;
                    // if no city matches, the list does not move.
                    if (("" + mCity.getPinyin().charAt(0)).equals(letter)) {
                        lvAreaView.setSelection(i);
                        break;
                    }
                }
            }

        });
		

	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.tv_location:
				String locationName = tvLocation.getText().toString().trim();
				Intent intent=new Intent();
				intent.putExtra("city", locationName);
				// The located name is matched exactly against cityList; if it equals no loaded
				// name, zone_id is null.
				intent.putExtra("zone_id", SelectAreaActivity.this.fromName2Id(locationName));
				SelectAreaActivity.this.setResult(Activity.RESULT_OK, intent);
				SelectAreaActivity.this.finish();
				break;
			}
		}
	};
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply, whatever its code, first closes the progress dialog and stops the
			// timeout watcher.
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(mOutTimeProcess.running){
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 2006:
				// onSuccess below treats msg.obj as a list of provinces, each of which may hold
				// child cities.
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						List<City> mCityList = (List<City>) msg.obj;
						List<City> mSecList = new ArrayList<City>();
						// An empty reply leaves cityList as it was.
						if (mCityList.size() > 0) {
							cityList.clear();
							for (int i = 0; i < mCityList.size(); i++) {
								String proName = mCityList.get(i).getName();
								// Entries with these names are dropped entirely.
								if ("海外".equals(proName)
										|| "京津冀".equals(proName)
										|| "江浙沪".equals(proName)
										|| "全国".equals(proName)
										|| "南沙群岛地区".equals(proName)
										|| "钓鱼岛地区".equals(proName)) {
									continue;
								}
								// These four entries are added themselves instead of their
								// children, so each appears as a single city.
								if ("北京市".equals(proName)
										|| "上海市".equals(proName)
										|| "天津市".equals(proName) 
										|| "重庆市".equals(proName)) {
									mSecList.add(mCityList.get(i));
									continue;
								}
								// Any other province contributes its child cities; a null or empty
								// child list contributes nothing.
								List<City> list = mCityList.get(i).getCityList();
								if (list != null) {
									Zlog.ii("wk list:"+list.size());
									if (list.size() > 0) {
										for (int j = 0; j < list.size(); j++) {
											mSecList.add(list.get(j));
										}
									}
								}
							}
							Zlog.ii("wk mSecList:"+mSecList.size());
							data2Order(mSecList);
						}
						
					}
				});
				break;
			}
		}

	};
	
	private void data2Order(List<City> mCityList) {
		for (int i = 0; i < mCityList.size(); i++) {
			// Only name and id are copied into new City objects.
			City mCity = new City(mCityList.get(i).getName(), mCityList.get(i).getId());;
			cityList.add(mCity);
		}
		Zlog.ii("wk cityList:"+cityList.size());
		// Sorted by City's natural ordering; a fresh adapter then replaces any earlier one.
		Collections.sort(cityList);
		mAdapter = new CityAdapter(ctx, cityList);
		lvAreaView.setAdapter(mAdapter);
	}

	
	private String fromName2Id(String name){
		String zone_id=null;
		// There is no early exit, so if several cities share a name, the last one's id is
		// returned; null when none match.
		for(int i=0;i<cityList.size();i++){
			if(cityList.get(i).getName().equals(name)){
				zone_id = cityList.get(i).getId();
				Zlog.ii("wk zone_id:"+zone_id);
			}
		}
		return zone_id;
	}
	
	
	@Override
	protected void finishActivity() {
		finish();
		
	}
	
	@Override
	protected void onDestroy() {
		// Closes the popup and stops location updates, so the listener no longer touches this
		// screen's views.
		dimissPopWindow();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	class PopubAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Backed directly by searchList, which is rebuilt on each keystroke before a new popup
			// and adapter are made.
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_search, null);
			}
			TextView tv_item_city = (TextView) convertView.findViewById(R.id.tv_item_city);
			tv_item_city.setText(searchList.get(position));
			return convertView;
		}
		
	}
	
	public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	if (location != null) {
				pbLocation.setVisibility(View.GONE);
				String	city = location.getCity();
				if(TextUtils.isEmpty(city)){
					tvLocation.setVisibility(View.GONE);
					tvNoLocation.setVisibility(View.VISIBLE);
					tvNoLocation.setText("未定位到城市，请选择");
				}else{
					tvLocation.setVisibility(View.VISIBLE);
					tvLocation.setOnClickListener(listener);
					tvNoLocation.setVisibility(View.GONE);
					tvLocation.setText(city);
				}
				
			}
        }
        
    }
}
