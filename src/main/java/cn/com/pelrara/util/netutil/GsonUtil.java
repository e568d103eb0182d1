/*
 * Converts between JSON text and Java objects, creating a new Gson for each call. Most methods
 * catch failures, print the stack trace and hand back null, or an empty list for the list helpers,
 * instead of throwing. The one exception is jsonToList, which lets parse errors reach the caller.
 * getString and getBean first pull one member out of an enclosing object with org.json, then
 * getBean hands that member's text to Gson.
 */
package cn.com.pelrara.util.netutil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json转换工具类
 */
public class GsonUtil {

    /**
     * 获取json字符串中的子json
     *
     * @param allString   全部json字符串
     * @param bodyKeyName bodykey
     * @return 子json字符串，解析失败时为null
     */
    public static String getString(String allString, String bodyKeyName) {
        try {
            JSONObject all = new JSONObject(allString);
            // A missing key throws JSONException, which ends in null. A nested object or array
            // value comes back as its JSON text, so it can be parsed again.
            String body = all.getString(bodyKeyName);
            return body;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将json字符串中指定key的子json解析为bean
     *
     * @param allString   全部json字符串
     * @param bodyKeyName bodykey
     * @param clazz       bean类型
     * @return bean，解析失败时为null
     */
    public static <T> T getBean(String allString, String bodyKeyName, Class<T> clazz) {
        String jsonStr = null;
        try {
            JSONObject json = new JSONObject(allString);
            jsonStr = json.getString(bodyKeyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        T bean = null;
        try {
            // If the key lookup failed, jsonStr is still null and Gson returns null for null
            // input, so the caller gets null rather than an exception.
            bean = gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static <T> T json2bean(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static String bean2json(Object bean) {
        Gson gson = new Gson();
        String bean2json = null;
        try {
            bean2json = gson.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean2json;
    }

    /**
     * The element type comes from the runtime class of the sample t; for example, passing an
     * instance of Car yields a List of Car. A null t throws inside the try, so the empty list is
     * returned.
     */
    public static <T> List<T> getLists(String json, T t) {
        Gson gson = new Gson();
        List<T> datas = new ArrayList<>();
        try {
            datas = gson.fromJson(json, TypeToken.getParameterized(List.class, t.getClass()).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }


    /**
     * Parse errors are not caught here, so malformed JSON or a mismatched type reaches the caller
     * as a Gson exception.
     */
    public static <T> List<T> jsonToList(String jsonStr, Type type) {
        List<T> userList = null;
        Gson gson = new Gson();
        if (gson != null) {
            userList = gson.fromJson(jsonStr, type);
        }
        return userList;
    }

    /**
     * Works like getLists, but takes the element class directly, so no sample instance is needed.
     */
    public static <T> List<T> getLists2(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> datas = new ArrayList<>();
        try {
            datas = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }
}
