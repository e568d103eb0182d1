/*
 * Service that checks for a newer app version once a day on a background thread. Each check posts
 * the current version code to the check-version URL. When the server returns a non-empty list, the
 * service broadcasts its first AppVersion under the check-version action, and errors are ignored.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.Intent;

import cn.com.pelrara.mobilepark.BaseService;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动检测版本service
 *
 */
public class UpdateService extends BaseService {
    private static final String TAG = UpdateService.class.getSimpleName();
    private Thread checkVersionThread = null;
    /**
     * Loop flag for the checker thread, cleared in onDestroy or through setAlive.
     */
    private boolean alive = true;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day between checks.
     */
    private static final long sleepTimes = 1000 * 60 * 60 * 24; // 线程睡眠时长(毫秒)

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public void onCreate() {
        if (checkVersionThread == null) {
            // 定义一个线程
            checkVersionThread = new Thread(new Runnable() {
                public void run() {
                    // 线程循环
                    while (alive) {
                        // The first check runs immediately, before the first sleep.
                        checkVersion();
                        try {
                            Thread.sleep(sleepTimes);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        checkVersionThread.start();
    }

    public void onDestroy() {
        super.onDestroy();
        if (checkVersionThread != null) {
            // alive is cleared before interrupting, so the woken thread leaves the loop instead of
            // checking again.
            alive = false;
            // 终止线程
            checkVersionThread.interrupt();
            checkVersionThread = null;
        }
    }

    private void checkVersion() {
        // 调用网络请求获取最新版本数据。
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", "" + PelraraApplication.getVersionCode(this));
        params.put("appType", "5");
        // The TypeToken carries the generic List<AppVersion> type used to parse the response.
        Type objectType = new TypeToken<List<AppVersion>>() {
        }.getType();
        NetUtil.request(0, NetUrl.getCheckVersionUrl(), params, objectType,
                new NetUtil.NetListenerL() {
                    @Override
                    public <T> void onResponse(List<T> bo, String msg) {
                        if (bo == null) {
                            return;
                        }
                        if (bo != null && bo.size() > 0) {// 有最新版本时，发送广播。
                            Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_CHECK_VERSION");
                            // The first element is sent as a Serializable extra.
                            intent.putExtra("appVersion", (Serializable) bo.get(0));
                            sendBroadcast(intent);
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String msg) {
                    }
                });
    }

}
