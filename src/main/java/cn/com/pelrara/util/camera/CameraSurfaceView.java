/*
 * A SurfaceView declared in layouts for the camera preview; getSurfaceHolder gives the holder that
 * doStartPreview draws into.
 */
package cn.com.pelrara.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 拍照预览用的 SurfaceView。
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
