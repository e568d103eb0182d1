/*
 * Process-wide state and helpers. onCreate stores the singleton, caches the screen metrics, starts
 * tracking the resumed activity, creates the Volley queue that NetUtil uses and registers for
 * push; only then does it set isInitDone. Static helpers that read instance, density or the cached
 * screen size depend on onCreate having run; before it they see null, 1 and 0. Other methods
 * manage the push on/off state and its stored device token, the timestamps of the last two
 * messages, and files under Constant.FILE_PATH: head pictures, invoices, cache size and clearing.
 */
package cn.com.pelrara.mobilepark;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.account.MyPageActivity;
import cn.com.pelrara.mobilepark.bo.AppMsg;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.msg.MsgNotification;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.msg.MsgPushService;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.park.RouteMapActivity;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUtil;

import com.android.volley.toolbox.Volley;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 应用入口：创建网络请求队列、推送、屏幕参数，持有首页/我的页面的引用和消息提醒时间。
 * 初始化全部完成后才置 isInitDone，欢迎页据此跳转。
 */
public class PelraraApplication extends Application {
    private static final String TAG = PelraraApplication.class.getSimpleName();
    /** 导航 SDK 使用的应用目录名(在 SD 卡根目录下) */
    private static final String APP_FOLDER_NAME = "MobilePark";

    /**
     * Assigned first in onCreate; getInstance, isTopActivity and isCMBAppInstalled read it.
     */
    private static PelraraApplication instance;
    /**
     * Cached once in onCreate; dip2px uses this value, while getFixPx reads the Context's metrics
     * on every call.
     */
    private static float density = 1f;
    private static int screenWidth;
    /**
     * Captured at startup in whatever orientation the screen had then; getScreenHeight(Context)
     * returns the live value instead.
     */
    private static int screenHeight;

    /**
     * volatile, so a write on the main thread is seen by other threads that poll it; it becomes
     * true only after the queue is created and push registration has started.
     */
    public volatile boolean isInitDone = false;
    public V3HomeActivity homeActivity;
    public MyPageActivity myPageActivity;
    public PushAgent mPushAgent;

    /**
     * Kept separate from homeActivity; setIsHomeActivityCreated sets both together.
     */
    private boolean homeActivityCreated = false;
    /** 前一条、最新一条消息的时间，用于两次提醒间隔的判断 */
    private Date date1Value;
    private Date date2Value;
    /** 当前处于前台(resumed)的页面类名 */
    private String topActivityName;

    public static PelraraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        registerActivityLifecycleCallbacks(new TopActivityTracker());

