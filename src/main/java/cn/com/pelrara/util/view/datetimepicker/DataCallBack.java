/*
 * Receives the string a picker fragment builds when the user confirms.
 */
package cn.com.pelrara.util.view.datetimepicker;

/**
 * 选择器把选中的值交给宿主 Activity。
 */
public interface DataCallBack {
    void getData(String data);
}
