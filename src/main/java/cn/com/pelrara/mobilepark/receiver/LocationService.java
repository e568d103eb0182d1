/*
 * Background service that runs the Baidu LocationClient and passes each fix to the rest of the
 * app. onCreate starts the client when a network is available. onStartCommand then adjusts it from
 * Intent extras: scanSpan sets the interval, isRequestLocation asks for an immediate fix, and
 * isFROMMAIN set to 1 makes the service stop after the next fix. Each fix is broadcast with
 * coordinates, accuracy and place names and is also stored in UserConfig. isAlive is true between
 * onCreate and onDestroy.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.BaseService;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.NetConnect;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService extends BaseService {
    private static final String TAG = LocationService.class.getSimpleName();
    // 定位相关声明
    private LocationClient mLocClient;
    private LocationClientOption option;
    private BDLocationListener listener;
    /**
     * Set from the latest start Intent and read by the listener on each fix.
     */
    private int isFromMain=0;

    public static boolean isAlive = false;

    @Override
    public void onCreate() {
        Log.e(TAG, "定位服务onCreate");
        super.onCreate();
        isAlive = true;
        // Without a network the client is not created here. The first onStartCommand builds it
        // lazily instead.
        if (!NetConnect.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "网络连接未打开，请打开后重试！", Toast.LENGTH_LONG).show();
        } else {
            initLocationClient();
            mLocClient.start();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before stopping, so no further fixes reach it. Both
        // references are then cleared so that a later start rebuilds them.
        if (mLocClient != null) {
            if (listener != null) {
                mLocClient.unRegisterLocationListener(listener);
            }
            mLocClient.stop();
            if (mLocClient.isStarted())
                mLocClient.stop();
            Log.e(TAG, "关闭定位Client");
            mLocClient = null;
            listener = null;
        }
        Log.e(TAG, "定位服务关闭");
        isAlive = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // START_STICKY lets the system restart the service with a null Intent, and that case
        // leaves the client as it is.
        if (intent == null) {
            return START_STICKY;
        }
        int scanSpan = intent.getIntExtra("scanSpan", -1);
        isFromMain = intent.getIntExtra("isFROMMAIN",0);
        boolean isRequestLocation = intent.getBooleanExtra("isRequestLocation", true);

        if (mLocClient == null) {
            initLocationClient();
        }

        // A scanSpan of -1 (extra absent) keeps the current interval. A value such as 5000 sets a
        // 5000 ms interval, while 0 stops the client and also blocks the request below.
        if (scanSpan > 0) {// 设置扫描间隔
            option.setScanSpan(scanSpan);
            mLocClient.setLocOption(option);
        } else if (scanSpan == 0) {
            if (mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
        // Starts the client if needed, then asks for a fix right away instead of waiting for the
        // next interval.
        if (isRequestLocation && scanSpan != 0) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
            mLocClient.requestLocation();
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initLocationClient() {
        // The listener is created before the client, so registerLocationListener receives a
        // non-null one.
        if (listener == null) {
            listener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    Intent intent = new Intent("com.pxteche.mobilepark.loc.BROADCAST_LOCATION");
                    intent.putExtra("latitude", location.getLatitude());
                    intent.putExtra("longitude", location.getLongitude());
                    intent.putExtra("accuracy", location.getRadius());
                    intent.putExtra("district", location.getDistrict());
                    intent.putExtra("city", location.getCity());
                    intent.putExtra("province", location.getProvince());
                    sendBroadcast(intent);
                    // 并保存当前城市、区域到UserConfig
                    UserConfig.setCurrentCity(location.getCity());
                    UserConfig.setCurrentDistrict(location.getDistrict());
                    UserConfig.setLongtitude(location.getLongitude());
                    UserConfig.setLatitude(location.getLatitude());
                    UserConfig.setCurrentProvince(location.getProvince());
                    UserConfig.setCurrentAddress(location.getAddrStr());
                    String  mProvinceName = location.getProvince();
                    Log.e(TAG, mProvinceName==null?"未获取到省份":mProvinceName);
                    // With isFROMMAIN set to 1, the service stops after its first fix.
                    if(isFromMain==1)
                    {
                    	stopSelf();
                    }
                }
            };
        }
        // The client is built only once, but the option below is rebuilt on every call.
        if (mLocClient == null) {
            // 启动定位服务
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(listener); // 注册监听函数

        }
        // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);// 可选，设置是否当gps有效时按照1S1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setIsNeedAltitude(false);// 可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        mLocClient.setLocOption(option);
    }
}
