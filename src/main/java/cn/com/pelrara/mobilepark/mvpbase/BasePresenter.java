/*
 * Presenter contract with a single onDestroy hook for teardown.
 */
package cn.com.pelrara.mobilepark.mvpbase;

/**
 * mvp中的presenter接口
 */

public interface BasePresenter {

    public void onDestroy();
}
