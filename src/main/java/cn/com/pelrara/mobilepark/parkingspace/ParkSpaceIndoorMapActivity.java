/*
 * Shows an indoor parking map in a WebView and keeps pushing a Bluetooth-derived position into the
 * page. onCreate turns Bluetooth on and reads the space code, area, device ID and navigation type
 * from the intent. Two seconds later it initialises the locator and loads a map URL whose JSON
 * query depends on the navigation type. When the page finishes, updatePos starts a loop through
 * bleHandler that calls the page's updatePosition script while alive is true. Pause, back, goBack
 * and destroy clear alive and switch the adapter off unless it was already on; resume sets alive
 * and restarts the loop.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.POIInforBo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.dataspace.ble.locating.dataspace_BluetoothLocating;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ParkSpaceIndoorMapActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned only when isBleDisable reports the feature. The teardown paths check it for null
     * before disabling.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean bleWasEnabled = false;
    private final static String TAG = ParkSpaceIndoorMapActivity.class.getSimpleName();


    // 广播接收器
    private BroadcastReceiver receiver;

    private CustomProgressDialog pd;
    private View.OnClickListener rightListener;

    // 设备ID与入口poi的对应关系
    private Map<Integer, POIInforBo> deviceMap = new HashMap<>();

    private String parkingSpaceCode = "";
    private String area = "";
    /**
     * Zero by default. Entrance routing and the gate-coordinate fallback in updatePos apply only
     * when this value is a key of deviceMap.
     */
    private int deviceID = 0;
    /**
     * Read from the intent "type" extra. Any value other than NAV_ENTRANCE or NAV_ONTIME gets the
     * plain map URL.
     */
    private int nav_type = NAV_ENTRANCE; // 1-入场导航； 2-准时导航；  3-其他

    @BindView(R.id.webview)
    WebView webview;
    /**
     * Initialised only in the delayed task in onCreate. Its getCalculatedLngLat array is read as x
     * at index 0 and y at index 1, and updatePos treats -1 as no fix.
     */
    final dataspace_BluetoothLocating Locating = new dataspace_BluetoothLocating();
    private String Types = "";
    /**
     * The query JSON is appended straight after "json=" without URL encoding.
     */
    private final String MAP_URL = SysConfig.getIndoorMapURL() + "/index.html?json=";
    private String mapUrl = "";
    /**
     * Static, so every instance of this activity shares one reference. Each updatePos call
     * overwrites it, and the teardown paths interrupt it and set it to null.
     */
    private static Thread thread;
    private static final int SOUTH_DEVICE_ID1 = 10;         // 客户设备南门的deviceID
    private static final int SOUTH_DEVICE_ID2 = 11;         // 停车场寻路设备南门的deviceID
    private static final double SOUTH_X = 117.7406065453798;     // 南门X坐标
    private static final double SOUTH_Y = 39.12270351183861;    // 南门Y坐标
    private static final int SOUTH_START_POI = 1;            // 南门startPOI

    private static final int NORTH_DEVICE_ID1 = 12;         // 客户设备北门的deviceID
    private static final int NORTH_DEVICE_ID2 = 13;         // 停车场寻路设备北门的deviceID
    private static final double NORTH_X = 117.7406640031972;     // 北门X坐标
    private static final double NORTH_Y = 39.12300926952417;     // 北门Y坐标
    private static final int NORTH_START_POI = 2;            // 北门startPOI
    /**
     * Gates each new refresh round. onPause, onKeyDown, goBack and onDestroy clear it; initData
     * and onResume set it.
     */
    private boolean alive = true;
    /**
     * Set when a page finishes loading, so onResume restarts refreshing only once the page can
     * take positions.
     */
    private boolean pageLoaded = false;

    public static final int PARKID_DMDS = 3000238;      // 支持停车寻路的停车场ID
    public static final int NAV_ENTRANCE = 1;      // 入场导航
    public static final int NAV_ONTIME = 2;        // 准时导航
    public static final int NAV_OTHER = 3;        // 其他

    /**
     * Created during field initialisation on the main thread, so the delayed map load runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * For what == 1, waits 500 ms and starts another updatePos() round while alive. With the 500
     * ms post delay in updatePos, rounds are about 1 s apart.
     */
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (alive) {
                            updatePos();
                        }
                    }
                }, 500);
            }
        super.handleMessage(msg);
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parkspace_indoor_map);
        ButterKnife.bind(this);
        initBeacon();
        initData();
        initView();
        registerReceivers();
        // Runs after the first onResume. Example: type 1 with deviceID 11 finds south gate POI 1
        // and gives MAP_URL + {route:{startPOI:1,endPOI:<code>,endPOIArea:"<area>"}}.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Locating.init(ParkSpaceIndoorMapActivity.this);
                if (nav_type == NAV_ENTRANCE && deviceMap.containsKey(deviceID)) {                // 入场导航
                    mapUrl = MAP_URL + "{route:{startPOI:" + deviceMap.get(deviceID).getPoi() + ",endPOI:" + parkingSpaceCode + ",endPOIArea:\"" + area + "\"}}";
                } else if (nav_type == NAV_ONTIME) {         // 准时导航
                    // The position is read right after init, so it may still be the locator's -1
                    // no-fix value.
                    mapUrl = MAP_URL +"{routeFromMyPosition:{myPosition:{x:"+Locating.getCalculatedLngLat()[0]+",y:"+Locating.getCalculatedLngLat()[1]+"},endPOI:"+parkingSpaceCode+",endPOIArea:\""+area+"\"}}";
                } else {
                    // Also reached for type 1 when deviceID has no deviceMap entry, such as the
                    // default 0.
                    mapUrl = SysConfig.getIndoorMapURL() + "/index.html";
                }
            webview.loadUrl(mapUrl);
        }
        }, 2000);
    }

    private void initView() {
        pd = new CustomProgressDialog(this);
        setPageTitle(getResources().getString(R.string.title_indoor_map));
        initGoBack();
        initWebView();
    }

    private void initData() {
        //初始化map
        POIInforBo southPoi = new POIInforBo();           // 南门的poi
        southPoi.setX(SOUTH_X);
        southPoi.setY(SOUTH_Y);
        southPoi.setPoi(SOUTH_START_POI);

        // Both device IDs of a gate share one POIInforBo instance.
        deviceMap.put(SOUTH_DEVICE_ID1, southPoi);
        deviceMap.put(SOUTH_DEVICE_ID2, southPoi);

        POIInforBo northPoi = new POIInforBo();           // 北门的poi
        northPoi.setX(NORTH_X);
        northPoi.setY(NORTH_Y);
        northPoi.setPoi(NORTH_START_POI);
        deviceMap.put(NORTH_DEVICE_ID1, northPoi);
        deviceMap.put(NORTH_DEVICE_ID2, northPoi);
        // Missing extras leave these null, and string concatenation then writes the text null into
        // the URLs.
        parkingSpaceCode = getIntent().getStringExtra("parkingSpaceCode");
        area = getIntent().getStringExtra("regionName");
        deviceID = getIntent().getIntExtra("deviceID",0);
        // A missing "type" extra defaults to entrance navigation.
        nav_type = getIntent().getIntExtra("type", NAV_ENTRANCE);
        alive = true;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBeacon() {

        // Enters this branch when isBleDisable finds the Bluetooth feature reported by the package
        // manager.
        if (isBleDisable()) {
            // 获取蓝牙设配器
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // 是否有蓝牙设配器
            if (mBluetoothAdapter == null) {
                showToast("initBeacon 您的手机不支持蓝牙");
            }else { // 开启蓝牙
                // The exit paths disable the adapter again unless it was already on.
                bleWasEnabled = mBluetoothAdapter.isEnabled();
                // enable only starts switching the adapter on. The locator is initialised two
                // seconds later, in onCreate's delayed task.
                mBluetoothAdapter.enable();
                showToast("initBeacon 已启动蓝牙");
            }
        }else{
            showToast("initBeacon 您的手机不支持蓝牙定位");
        }

    }

    @JavascriptInterface
    private void initWebView() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);//开启js脚本
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //支持内容重新布局
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowContentAccess(true);

        webview.requestFocus();

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view,url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin and does not retain the choice.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Starts the first refresh round. The first onResume cannot do so, because
                // pageLoaded is still false when it runs.
                pageLoaded = true;
                Log.e("8888", "8888 onPageFinished alive:"+alive );
                if (alive) {
                Log.e("8888", "8888 mapUrl:"+mapUrl );
                updatePos();
                }
            }
        });
    }
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
            }
        };
        // Paired with unregisterReceivers in onDestroy. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        if(pd != null)
        {
            // Dismissed before the window is torn down.
            pd.dismiss();
            pd = null;
        }
        alive = false;
        if(thread!=null) {
            thread.interrupt();
            thread = null;
        }
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same teardown as goBack. The event still goes to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            alive = false;
            if(thread!=null) {
                thread.interrupt();
                thread = null;
            }
            if (mBluetoothAdapter != null && !bleWasEnabled) {
                mBluetoothAdapter.disable();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view)
    {
        view.getId();
    }

    /**
     * Stops refreshing, interrupts the thread, restores the adapter state and finishes, like the
     * back key.
     */
    public void goBack() {
        alive = false;
        if(thread!=null) {
            thread.interrupt();
            thread = null;
        }
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing stops refreshing and turns Bluetooth off unless it was already on. onResume sets
        // alive, restarts refreshing and re-enables the adapter.
        alive = false;
        if(thread!=null) {
            thread.interrupt();
            thread = null;
        }
        // Drops any pending refresh runnable or what==1 message. This is needed because the
        // runnable posted by updatePos does not check alive, so clearing alive alone would let a
        // queued round still run.
        bleHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(ParkSpaceIndoorMapActivity.this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        alive = true;
        // On the first resume pageLoaded is false, and the loop starts from onPageFinished
        // instead.
        if (pageLoaded) {
            updatePos();
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(ParkSpaceIndoorMapActivity.this);
        // Switches the adapter back on after onPause switched it off. If enable returns false, one
        // more request is made.
        if (mBluetoothAdapter != null) {
            boolean bleStatus = mBluetoothAdapter.enable();
            if(!bleStatus) {
                mBluetoothAdapter.enable();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    // 延时将当前位置推送到页面，之后经bleHandler循环刷新
    @JavascriptInterface
    public void updatePos() {
        // The thread only posts to bleHandler and ends. The 500 ms runnable runs on the main
        // thread, where bleHandler was created and where loadUrl is called.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                bleHandler.postDelayed(new Runnable() {
                    public void run() {
                String url = "";
                if (nav_type == NAV_ENTRANCE && deviceMap.containsKey(deviceID)){
                    // 未定位到时使用入口设备的坐标
                    if (!(Locating.getCalculatedLngLat()[0] == -1)&&!(Locating.getCalculatedLngLat()[1] == -1)){
                        url = "javascript:updatePosition(\"" + "{myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "}}" + "\")";
                    }else{
                        url = "javascript:updatePosition(\"" + "{myPosition:{x:" + deviceMap.get(deviceID).getX() + ",y:" + deviceMap.get(deviceID).getY() + "}}" + "\")";
                    }
                }else {
                    // Other navigation types send the raw locator values, -1 included.
                    url = "javascript:updatePosition(\"" + "{myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "}}" + "\")";
                }
                Log.e("8888", "8888 updatePos");
                webview.loadUrl(url);
                // The what==1 message makes bleHandler schedule the next round. Rounds repeat
                // until alive is false or the callbacks are removed.
                Message message = new Message();
                message.what=1;
                bleHandler.sendMessage(message);
                    }
                },500);
            }
        });
        thread.start();
    }

    @JavascriptInterface
    public void updatePosition() {

        String url = "";
        String sts = "";
        if (getTypes().equals("myPosition")) {
            sts = "{myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "}}";
        }else if (getTypes().equals("route")) {

            sts = "{route:{startPOI:" + deviceMap.get(deviceID).getPoi() + ",endPOI:" + parkingSpaceCode + ",endPOIArea:'" + escapeQuoted(area) + "'}}";
        }else if (getTypes().equals("myParking")) {

            sts = "{myParking:{POI:" + parkingSpaceCode + ",Area:'" + escapeQuoted(area) + "'}}";
        }

        url = "javascript:updatePosition(\"" + escapeJsString(sts) + "\")";
        Log.e("8888", "8888" + url);
        webview.loadUrl(url);
    }

    /**
     * Null input stays null, and concatenation then writes it as the text null.
     */
    private static String escapeQuoted(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == ',' || c == '.' || c == ':' || c == '{' || c == '}' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public String getTypes() {
        return Types;
    }

    /**
     * Types selects the payload built in updatePosition.
     */
    public void setTypes(String types) {
        Types = types;
    }


    ///..................................    蓝牙相关   .........................................///


    /**
     * 判断手机是否支持蓝牙
     */
    private boolean isBleDisable() {
        boolean ret = false;

        // Below API 21 the Bluetooth LE feature is required; from API 21 on only the basic
        // Bluetooth feature is checked.
        if (Build.VERSION.SDK_INT < 21) {
            ret = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            ret = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        }

        return ret;
    }
}
