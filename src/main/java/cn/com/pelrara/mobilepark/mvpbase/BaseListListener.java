/*
 * Network listener for list screens that adds a single stop callback.
 */
package cn.com.pelrara.mobilepark.mvpbase;

import cn.com.pelrara.util.netutil.BaseNetListener;

public interface BaseListListener extends BaseNetListener {
    void stop();
}
