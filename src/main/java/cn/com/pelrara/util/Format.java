/*
 * Fixed set of date patterns, so callers pick a constant instead of writing pattern strings
 * inline.
 */
package cn.com.pelrara.util;

/**
 * 日期格式。每个值的 toString() 是交给 SimpleDateFormat / StringUtil.formatDate 的格式串。
 */
public enum Format {
    DATA_FORMAT_YMDHMS_EN("yyyy-MM-dd HH:mm:ss"),
    DATA_FORMAT_YMDHM_EN("yyyy-MM-dd HH:mm"),
    DATA_FORMAT_YMD_EN("yyyy-MM-dd"),
    DATA_FORMAT_YMD_CH("yyyy年MM月dd日"),
    DATA_FORMAT_HM("HH:mm"),
    DATE_FORMAT_MD("MM-dd");

    /**
     * Letters follow SimpleDateFormat: MM is the month, mm the minute, HH a 24-hour hour.
     */
    private final String pattern;

    Format(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return pattern;
    }
}
