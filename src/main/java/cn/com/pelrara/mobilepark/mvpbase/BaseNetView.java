/*
 * View contract adding callbacks for success, bad data and network failure.
 */
package cn.com.pelrara.mobilepark.mvpbase;

/**
 * 异步网络请求返回的view
 */

public interface BaseNetView extends BaseView {
    void showOnSuccess();

    void showDataException();

    void showNetException();
}
