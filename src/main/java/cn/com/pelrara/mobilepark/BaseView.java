/*
 * Callbacks a presenter uses to drive its screen: messages, cover, refresh indicator, click
 * forwarding and a liveness check.
 */
package cn.com.pelrara.mobilepark;

import android.view.View;

/**
 * 首页类页面提供给 Presenter 的界面操作。
 */
public interface BaseView {
    void showMessage(String message);

    void showCover(boolean show);

    void hideRefresh();

    /**
     * 页面是否仍在运行(后台线程据此结束)
     */
    boolean isActive();

    void onBaseClick(View v);
}
