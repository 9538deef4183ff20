/*
 * Shows a destination, passed in as intent extras (name, address, description), on a Baidu map and
 * offers navigation to it from the device's current position. The address text is geocoded
 * asynchronously through AMap's GeocodeSearch. onGeocodeSearched turns the first match into the
 * target LatLng and only then calls initData, which centres the map, adds the label and marker,
 * and starts the Baidu LocationClient. Location fixes keep overwriting the shared start field.
 * Tapping the marker shows an info window whose click launches Baidu navigation from start to
 * target. A broadcast receiver registered in initAction and unregistered in onDestroy shows a
 * toast on map initialisation errors.
 */
package com.elvolio.wujiesq.myactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.ToastUtils;

public class BaiduMapDetails extends BaseActivity implements BaiduMap.OnMarkerClickListener, 
																	GeocodeSearch.OnGeocodeSearchListener {
	
	private MapView mMapView;
	private BaiduMap baiduMap;
	private Context context; 
	private LocationClient mLocationClient;
	/**
	 * Destination from geocoding; it stays null until onGeocodeSearched succeeds, and initData
	 * does nothing while it is null.
	 */
	private LatLng target;
	/**
	 * Latest device position from MyLocationListener; it is null until the first usable fix, and
	 * navigation is not launched while it is null.
	 */
	public LatLng start;
	private MyMapBroadCastReceiver myMapBroadCastReceiver;
	
	/**
	 * The address extra is used both for display and as the geocode query text.
	 */
	private String ovo_adress;
	
	private ImageView iv_back;
	private TextView tv_address;
	private TextView tv_ovo_name;
	private TextView tv_ovo_adress;
	private TextView tv_ovo_description;
	
	public static final String OVO_NAME = "ovo_name";
	public static final String OVO_ADDRESS = "ovo_address";
	public static final String OVO_DESCRIPTION = "ovo_description";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_details);
		context = this;
		init();
	};

	/**
	 * Order matters: the views must exist before getAddressInfo fills them, baiduMap must be
	 * fetched in initAction before the geocode callback can reach initData, and ovo_adress must be
	 * read before initTargetPoint queries it.
	 */
	private void init() {
		initView();
		initAction();
		getAddressInfo();
		initTargetPoint();
	}
	
	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_ovo_name = (TextView) findViewById(R.id.tv_ovo_name);
		tv_ovo_adress = (TextView) findViewById(R.id.tv_ovo_adress);
		tv_ovo_description = (TextView) findViewById(R.id.tv_ovo_description);
	}
	
	private void initAction() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("network error");  
		filter.addAction("permission check error"); 
		filter.addAction("error_code");
		myMapBroadCastReceiver = new MyMapBroadCastReceiver();
		registerReceiver(myMapBroadCastReceiver, filter);
		baiduMap = mMapView.getMap();
	}
	
	private void getAddressInfo() {
		String ovo_name = getIntent().getStringExtra(OVO_NAME);
		ovo_adress = getIntent().getStringExtra(OVO_ADDRESS);
		String ovo_description = getIntent().getStringExtra(OVO_DESCRIPTION);
		iv_back.setOnClickListener(listener);
		
		tv_address.setText(ovo_name);
		tv_ovo_name.setText(ovo_name);
		tv_ovo_adress.setText(ovo_adress);
		tv_ovo_description.setText("描述: "+ovo_description);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 初始化我们的，我们要标记的点
	 */
	private void initTargetPoint() {
		// 我们首先新建一个Geocode Search实例  
		GeocodeSearch geocoderSearch;
		// If the AMap search object cannot be created, the method returns quietly, so no target is
		// set and the map gets no marker or location updates.
		try {
			geocoderSearch = new GeocodeSearch(context);
		} catch (com.amap.api.services.core.AMapException e) {
			return;
		}
		// 为geocoderSearch添加一个异步事件监听器  
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// The city hint is the text before the first 市; e.g. "A市B区C路" gives "A", while an address
		// without 市 gives the whole address as the city.
		String city = ovo_adress.split("市")[0];
		
		// 接着我们可以调用getFromLocationNameAsyn()方法来把详细地址转化经纬度的工作，由于网络请求涉及到异步处理，因此采用异步的方式  
		GeocodeQuery query = new GeocodeQuery(ovo_adress, city);
        // The result arrives later in onGeocodeSearched on this activity.
        geocoderSearch.getFromLocationNameAsyn(query);  
	}
	
	private void initData() {
		if (target != null) {
			// Centres the camera on the target at zoom 17, with no rotation or tilt, before the
			// overlays are added.
			MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(17).rotate(0).overlook(0).build();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
			TextOptions ovoName = new TextOptions().text("终").bgColor(0)
					.fontSize(40).fontColor(0xFFFFFFFF).position(target).rotate(0);
			baiduMap.addOverlay(ovoName);
			MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.target_point))
					.period(10).position(target);
			baiduMap.addOverlay(markerOptions);
			baiduMap.setOnMarkerClickListener(this);
			// Location tracking starts only here, so it runs only after a successful geocode;
			// onDestroy stops the client only if it was created.
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new MyLocationListener());
			// The options must be set before start() so the first request already uses them.
			initLocation();
			mLocationClient.start();
		}
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each tap inflates a fresh navigation view and shows it as an info window with a y offset
		// of -100 from the marker position.
		LinearLayout ll_navi = (LinearLayout) View.inflate(context, R.layout.layout_navi, null);
		ll_navi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//开启百度地图导航
				// Taps before the first location fix do nothing, since start is still null.
				if (start != null) {
					NaviParaOption para = new NaviParaOption().
							startPoint(start).endPoint(target);
					BaiduMapNavigation.openBaiduMapNavi(para, context);
				}
				
			}
		});
		InfoWindow infoWindow = new InfoWindow(ll_navi, marker.getPosition(), -100);
		baiduMap.showInfoWindow(infoWindow);
		return false;
	}
	
	/**
	 * 位置监听器
	 *
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			if (location == null || location.getLocType() == BDLocation.TypeCriteriaException
					|| location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeServerError) {
				// Null results and the criteria, network and server error types are dropped, so
				// the previous start value stays.
				return;
			}
			// Any other fix overwrites start, so navigation always begins from the most recent
			// accepted position.
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			start = new LatLng(latitude, longitude);
		}
	}
	
	/**
	 * Called from initData after mLocationClient exists; bd09ll is Baidu's latitude/longitude
	 * system, which matches the LatLng values used on this map.
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		int span=100;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        mLocationClient.setLocOption(option);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myMapBroadCastReceiver);
		// The map view receives destroy, resume and pause in step with the activity, as the Baidu
		// MapView requires.
		mMapView.onDestroy();
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	private class MyMapBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// All three registered actions lead to the same failure toast.
			String s = intent.getAction();
            if ("network error".equals(s)) {  
                Toast.makeText(getApplicationContext(), "百度地图初始化失败", Toast.LENGTH_SHORT).show();  
            } else if ("permission check error".equals(s)) {  
            	Toast.makeText(getApplicationContext(), "百度地图初始化失败", Toast.LENGTH_SHORT).show();  
            }else if ("error_code".equals(s)) {  
            	Toast.makeText(getApplicationContext(), "百度地图初始化失败", Toast.LENGTH_SHORT).show();  
            }  
		}
		
	}
	
	@Override
	protected void finishActivity() {
		finish();
	}

	/**
	 * No reverse geocoding is requested, so this callback has nothing to do.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 1000 is handled as success; any other code shows "error", and a success with
		// an empty or missing list shows "no_result".
		if (rCode == 1000) {  
            if (result != null && result.getGeocodeAddressList() != null  
                    && result.getGeocodeAddressList().size() > 0) {  
            	// When there are several matches, only the first is used.
            	GeocodeAddress address = result.getGeocodeAddressList().get(0);
            	LatLonPoint llp = address.getLatLonPoint();
            	//字符串数组：["纬度","经度"]
            	String[] strll = String.valueOf(llp).split(",");
            	String lat = strll[0];
            	String lon = strll[1];
            	// Each half is parsed; e.g. "39.9,116.4" yields latitude 39.9 and longitude 116.4,
            	// and initData then builds the map from that target.
            	target = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            	initData();
            } else {  
                ToastUtils.showTextToast(context, "no_result");
            }  
        } else {  
        	ToastUtils.showTextToast(context, "error");
        }  
	}
	
}
