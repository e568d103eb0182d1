/*
 * Presenter that forwards each map request from the view to a BaiduMapModeImpl built around the
 * same Activity, and passes itself as the listener. The model reports progress back through the
 * four OnNet callbacks. This class relays each one unchanged to the view with the same request
 * code, so the view can tell which request a start, success, error or network-check failure
 * belongs to.
 */
package cn.com.pelrara.mobilepark.presenter;

import android.app.Activity;

import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.model.BaiduMapMode;
import cn.com.pelrara.mobilepark.model.BaiduMapModeImpl;
import cn.com.pelrara.mobilepark.view.BaiduMapView;

public class BaiduMapPresenterImpl implements BaiduMapPresenter, BaiduMapModeImpl.OnRequestListListener {
	private Activity activity;
	private BaiduMapView baiduMapView;
	private BaiduMapMode baiduMapMode;
	
	/**
	 * Leaves the view and model null, so the request methods and callbacks depend on the
	 * two-argument constructor.
	 */
	public BaiduMapPresenterImpl() { }
	
	public BaiduMapPresenterImpl(BaiduMapView baiduMapView, Activity activity) {
		this.baiduMapView = baiduMapView;
		baiduMapMode = new BaiduMapModeImpl(activity);
		this.activity = activity;
	}
	
	@Override
	public void getPointRequest(int requestCode, String pointId) {
		baiduMapMode.getPointRequest(requestCode, pointId, this);
	}
	
	@Override
	public void searchParks(String centerPoint, double distance, double pageSize) {
		baiduMapMode.searchParks(centerPoint, distance, pageSize, this);
	}
	
    @Override
    public void searchParkingSpace(int requestCode, int parkId, int parkingStatus, double longitude, double latitude) {
        baiduMapMode.searchParkingSpace(requestCode, parkId, parkingStatus, longitude, latitude, this);
    }
    
    @Override
    public boolean OnNetRequestStart(int requestCode) {
        boolean result = baiduMapView.netRequestStart(requestCode);

        return result;
    }

    @Override
    public void OnNetRequestSuccess(int requestCode, ResultInfo result) {
        baiduMapView.netRequestSuccess(requestCode, result);
    }

    @Override
    public void OnNetRequestError(int requestCode, String errorMsg) {
        baiduMapView.netRequestError(requestCode, errorMsg);
    }
    
    @Override
    public void OnNetCheckError(int requestCode) {
        baiduMapView.netCheckError(requestCode);
    }

    @Override
    public void setParkFavorite(Park park) {
        baiduMapMode.setParkFavorite(park, this);
    }
}
