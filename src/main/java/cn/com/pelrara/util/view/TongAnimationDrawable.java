/*
 * Keeps the most recently started instance in a static field so any code can stop it. Starting
 * another instance replaces the reference without stopping the earlier one.
 */
package cn.com.pelrara.util.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * 页面加载中的“通通”逐帧动画。start() 时记下自己，页面内容显示后由 stopAnimation() 停下。
 */
public class TongAnimationDrawable extends AnimationDrawable {
    private static TongAnimationDrawable running;

    @Override
    public void start() {
        running = this;
        super.start();
    }

    /** 停止当前正在播放的加载动画 */
    public static void stopAnimation() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }
}
