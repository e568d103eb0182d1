// Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map): zoom, centre, overlook and the area shown.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Unlike the SDK's MapStatus, this one has no rotate field and no no-argument Builder.
 */
public class MapStatus {
    public final float zoom;
    public final LatLng target;
    public final float overlook;
    public final LatLngBounds bound;

    MapStatus(float zoom, LatLng target, float overlook) {
        this.zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
        this.target = target;
        this.overlook = overlook;
        // A screen about two tiles wide: each zoom level halves the span.
        double half = 360 / Math.pow(2, this.zoom);
        this.bound = new LatLngBounds(new LatLng(target.latitude - half / 2, target.longitude - half),
                new LatLng(target.latitude + half / 2, target.longitude + half));
    }

    public static class Builder {
        private float zoom;
        private LatLng target;
        private float overlook;

        public Builder(MapStatus status) {
            zoom = status.zoom;
            target = status.target;
            overlook = status.overlook;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target, overlook);
        }
    }
}
