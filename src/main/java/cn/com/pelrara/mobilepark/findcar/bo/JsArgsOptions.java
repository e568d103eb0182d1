/*
 * Options holder whose constructor presets schemeHeader and a viewHeight of 1280, leaving
 * appVersion null.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class JsArgsOptions {
    public JsArgsOptions() {
        schemeHeader = "tongtong";
        viewHeight = 1280;
    }

    public String appVersion;
    public int viewHeight;
    public String schemeHeader;
}
