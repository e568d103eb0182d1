// Stand-in for the Baidu Map SDK's MKOfflineMap (com.baidu.mapapi.map.offline): no offline maps are kept here,
// so no event is ever reported.
package com.baidu.mapapi.map.offline;

public class MKOfflineMap {
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
