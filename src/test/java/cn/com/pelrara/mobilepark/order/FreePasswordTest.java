/*
 * Drives a signed-in user from home through the "我的" page to the free-payment agreement list, then
 * signs and cancels the Alipay agreement. The Alipay card is checked first with no Alipay package
 * present and again after the shadow package manager reports one installed. The signing link the
 * app opens is not followed in a browser; its consent form is posted to it directly over HTTP. The
 * list is reopened from the same "我的" activity each time, so every check reads a freshly loaded
 * list, and the detail screen's switch and unsign confirmation end the agreement.
 */
package cn.com.pelrara.mobilepark.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.freepassword.FreePasswordDetailActivity;

/** "小额免密支付" from "我的": an Alipay agreement signed at Alipay's page, then cancelled on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class FreePasswordTest {
    @Test
    public void alipayAgreementSignedAndCancelled() throws Exception {
        Activity home = AppDriver.login("13811112011");
        Activity me = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity list = agreements(me);
        View alipay = card(list, 0);
        assertEquals("支付宝免密支付", AppDriver.text(alipay, R.id.tv_free_password_type));
        // An unsigned card shows the add icon; once the agreement is signed, the state block shows
        // instead.
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.iv_free_add).getVisibility());
        alipay.performClick();
        // With no Alipay package installed, the tap only raises this dialog and starts no
        // activity.
        assertEquals("未安装支付宝，请安装支付宝后发起签约!", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // A bare PackageInfo carrying only the package name is enough for the second tap to go on
        // to the signing link.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.eg.android.AlipayGphone";
        shadowOf(list.getPackageManager()).installPackage(app);
        alipay.performClick();
        Intent[] sign = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // one-element array for the lines below to read.
        assertTrue(AppDriver.await(() -> (sign[0] = shadowOf(list).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, sign[0].getAction());
        // The list finishes once the signing link is launched, which is why agreements(me) is
        // called again to see the signed state.
        assertTrue(list.isFinishing());
        // the user agrees on the signing page the link opens
        assertTrue(post(sign[0].getDataString(), "confirm=1").contains("签约成功"));

        Activity signed = agreements(me);
        assertEquals(View.VISIBLE, card(signed, 0).findViewById(R.id.ll_free_password_state).getVisibility());
        card(signed, 0).performClick();
        Activity detail = AppDriver.follow(signed, 5000);
        assertTrue(detail instanceof FreePasswordDetailActivity);
        assertTrue(((CompoundButton) detail.findViewById(R.id.sb_open_free_password)).isChecked());
        // The confirm button starts disabled while the switch still matches the signed state.
        assertFalse(detail.findViewById(R.id.btn_ok).isEnabled());
        AppDriver.click(detail, R.id.sb_open_free_password);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_close_freepassword).getVisibility());
        AppDriver.click(detail, R.id.ll_unsign_ok);
        // Idling the main looper for a second lets work scheduled after the unsign confirmation
        // run before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppDriver.await(() -> "支付宝免密解约成功".equals(AppDriver.latestToast()), 5000));
        assertTrue(detail.isFinishing());
        assertEquals(View.VISIBLE, card(agreements(me), 0).findViewById(R.id.iv_free_add).getVisibility());
    }

    private static Activity agreements(Activity me) {
        Activity list = AppDriver.open(me, R.id.rl_free_password);
        // The list is only ready once both agreement cards (two children) are in place; card(list,
        // 0) is the Alipay one.
        assertTrue(AppDriver.await(() -> ((ViewGroup) list.findViewById(R.id.ll_support_data)).getChildCount() == 2, 5000));
        return list;
    }

    private static View card(Activity list, int i) {
        return ((ViewGroup) list.findViewById(R.id.ll_support_data)).getChildAt(i);
    }

    /**
     * Sends the form as a UTF-8 POST body and returns the whole response as UTF-8 text; on a 4xx
     * or 5xx status getInputStream throws, which fails the test.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
