// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): a reverse geocoding answer.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
