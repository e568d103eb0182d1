/*
 * View callbacks for showing the nearby-park count and network errors.
 */
package cn.com.pelrara.mobilepark.home;

import cn.com.pelrara.mobilepark.BaseView;

public interface HomeNearPartview extends BaseView{

    void showParkNum(int parknum);

    void showNetError();
}
