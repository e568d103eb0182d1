/*
 * Scans QR codes with the camera. The camera driver and decode handler are opened once the preview
 * surface exists and closed again in onPause. hasSurface records whether surfaceCreated has
 * already come, so onResume knows whether to open the camera itself or wait for the callback. Each
 * decode ends in handleDecode, which returns the text to the caller or passes it to the coupon
 * presenter, depending on how the screen was started. The BaseView methods let that presenter show
 * messages and check that the screen is still running.
 */
package cn.com.pelrara.mobilepark.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import cn.com.pelrara.mobilepark.BaseView;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.home.HomeCouponPresent;
import cn.com.pelrara.mobilepark.zxing.CameraManager;
import cn.com.pelrara.mobilepark.zxing.CaptureActivityHandler;
import cn.com.pelrara.mobilepark.zxing.InactivityTimer;
import cn.com.pelrara.mobilepark.zxing.ViewfinderView;

import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 扫一扫。以 startActivityForResult 打开时把识别出的文字放在 "parserInfo" 里返回(RESULT_OK)；
 * 直接打开时(没有等待结果的页面)由 HomeCouponPresent 处理扫到的停车券/车场二维码。
 */
public class CaptureActivity extends BaseScanActivity implements SurfaceHolder.Callback, BaseView {
    private static final String TAG = CaptureActivity.class.getSimpleName();

    private ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private HomeCouponPresent couponPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qrcode_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        setPageTitle("扫一扫");
        initGoBack();
        // Initialised here, before any CameraManager.get() call in this class.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // A calling activity is present only when the screen was started for a result; only then
        // does couponPresent stay null, which handleDecode uses to choose its path.
        if (getCallingActivity() == null) {
            couponPresent = new HomeCouponPresent(this);
            couponPresent.initView(findViewById(android.R.id.content), this, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            // surface 仍在(页面只是暂停过)，surfaceCreated 不会再调用，这里打开摄像头
            initCamera(surfaceHolder);
        } else {
            // Opening the camera then waits for surfaceCreated.
            surfaceHolder.addCallback(this);
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Quits the decode handler before the camera driver is closed; nulling it lets
            // initCamera create a new one on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            // An IOException only logs and returns, leaving handler null, so no scanning starts
            // and no message is shown.
            Log.e(TAG, "[initCamera]", e);
            return;
        } catch (RuntimeException e) {
            Log.e(TAG, "[initCamera]", e);
            showToast("无法打开摄像头");
            return;
        }
        // The handler is created only after the driver opened without error, and only once until
        // onPause clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first callback after the surface appears opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume register the callback again instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        // Marks user activity for the inactivity timer before the decoded text is used.
        inactivityTimer.onActivity();
        Log.i(TAG, "[二维码扫描结果]" + obj.getText());
        if (couponPresent == null) {
            Intent intent = new Intent();
            intent.putExtra("parserInfo", obj.getText());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            couponPresent.dealQRCodeInfo(obj.getText());
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showCover(boolean show) {
    }

    @Override
    public void hideRefresh() {
    }

    @Override
    public boolean isActive() {
        // Answers the presenter's liveness check through PelraraApplication.isRunning.
        return PelraraApplication.isRunning(this);
    }

    @Override
    public void onBaseClick(View v) {
    }
}
