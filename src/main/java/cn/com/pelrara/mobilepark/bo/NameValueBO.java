/*
 * Name/value pair stored as a single string joined by a vertical bar; the constructor parses that
 * form and toSplitStr rebuilds it.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 名称/值对，以分隔字符串形式保存
 */
public class NameValueBO {
    private static final String SPLIT = "|";

    private String name;
    private String value;

    // 解析toSplitStr()的结果，第一个分隔符前为名称，其后为值
    public NameValueBO(String splitStr) {
        // Splits at the first bar, so "a|b|c" gives name "a" and value "b|c"; a null input throws
        // NullPointerException.
        int index = splitStr.indexOf(SPLIT);
        // With no bar, "abc" gives name "abc" and value "", and toSplitStr then returns "abc|",
        // which parses back to the same pair.
        if (index < 0) {
            name = splitStr;
            value = "";
        } else {
            name = splitStr.substring(0, index);
            value = splitStr.substring(index + SPLIT.length());
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String toSplitStr() {
        return name + SPLIT + value;
    }
}
