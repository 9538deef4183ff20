// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): an image for a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
