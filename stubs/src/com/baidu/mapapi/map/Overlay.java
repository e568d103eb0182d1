// Stand-in for the Baidu Map SDK's Overlay (com.baidu.mapapi.map): something drawn on the map until removed.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
