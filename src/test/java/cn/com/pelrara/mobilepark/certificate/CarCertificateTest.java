/*
 * Runs owner certification from the unpaid-fee screen's tv_auth entry. The licence photos are
 * taken through the app's camera screen, and the form refuses to submit until both photos are
 * there. Afterwards the car screen shows the review state. takePhoto runs one photo round trip:
 * the choice dialog, the camera activity, surface creation by hand, the shot, and handing the
 * result back.
 */
package cn.com.pelrara.mobilepark.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** Certifying as a car's owner: licence photos from the camera screen, uploaded; the state shows on the car's card. */
@RunWith(RobolectricTestRunner.class)
public class CarCertificateTest {
    @Test
    public void licencePhotosAreTakenAndUploadedAndTheCardShowsTheReview() {
        // The package manager is made to report a camera before login, ahead of any screen that
        // reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity home = AppDriver.login("13811111105");
        Activity part = AppDriver.open(home, R.id.ll_remain_fee);
        assertTrue(AppDriver.await(() -> "立即认证".equals(AppDriver.text(part, R.id.tv_auth)), 5000));
        Activity cert = AppDriver.open(part, R.id.tv_auth);

        // Submitting with no photo and then with one photo checks the two requirements in order:
        // the vehicle licence before the driving licence.
        AppDriver.click(cert, R.id.btn_ok);
        assertEquals("请上传行驶证照片。", AppDriver.latestToast());
        takePhoto(cert, R.id.ll_vehicle_licence);
        // Once a photo is taken, its preview frame fl_vehicle_licence becomes visible.
        assertEquals(View.VISIBLE, cert.findViewById(R.id.fl_vehicle_licence).getVisibility());
        AppDriver.click(cert, R.id.btn_ok);
        assertEquals("请上传驾驶证照片。", AppDriver.latestToast());
        takePhoto(cert, R.id.ll_drive);
        AppDriver.type(cert, R.id.et_car_brand, "大众");
        AppDriver.click(cert, R.id.btn_ok);
        assertTrue(AppDriver.await(cert::isFinishing, 10000));

        // Back on the car screen, tv_auth changes from 立即认证 to 审核中 after submitting.
        assertTrue(AppDriver.await(() -> "审核中".equals(AppDriver.text(part, R.id.tv_auth)), 5000));
        assertEquals("您已提交车主认证", AppDriver.text(part, R.id.tv_infor2));
    }

    /** Chooses "拍照" for the slot, lets the camera screen's surface come up, takes the picture and hands its result back. */
    private static void takePhoto(Activity cert, int slot) {
        AppDriver.click(cert, slot);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity camera = AppDriver.follow(cert, 5000);
        SurfaceView surface = camera.findViewById(R.id.camera_surfaceview);
        // Robolectric's fake surface holder does not report creation by itself. The test therefore
        // calls surfaceCreated on every registered callback before pressing the shutter.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        AppDriver.click(camera, R.id.btn_take_pic);
        // The camera screen is finishing right after the click, with no wait.
        assertTrue(camera.isFinishing());
        // The result is handed back explicitly so that the photo reaches the certification screen.
        AppDriver.returnResult(camera, cert);
    }
}
