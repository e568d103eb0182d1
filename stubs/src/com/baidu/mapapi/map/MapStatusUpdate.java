// Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to apply to the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, Float zoom) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(zoom != null ? zoom : current.zoom, target != null ? target : current.target, current.overlook);
    }
}
