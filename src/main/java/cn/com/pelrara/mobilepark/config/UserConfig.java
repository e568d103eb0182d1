/*
 * Keeps login state, tokens, the serialized user and preferences as strings in SP_USER_INFO.
 * Location data goes in SP_LOCATE_CITY instead. Numbers and booleans are parsed back with fixed
 * defaults, so a missing key reads as 0, -1, false or an empty string. Province names map to plate
 * prefixes through the fixed PROVINCES table, and the do-not-remind window is measured from a
 * stored millisecond time.
 */
package cn.com.pelrara.mobilepark.config;

import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

/**
 * 用户配置：登录状态、用户信息及个人偏好保存在 SP_USER_INFO，最近定位保存在 SP_LOCATE_CITY。
 */
public class UserConfig {
    /** "下次再说"后不再提示开启长停锁车的时长：7 天 */
    private static final long NO_NOTICE_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /** 省份名称 + 车牌简称 */
    private static final String[] PROVINCES = ("北京京,天津津,河北冀,山西晋,内蒙古蒙,辽宁辽,吉林吉,黑龙江黑,上海沪,江苏苏,浙江浙,"
            + "安徽皖,福建闽,江西赣,山东鲁,河南豫,湖北鄂,湖南湘,广东粤,广西桂,海南琼,重庆渝,四川川,贵州贵,云南云,西藏藏,"
            + "陕西陕,甘肃甘,青海青,宁夏宁,新疆新").split(",");

    /**
     * All user keys go through this pair, so every value lives in the SP_USER_INFO file.
     */
    private static String get(String key, String def) {
        return SharedPrefTool.getValue(Constant.SP_USER_INFO, key, def);
    }

    private static void set(String key, String value) {
        SharedPrefTool.setValue(Constant.SP_USER_INFO, key, value);
    }

    /**
     * Location keys use a separate file, so clearing user data does not touch them.
     */
    private static String getLocate(String key, String def) {
        return SharedPrefTool.getValue(Constant.SP_LOCATE_CITY, key, def);
    }

    private static void setLocate(String key, String value) {
        SharedPrefTool.setValue(Constant.SP_LOCATE_CITY, key, value);
    }

    /**
     * 当前用户，未保存过时为 null
     */
    public static UserBO getUser() {
        // Each call parses the stored JSON again, so edits to a returned UserBO are lost unless
        // passed back to setUser.
        return DataAccessFacade.json2class(get(Constant.USER, null), UserBO.class);
    }

    /**
     * A null user stores null instead of JSON. Otherwise the whole object is serialized as one
     * string.
     */
    public static void setUser(UserBO u) {
        set(Constant.USER, u == null ? null : DataAccessFacade.class2json(u));
    }

    public static int getUserID() {
        // Reads 0 when no ID was saved.
        return TypeConvert.parseInt(get(Constant.USER_ID, "0"), 0);
    }

    public static void setUserID(int id) {
        set(Constant.USER_ID, String.valueOf(id));
    }

    /**
     * An empty string means no token has been saved.
     */
    public static String getToken() {
        return get(Constant.USER_APP_TOKEN, "");
    }

    public static void setToken(String t) {
        set(Constant.USER_APP_TOKEN, t);
    }

    /**
     * 已摘要的登录密码，无 token 时作为 "pwd" 发送
     */
    public static String getPassword() {
        return get(Constant.KEY_PASSWORD, "");
    }

    public static void setPassword(String p) {
        set(Constant.KEY_PASSWORD, p);
    }

    /**
     * Only a stored "true" counts as logged in. A missing key reads "false".
     */
    public static boolean isLogin() {
        return Boolean.parseBoolean(get(Constant.IS_LOGIN, "false"));
    }

    public static void setLogin(boolean b) {
        set(Constant.IS_LOGIN, String.valueOf(b));
    }

    public static boolean isThirdLogin() {
        return Boolean.parseBoolean(get(Constant.IS_THIRD_LOGIN, "false"));
    }

    public static void setThirdLogin(boolean b) {
        set(Constant.IS_THIRD_LOGIN, String.valueOf(b));
    }

    public static void setAutoLogin(boolean b) {
        set(Constant.IS_AUTO_LOGIN, String.valueOf(b));
    }

    public static void setSavePassword(boolean b) {
        set(Constant.IS_REMEMBER_PASSWORD, String.valueOf(b));
    }

    /**
     * 应用是否已退到后台
     */
    public static void setQuit(boolean b) {
        set(Constant.IS_QUIT, String.valueOf(b));
    }

    /**
     * Cleared by storing an empty string. The static copy below is kept separately.
     */
    public static String getDeviceToken() {
        return get(Constant.KEY_DEVICE_TOKEN, "");
    }

    public static void setDeviceToken(String t) {
        set(Constant.KEY_DEVICE_TOKEN, t);
    }

    /**
     * 推送 token 的保留副本，setDeviceToken("") 不清除它（注销时发送）
     */
    public static String getStaticDeviceToken() {
        return get(Constant.KEY_STATIC_DEVICE_TOKEN, "");
    }

