// Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode): reverse geocoding gives the
// nearest entry of the stand-in place list; the result reaches the listener on the main Looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PoiInfo place = PlaceData.nearest(option.location);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Only the city is filled in this stub; the SDK's result also carries the street, district
        // and other address parts.
        result.addressDetail.city = place.city;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
