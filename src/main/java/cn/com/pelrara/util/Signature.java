/*
 * Signs request parameters for the server.
 */
package cn.com.pelrara.util;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名称排序后拼成 "k1=v1&k2=v2&key=密钥"，取 MD5（小写十六进制）。
 * 空值参数不参与签名。密钥取系统属性 mobilepark.sign.key，未设置时用调用方传入的 key。
 */
public class Signature {
    public static String getSign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts keys in String order and leaves the caller's map unchanged.
        // {b=2, a=1, c=""} gives "a=1&b=2&key=K" before hashing.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !"".equals(e.getValue().toString())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // When the system property is set, it wins over the key argument.
        sb.append("key=").append(System.getProperty("mobilepark.sign.key", key));
        return MD5.getMessageDigest(sb.toString().getBytes(Charset.forName("UTF-8")));
    }
}
