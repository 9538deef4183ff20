/*
 * Shows a place passed in the launching Intent on a map and lets the user start navigation to it.
 * onCreate runs initAll, which binds views, registers a receiver for map error broadcasts and
 * fills the text panel from Intent extras. It then turns the address into a coordinate, either
 * from a fixed value or through a GeoCoder callback. Once targetLocation is set, showLocationOnMap
 * centres the map, adds a text label and a marker, and starts a LocationClient whose listener
 * keeps currentLocation updated. Tapping the marker opens an info window whose click starts
 * navigation between the two points, so nothing happens until a first position fix arrives.
 * onDestroy releases the receiver, the map view, the location client and the geocoder.
 */
package com.elvolio.wujiesq.v2.myactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.ToastUtils;

public class BaiduMapDetails extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	private String address;
	private TextView addressView, nameView;
	private TextView detailAddressView, descriptionView;
	private ImageView backButton;
	private View divider;
	private NetworkErrorReceiver receiver;
	private LocationClient locationClient;
	/**
	 * Written by LocationResultListener on each accepted fix; it stays null until the first one,
	 * and while it is null startNavigation does nothing.
	 */
	public LatLng currentLocation;
	/**
	 * Destination, set by geocodeAddress either directly or from the geocode callback; it stays
	 * null if the address is empty or cannot be resolved.
	 */
	private LatLng targetLocation;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_details);
		context = this;
		initAll();
	}

	@Override
	protected void onBackClicked() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made during onCreate. locationClient and geoCoder
		// are null-checked below because locationClient exists only after a target was drawn and
		// geoCoder only on the geocoding branch.
		unregisterReceiver(receiver);
		mapView.onDestroy();
		if (null != locationClient) {
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView has to follow the activity's lifecycle; onResume below is the matching call.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A fresh navigation view is inflated on every marker tap and placed at the marker's
		// position with a y offset of -100.
		final LinearLayout naviiew = (LinearLayout) View.inflate(context, R.layout.layout_navi, null);
		// 为按键布置点击事件
		naviiew.setOnClickListener(v -> startNavigation(v));
		final InfoWindow nav = new InfoWindow(naviiew, marker.getPosition(), -100);
		baiduMap.showInfoWindow(nav);
		return false;
	}

	private void startNavigation(View v) {
		// targetLocation is always set by now, because the marker and this click path are only
		// created after showLocationOnMap passed its null check.
		if (currentLocation == null)
			return;

		BaiduMapNavigation.openBaiduMapNavi(new NaviParaOption().startPoint(currentLocation).endPoint(targetLocation),
				context);

	}

	// 初始化变量
	private void initAll() {
		// Order matters: views must be bound before showDetails writes to them, baiduMap must be
		// fetched before anything is drawn, and showDetails must read address before
		// geocodeAddress uses it.
		bindViews();
		initReceiverAndMap();
		showDetails();
		geocodeAddress();
	}

	private void bindViews() {
		mapView = (MapView) findViewById(R.id.bmapView);
		backButton = (ImageView) findViewById(R.id.iv_back);
		addressView = (TextView) findViewById(R.id.tv_address);
		nameView = (TextView) findViewById(R.id.tv_ovo_name);
		detailAddressView = (TextView) findViewById(R.id.tv_ovo_adress);
		descriptionView = (TextView) findViewById(R.id.tv_ovo_description);
		divider = findViewById(R.id.line);
	}

	private void initReceiverAndMap() {
		IntentFilter filter = new IntentFilter();
		// These three action strings are the ones NetworkErrorReceiver checks, so both lists must
		// be changed together.
		filter.addAction("network error");
		filter.addAction("permission check error");
		filter.addAction("error_code");
		receiver = new NetworkErrorReceiver();
		registerReceiver(receiver, filter);
		baiduMap = mapView.getMap();
	}

	/**
	 * Reads the ovo_name, ovo_address and ovo_description extras. A missing or empty description
	 * hides both the description text and its divider.
	 */
	private void showDetails() {
		String name = getIntent().getStringExtra("ovo_name");
		address = getIntent().getStringExtra("ovo_address");
		String description = getIntent().getStringExtra("ovo_description");
		backButton.setOnClickListener(this);
		addressView.setText(name);
		nameView.setText(name);
		detailAddressView.setText(address);
		if (TextUtils.isEmpty(description)) {
			divider.setVisibility(View.GONE);
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setText("描述: " + description);
			descriptionView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
	}

	private void geocodeAddress() {
		// With an empty address only a toast is shown and targetLocation stays null, so no marker
		// is drawn and location tracking never starts.
		if (TextUtils.isEmpty(address)) {
			ToastUtils.showTextToast(context, "抱歉，获取地址信息出错！");
			return;
		}
		// Addresses containing "Palo Alto" skip geocoding and use a fixed coordinate, and the map
		// is drawn at once instead of in a callback.
		if (address.contains("Palo Alto")) {
			targetLocation = new LatLng(37.43190453356467, -122.107257);
			showLocationOnMap();
		} else {
			// The city is the text before the first "市", so "A市B区" gives "A". With no "市", split
			// returns the whole address, which is then used as the city.
			String city = address.split("市")[0];
			geoCoder = GeoCoder.newInstance();
			final GeoCodeOption option = new GeoCodeOption();
			option.city(city).address(address);
			// The result arrives through the listener set on the next statement. A null location
			// shows an error toast and leaves targetLocation unset.
			geoCoder.geocode(option);
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					LatLng location = result.getLocation();
					if (location == null) {
						ToastUtils.showTextToast(context, "抱歉，获取地址信息出错");
					} else {
						targetLocation = location;
						showLocationOnMap();
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				}
			});
		}
	}

	private void showLocationOnMap() {
		if (targetLocation == null)
			return;
		// Zoom 17 with rotation and overlook both 0 gives a north-up, top-down view centred on the
		// target.
		MapStatus mapStatus = new MapStatus.Builder().target(targetLocation).zoom(17).rotate(0)// 正北方向为0
				.overlook(0)// 正俯视地图为0
				.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);

		// 添加文字信息
		OverlayOptions textOption = new TextOptions()
				.bgColor(Color.TRANSPARENT)
				.fontSize(40)
				.fontColor(Color.WHITE)
				.text("终")
				.rotate(0)
				.position(targetLocation);

		baiduMap.addOverlay(textOption);

		OverlayOptions markerOptionS = new MarkerOptions().icon(BitmapDescriptorFactory
				.fromResource(R.drawable.target_point)).period(10).position(targetLocation);
		baiduMap.addOverlay(markerOptionS);
		baiduMap.setOnMarkerClickListener(this);
		// Location tracking starts only here, after a target has been drawn, so currentLocation
		// can only be set for a resolved destination.
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(new LocationResultListener());
		configureLocationClient();
		locationClient.start();
	}

	// 定位配置
	private void configureLocationClient() {
		// Must be applied before locationClient.start(), as showLocationOnMap does, so that the
		// first request already uses these settings.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式
		option.setCoorType("bd09ll");// 设置百度经纬度坐标系
		option.setScanSpan(100);// 设置扫描间隔(ms)
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setOpenGps(true);// 设置是否打开gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置是否需要位置描述信息
		locationClient.setLocOption(option);
	}

	// 位置得到回调类
	public class LocationResultListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null results and the criteria, network and server error types are dropped. Any other
			// result overwrites currentLocation, so the latest fix always wins.
			if (location == null || location.getLocType() == BDLocation.TypeCriteriaException
					|| location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeServerError) {
				return;
			}
			// 获取纬度信息
			double latitude = location.getLatitude();
			// 获取经度信息
			double longitude = location.getLongitude();
			currentLocation = new LatLng(latitude, longitude);
		}

		@Override
		public void onConnectHotSpotMessage(String message, int code) {
		}
	}

	// 监听地图错误广播类
	private class NetworkErrorReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Repeats the filter's three actions, so any other action delivered here is ignored
			// and each matching one shows the same toast.
			if ("network error".equals(action) || "permission check error".equals(action)
					|| "error_code".equals(action)) {
				Toast.makeText(getApplicationContext(), "百度地图初始化失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
