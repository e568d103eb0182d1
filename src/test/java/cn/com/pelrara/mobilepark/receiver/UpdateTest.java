/*
 * Checks the app update flow: after login, the version check shows a popup for the new release,
 * accepting it queues a DownloadManager request, and a completed download leads to an install
 * Intent through the file provider. The test acts as the download manager itself: it finds the
 * newest request, copies the served file to the request's destination, marks it successful and
 * broadcasts completion. A second test reaches the same check from the About page and makes it
 * fail on missing external storage. popup() is polled to see whether an update popup is currently
 * showing.
 */
package cn.com.pelrara.mobilepark.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;

/** The version check of UpdateService, the download and install of the new APK, and the About page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Returns the content of the latest PopupWindow only while it is showing, and null otherwise,
     * so waits can poll it and a dismissed popup reads as null.
     */
    private static View popup() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pw == null || !pw.isShowing() ? null : pw.getContentView();
    }

    @Test
    public void homeOffersTheNewVersionAndInstallsTheDownloadedApk() throws Exception {
        // The public Download folder lies on the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity home = AppDriver.login("13811111608");
        // The version check runs in a service, so the popup appears only after the services have
        // run.
        AppDriver.runServices();
        assertTrue(AppDriver.await(() -> popup() != null, 5000));
        assertEquals("最新版本:3.0.0", AppDriver.text(popup(), R.id.tv_version_name));
        assertEquals("版本大小:0.01M", AppDriver.text(popup(), R.id.tv_version_size));
        assertEquals("1. 优化停车缴费流程\n2. 修复已知问题", AppDriver.text(popup(), R.id.tv_update_content));
        popup().findViewById(R.id.tv_update_ok).performClick();
        // Accepting the update dismisses the popup.
        assertEquals(null, popup());

        // The system's download manager: fetch what was asked for, save it, report completion.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Request ids are probed upward from 1 until one is missing, leaving the newest: with
        // requests 1 and 2, probing stops at 3 and id is 2. If no request was queued, id stays 0.
        long id = 0;
        while (downloads.getRequest(id + 1) != null) {
            id++;
        }
        DownloadManager.Request request = downloads.getRequest(id);
        // The APK is fetched from the configured server's files path under the version's name.
        assertEquals(SysConfig.getServerURL() + "/files/mobilepark-3.0.0.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/mobilepark-3.0.0.apk"), apk);
        // The file is read from the same URL the request names and written to the request's
        // destination, as the download manager would.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the request id, so the app can match it to its own download before
        // installing.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.await(() -> true, 0);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install Intent points at a content URI for the downloaded file, not a file path, and
        // grants read permission below.
        assertEquals("content://cn.com.pelrara.mobilepark.fileprovider/download/mobilepark-3.0.0.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aboutShowsTheVersionAndChecksOnRequestButNeedsAnSdCard() {
        Activity home = AppDriver.login("13811111609");
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity about = AppDriver.open(myPage, R.id.rl_about);
        // The version text is searched from the decor view, because tv_version is not reached
        // through the Activity's own lookup here.
        assertTrue(AppDriver.text(about.getWindow().getDecorView(), R.id.tv_version).endsWith(" V1.0"));

        AppDriver.click(about, R.id.rl_update);
        assertTrue(AppDriver.await(() -> popup() != null, 5000));
        assertEquals("最新版本:3.0.0", AppDriver.text(popup(), R.id.tv_version_name));
        // When the check is run from About, tv_hulve is hidden.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_hulve).getVisibility());
        // With external storage reported as unknown, accepting the update shows a dialog titled
        // that no SD card was found, instead of downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        popup().findViewById(R.id.tv_update_ok).performClick();
        assertEquals("未发现sd卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
