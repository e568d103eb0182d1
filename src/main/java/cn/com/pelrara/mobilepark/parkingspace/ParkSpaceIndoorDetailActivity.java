/*
 * Shows one parking space on an indoor map loaded in a WebView and keeps the user's
 * Bluetooth-located position updated on it. onCreate reads the space from intent extras, tries to
 * switch Bluetooth on and sets up the WebView. Two seconds later it initialises the locator and
 * loads a map URL that either marks the space or routes to it from the current position. When the
 * page finishes loading, updatePos starts a cycle through bleHandler that pushes the current
 * coordinates into the page about every two seconds while alive is true. onPause, the back key and
 * goBack clear alive, stop the cycle and switch Bluetooth off if it was off before.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.dataspace.ble.locating.dataspace_BluetoothLocating;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class ParkSpaceIndoorDetailActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = ParkSpaceIndoorDetailActivity.class.getSimpleName();
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;
    @BindView(R.id.tv_parkspace_code)
    TextView tv_parkspace_code;
    private View.OnClickListener rightListener;
    private BroadcastReceiver receiver;
    private CustomProgressDialog pd;
    private final String MAP_URL = SysConfig.getIndoorMapURL() + "/index.html?json=";
    private String parkName = "";
    private String parkingSpaceCode = "";
    private String regionName = "";
    /**
     * Any value other than TYPE_POS takes the route branch in onCreate.
     */
    private int type = 1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Shared by the URL builders and the update cycle; element 0 of getCalculatedLngLat is used as
     * x and element 1 as y.
     */
    final dataspace_BluetoothLocating Locating = new dataspace_BluetoothLocating();
    public static final int TYPE_POS = 1;
    public static final int TYPE_FIND_PARKINGSPACE = 2;

    /**
     * Static, so it is shared across instances; each updatePos call overwrites it.
     */
    private static Thread thread;
    private String Types = "";
    private String mapUrl = "";
    /**
     * Gates the update cycle: onPageFinished and bleHandler call updatePos only while this is
     * true.
     */
    private boolean alive = true;
    /**
     * Lets onResume restart updates only after the map page exists.
     */
    private boolean pageLoaded = false;
    /**
     * Records whether Bluetooth was already on, so that leaving the screen disables it only when
     * this screen turned it on.
     */
    private boolean bleWasEnabled = false;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parkspace_indoor_detail);
        ButterKnife.bind(this);
        initBeacon();
        initData();
        initView();
        registerReceivers();
        // Locating.init runs inside this delayed task, so the first position read for the route
        // URL happens at least two seconds after creation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Locating.init(ParkSpaceIndoorDetailActivity.this);
                // With code 12 and region A this gives json={myParking:{POI:12,Area:"A"}}; the
                // other branch starts the route at the calculated x and y and ends it at the same
                // POI and area.
                if (type == TYPE_POS) {
                    mapUrl = SysConfig.getIndoorMapURL() + "/index.html?json={myParking:{POI:" + parkingSpaceCode + ",Area:\"" + regionName + "\"}}";
                } else {
                    mapUrl = SysConfig.getIndoorMapURL() + "/index.html?json={routeFromMyPosition:{myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "},endPOI:" + parkingSpaceCode + ",endPOIArea:\"" + regionName + "\"}}";
                }
                Log.e("8888", "8888 mapUrl:"+mapUrl);
                webview.loadUrl(mapUrl);
            }
        }, 2000);
    }

    private void initView() {
        pd = new CustomProgressDialog(this);
        setPageTitle(getResources().getString(R.string.title_parkspace_detail));
        initGoBack();
        initWebView();
    }

    private void initData() {
        parkName = getIntent().getStringExtra("parkName");
        parkingSpaceCode = getIntent().getStringExtra("parkingSpaceCode");
        regionName = getIntent().getStringExtra("regionName");
        type = getIntent().getIntExtra("type", TYPE_POS);
        // showView reads the three fields set just above, so it must run after them; a missing
        // extra leaves its field null.
        showView();
        alive = true;
    }

    private void showView() {
        tv_park_name.setText(parkName);
        // The region prefix is added only when the region is non-empty: region B with code 7 shows
        // B-7, and no region shows just 7.
        tv_parkspace_code.setText("车位编号:" +
                ((regionName != null && !regionName.equals("")) ? regionName + "-" : "") + parkingSpaceCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBeacon() {
        // The adapter is fetched and enabled only when isBleDisable returns true, that is, when
        // the package manager reports the Bluetooth feature checked for this API level.
        if (isBleDisable()) {
            mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
            if (mBluetoothAdapter == null) {
                showToast("您的手机不支持蓝牙");
            } else {
                // Read before enable() so that the teardown paths know the earlier state.
                bleWasEnabled = mBluetoothAdapter.isEnabled();
                mBluetoothAdapter.enable();
                showToast("已启动蓝牙");
            }
        } else {
            showToast("您的手机不支持蓝牙定位");
        }
    }

    @JavascriptInterface
    private void initWebView() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.requestFocus();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to whatever origin asks, without retaining the choice.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before updatePos so that a later onResume can restart the cycle.
                pageLoaded = true;
                Log.e("8888", "8888 onPageFinished alive:"+alive);
                if (alive)
                    updatePos();
            }
        });
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
            }
        };

        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        // Pairs with registerReceivers in onCreate.
        unregisterReceivers();
        alive = false;
        if (null != thread) {
            thread.interrupt();
            thread = null;
        }
        // Bluetooth is turned off only if it was off before initBeacon switched it on.
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }
        Log.e("8888", "8888 onDestroy alive:"+alive);
        super.onDestroy();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                    // The back key runs the same teardown as goBack before finishing.
                    alive = false;
                    if (null != thread) {
                    thread.interrupt();
                    thread = null;
                }
                Log.e("8888", "8888 onKeyDown alive:"+alive);
                if (mBluetoothAdapter != null && !bleWasEnabled) {
                    mBluetoothAdapter.disable();
                }
                finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    
    public void goBack() {
        alive = false;
        if (null != thread) {
            thread.interrupt();
            thread = null;
        }
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }
        Log.e("8888", "8888 goBack alive:"+alive);
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        alive = false;
        if (null != thread) {
            thread.interrupt();
            thread = null;
        }
        Log.e("8888", "8888 onPause alive:"+alive);
        // Dropping all pending bleHandler work cuts the update cycle, because each round
        // reschedules itself only through bleHandler.
        bleHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null && !bleWasEnabled) {
            mBluetoothAdapter.disable();
        }

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        Log.e("8888", "8888 mBluetoothAdapter "+mBluetoothAdapter);
        if (mBluetoothAdapter != null) {
            Log.e("8888", "8888 enable "+mBluetoothAdapter.enable());
        }
        // The cycle restarts here only if the page has loaded; otherwise onPageFinished starts it.
        alive = true;
        if (pageLoaded)
            updatePos();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.enable()) {
            mBluetoothAdapter.enable();
        }
    }

    public void updatePositionUrl() {
        // Reloads the whole page centred on the current position instead of calling into the
        // loaded page.
        mapUrl = SysConfig.getIndoorMapURL() + "/index.html?json={myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "}}";
        Log.e("8888", "8888 mapUrl:"+mapUrl);
        webview.loadUrl(mapUrl);
    }

    private Handler bleHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (alive)
                    updatePos();

            }
            super.handleMessage(msg);
        }
    };

    @JavascriptInterface
    public void updatePos() {
        // The thread only schedules work onto bleHandler, which was created on the main thread, so
        // the WebView is touched only from there.
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each round waits 1 s, pushes the position, then sends message 1 after another 1
                // s, and its handler calls updatePos again, giving one update about every two
                // seconds.
                bleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String postion = "{myPosition:{x:" + Locating.getCalculatedLngLat()[0] + ",y:" + Locating.getCalculatedLngLat()[1] + "}}";
                        // The position goes through escapeJsString so it can sit inside the
                        // double-quoted string literal passed to updatePosition.
                        String jsonStr = "javascript:updatePosition(\"" + escapeJsString(postion) + "\")";
                        Log.e("8888" , "8888 updatePos");
                        webview.loadUrl(jsonStr);
                        Message msg = new Message();
                        msg.what = 1;
                        bleHandler.sendMessageDelayed(msg, 1000);
                    }
                }, 1000);
            }
        });
        thread.start();
    }
	
	
	@JavascriptInterface
    public void updatePosition() {
	    String postion = "";
	    // getTypes selects the payload; an unrecognised or empty value sends an empty string.
	    if (getTypes().equals("myPosition"))
	        postion = "{myPosition:{x:"+Locating.getCalculatedLngLat()[0]+",y:"+Locating.getCalculatedLngLat()[1]+"}}";
	    else if (getTypes().equals("route"))
	        postion = "{route:{startPOI:2,endPOI:113,endPOIArea:'A'}}";
	    else if (getTypes().equals("myParking"))
	        postion = "{myParking:{POI:"+parkingSpaceCode+",Area:'"+regionName+"'}}";	    
		String jsonStr = "javascript:updatePosition(\""+escapeJsString(postion)+"\")";
		webview.loadUrl(jsonStr);
     }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == ',' || c == '.' || c == ':' || c == '{' || c == '}'
                    || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public String getTypes() {
        return Types;
    }

    public void setTypes(String types) {
        Types = types;
    }

    /**
     * Returns true when the device reports Bluetooth LE below API 21, or Bluetooth from API 21 on.
     */
    private boolean isBleDisable() {
        int version = Build.VERSION.SDK_INT;
        if (version < 21) {
            return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
