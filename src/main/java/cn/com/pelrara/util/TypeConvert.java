/*
 * Lenient number parsing and literal splitting for values read from text.
 */
package cn.com.pelrara.util;

import java.util.regex.Pattern;

/**
 * 类型转换工具：解析失败时返回调用方给出的默认值
 */
public class TypeConvert {
    public static int parseInt(String s, int def) {
        try {
            // Surrounding spaces are trimmed. Null input throws inside the try and so also returns
            // def, as does "1.5" for an int.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Splits on the literal separator (not a regular expression). Null or empty text gives null.
     */
    public static String[] split(String s, String sep) {
        if (s == null || s.length() == 0 || sep == null) {
            return null;
        }
        // Quoting makes "." or "|" split literally. Java's split still drops trailing empty parts,
        // so "a,b,," gives ["a","b"].
        return s.split(Pattern.quote(sep));
    }
}
