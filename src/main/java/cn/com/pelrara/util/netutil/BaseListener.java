/*
 * Declares the four callbacks that receive a network call's outcome: re-login required, success or
 * failure carrying a ResultInfo, or a request error message.
 */
package cn.com.pelrara.util.netutil;

import cn.com.pelrara.mobilepark.bo.ResultInfo;

/**
 * 网络访问回调接口
 */
public interface BaseListener {

    void onReLogin();

    void onSuccess(ResultInfo result);

    void onFail(ResultInfo result);

    void onRequestError(String errorMsg);
}
