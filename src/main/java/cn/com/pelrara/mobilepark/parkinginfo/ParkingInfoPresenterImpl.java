package cn.com.pelrara.mobilepark.parkinginfo;

import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.mvpbase.BaseListListener;
import cn.com.pelrara.mobilepark.mvpbase.BaseListPresenter;

import java.util.Map;

/**
 * Presenter for the parking-info screen. It keeps the view it is given and creates its own
 * ParkingInfoModelImpl.
 */
public class ParkingInfoPresenterImpl extends BaseListPresenter implements ParkingInfoPresenter,BaseListListener {

    private ParkingInfoView mParkingInfoView;
    private ParkingInfoModel mParkingInfoModel;

    public ParkingInfoPresenterImpl(ParkingInfoView parkingInfoView) {
        mParkingInfoView = parkingInfoView;
        mParkingInfoModel = new ParkingInfoModelImpl();
    }

    @Override
    public void getParkingInfo(String url, Map<String, String> params , String parseTag, Class mClass) {

    }

    /**
     * onDestoty is the ParkingInfoPresenter method the activity calls from its onDestroy.
     * onDestroy below is a separate BaseListPresenter method.
     */
    @Override
    public void onDestoty() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onFail(ResultInfo resultInfo) {

    }

    @Override
    public void onLoadMore(Map<String, String> params) {

    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onReLogin() {

    }

    @Override
    public void onRefresh(Map<String, String> params) {

    }

    @Override
    public void onRequestError(String s) {

    }

    @Override
    public void onSuccess(ResultInfo resultInfo) {

    }

    @Override
    public void stop() {

    }
}
