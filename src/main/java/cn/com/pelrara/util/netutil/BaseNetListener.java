/*
 * Adds callbacks for no data and for empty data to the four inherited from BaseListener.
 */
package cn.com.pelrara.util.netutil;

/**
 * 网络访问回调接口，附带无数据和空数据回调
 */
public interface BaseNetListener extends BaseListener {

    void onNoData();

    void onEmptyData();
}
