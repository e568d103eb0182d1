/*
 * Abstract service base whose onBind returns null, so clients cannot bind and subclasses only
 * handle start requests.
 */
package cn.com.pelrara.mobilepark;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务的基类：服务都以 startService 启动，不提供绑定。
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
