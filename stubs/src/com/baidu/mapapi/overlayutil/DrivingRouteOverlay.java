// Stand-in for the Baidu Map SDK demo's DrivingRouteOverlay (com.baidu.mapapi.overlayutil), written on the map
// stand-in: a driving route as start and end markers, a marker per step and the line through them.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(route.getStarting().getLocation());
        for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
            points.add(step.getEntrance().getLocation());
        }
        points.add(route.getTerminal().getLocation());
        for (LatLng p : points) {
            options.add(new MarkerOptions().position(p));
        }
        options.add(new PolylineOptions().points(points).color(Color.BLUE));
        return options;
    }
}
