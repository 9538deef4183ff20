/*
 * On create this screen starts a Baidu location client that asks for high accuracy, bd09ll
 * coordinates, GPS and an address. The listener waits for a usable fix, then stops the client,
 * stores the fix and a province-plus-city address, centres the map there with a marker, and
 * enables the send button. Sending returns latitude, longitude and address as the result and
 * closes the screen; without a fix it does nothing. The map view is driven by the activity's
 * resume, pause and destroy.
 */
package com.elvolio.wujiesq.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 发送位置：定位当前位置并显示在地图上，点发送把经纬度和地址返回聊天页
 */
public class BaiduMapActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsqTll;
	private MapView mMapView;
	private BaiduMap baiduMap;
	private TextView tv_location;
	private Button btn_location_send;
	private LocationClient mLocationClient;
	/**
	 * Null until the first usable fix, and sendLocation checks it, so pressing send before then
	 * has no effect.
	 */
	private BDLocation lastLocation;
	/**
	 * Province followed by city with no separator, each left out when empty. For example, province
	 * "A" with an empty city gives "A".
	 */
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baidu_map);

		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("位置信息", listener);
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mMapView.getMap();
		tv_location = (TextView) findViewById(R.id.tv_location);
		btn_location_send = (Button) findViewById(R.id.btn_location_send);
		btn_location_send.setOnClickListener(listener);

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		// start returns at once, and fixes arrive later at MyLocationListener.
		mLocationClient.start();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.btn_location_send:
				sendLocation();
				break;
			}
		}
	};

	private void sendLocation() {
		if (lastLocation == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 位置监听器，得到一次定位后停止定位
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Criteria, network and server error types count as failure. The client is not stopped
			// here, so a later good fix can still arrive and replace the can't-locate text.
			if (location == null || location.getLocType() == BDLocation.TypeCriteriaException
					|| location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeServerError) {
				tv_location.setText(R.string.unable_to_get_loaction);
				Toast.makeText(BaiduMapActivity.this, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
				return;
			}
			// The client stops after the first good fix, so the marker and address are set once
			// and later movement is not followed.
			mLocationClient.stop();
			lastLocation = location;
			address = (TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince())
					+ (TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(17).build();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
			baiduMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_blue))
					.position(point));
			tv_location.setText(address);
			// The send button is enabled here, once a fix is stored.
			btn_location_send.setEnabled(true);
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

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map view is destroyed, so a late fix is not
		// delivered to a listener that draws on a destroyed map.
		mLocationClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
