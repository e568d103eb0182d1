/*
 * View contract for progress dialog, toast messages and a re-login request.
 */
package cn.com.pelrara.mobilepark.mvpbase;

public interface BaseView {

    public void showPd();

    public void hidePd();

    public void showToast(String msg);

    public void reLogin();

}
