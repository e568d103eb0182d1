/*
 * Callbacks a view implements to follow network requests, each call tagged with an int caller
 * value.
 */
package cn.com.pelrara.mobilepark.view;

import cn.com.pelrara.mobilepark.bo.ResultInfo;

public interface BaiduMapView {

    public void netRequestError(int caller,String errorMessage);

    public boolean netRequestStart(int caller);

    public void netRequestSuccess(int caller,ResultInfo result);

    public void netCheckError(int caller);
}
