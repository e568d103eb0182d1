/*
 * Declares the four map-screen requests (point lookup, park search, parking-space search and
 * favourite toggle), each taking a BaiduMapModeImpl.OnRequestListListener that receives its start,
 * check, success and error callbacks.
 */
package cn.com.pelrara.mobilepark.model;

import cn.com.pelrara.mobilepark.bo.Park;

/**
 * 百度地图界面Mode
 **/
public interface BaiduMapMode {
    void getPointRequest(int parkID, String parkingCode, BaiduMapModeImpl.OnRequestListListener requestListListener);

    void searchParks(String searchText, double coordX, double coordY, BaiduMapModeImpl.OnRequestListListener requestListListener);

    void searchParkingSpace(int rows, int offset, int parkingType, double coordX, double coordY, BaiduMapModeImpl.OnRequestListListener requestListListener);

    void setParkFavorite(Park park, BaiduMapModeImpl.OnRequestListListener requestListListener);
}
