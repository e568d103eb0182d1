/*
 * Declares the map screen's presenter operations: point lookup, park and parking-space searches
 * around a location, and marking a park as favourite.
 */
package cn.com.pelrara.mobilepark.presenter;

import cn.com.pelrara.mobilepark.bo.Park;

public interface BaiduMapPresenter {
	void getPointRequest(int requestCode, String addressUrl);
    void searchParkingSpace(int requestCode, int parkId, int parkingStatus, double longitude, double latitude);
	void searchParks(String centerPoint, double distance, double pageSize);
    void setParkFavorite(Park park); // 设置停车场收藏
}
