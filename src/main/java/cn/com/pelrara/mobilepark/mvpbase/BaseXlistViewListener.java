/*
 * Controls a pull-to-refresh list: stop it, toggle pull-up loading and header refresh, and set the
 * refresh time.
 */
package cn.com.pelrara.mobilepark.mvpbase;

import java.util.Date;

public  interface BaseXlistViewListener {
    void stop();
    void setPullLoadEnable(boolean enable);

    void setRefreshEnable(boolean enable);// 是否启用头部刷新

    void setRefreshTime(Date date);// 刷新底部提示时间更新
}