        // NetUtil sends its requests through this queue, so it must exist before any screen calls
        // NetUtil.request.
        NetUtil.queue = Volley.newRequestQueue(this);
        initPush();
        isInitDone = true;
    }

    /**
     * 友盟推送：消息交给 MsgPushService，注册得到的 device token 存入 UserConfig
     */
    private void initPush() {
        mPushAgent = PushAgent.getInstance(this);
        // Set before register, so pushed messages are handed to MsgPushService.
        mPushAgent.setPushIntentServiceClass(MsgPushService.class);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "[push register]" + deviceToken);
                UserConfig.setDeviceToken(deviceToken);
                // The token goes to both stores; stopPushService later clears only the one written
                // by setDeviceToken.
                UserConfig.setStaticDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "[push register]" + s + ":" + s1);
            }
        });
    }

    public void startPushService() {
        // Asynchronous: the device token is restored only in onSuccess, not when this method
        // returns.
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                // 首页销毁时会清空 device token，重新开启时补回
                if (UserConfig.getDeviceToken().isEmpty() && mPushAgent.getRegistrationId() != null)
                    UserConfig.setDeviceToken(mPushAgent.getRegistrationId());
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "[startPushService]" + s + ":" + s1);
            }
        });
    }

    public void stopPushService() {
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                // The token is cleared only after disabling is confirmed, so it stays in place if
                // disabling fails.
                UserConfig.setDeviceToken("");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "[stopPushService]" + s + ":" + s1);
            }
        });
    }

    public boolean isHomeActivityCreated() {
        return homeActivityCreated;
    }

    /**
     * Pass false and null to clear both the flag and the reference.
     */
    public void setIsHomeActivityCreated(boolean created, V3HomeActivity activity) {
        homeActivityCreated = created;
        homeActivity = activity;
    }

    /**
     * 我的页面在 onCreate / onDestroy 中设置、清除 myPageActivity
     */
    public boolean isMyPageActivityCreated() {
        return myPageActivity != null;
    }

    /**
     * 意见反馈：交给手机上的邮件应用
     */
    public void sendAdvice() {
        // SENDTO with a bare mailto: URI leaves the recipient for the mail app to fill in.
        // NEW_TASK is needed because this starts from the Application context rather than an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a toast is shown instead of the exception
            // escaping.
            Toast.makeText(this, "未找到可发送反馈的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 页面关闭时释放图片下载线程及缓存的图片
     */
    public void destoryData() {
        ImageLoader.release();
    }

    /**
     * 处理服务器返回的未读消息，每条按推送消息的格式交给 MsgProcessor(不在通知栏提醒)
     */
    public void doWithUnReadMsg(List msgList) {
        // One processor is reused for every item in the list.
        MsgProcessor processor = new MsgProcessor();
        for (Object item : msgList) {
            try {
                // Each item is serialized back to JSON to find its shape. With msgTypeFlag it is
                // parsed as an AppMsg. With MsgType, MsgData and MsgID it is processed field by
                // field, with MsgID parsed as an int that defaults to 0. Items of any other shape
                // are skipped.
                String msg = DataAccessFacade.class2json(item);
                JSONObject json = new JSONObject(msg);
                if (json.has("msgTypeFlag")) {
                    AppMsg appMsg = DataAccessFacade.json2class(msg, AppMsg.class);
                    if (appMsg != null)
                        processor.process(appMsg, false);
                } else if (json.has("MsgType") && json.has("MsgData") && json.has("MsgID")) {
                    processor.process(json.getString("MsgType"), json.getString("MsgData"),
                            TypeConvert.parseInt(json.getString("MsgID"), 0), false);
                }
            } catch (Exception e) {
                // The catch is per item, so one malformed entry is logged and the loop moves on to
                // the next.
                Log.e(TAG, "[doWithUnReadMsg]", e);
            }
        }
    }

    public void setNewMsgCountPlus() {
        // Raises the stored unread count by one from its current value.
        MsgNotification.setUnreadNum(MsgNotification.getUnread() + 1);
    }

    public void setMsgCount(int n) {
        MsgNotification.setUnreadNum(n);
    }

    /**
     * 收到一条消息时调用：date1 为上一条的时间(之前没有消息则为 0 时刻)，date2 为现在
     */
    public void setDateValue() {
        // Worked example: the first call gives date1 = new Date(0) and date2 = now; a later call
        // moves that earlier time into date1 and takes a fresh date2.
        date1Value = date2Value != null ? date2Value : new Date(0);
        date2Value = new Date();
    }

    public Date getDate1Value() {
        return date1Value;
    }

    public Date getDate2Value() {
        return date2Value;
    }

    public String getHeadPicPath(int userID) {
        // initDirs runs first so the caller can write the file; its boolean result is ignored.
        initDirs();
        return getRootPath() + "/head_" + userID + ".jpg";
    }

    public String getNewHeadPicPath(int userID) {
        initDirs();
        // Same folder as getHeadPicPath with a _new suffix: user 7 gets head_7_new.jpg beside
        // head_7.jpg.
        return getRootPath() + "/head_" + userID + "_new.jpg";
    }

    /**
     * 创建应用在 SD 卡上的目录，成功或已存在时返回 true
     */
    public boolean initDirs() {
        File root = new File(getRootPath());
        // exists() short-circuits; otherwise mkdirs() also creates missing parents and reports
        // whether it succeeded.
        return root.exists() || root.mkdirs();
    }

    /**
     * 初始化百度导航(使用 initDirs 建好的目录)
     */
    public void initNavi() {
        BaiduNaviManager.getInstance().init(this, new File(getRootPath()).getParent(), APP_FOLDER_NAME);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getFixPx(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context c, float px) {
        // The reverse direction, using scaledDensity so the user's font scale is included: 42px at
        // 3.0 gives 14 + 0.5, cast to 14.
        return (int) (px / c.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 屏幕短边与长边之比，图片按屏幕比例显示
     */
    public static float getHWScale() {
        // Dividing min by max makes the ratio independent of orientation: 1080 x 1920 gives 1080 /
        // 1920 = 0.5625 either way.
        return (float) Math.min(screenWidth, screenHeight) / Math.max(screenWidth, screenHeight);
    }

    public static String getRootPath() {
        return Constant.FILE_PATH;
    }

    /**
     * 本地缓存(应用目录下的图片、地图、发票等文件)的大小，如 "1.25M"
     */
    public static String getCacheSizeText() {
        // Bytes are divided twice by 1024 and shown with two decimals: 1310720 bytes gives 1.25M.
        return String.format("%.2fM", sizeOf(new File(getRootPath())) / 1024f / 1024f);
    }

    /**
     * 清除本地缓存文件及找车地图的下载记录
     */
    public static void clearCache() {
        // The contents are removed but the root folder itself stays; the find-car records are
        // cleared afterwards.
        deleteUnder(new File(getRootPath()));
        FindCarUtil.clearCache();
    }

    /**
     * Recursive sum of file lengths; a missing path or unreadable directory makes listFiles return
     * null and counts as 0.
     */
    private static long sizeOf(File f) {
        if (f.isFile())
            return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children)
                size += sizeOf(child);
        }
        return size;
    }

    private static void deleteUnder(File dir) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            // Children are deleted first, so a directory is empty when its own delete runs; delete
            // results are not checked.
            if (child.isDirectory())
                deleteUnder(child);
            child.delete();
        }
    }

    public static String getInvoicePath(String fileName) {
        // The folder is created on demand; the path is returned whether or not mkdirs succeeded.
        File dir = new File(getRootPath() + "/invoice");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getPath() + "/" + fileName;
    }

    public static String getImageFullPath(String relPath) {
        // Plain concatenation, so relPath must supply any separator the core URL lacks.
        return SysConfig.getCoreUrl() + relPath;
    }

    /**
     * 本机 IPv4 地址(微信支付的 spbill_create_ip)，取不到时为空串
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order. Any exception,
            // including one from a null interface list, ends in the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[getLocalIpAddress]", e);
        }
        return "";
    }

    public static int getVersionCode(Context c) {
        PackageInfo info = getPackageInfo(c);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context c) {
        PackageInfo info = getPackageInfo(c);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context c) {
        // No connectivity service and no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 页面是否还在运行(未关闭)；不是页面的 Context 视为运行中
     */
    public static boolean isRunning(Context c) {
        // Unwraps ContextWrapper layers until an Activity is reached. The self-reference check
        // stops at a wrapper whose base is itself, and a null base ends the loop and counts as
        // running.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c)
                break;
            c = base;
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            // An Activity counts as running only while it is neither finishing nor destroyed.
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    /**
     * className 是否为当前前台页面
     */
    public static boolean isTopActivity(Context c, String className) {
        // Compares against the name recorded by TopActivityTracker; a null className or a missing
        // instance gives false.
        return instance != null && className != null && className.equals(instance.topActivityName);
    }

    public static boolean isAppInstalled(Context c, String pkg) {
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWXClientInstalled(Context c) {
        return isAppInstalled(c, "com.tencent.mm");
    }

    public static boolean isCMBAppInstalled() {
        // Relies on instance, so it only works after onCreate has run.
        return isAppInstalled(instance, "cmb.pb");
    }

    /**
     * 导航到坐标(x 经度，y 纬度)：打开路线规划页，从当前位置规划到该点
     */
    public static void gotoPlace(double x, double y, Activity a) {
        // A new Park holding only the two coordinates is passed as the destination extra.
        Park park = new Park();
        park.setCoordinateX(x);
        park.setCoordinateY(y);
        Intent intent = new Intent(a, RouteMapActivity.class);
        intent.putExtra("searchType", RouteMapActivity.TYPE_MYLOC2PARK);
        intent.putExtra("park", park);
        a.startActivity(intent);
    }

    /**
     * 把文字分享到微信好友，l 可为 null
     */
    public static void shareApp(Activity a, String text, UMShareListener l) {
        // Checks for the installed app first; without it the user gets a toast and nothing is
        // shared.
        if (!isWXClientInstalled(a)) {
            Toast.makeText(a, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareAction action = new ShareAction(a).withText(text).setPlatform(SHARE_MEDIA.WEIXIN);
        if (l != null)
            action.setCallback(l);
        action.share();
    }

    /**
     * Keeps topActivityName equal to the class of the resumed activity. A pause clears it only
     * when the names match, so if B resumes before A's pause arrives, A's pause leaves B recorded.
     */
    private class TopActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            topActivityName = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity.getClass().getName().equals(topActivityName))
                topActivityName = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A screen being created is already the top of its task
            topActivityName = activity.getClass().getName();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
