/*
 * Percent-encodes text one UTF-8 byte at a time. A null input gives null.
 */
package cn.com.pelrara.util;

import java.nio.charset.Charset;

/**
 * URL 编码：只把非 ASCII 字符（如中文）、空格和控制字符转成 %XX（UTF-8），
 * URL 中的 : / ? & = # % 等保持不变，已编码的参数不会被重复编码。
 */
public class EncodeUtil {
    public static String encodeURI(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
            int c = b & 0xff;
            // The mask turns signed bytes into 0..255, and only 0x21 to 0x7E stay literal. So a
            // space gives %20, and a three-byte UTF-8 Chinese character gives three %XX groups.
            if (c > 0x20 && c < 0x7f) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }
}
