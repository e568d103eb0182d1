/*
 * Drives the legacy android.hardware.Camera API through one shared instance. Screens use it in a
 * fixed order: getInstance, doOpenCamera, doStartPreview with the surface holder and screen ratio,
 * doTakePicture, then doStopCamera or destory. The camera and previewing fields are the shared
 * state. previewing gates doTakePicture, and taking a photo ends the preview, so another shot
 * needs doStartPreview again. Preview and picture sizes are chosen to match the screen's
 * height/width ratio, and photos are rotated upright for portrait use.
 */
package cn.com.pelrara.util.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 拍照用的摄像头（单例）：打开、按屏幕比例预览、拍照存成 JPEG、关闭。
 */
public class CameraInterface {
    /**
     * Created lazily under the class lock; destory clears it under the same lock.
     */
    private static CameraInterface instance;
    private Camera camera;
    /**
     * True only between a successful startPreview and the next photo or stop.
     */
    private boolean previewing;

    /**
     * Static synchronized, so it locks CameraInterface.class, the same lock destory takes.
     */
    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    public boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /** 打开后置摄像头，打开失败（如没有权限）时回调 false */
    public void doOpenCamera(CamOpenOverCallback callback) {
        // An already open camera is reused and reported as opened.
        if (camera == null) {
            try {
                // Camera.open() opens the first back camera. It returns null when there is none
                // and throws when the camera is busy or not permitted; both cases end as false.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        callback.cameraHasOpened(camera != null);
    }

    /** previewRate 为屏幕高宽比，选最接近这个比例的最大预览和照片尺寸 */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (camera == null) {
            return;
        }
        // The preview is stopped before parameters such as the preview size are changed.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            Camera.Size size = pickSize(params.getSupportedPreviewSizes(), previewRate);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            size = pickSize(params.getSupportedPictureSizes(), previewRate);
            if (size != null) {
                params.setPictureSize(size.width, size.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            // Rotates only the on-screen preview for portrait. The JPEG bytes stay landscape,
            // which is why doTakePicture rotates the photo.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers sizes within 0.05 of rate and takes the largest of those; with no match it takes the
     * largest overall. For rate 1.78 and sizes 1600x1200, 1280x720 and 1920x1080, the last wins.
     * With only 1600x1200 and 640x480, 1600x1200 wins.
     */
    private static Camera.Size pickSize(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        boolean bestMatches = false;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            // 摄像头尺寸是横向的，宽/高即竖屏的高宽比
            boolean matches = Math.abs((float) s.width / s.height - rate) < 0.05f;
            // A non-matching size never replaces a matching one; between two of the same kind, the
            // larger area wins.
            if (best == null || (matches && !bestMatches) || (matches == bestMatches && s.width * s.height > best.width * best.height)) {
                best = s;
                bestMatches = matches;
            }
        }
        return best;
    }

    /** 拍照，照片转正后存到图片目录，回调其路径（失败为 ""） */
    public void doTakePicture(final PictureListener listener) {
        if (camera == null || !previewing) {
            return;
        }
        // takePicture stops the preview by itself, hence previewing is cleared in the callback.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                previewing = false;
                String path = null;
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Rotating by 90 with the matrix turns the landscape photo into portrait,
                    // swapping width and height in the result.
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    path = FileUtil.saveBitmap(rotated, "IMG_" + System.currentTimeMillis());
                }
                // Callers get "" instead of null when decoding or saving fails.
                listener.onCallback(path == null ? "" : path);
            }
        });
    }

    public void doStopCamera() {
        if (camera != null) {
            // stopPreview comes before release. Releasing frees the camera for other apps, and
            // clearing the field lets doOpenCamera open it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /** 关闭摄像头并丢掉单例，之后 getInstance() 重新创建 */
    public void destory() {
        // Comparing with instance keeps an old object being destroyed from clearing a newer
        // instance.
        doStopCamera();
        synchronized (CameraInterface.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public interface CamOpenOverCallback {
        void cameraHasOpened(boolean opened);
    }

    public interface PictureListener {
        void onCallback(String picturePath);
    }
}
