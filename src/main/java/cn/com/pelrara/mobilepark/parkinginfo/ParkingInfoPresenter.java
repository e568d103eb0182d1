/*
 * Declares the request entry point and teardown call that the activity invokes on its presenter.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import java.util.Map;

public interface ParkingInfoPresenter {
    void getParkingInfo(String url, Map<String, String> params , String parseTag, Class mClass);
    void onDestoty();
}
