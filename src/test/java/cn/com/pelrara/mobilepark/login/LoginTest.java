/*
 * Exercises the SMS-code login screen against StubServer: a full login, the code button's
 * countdown, the voice-code fallback after an SMS failure, a wrong code, local input checks,
 * skipping login and then logging in on demand, and the service agreement page. Most tests start
 * from loginScreen, which starts the server and then the app without logging in. Codes are read
 * back through StubServer.lastSmsCode so that a test can type the code the server issued, and each
 * test uses its own phone number because the server's answer depends on it.
 */
package cn.com.pelrara.mobilepark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void smsCodeLoginReachesHome() {
        // AppDriver.login performs the whole flow, so this test checks only the end state: the
        // home class, the saved user and a non-empty token.
        Activity home = AppDriver.login("13811110001");
        assertTrue(home instanceof V3HomeActivity);
        assertTrue(UserConfig.isLogin());
        assertEquals("13811110001", UserConfig.getUser().getTelNo());
        assertFalse(UserConfig.getToken().isEmpty());
    }

    /** The code button counts down 60 s, then offers a new code and the voice-code row. */
    @Test
    public void getCodeCountsDownThenOffersVoiceCode() {
        Activity login = loginScreen();
        assertEquals("获取验证码", AppDriver.text(login, R.id.btn_get_code));
        assertEquals(View.GONE, login.findViewById(R.id.ll_yuyin).getVisibility());
        AppDriver.type(login, R.id.et_username, "13811110902");
        AppDriver.click(login, R.id.btn_get_code);
        // Once the request is sent, the label becomes a countdown ending in the seconds character,
        // and the button stays disabled while it runs.
        assertTrue(AppDriver.await(() -> AppDriver.text(login, R.id.btn_get_code).endsWith("秒"), 10000));
        assertFalse(login.findViewById(R.id.btn_get_code).isEnabled());
        // Advances the main looper's clock by 61 seconds, one past the countdown, so the reset
        // happens without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", AppDriver.text(login, R.id.btn_get_code));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_yuyin).getVisibility());
    }

    /** The server cannot send an SMS to this phone (errorType 2): the voice code logs in. */
    @Test
    public void voiceCodeAfterSmsFailureLogsIn() {
        Activity login = loginScreen();
        // The code stored before the request is kept so the test can show that the failed SMS
        // request issued no new code.
        String before = StubServer.lastSmsCode("13811110901");
        AppDriver.type(login, R.id.et_username, "13811110901");
        AppDriver.click(login, R.id.btn_get_code);
        assertTrue(AppDriver.await(() -> login.findViewById(R.id.ll_yuyin).getVisibility() == View.VISIBLE, 10000));
        assertEquals("短信发送失败，请使用语音验证码", AppDriver.latestToast());
        assertEquals("获取验证码", AppDriver.text(login, R.id.btn_get_code));
        assertEquals(before, StubServer.lastSmsCode("13811110901"));
        AppDriver.click(login, R.id.tv_yuyin);
        // A reference comparison is enough only if StubServer.lastSmsCode keeps returning the same
        // stored string until a new code is issued.
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode("13811110901") != before, 10000));
        AppDriver.type(login, R.id.et_password, StubServer.lastSmsCode("13811110901"));
        AppDriver.click(login, R.id.btn_login);
        assertTrue(AppDriver.follow(login, 10000) instanceof V3HomeActivity);
        // The expected ID 901 matches the last digits of the phone number.
        assertEquals(901, UserConfig.getUserID());
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        Activity login = loginScreen();
        AppDriver.type(login, R.id.et_username, "13811110903");
        AppDriver.click(login, R.id.btn_get_code);
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode("13811110903") != null, 10000));
        // Picks whichever of two fixed codes differs from the issued one, so the login fails
        // whatever code the server sent.
        String wrong = StubServer.lastSmsCode("13811110903").equals("000000") ? "111111" : "000000";
        AppDriver.type(login, R.id.et_password, wrong);
        AppDriver.click(login, R.id.btn_login);
        // The login button turns enabled again only after the failed request returns, so its state
        // is polled before the toast is read.
        assertTrue(AppDriver.await(() -> login.findViewById(R.id.btn_login).isEnabled(), 10000));
        assertEquals("用户名或验证码错误", AppDriver.latestToast());
        assertFalse(UserConfig.isLogin());
        // No activity was started, so a failed login stays on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrMalformedPhoneAndEmptyCodeAreRefused() {
        Activity login = loginScreen();
        AppDriver.click(login, R.id.btn_get_code);
        assertEquals("电话号码为空，请重新输入！", AppDriver.latestToast());
        // Ten digits, one too few, are refused before any request is made, so no code is stored
        // for this number.
        AppDriver.type(login, R.id.et_username, "1381111090");
        AppDriver.click(login, R.id.btn_get_code);
        assertEquals("电话号码格式错误，请重新输入！", AppDriver.latestToast());
        assertNull(StubServer.lastSmsCode("1381111090"));
        AppDriver.type(login, R.id.et_username, "13811110904");
        // With a valid phone but an empty code field, login is refused without contacting the
        // server.
        AppDriver.click(login, R.id.btn_login);
        assertEquals("验证码为空", AppDriver.latestToast());
    }

    /** Skip login, then a tile that needs login opens login, which goes on to that tile's screen. */
    @Test
    public void skipThenLoginOnDemandGoesOnToTheScreen() {
        Activity login = loginScreen();
        AppDriver.click(login, R.id.tv_skip);
        Activity home = AppDriver.follow(login, 10000);
        assertTrue(home instanceof V3HomeActivity);
        AppDriver.click(home, R.id.ll_add_car);
        Activity again = AppDriver.follow(home, 10000);
        // The home tile reopens login with loginForFunc 5, and after login the app goes on to the
        // car list instead of home.
        assertEquals(5, again.getIntent().getIntExtra("loginForFunc", 0));
        AppDriver.type(again, R.id.et_username, "13811110905");
        AppDriver.click(again, R.id.btn_get_code);
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode("13811110905") != null, 10000));
        AppDriver.type(again, R.id.et_password, StubServer.lastSmsCode("13811110905"));
        AppDriver.click(again, R.id.btn_login);
        Activity cars = AppDriver.follow(again, 10000);
        assertTrue(cars instanceof MyCarListActivity);
        // A user who has just registered has no cars, so the list shows its no-plate view.
        assertTrue(AppDriver.await(() -> cars.findViewById(R.id.ll_no_plate).getVisibility() == View.VISIBLE, 10000));
    }

    /** The service agreement from the login screen. */
    @Test
    public void serviceAgreementOpensFromLogin() {
        Activity login = loginScreen();
        AppDriver.click(login, R.id.tv_loin_notice);
        Activity notice = AppDriver.follow(login, 10000);
        assertTrue(notice instanceof LoginNoticeActivity);
        assertEquals("服务协议", AppDriver.text(notice, R.id.home_title));
        assertEquals("file:///android_asset/tongtongtingchetext.htm",
                shadowOf((android.webkit.WebView) notice.findViewById(R.id.web_activity_webview)).getLastLoadedUrl());
    }

    private static Activity loginScreen() {
        // The server is started before the app; the lambda passed to startApp does nothing.
        AppDriver.server();
        return AppDriver.startApp(s -> { });
    }
}
