/*
 * Callback with one method, netCheckER; CarViewActivity uses it to hide its progress dialog.
 */
package cn.com.pelrara.mobilepark.netaccess;

public interface OnNetCheckListener {
    void netCheckER();
}
