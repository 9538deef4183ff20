// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker): a marker overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    Marker(LatLng position) {
        super(position);
    }

    public LatLng getPosition() {
        return position;
    }
}
