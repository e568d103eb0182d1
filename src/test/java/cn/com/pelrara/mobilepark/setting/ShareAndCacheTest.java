/*
 * Drives the app under Robolectric from login to the personal page and its settings. One test
 * checks the recommend screen's three share buttons and the other checks the cache-clearing row.
 * Each test logs in with its own phone number and reaches screens by clicking views through
 * AppDriver. The cache test writes a file under the app's root path before the page opens, so that
 * the file counts toward the size label the page shows.
 */
package cn.com.pelrara.mobilepark.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;

/** Recommending the app to friends, and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCacheTest {
    /**
     * Logs in with the given phone and opens the personal page by clicking the home head picture.
     */
    private static Activity myPage(String phone) {
        return AppDriver.open(AppDriver.login(phone), R.id.iv_home_head_pic);
    }

    @Test
    public void recommendCopiesTheStoreLinkAndNeedsTheSharingApps() {
        Activity myPage = myPage("13811111610");
        Activity setting = AppDriver.open(myPage, R.id.home_right_btn);
        Activity recommend = AppDriver.open(setting, R.id.rl_recommend);
        assertEquals("推荐给好友", ((TextView) recommend.findViewById(R.id.home_title)).getText().toString());

        // The first two buttons answer only with a toast here, because the test environment has
        // neither sharing app installed. Only the link button acts, putting the store URL on the
        // clipboard.
        AppDriver.click(recommend, R.id.ll_weixin);
        assertEquals("未安装微信", AppDriver.latestToast());
        AppDriver.click(recommend, R.id.ll_qq);
        assertEquals("未安装QQ", AppDriver.latestToast());
        AppDriver.click(recommend, R.id.ll_link);
        assertEquals("复制成功", AppDriver.latestToast());
        // The clipboard's first item must equal the link exactly, so a change of the link in the
        // app must be mirrored in the expected string.
        ClipboardManager clip = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // A park picture cached by an earlier visit.
        File cached = new File(PelraraApplication.getRootPath() + "/pic/1001/park.jpg");
        // The parent folders are created first, because Files.write does not create missing
        // folders. The 512 KiB of zeros is half a megabyte, which is enough for the label to read
        // at least 0.5.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[512 * 1024]);
        // The page is opened only after the file exists, since the size label is read right after
        // opening.
        Activity myPage = myPage("13811111611");
        String size = ((TextView) myPage.findViewById(R.id.tv_cache_size)).getText().toString();
        // The label must end in M, and its number is checked only as a lower bound: "0.50M" parses
        // to 0.5 and passes, while "0.49M" fails.
        assertTrue(size, size.endsWith("M") && Double.parseDouble(size.replace("M", "")) >= 0.5);

        AppDriver.click(myPage, R.id.rl_clean_cache);
        assertEquals("缓存已清除", AppDriver.latestToast());
        // After clearing, the label must show zero with two decimals and the seeded file must be
        // gone.
        assertEquals("0.00M", ((TextView) myPage.findViewById(R.id.tv_cache_size)).getText().toString());
        assertFalse(cached.exists());
    }
}
