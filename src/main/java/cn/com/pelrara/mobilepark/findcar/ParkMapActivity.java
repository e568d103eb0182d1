/*
 * Shows an indoor parking-lot map in a WebView built from a local HTML page, then passes the route
 * and map data into that page once it has loaded. onCreate runs initData first. initData reads the
 * park ID, plate and optional start and end points from the Intent, falls back to stored find-car
 * info when no start point is given, and reads the park's map.json. initView then configures the
 * WebView and loads m.html. When load progress hits 100 it serializes the shared fields into one
 * initPage JavaScript call. Lifecycle methods dismiss the progress dialog and report page time to
 * the analytics agent.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.bo.FindCarInfo;
import cn.com.pelrara.mobilepark.findcar.bo.JsArgsData;
import cn.com.pelrara.mobilepark.findcar.bo.JsArgsOptions;
import cn.com.pelrara.mobilepark.findcar.bo.MapVersion;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.util.netutil.GsonUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Expects Intent extras parkID, plus optional plate, startPoint, endPoint (both Point) and
 * showType.
 */
public class ParkMapActivity extends BaseActivity {
    private static final String TAG = ParkMapActivity.class.getSimpleName();
    /**
     * App自定义缓存文件夹
     **/
    private static final String APP_CACAHE_DIRNAME = "/webCache";
    WebView webview;
    /**
     * Ends with "/" so initView can append the relative page path "map/m.html".
     */
    String mapUrlLocal = "file://" + FindCarUtil.getFilePathFindCar() + "/";
    /**
     * Holds the raw text of the park's map.json, or "" if it could not be read; it is pasted
     * unquoted into the initPage call as its third argument.
     */
    String mapJson = "";
    String parkID;//停车场ID
    JsArgsData data;//选择终点，显示车位或者定位
    JsArgsOptions options;//设置APP版本号
    MapVersion mapVersionData;//地图文件
    private long backTime = 0;
    private CustomProgressDialog pd;
    /**
     * Defaulted to "" and reset to "" in initData when the extra is absent, so getFindCarInfo
     * never receives null.
     */
    String plate = "";
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.findcar_parkmap);
        // initData must run before initView, because the WebChromeClient callback reads data,
        // options, mapVersionData, mapJson and parkID.
        initData();
        initView();
    }

    private void initData() {
        parkID = getIntent().getStringExtra("parkID");
        plate = getIntent().getStringExtra("plate");
        if(plate==null) plate = "";
        data = new JsArgsData();
        // Its config field is appended as the last initPage argument once the page has loaded.
        mapVersionData = FindCarUtil.getNewMapVersion(parkID);
        Point startPoint = (Point) getIntent().getSerializableExtra("startPoint");
        Point endPoint = (Point)getIntent().getSerializableExtra("endPoint");
        // With both points, both are set; with only a start point, only the current point is set.
        // With no start point, the stored find-car info is used even if an endPoint extra was
        // passed.
        if(startPoint!=null&&endPoint!=null){
            data.initCurrentPoint(startPoint.x,startPoint.y,startPoint.floor,startPoint.pointName,startPoint.parkingspace);
            data.initCarPoint(endPoint.x,endPoint.y,endPoint.floor,endPoint.pointName,endPoint.parkingspace);
        }else if(startPoint!=null) {//有定位信息，没有车位信息
            data.initCurrentPoint(startPoint.x,startPoint.y,startPoint.floor,startPoint.pointName,startPoint.parkingspace);
        }else{//默认显示汽车周围
            // Integer.valueOf throws NumberFormatException if parkID is null or not numeric, so
            // callers that send no startPoint must send a numeric parkID.
            FindCarInfo findCarInfo = FindCarUtil.getFindCarInfo(UserConfig.getUserID(), Integer.valueOf(parkID),plate);
            if (findCarInfo != null) {
                if (findCarInfo.myPoint != null) {
                    data.initCurrentPoint(
                            findCarInfo.myPoint.x,
                            findCarInfo.myPoint.y,
                            findCarInfo.myPoint.floor,
                            findCarInfo.myPoint.pointName,
                            findCarInfo.myPoint.parkingspace);
                }
                if (findCarInfo.carPoint != null) {
                    data.initCarPoint(
                            findCarInfo.carPoint.x,
                            findCarInfo.carPoint.y,
                            findCarInfo.carPoint.floor,
                            findCarInfo.carPoint.pointName,
                            findCarInfo.carPoint.parkingspace);
                }
            } else {
                // With no stored info, both points are set to (0, 0) with empty floor, name and
                // space.
                data.initCarPoint(0, 0, "", "", "");
                data.initCurrentPoint(0, 0, "", "", "");
            }
        }
        // Read only after parkID is set, because the file path is built from it.
        mapJson = getMapData();
        String showType = getIntent().getStringExtra("showType");
        // Only an explicit showType extra overrides whatever default JsArgsData carries.
        if(showType!=null){//显示类型
            data.showType = showType;
        }
        options = new JsArgsOptions();
        options.appVersion = PelraraApplication.getVersionName(getApplicationContext());//APP版本号
    }

    /**
     * 开启硬件加速，WebView开启硬件加速模式
     */
    private void hardwareAccelerate() {
        // The same constant serves as both value and mask, so only the hardware-acceleration bit
        // changes; below API 14 nothing is set.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initGoBack();
        setPageTitle("室内导航");
        pd = new CustomProgressDialog(this);
        pd.show(getResources().getString(R.string.pd_load));
        webview = (WebView) findViewById(R.id.webview);
        //自动适配不同的系统
        if ("ATH-TL00H".equals(Build.MODEL)) {//指定机型关闭硬件加速
            // Renders this WebView in software for this one device model.
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // API 22关闭硬件加速
        if (Build.VERSION.SDK_INT == 22) {
            // Software rendering is also forced on every device running API 22.
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        //设置页面自适应手机屏幕
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        //允许访问文件
        webview.getSettings().setAllowFileAccess(true);
        //加载本地地图页面
        webview.loadUrl(mapUrlLocal + "map/m.html");
        //WebViewClient类在WebView内做出某些事件(如页面加载)的通知
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page opens is loaded in this same WebView; returning true stops
                // the system from passing it to another app.
                view.loadUrl(url);
                //代表消费了这个点击事件，可以防止点击后自带冲浏览器打开的现象。
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        /**
         * WebChromeClient是辅助WebView处理Javascript的对话框,网站图标,网站标题等等。
         */
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The script is built again from the current fields each time progress reports
                // 100, and the dialog is hidden at the same moment.
                if (newProgress == 100) {
                    pd.hide();
                    String strOP = GsonUtil.bean2json(options);
                    String strDT = GsonUtil.bean2json(data);
                    String strPoints = FindCarUtil.getMapPoint(parkID);
                    String strFeatures = FindCarUtil.getMapFeatrue(parkID);

                    Log.i(TAG, "[options]:" + strOP);
                    Log.i(TAG, "[data]:" + strDT);
                    Log.i(TAG, "[points]:" + strPoints);
                    Log.i(TAG, "[features]:" + strFeatures);
                    Log.i(TAG, "[config]:" + mapVersionData.config);
                    // The call has the form initPage(options, data, map, points, features,
                    // config). Each piece is pasted in as raw text, so each must already be a
                    // valid JavaScript expression.
                    String script = "javascript:initPage(" + strOP + "," + strDT + "," + mapJson + ","
                            + strPoints + "," + strFeatures +","+ mapVersionData.config + ")";
                    // The full script is written out through saveLog under this park's ID before
                    // it runs.
                    FindCarUtil.saveLog(script.getBytes(),parkID);
                    // Loading a "javascript:" URL runs the call inside the already loaded m.html
                    // page.
                    webview.loadUrl(script);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    /**
     * 初始化缓存设置
     */
    private void initCacheSettings() {
        //开启缓存机制
        if (isNetStateOK()) {
            // With a network, normal cache rules apply; without one, cached content is used even
            // if stale, before the network is tried.
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {//无网络优先使用缓存
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webview.getSettings().setDatabaseEnabled(true);
        //使用getDatabasePath获得适当的路径
        String dbPath = this.getDir("databases", MODE_PRIVATE).getPath();
        webview.getSettings().setDatabasePath(dbPath);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.d(TAG, "[webview cacheDirPath]" + cacheDirPath);
        webview.getSettings().setDomStorageEnabled(true);
    }

    private String getMapData() {
        StringBuilder sb = new StringBuilder();
        try {
            // Example: park ID 12 reads map.json inside the directory that
            // getFilePathFindCar("12") returns.
            InputStream fis = new FileInputStream(new File(FindCarUtil.getFilePathFindCar("" + parkID) + "/map.json"));
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            // The bytes are decoded as UTF-8. Any IOException is printed and the method returns
            // "".
            sb = sb.append(new String(buffer, "UTF-8"));
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setScreen() {
        DisplayMetrics metrics = getResources()
                .getDisplayMetrics();

        WebSettings.ZoomDensity mDensity = WebSettings.ZoomDensity.FAR;
        int mDensityDpi = metrics.densityDpi;
        // 120 dpi maps to CLOSE and 160 dpi to MEDIUM. 240, 320, 480 and 640 set FAR explicitly,
        // and any unlisted density, such as 213, keeps the FAR default.
        switch (mDensityDpi) {//map会使用多份图片
            case 120:
                mDensity = WebSettings.ZoomDensity.CLOSE;//CLOSE=75%
                break;
            case 160:
                mDensity = WebSettings.ZoomDensity.MEDIUM;//MEDIUM=100%
                break;
            case 240:
                mDensity = WebSettings.ZoomDensity.FAR;//FAR=150%
                break;
            case 320:
                mDensity = WebSettings.ZoomDensity.FAR;//FAR=150%
                break;
            case 480:
                mDensity = WebSettings.ZoomDensity.FAR;//FAR=150%
                break;
            case 640:
                mDensity = WebSettings.ZoomDensity.FAR;//FAR=150%
                break;
        }
        Log.i(TAG, "[setScreen]设置分辨率" + mDensityDpi);
        webview.getSettings().setDefaultZoom(mDensity);
    }

    /**
     * 判断APP网络环境
     *
     * @return
     */
    private boolean isNetStateOK() {
        boolean isNetOK = false;
        ConnectivityManager manager = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the result stays false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetOK = networkInfo.isAvailable();
        }
        Log.i(TAG, "[检测网络环境]" + isNetOK);
        return isNetOK;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its activity
        // window; pd is null only if onCreate never reached initView.
        if (pd != null)
            pd.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported under TAG, which is the class's simple name.
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
