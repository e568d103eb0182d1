/*
 * Checks coupon claiming by scanning: the wallet's coupon tab starts the scanner, scan() feeds the
 * camera preview a frame containing a QR code and hands the scanner's result back to the wallet.
 * The coupon payload is JSON encrypted with DES, and the same code is scanned twice to show a
 * coupon can be claimed only once. scan() reaches into CameraManager by reflection to get the
 * camera, so it needs the scanner to have opened it first through the surfaceCreated callbacks.
 */
package cn.com.pelrara.mobilepark.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.zxing.CameraManager;
import cn.com.pelrara.util.DES;

/** Claiming a parking coupon from the wallet's scan button: the camera sees a QR code that zxing decodes. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    @Test
    public void scannedCouponCodeIsClaimedForTheBoundCar() throws Exception {
        Activity wallet = couponTab("13811111403");
        // a park 1001 coupon (type 21) handed out by user 2, encrypted as the coupon QR codes are
        String coupon = DES.encrypt("{\"couponID\":21,\"appUserID\":2,\"parkID\":1001,\"unique\":\"U1403\"}", DES.getKey());
        scan(wallet, coupon);
        assertTrue(AppDriver.await(() -> "领取停车券申请成功。".equals(AppDriver.latestToast()), 10000));
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "文化广场5元停车券"), 10000));
        // The same encrypted payload, scanned again, is refused as already claimed.
        scan(wallet, coupon);
        assertTrue(AppDriver.await(() -> "该停车券已被领取".equals(AppDriver.latestToast()), 10000));
    }

    @Test
    public void codeWithoutCouponIsRefused() throws Exception {
        Activity wallet = couponTab("13811111403");
        // Text that does not decrypt to a coupon is refused at once with a toast, so no wait is
        // needed.
        scan(wallet, "http://example.invalid/not-a-coupon");
        assertEquals("扫面的二维码不包含停车券信息!", AppDriver.latestToast());
    }

    private static Activity couponTab(String phone) {
        Activity wallet = AppDriver.wallet(phone);
        AppDriver.click(wallet, R.id.ll_my_coupon);
        return wallet;
    }

    /** Taps scan, lets the camera preview show a QR code of the text and hands the scan result back. */
    private static void scan(Activity wallet, String text) throws Exception {
        AppDriver.click(wallet, R.id.ll_scan_qrcode);
        // started for a result, as the wallet does, so the scanner hands the text back
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent);
        // Setting the calling Activity gives the scanner a place to send its result, as if it had
        // been started for a result.
        shadowOf(controller.get()).setCallingActivity(wallet.getComponentName());
        Activity capture = controller.setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Robolectric's surface is never created by itself, so every registered callback is told
        // it was created; that is what opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is a private field of the CameraManager instance, read by reflection so the
        // test can drive its preview callback.
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A 4:2:0 YUV preview frame holds one luminance byte per pixel plus half as many chroma
        // bytes: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All bytes are set to 255 so the luminance plane is white around the code.
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 140, 140);
        // The 140x140 code is centred; for a 640x480 preview, left is 250 and top is 170.
        int left = (size.width - 140) / 2, top = (size.height - 140) / 2;
        for (int y = 0; y < 140; y++) {
            for (int x = 0; x < 140; x++) {
                if (code.get(x, y)) {
                    // Only the luminance plane is written, at row times width plus column; dark
                    // modules become 0 so the decoder sees black on white.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes once it decodes the frame; its remaining lifecycle then runs before
        // its result is handed back to the wallet.
        assertTrue(AppDriver.await(capture::isFinishing, 10000));
        controller.pause().stop().destroy();
        AppDriver.returnResult(capture, wallet);
    }
}
