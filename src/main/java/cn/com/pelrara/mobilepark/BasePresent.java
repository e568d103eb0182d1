/*
 * Single-method contract: a presenter builds its UI on the root view passed to initView.
 */
package cn.com.pelrara.mobilepark;

import android.app.Activity;
import android.view.View;

/**
 * 首页各功能块的 Presenter：在给定的根视图上建立界面。
 */
public interface BasePresent {
    void initView(View view, Activity activity, int num);
}
