// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener): receives geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