    public static void setStaticDeviceToken(String t) {
        set(Constant.KEY_STATIC_DEVICE_TOKEN, t);
    }

    /**
     * Starts at 0 when no message has been read.
     */
    public static int getLastReadMsgID() {
        return TypeConvert.parseInt(get(Constant.KEY_LAST_READ_MSGID, "0"), 0);
    }

    public static void setLastReadMsgID(int id) {
        set(Constant.KEY_LAST_READ_MSGID, String.valueOf(id));
    }

    /**
     * 最近定位纬度，<= 0 表示未知
     */
    public static double getLatitude() {
        // Unset values read as 0, which the existing rule treats as unknown. Longitude follows the
        // same default.
        return TypeConvert.parseDouble(getLocate(Constant.KEY_LATITUDE, "0"), 0);
    }

    public static void setLatitude(double v) {
        setLocate(Constant.KEY_LATITUDE, String.valueOf(v));
    }

    public static double getLongtitude() {
        return TypeConvert.parseDouble(getLocate(Constant.KEY_LONGITUDE, "0"), 0);
    }

    public static void setLongtitude(double v) {
        setLocate(Constant.KEY_LONGITUDE, String.valueOf(v));
    }

    public static String getCurrentCity() {
        return getLocate(Constant.KEY_CITY, "");
    }

    public static void setCurrentCity(String s) {
        setLocate(Constant.KEY_CITY, s);
    }

    public static void setCurrentDistrict(String s) {
        setLocate(Constant.KEY_DISTRICT, s);
    }

    public static void setCurrentProvince(String s) {
        setLocate(Constant.KEY_PROVINCE, s);
    }

    public static void setCurrentAddress(String s) {
        setLocate(Constant.KEY_ADDRESS, s);
    }

    /**
     * 当前定位省份的车牌简称，如 "浙江省" 为 "浙"；未知时为 ""
     */
    public static String getPlateFirst() {
        // Each table entry is a province name followed by a one-character plate prefix. "内蒙古自治区"
        // starts with "内蒙古" and yields "蒙", and "浙江省" yields "浙". A null or unmatched province
        // returns an empty string.
        String province = getLocate(Constant.KEY_PROVINCE, "");
        for (String p : PROVINCES) {
            if (province != null && province.startsWith(p.substring(0, p.length() - 1))) {
                return p.substring(p.length() - 1);
            }
        }
        return "";
    }

    public static String getLastSearchCity() {
        return get(Constant.KEY_LAST_SEARCH_CITY, "");
    }

    public static void setLastSearchCity(String s) {
        set(Constant.KEY_LAST_SEARCH_CITY, s);
    }

    /**
     * Stores a count of results, not a park id.
     */
    public static void setLastSearchPark(int count) {
        set(Constant.KEY_LAST_SEARCH_PARK_NUM, String.valueOf(count));
    }

    /**
     * 上次提醒时间 "yyyy-MM-dd HH:mm:ss"，没有时为 ""
     */
    public static String getRemindTime() {
        return get(Constant.KEY_REMIND_TIME, "");
    }

    public static void setRemindTime(String s) {
        set(Constant.KEY_REMIND_TIME, s);
    }

    /**
     * Stores epoch milliseconds as text, which isOverNoNoticeTime reads back.
     */
    public static void setNoNoticeStartTime(long millis) {
        set(Constant.KEY_NONOTICE_TIME, String.valueOf(millis));
    }

    /**
     * 不再提示的时段（NO_NOTICE_MILLIS）是否已过；从未设置时为 true
     */
    public static boolean isOverNoNoticeTime() {
        // With nothing stored, start is 0, so the elapsed time is huge and the result is true.
        // After setNoNoticeStartTime(T), the result is false at T plus six days and true from T
        // plus seven days.
        long start = Long.parseLong(get(Constant.KEY_NONOTICE_TIME, "0"));
        return System.currentTimeMillis() - start >= NO_NOTICE_MILLIS;
    }

    /**
     * 默认免密支付类型，-1 为无
     */
    public static int getFreePasswordType() {
        // Reads -1 when no default type was saved.
        return TypeConvert.parseInt(get(Constant.KEY_FREE_PASSWORD_TYPE, "-1"), -1);
    }

    public static void setFreePasswordType(int t) {
        set(Constant.KEY_FREE_PASSWORD_TYPE, String.valueOf(t));
    }

    /**
     * 用户对该版本选过"忽略"时大于 0
     */
    public static int getHuLveUpdateVersion(String versionName) {
        // Returns 1 only for an exact match with the single stored version name. A null argument,
        // or nothing stored, gives 0. With "A" stored, asking for "A" gives 1 and asking for "B"
        // gives 0.
        return versionName != null && versionName.equals(get(Constant.KEY_HULVE_UPADTE_VERSION, null)) ? 1 : 0;
    }

    /**
     * Each call overwrites the previous name, so only the most recently ignored version is
     * remembered.
     */
    public static void setHuLveUpdateVersion(String versionName) {
        set(Constant.KEY_HULVE_UPADTE_VERSION, versionName);
    }
}
