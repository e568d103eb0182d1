/*
 * Fetches the nearby-park count over the network and reports back through the presenter. The raw
 * response is parsed so the count sits in the data map under the location-info URL as its key. The
 * presenter only gets showPlateNum when that entry exists. On both success and error, the refresh
 * indicator is hidden only when a user is logged in. Network errors go through showMessage, which
 * also switches the view to its network-error state.
 */
package cn.com.pelrara.mobilepark.home;

import android.util.Log;

import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.netutil.JsonParse;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import java.util.Map;

public class HomeNearPartModelImpl implements HomeNearPartModel {

    private static final String TAG = "HomeNearPartModelImpl";

    @Override
    public void queryNearParkInfo(Map<String, String> map, final HomeNearPartPresent homeNearPartPresent) {
        NetUtil.request(0, NetUrl.getLocationInfoUrl(), map,
                new NetUtil.NetListener() {
                    @Override
                    public void onResponse(String s) {
                        if (UserConfig.isLogin()) {
                            homeNearPartPresent.hideRefresh();
                        }

                        Log.d(TAG, "onResponse() called with: " + "s = [" + s + "]");
                        // Parses the "parkCount" value as an Integer and stores it in the data map
                        // under the location-info URL key, which showPlateNum reads back later.
                        ResultInfo resultInfo = JsonParse.parseOneKeyValueList(s, "parkCount", NetUrl.getLocationInfoUrl(), JsonParse.type(Integer.class));
                        // The presenter is only called when parsing succeeded and the count is
                        // present, so it can read the value without a null check on the entry.
                        if (resultInfo.isSuccess() && resultInfo.getData() != null && resultInfo.getData().get(NetUrl.getLocationInfoUrl()) != null) {
                            homeNearPartPresent.showPlateNum(resultInfo);
                        }
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        if (UserConfig.isLogin()) {
                            homeNearPartPresent.hideRefresh();
                        }
                        homeNearPartPresent.showMessage("网络异常");
                    }
                }
        );
    }
}
