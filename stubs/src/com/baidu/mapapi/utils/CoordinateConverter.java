// Stand-in for the Baidu Map SDK's CoordinateConverter (com.baidu.mapapi.utils): the stand-in map, places and
// location all share one coordinate system, so conversion returns the point unchanged.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point;
    }

    public enum CoordType {
        COMMON
    }
}
