/*
 * Drives logged-in account flows against the stub server: logging out from two places, the update
 * check, being displaced by a login elsewhere, changing the photo, decoding the QR code and
 * renaming. Each test logs in with its own phone number. The helpers myPage and myAccount walk
 * home → My page → My account and hand back the home screen through a one-element array, so tests
 * can check that home is finished. The get and read helpers talk HTTP to the stub server directly,
 * outside the app.
 */
package cn.com.pelrara.mobilepark.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.login.ModifyNickNameActivity;
import cn.com.pelrara.mobilepark.qrcode.CreateQRImageActivity;
import cn.com.pelrara.mobilepark.setting.SettingActivity;
import cn.com.pelrara.mobilepark.setting.SimpleWebActivity;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.MD5;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Log out from My account (confirm dialog): login screen, logged out, home closed. */
    @Test
    public void logoutFromMyAccount() {
        // One-element array used as an out-parameter: myAccount fills home[0] while returning the
        // account screen.
        Activity[] home = new Activity[1];
        Activity account = myAccount("13811110920", home);
        AppDriver.click(account, R.id.rl_exit);
        // rl_exit only shows the confirmation; the logout happens once it is accepted.
        AppDriver.confirm();
        Activity login = AppDriver.follow(account, 10000);
        assertTrue(login instanceof LoginActivity);
        assertFalse(UserConfig.isLogin());
        // Home finishing shows logout clears the whole stack, not just the account screen.
        assertTrue(home[0].isFinishing());
        // The login screen is pre-filled with the number that just logged out.
        assertEquals("13811110920", AppDriver.text(login, R.id.et_username));
    }

    /** Log out from Settings (My page → 设置). */
    @Test
    public void logoutFromSettings() {
        Activity[] home = new Activity[1];
        Activity myPage = myPage("13811110921", home);
        AppDriver.click(myPage, R.id.home_right_btn);
        Activity setting = AppDriver.follow(myPage, 10000);
        assertTrue(setting instanceof SettingActivity);
        AppDriver.click(setting, R.id.rl_exit);
        AppDriver.confirm();
        assertTrue(AppDriver.follow(setting, 10000) instanceof LoginActivity);
        assertFalse(UserConfig.isLogin());
        // Both home and My page must be finished, so Settings' logout closes the screens beneath
        // it too.
        assertTrue(home[0].isFinishing() && myPage.isFinishing());
    }

    /** Settings' update check opens the newer version's page in the in-app web page. */
    @Test
    public void updateCheckOpensTheVersionPage() {
        Activity myPage = myPage("13811110926", new Activity[1]);
        AppDriver.click(myPage, R.id.home_right_btn);
        Activity setting = AppDriver.follow(myPage, 10000);
        AppDriver.click(setting, R.id.rl_update);
        Activity web = AppDriver.follow(setting, 10000);
        assertTrue(web instanceof SimpleWebActivity);
        assertEquals("版本更新", AppDriver.text(web, R.id.home_title));
        // Integer.getInteger falls back to 18080 when stubserver.port is unset or not a number, so
        // this matches the port the get helper uses.
        assertEquals("http://127.0.0.1:" + Integer.getInteger("stubserver.port", 18080) + "/files/mobilepark-3.0.0.apk",
                shadowOf((WebView) web.findViewById(R.id.web_activity_webview)).getLastLoadedUrl());
    }

    /** The same phone logs in on another device; the next call here gets 401 and signs out. */
    @Test
    public void loginElsewhereSignsOut() throws Exception {
        Activity home = AppDriver.login("13811110922");
        // Plays a second device: requests an SMS code for the same phone, then logs in over HTTP
        // with the phone, that code and MD5.encrypt's hash, bypassing the app entirely.
        String phone = "13811110922";
        get("/public/v3api/smscode?codeSendType=0&telNO=" + phone);
        get("/public/login?loginType=5&username=" + phone + "&pwd=" + MD5.encrypt(phone, StubServer.lastSmsCode(phone), 1));
        // Opening bills makes the app's next server call, the one that meets the 401.
        AppDriver.click(home, R.id.ll_my_bill);
        Activity bills = AppDriver.follow(home, 10000);
        // A second follow on home yields the screen started after the bills screen: the login
        // screen opened by the 401 handling.
        assertTrue(AppDriver.follow(home, 10000) instanceof LoginActivity);
        assertEquals("已在其它设备登录，请重新登录", AppDriver.latestToast());
        assertFalse(UserConfig.isLogin());
        assertTrue(bills.isFinishing() && home.isFinishing());
    }

    /** A gallery photo, cropped by the system cropper, is uploaded and shown. */
    @Test
    public void changeProfilePhoto() throws Exception {
        Activity account = myAccount("13811110923", new Activity[1]);
        AppDriver.click(account, R.id.rl_head_info);
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_select_photo_style).getVisibility());
        AppDriver.click(account, R.id.ll_select_file);
        ShadowActivity shadow = shadowOf(account);
        // getNextStartedActivityForResult consumes the pick intent, so the later call returns the
        // crop intent instead.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        try (InputStream in = getClass().getResourceAsStream("/account/photo.jpg")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Takes the cropper's place by writing the photo, uncropped, to the output path the app
        // requested; Files.copy without REPLACE_EXISTING throws if a file is already there.
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload finishes later than the result callback, so the test polls for the success
        // toast for up to 10000 ms.
        assertTrue(AppDriver.await(() -> "更改头像成功".equals(AppDriver.latestToast()), 10000));
        String served = UserConfig.getUser().getHeadImagePath();
        // The head image URL now stored for the user is fetched and must match the sent file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), read(served));
        assertNotNull(((ImageView) account.findViewById(R.id.iv_head)).getDrawable());
    }

    /** My QR code holds my id, phone and plates, DES-encrypted. */
    @Test
    public void myQrCodeEncodesMyData() throws Exception {
        Activity account = myAccount("13811110924", new Activity[1]);
        AppDriver.click(account, R.id.rl_my_qrcode);
        Activity qr = AppDriver.follow(account, 10000);
        assertTrue(qr instanceof CreateQRImageActivity);
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.test_iv)).getDrawable()).getBitmap();
        // One int per pixel; getPixels writes rows with a stride equal to the width, e.g. 300×300
        // gives 90000 entries.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // Pixels → luminance → HybridBinarizer → QRCodeReader recovers the exact text the app
        // encoded.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        // The QR text is DES ciphertext under DES.getKey(); decrypting it yields the JSON payload.
        String json = DES.decrypt(text, DES.getKey());
        // json is the failure message so a mismatch shows the payload; telNO is matched as a
        // quoted string, appUserID as a bare number.
        assertTrue(json, json.contains("\"telNO\":\"13811110924\"") && json.contains("\"appUserID\":" + UserConfig.getUserID()));
    }

    /** A new nickname is saved on the server and shows on My page; an empty one is refused. */
    @Test
    public void changeNickname() {
        Activity[] home = new Activity[1];
        Activity account = myAccount("13811110925", home);
        AppDriver.click(account, R.id.rl_change_name);
        Activity modify = AppDriver.follow(account, 10000);
        assertTrue(modify instanceof ModifyNickNameActivity);
        // A lone space is refused like an empty name, so the check treats blank input as empty.
        AppDriver.type(modify, R.id.et_nick_name, " ");
        AppDriver.click(modify, R.id.btn_save);
        assertEquals("姓名不能为空", AppDriver.latestToast());
        AppDriver.type(modify, R.id.et_nick_name, "王小明");
        AppDriver.click(modify, R.id.btn_save);
        // A successful save closes the rename screen; the success toast is only checked after
        // that.
        assertTrue(AppDriver.await(modify::isFinishing, 10000));
        assertEquals("修改成功", AppDriver.latestToast());
        // My page is opened afresh from home so the name comes from the updated user, not a stale
        // screen.
        AppDriver.click(home[0], R.id.iv_home_head_pic);
        assertEquals("王小明", AppDriver.text(AppDriver.follow(home[0], 10000), R.id.tv_user_name));
    }

    /**
     * Logs in, requires the home screen to be V3HomeActivity, opens My page via the avatar and
     * checks it shows the logged-in number. home[0] is set before any assertion.
     */
    static Activity myPage(String phone, Activity[] home) {
        home[0] = AppDriver.login(phone);
        assertTrue(home[0] instanceof V3HomeActivity);
        Activity myPage = AppDriver.open(home[0], R.id.iv_home_head_pic);
        assertEquals(phone, AppDriver.text(myPage, R.id.tv_telno));
        return myPage;
    }

    /**
     * Same as myPage, then one step further into My account via the personal-info row.
     */
    static Activity myAccount(String phone, Activity[] home) {
        Activity myPage = myPage(phone, home);
        return AppDriver.open(myPage, R.id.rl_person_info);
    }

    private static byte[] get(String path) throws Exception {
        return read("http://127.0.0.1:" + Integer.getInteger("stubserver.port", 18080) + path);
    }

    /**
     * Plain HTTP GET returning the whole body; getInputStream throws for status 400 and above, so
     * an error response fails the calling test.
     */
    private static byte[] read(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
