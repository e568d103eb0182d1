/*
 * Scan-camera singleton. init must run once before get returns anything. The scan screen then
 * calls openDriver with its surface and startPreview, and repeatedly asks for one-shot preview
 * frames and auto-focus; each request is answered by a Handler message. Every request is ignored
 * unless the camera is open and previewing is true. The screen size is captured once, at
 * construction, and drives both the preview-size choice and the centred framing rectangle, which
 * buildLuminanceSource maps into preview-frame pixels.
 */
package cn.com.pelrara.mobilepark.zxing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头（单例）：打开、预览、按需取一帧预览数据和自动对焦，并给出屏幕中央的扫描框。
 */
public final class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    /**
     * Created by init and never replaced; get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Point screen;
    private Camera camera;
    private Camera.Size previewSize;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen = new Point(dm.widthPixels, dm.heightPixels);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // When the camera is already open the call does nothing, including not changing the
        // surface.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("没有可用的摄像头");
        }
        camera.setPreviewDisplay(holder);
        boolean portrait = screen.x < screen.y;
        Camera.Parameters params = camera.getParameters();
        // Long side over short side, so the value is the same in either orientation; it is
        // compared with each size's width divided by its height.
        float rate = portrait ? (float) screen.y / screen.x : (float) screen.x / screen.y;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size best = null;
        float bestDiff = 0;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // 比例最接近屏幕的尺寸中取不超过 1920 宽的最大者
                float diff = Math.abs((float) s.width / s.height - rate);
                // A size wins if it is at least 0.01 closer in ratio, or within 0.01 and wider. On
                // a 1080x1920 portrait screen (rate 1.778), 1280x720 and then 1920x1080 both have
                // a difference of 0, so 1920x1080 replaces it. 1440x1080 (difference 0.444) loses,
                // and 2560x1440 is skipped for its width.
                if (s.width <= 1920 && (best == null || diff < bestDiff - 0.01f || (diff < bestDiff + 0.01f && s.width > best.width))) {
                    best = s;
                    bestDiff = diff;
                }
            }
        }
        // When no size qualifies, the camera keeps its default preview size.
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);
        if (portrait) {
            // Only the on-screen preview is rotated; frame data passed to callbacks keeps the
            // sensor orientation, which buildLuminanceSource accounts for.
            camera.setDisplayOrientation(90);
        }
        // Read back from the camera, so previewSize holds the size in use rather than only the one
        // that was asked for.
        previewSize = camera.getParameters().getPreviewSize();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that a later openDriver followed by startPreview starts the preview again.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback, so no frame arrives after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 下一帧预览数据以 message（obj 为数据，arg1/arg2 为宽高）发给 handler */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // One-shot: each frame needs its own request, and CaptureActivityHandler makes one
            // after every failed decode.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    handler.obtainMessage(message, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }

    /** 对焦完成后隔一会儿把 message 发给 handler，由它再次请求对焦 */
    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        // The result reaches the handler 1.5 s later, which paces the focus loop;
                        // success is carried as the message obj.
                        handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (RuntimeException e) {
                // 不支持对焦的摄像头
            }
        }
    }

    /** 屏幕中央的正方形扫描框（屏幕坐标） */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // The side is 5/8 of the shorter screen edge; 1080x1920 gives side 675, left 202 and
            // top 622. It is cached after the first call, since the screen size is fixed.
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** 取预览帧中与扫描框对应的中央区域（预览画面可能相对屏幕转了 90 度，中央正方形不受影响） */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The frame counts as rotated when its orientation differs from the screen's; ratio then
        // turns screen x into the frame dimension that lies along it. Portrait 1080x1920 with a
        // 1920x1080 frame gives ratio 1080/1080 = 1, side min(1080, 675) = 675, and a crop
        // starting at (622, 202).
        boolean rotated = (screen.x < screen.y) != (width < height);
        float ratio = (float) (rotated ? height : width) / screen.x;
        int side = Math.min(Math.min(width, height), (int) (getFramingRect().width() * ratio));
        return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false);
    }
}
