/*
 * Reads and writes system settings as strings in the SP_SYSCONFIG preferences file through
 * SharedPrefTool. Each server address falls back to the mobilepark.server system property, or to
 * the local default when that property is unset. Two stored type flags choose between the normal
 * and test address keys. Derived prefixes are computed from the currently chosen server at call
 * time unless their own key holds a value.
 */
package cn.com.pelrara.mobilepark.config;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.util.NetConnect;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

/**
 * 系统配置：服务器地址及少量设备标志，保存在 SharedPreferences 文件 SP_SYSCONFIG 中。
 * 地址均为设置项，默认指向本机：系统属性 mobilepark.server，未设置时为 http://127.0.0.1:18080。
 * 地址不带结尾的 "/"。
 */
public class SysConfig {
    /**
     * Keys for the test addresses, type flags and optional overrides. The normal server keys live
     * in Constant, not here.
     */
    private static final String KEY_TEST_SERVER_URL = "KEY_TEST_SERVER_URL";
    private static final String KEY_TEST_RS_SERVER_URL = "KEY_TEST_RS_SERVER_URL";
    private static final String KEY_SERVER_TYPE = "KEY_SERVER_TYPE";
    private static final String KEY_RS_SERVER_TYPE = "KEY_RS_SERVER_TYPE";
    private static final String KEY_IMAGE_SERVER_URL = "KEY_IMAGE_SERVER_URL";
    private static final String KEY_CORE_URL = "KEY_CORE_URL";
    private static final String KEY_IP_SERVER_URL = "KEY_IP_SERVER_URL";
    private static final String KEY_INDOOR_MAP_URL = "KEY_INDOOR_MAP_URL";
    private static final String KEY_BANK_PAY_URL = "KEY_BANK_PAY_URL";

    /**
     * Read on every call, so changing the system property takes effect without any reset.
     */
    private static String defaultServer() {
        return System.getProperty("mobilepark.server", "http://127.0.0.1:18080");
    }

    private static String get(String key, String def) {
        return SharedPrefTool.getValue(Constant.SP_SYSCONFIG, key, def);
    }

    private static void set(String key, String value) {
        SharedPrefTool.setValue(Constant.SP_SYSCONFIG, key, value);
    }

    /**
     * 当前服务器：类型 0 为 KEY_SERVER_URL，类型 1（登录时号码前加 0000）为 KEY_TEST_SERVER_URL。
     */
    public static String getServerURL() {
        // Only a stored "1" selects the test key. "0", a missing value or any other number selects
        // KEY_SERVER_URL, and both branches fall back to defaultServer when their key is empty.
        return "1".equals(get(KEY_SERVER_TYPE, "0")) ? get(KEY_TEST_SERVER_URL, defaultServer())
                : get(Constant.KEY_SERVER_URL, defaultServer());
    }

    /**
     * Stored as text. Passing 2 therefore behaves like 0 in getServerURL, because only "1" is
     * recognized.
     */
    public static void setServerURLByType(int type) {
        set(KEY_SERVER_TYPE, String.valueOf(type));
    }

    /**
     * Works the same way as getServerURL, with its own flag and keys, so the two servers can be
     * switched independently.
     */
    public static String getRSServerURL() {
        return "1".equals(get(KEY_RS_SERVER_TYPE, "0")) ? get(KEY_TEST_RS_SERVER_URL, defaultServer())
                : get(Constant.KEY_RS_SERVER_URL, defaultServer());
    }

    public static void setRSServerURLByType(int type) {
        set(KEY_RS_SERVER_TYPE, String.valueOf(type));
    }

    /**
     * 车辆消息图片地址前缀，以 "?" 结尾，后接查询参数。
     */
    public static String getImageServerURL() {
        return get(KEY_IMAGE_SERVER_URL, getServerURL() + "/public/image?");
    }

    /**
     * 消息中相对图片地址的前缀
     */
    public static String getCoreUrl() {
        // Falls back to whatever getServerURL returns at call time.
        return get(KEY_CORE_URL, getServerURL());
    }

    /**
     * 403 时改用的备用地址：保留 url 的路径和参数，只换掉 "协议://主机[:端口]"。
     * 备用地址设为空时原样返回。
     */
    public static String change2Ip(String url) {
        // The fallback base comes from the override key, or else from defaultServer.
        String base = get(KEY_IP_SERVER_URL, defaultServer());
        int start = url.indexOf("://");
        // The URL is returned unchanged when the base is empty or the URL has no "://".
        if (base == null || base.length() == 0 || start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }

    /**
     * 室内导航页面地址前缀（页面为 前缀 + "/index.html"）
     */
    public static String getIndoorMapURL() {
        return get(KEY_INDOOR_MAP_URL, defaultServer());
    }

    /**
     * 一网通网页支付地址前缀
     */
    public static String getBankPayURL() {
        return get(KEY_BANK_PAY_URL, defaultServer());
    }

    /**
     * 登录密码摘要方式，见 MD5.encrypt：1 为 MD5(手机号 + 验证码)。
     */
    public static int getMD5Style() {
        // Always 1 here, whatever is stored.
        return 1;
    }

    public static boolean getNetWorkAvailable() {
        // Checked against the application instance on each call, so the result reflects the
        // current connection and nothing is cached.
        return NetConnect.isNetworkConnected(PelraraApplication.getInstance());
    }

    public static boolean getFirstOpenApp() {
        // Defaults to true when unset. parseBoolean turns any text other than a case-insensitive
        // "true" into false.
        return Boolean.parseBoolean(get(Constant.KEY_ISFIRST_OPEN, "true"));
    }

    public static void setFirstOpenApp(boolean b) {
        set(Constant.KEY_ISFIRST_OPEN, String.valueOf(b));
    }

    /**
     * 记录车辆在停车场的停留车位，存为 "车位编号_区域"。
     */
    public static void setStayInfo(int parkID, String plate, String regionName, String parkingSpaceCode) {
        set(Constant.KEY_STAY_INFO + parkID + "_" + plate, parkingSpaceCode + "_" + regionName);
    }

    /**
     * The key joins parkID and plate, so park 5 with plate A1 reads KEY_STAY_INFO + "5_A1". It
     * returns an empty string when nothing was recorded. Because the value was built by string
     * joining, a null region is stored as the text "null".
     */
    public static String getStayInfo(int parkID, String plate) {
        return get(Constant.KEY_STAY_INFO + parkID + "_" + plate, "");
    }
}
