/*
 * Turns map-screen actions into network requests. Each method first asks the listener's
 * OnNetRequestStart whether to proceed, then fills a string parameter map, picks a URL and hands
 * both to NetUtil.request along with the stored activity. The three callbacks given to NetUtil
 * pass success, error and network-check failure back to the same listener. Each is tagged with one
 * of the request-type constants, so a single listener can serve every request. No state other than
 * the activity is kept between calls, so requests are independent.
 */
package cn.com.pelrara.mobilepark.model;

import android.app.Activity;

import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度地图界面Mode实现
 **/
public class BaiduMapModeImpl implements BaiduMapMode {
    //保存Activity
    private Activity activity;

    /**
     * The activity is kept only to be passed as the first argument of every NetUtil.request call
     * below.
     */
    public BaiduMapModeImpl(Activity activity) {
        this.activity = activity;
    }

    //查询泊位类型
    public final static int GET_POINT_REQUEST = 1;
    //查询停车场
    public final static int SEARCH_PARKS = 2;
    //查询泊位
    public final static int SEARCH_PARKING_SPACE = 3;
    //获取更多泊位
    public final static int SEARCH_PARKING_SPACE_MORE = 4;
    //设置常去停车场
    public final static int SET_PARK_FAVORITE = 5;

    /**
     * 网络请求回调 - 列表
     */
    public interface OnRequestListListener {
        /**
         * Returning false cancels the request before any parameters are built, and no further
         * callback arrives for it.
         */
        public boolean OnNetRequestStart(int requestType); //开始网络请求
        public void OnNetCheckError(int requestType); //网络监测错误
        public void OnNetRequestSuccess(int requestType, ResultInfo result); //请求成功
        public void OnNetRequestError(int requestType, String errorMsg); //请求失败
    }

    /**
     * 查询泊位类型
     * @param parkID 停车场ID
     * @param parkingCode 泊位编码
     * @param requestListListener 回调接口
     */
    public void getPointRequest(int parkID, String parkingCode, final OnRequestListListener requestListListener){
        if(!requestListListener.OnNetRequestStart(GET_POINT_REQUEST)){
            return;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        // The int ID is sent as its decimal string, e.g. 12 becomes "12".
        parameters.put("parkID", parkID + "");
        parameters.put("parkingSpaceCode", parkingCode);
        parameters.put("plate", "");
        String url = NetUrl.getSpacePointUrl();
        // Every outcome is reported with GET_POINT_REQUEST so the listener can tell this reply
        // from the others it may be handling.
        NetUtil.request(activity, url, parameters, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                requestListListener.OnNetRequestSuccess(GET_POINT_REQUEST, result);
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                requestListListener.OnNetRequestError(GET_POINT_REQUEST, error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                requestListListener.OnNetCheckError(GET_POINT_REQUEST);
            }
        });
    }

    /**
     * 查询停车场
     * @param searchText 搜索关键词
     * @param coordX 经度
     * @param coordY 纬度
     */
    public void searchParks(String searchText, double coordX, double coordY, final OnRequestListListener requestListListener) {
        if(!requestListListener.OnNetRequestStart(SEARCH_PARKS)){
            return;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        // Coordinates go out in Double.toString form, e.g. 116.4 becomes "116.4"; the javadoc
        // gives coordX as longitude and coordY as latitude.
        parameters.put("coordX", Double.toString(coordX));
        parameters.put("coordY", Double.toString(coordY));
        parameters.put("searchText", searchText);
        // Unlike the other requests, this URL is composed here from the server base URL and a
        // fixed path rather than taken from NetUrl.
        final String url = SysConfig.getServerURL() + "/public/newSearchParks";
        NetUtil.request(activity, url, parameters, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                requestListListener.OnNetRequestSuccess(SEARCH_PARKS, result);
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                requestListListener.OnNetRequestError(SEARCH_PARKS, error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                requestListListener.OnNetCheckError(SEARCH_PARKS);
            }
        });
    }

    /**
     * 搜索泊位
     */
    public void searchParkingSpace(final int rows, final int offset, int parkingType, double coordX, double coordY, final OnRequestListListener requestListListener){
        // rows and offset are a page size and start position; they are final because the success
        // callback reads offset after the request returns.
        if(!requestListListener.OnNetRequestStart(SEARCH_PARKING_SPACE)){
            return;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("coordX", Double.toString(coordX));
        parameters.put("coordY", Double.toString(coordY));
        parameters.put("rows", Integer.toString(rows));
        parameters.put("offset", Integer.toString(offset));
        // The parkingType argument travels under the key rentType.
        parameters.put("rentType", parkingType+"");
        String url = NetUrl.getSearchParkingSpaceUrl();
        NetUtil.request(activity, url, parameters, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                // A first page (offset 0 or less) is reported as SEARCH_PARKING_SPACE and any
                // later page as SEARCH_PARKING_SPACE_MORE; e.g. offset 0 gives the former and
                // offset 20 the latter.
                if(offset <= 0){
                    requestListListener.OnNetRequestSuccess(SEARCH_PARKING_SPACE, result);
                }else{
                    requestListListener.OnNetRequestSuccess(SEARCH_PARKING_SPACE_MORE, result);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // Errors and check failures are always tagged SEARCH_PARKING_SPACE whatever the
                // offset, so a failed later page is reported the same way as a failed first page.
                requestListListener.OnNetRequestError(SEARCH_PARKING_SPACE, error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                requestListListener.OnNetCheckError(SEARCH_PARKING_SPACE);
            }
        });
    }

    /**
     * 设置常去停车场
     * @param park Park停车场信息
     * @param requestListListener 回调接口
     */
    public void setParkFavorite(Park park, final OnRequestListListener requestListListener) {
        if(!requestListListener.OnNetRequestStart(SET_PARK_FAVORITE)){
            return;
        }
        Map<String, String> parameters = new HashMap<String, String>();
        // The current user's ID comes from UserConfig, not from the park.
        parameters.put("userID", Integer.toString(UserConfig.getUserID()));
        // parkID is sent only when positive and UID only when non-null and non-empty; a park with
        // neither sends just userID and isFavorite.
        if (park.getParkID() > 0) {
            parameters.put("parkID", Integer.toString(park.getParkID()));
        }
        if (park.getUid() != null && !park.getUid().isEmpty()) {
            parameters.put("UID", park.getUid());
        }
        // The flag is inverted to toggle the state: isFav 1 sends "0", and any other value, such
        // as 0, sends "1".
        parameters.put("isFavorite", park.getIsFav() == 1 ? "0" : "1");
        String url = NetUrl.updateFavoriteParkURL();
        NetUtil.request(activity, url, parameters, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                requestListListener.OnNetRequestSuccess(SET_PARK_FAVORITE, result);
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                requestListListener.OnNetRequestError(SET_PARK_FAVORITE, error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                requestListListener.OnNetCheckError(SET_PARK_FAVORITE);
            }
        });
    }

}
