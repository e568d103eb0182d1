/*
 * Reads typed values out of a response data map whose values may be parsed JSON values or raw JSON
 * text. A null map behaves like an empty one. One shared Gson instance does every conversion.
 */
package cn.com.pelrara.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 从 ResultInfo.getData() 的结果 Map 中按类型取值
 */
public class ResultInfoUtil {
    private static final Gson gson = new Gson();

    /**
     * A text value the facade kept as its JSON text (quoted) is decoded: "\"a\"" gives "a".
     */
    public static String getAsString(Map<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        // Only strings that start with a quote go through Gson, so plain text like abc is returned
        // as is.
        if (v instanceof String && ((String) v).startsWith("\"")) {
            return gson.fromJson((String) v, String.class);
        }
        return v == null ? null : v.toString();
    }

    /**
     * Gson reads JSON numbers as Double, so 3.0 gives 3; text is parsed; anything else gives 0.
     */
    public static int getAsInt(Map<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        if (v instanceof Number) {
            // intValue truncates, so 3.7 becomes 3.
            return ((Number) v).intValue();
        }
        // Text such as " 12 " gives 12 after trimming. "12.0", other text, or a missing key give
        // 0.
        return TypeConvert.parseInt(v == null ? null : v.toString(), 0);
    }

    /**
     * The value is a parsed JSON array (or its JSON text); it is converted to a list of the given
     * element type. Null when the key is absent.
     */
    public static <T> List<T> getAsList(Map<String, Object> data, String key, Type type) {
        Object v = data == null ? null : data.get(key);
        if (v == null) {
            return null;
        }
        // Already parsed values, such as a list of maps, are written back to JSON so Gson can
        // rebuild them as the requested element type. type should be a full list type, such as one
        // from a TypeToken.
        String json = v instanceof String ? (String) v : gson.toJson(v);
        return gson.fromJson(json, type);
    }
}
