/*
 * Presenter for the home nearby-parking count. It builds the request from the stored user and
 * location and hands itself to its own HomeNearPartModelImpl as the callback target. It then
 * relays results to the view and stores the last count in UserConfig.
 */
package cn.com.pelrara.mobilepark.home;

import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.netutil.NetUrl;

import java.util.HashMap;
import java.util.Map;

public class HomeNearPartPresent {

    private HomeNearPartModel mHomeNearPartModel;
    private HomeNearPartview mHomeNearPartview;

    public HomeNearPartPresent(HomeNearPartview homeNearPartview) {
        mHomeNearPartview = homeNearPartview;
        mHomeNearPartModel = new HomeNearPartModelImpl();
    }

    public void queryNearParkInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        // Longitude goes out as coordX and latitude as coordY; concatenating with "" turns each
        // value, including a null city, into text.
        map.put("coordX", UserConfig.getLongtitude() + "");
        map.put("coordY", UserConfig.getLatitude() + "");
        map.put("cityName", UserConfig.getCurrentCity() + "");
        mHomeNearPartModel.queryNearParkInfo(map, this);
    }

    public void showPlateNum(ResultInfo resultInfo) {
        if(mHomeNearPartview != null && resultInfo != null && resultInfo.isSuccess()){
            // The count is read back as text and parsed, e.g. a stored Integer 7 becomes "7" and
            // then 7, before the view shows it and it is saved as the last search result.
            int parkNum = Integer.parseInt(resultInfo.getData().get(NetUrl.getLocationInfoUrl()).toString());
            mHomeNearPartview.showParkNum(parkNum);
            UserConfig.setLastSearchPark(parkNum);
        }
    }

    public void hideRefresh() {
        mHomeNearPartview.hideRefresh();
    }

    /**
     * Besides showing the text, also puts the view into its network-error state; the model only
     * calls this from its error path.
     */
    public void showMessage(String message) {
        mHomeNearPartview.showMessage(message);
        mHomeNearPartview.showNetError();
    }
}
