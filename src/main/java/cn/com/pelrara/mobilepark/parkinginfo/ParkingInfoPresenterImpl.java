/*
 * Runs the GET request for a page of entries, parses the JSON list under the parse tag, and merges
 * it into a list the activity shares. getParkingInfo stores the URL, params, tag and class, and
 * onRefresh and onLoadMore reuse the stored URL, tag and class with new params. The inherited
 * queryType, set by the activity before each request, decides whether a result replaces or extends
 * the list. Both the success and the error callback hide the progress dialog and stop the list's
 * loading indicators first.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.mvpbase.BaseListListener;
import cn.com.pelrara.mobilepark.mvpbase.BaseListPresenter;
import cn.com.pelrara.util.netutil.JsonParse;
import cn.com.pelrara.util.netutil.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ParkingInfoPresenterImpl extends BaseListPresenter implements ParkingInfoPresenter,BaseListListener {

    private ParkingInfoView mParkingInfoView;
    private ParkingInfoModel mParkingInfoModel;
    /**
     * Created once and handed to the activity's adapter, so this list is never reassigned, only
     * cleared and refilled.
     */
    private List<ParkingInfo> mParkingInfoList = new ArrayList<ParkingInfo>();
    private String mUrl;
    private Map<String, String> mParams;
    private String mParseTag;
    private Class mClazz;

    public ParkingInfoPresenterImpl(ParkingInfoView parkingInfoView) {
        mParkingInfoView = parkingInfoView;
        mParkingInfoModel = new ParkingInfoModelImpl();
    }

    @Override
    public void getParkingInfo(String url, Map<String, String> params , String parseTag, Class mClass) {
        mUrl = url;
        // The response callback reads these fields rather than the arguments, so it always uses
        // the values from the most recent call.
        mParams = params;
        mParseTag = parseTag;
        mClazz = mClass;
        mParkingInfoView.showPd();
        NetUtil.request(NetUtil.GET, url, params, new NetUtil.NetListener() {
            @Override
            public void onResponse(String response) {
                mParkingInfoView.hidePd();
                stop();
                // Parses the response into a List of the stored class, found under the stored tag.
                ResultInfo resultInfo = JsonParse.parseOneKeyValueList(response, mParseTag, mParseTag, JsonParse.type(List.class, mClazz));
                if (resultInfo.isSuccess()) {
                    onSuccess(resultInfo);
                } else {
                    onFail(resultInfo);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
                mParkingInfoView.hidePd();
                stop();
                onRequestError(msg);
            }
        });
    }

    public List<ParkingInfo> getParkingInfoList() {
        return mParkingInfoList;
    }

    @Override
    public void onDestoty() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onEmptyData() {
        mParkingInfoView.setPullLoadEnable(false);
    }

    @Override
    public void onFail(ResultInfo resultInfo) {
        // A response that arrives but does not report success only produces a toast of its
        // message.
        mParkingInfoView.showToast(resultInfo.getMessage());
    }

    @Override
    public void onLoadMore(Map<String, String> params) {
        getParkingInfo(mUrl, params, mParseTag, mClazz);
    }

    @Override
    public void onNoData() {
        mParkingInfoView.showDataException();
    }

    @Override
    public void onReLogin() {
        mParkingInfoView.reLogin();
    }

    @Override
    public void onRefresh(Map<String, String> params) {
        getParkingInfo(mUrl, params, mParseTag, mClazz);
    }

    @Override
    public void onRequestError(String s) {
        mParkingInfoView.showNetException();
    }

    /**
     * A refresh (query type 1) replaces the list and a load-more (type 2) appends to it; an empty
     * answer to a refresh shows the no-data panel and to a load-more ends loading more.
     */
    @Override
    public void onSuccess(ResultInfo resultInfo) {
        // The list under the parse tag in the parsed data.
        List<ParkingInfo> list = (List<ParkingInfo>) resultInfo.getData().get(mParseTag);
        if (list == null || list.isEmpty()) {
            if (queryType == 1) {
                onNoData();
            } else {
                onEmptyData();
            }
            return;
        }
        if (queryType == 1) {
            mParkingInfoList.clear();
        }
        mParkingInfoList.addAll(list);
        mParkingInfoView.setRefreshTime(new Date());
        mParkingInfoView.setRefreshEnable(true);
        // Loading more stays on only for a full page; with rows "15", 15 items keep it on and 9
        // turn it off. It relies on "rows" being present and numeric in the stored params.
        mParkingInfoView.setPullLoadEnable(list.size() >= Integer.parseInt(mParams.get("rows")));
        mParkingInfoView.showOnSuccess();
    }

    @Override
    public void stop() {
        mParkingInfoView.stop();
    }
}
