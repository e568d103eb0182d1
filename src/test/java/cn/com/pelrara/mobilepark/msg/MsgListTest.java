/*
 * Tests the message list and a message's detail page by injecting messages through
 * UmengMessageService.deliver and then reading the list's visible rows. push nests each message's
 * JSON as a string inside body.custom, and row searches only the rows that are currently laid out.
 * The first test deletes one chosen message and then all of them with select-all. The second opens
 * a detail link, tries sharing without WeChat installed, and copies the link's URL.
 */
package cn.com.pelrara.mobilepark.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.UmengMessageService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;

/** My messages in delete mode, and a message's detail page, shared. */
@RunWith(RobolectricTestRunner.class)
public class MsgListTest {
    /** Hands an ordinary (AppMsg form) message to the push stand-in. */
    private static void push(int id, String title, String content, JSONArray details) throws Exception {
        // MsgID keeps each message distinct; msgTypeFlag 1 together with MsgType normalMsg gives
        // the ordinary message form.
        JSONObject msg = new JSONObject().put("msgTypeFlag", 1).put("MsgType", "normalMsg").put("MsgID", id)
                .put("MsgData", new JSONObject()).put("msgTitle", title).put("msgContent", content);
        if (details != null) {
            // detailContents holds the array's string form, not a nested array.
            msg.put("detailContents", details.toString());
        }
        // The message is serialised to a string and then wrapped again under body.custom, so it is
        // encoded twice.
        UmengMessageService.deliver(RuntimeEnvironment.getApplication(),
                new JSONObject().put("body", new JSONObject().put("custom", msg.toString())).toString());
        AppDriver.await(() -> true, 0);
    }

    private static MsgActivity openMessages(Activity home) {
        return (MsgActivity) AppDriver.open(home, R.id.ll_my_message);
    }

    /** The visible row of the message list showing {@code text}, or null. */
    private static View row(Activity list, String text) {
        ListView lv = list.findViewById(R.id.xListView);
        // Only laid-out children are searched, and none at all while the list is hidden (as when
        // the empty view replaces it), so null means not shown rather than necessarily deleted.
        for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getChildCount(); i++) {
            if (AppDriver.find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void deleteModeRemovesTheChosenMessageThenAll() throws Exception {
        Activity home = AppDriver.login("13811111606");
        push(16061, "停车场公告", "本周六地下二层封闭施工", null);
        push(16062, "停车优惠", "周末停车半价", null);
        MsgActivity list = openMessages(home);
        // Both messages are pushed before the list opens, and both must show before delete mode is
        // entered.
        assertTrue(AppDriver.await(() -> row(list, "周末停车半价") != null && row(list, "本周六地下二层封闭施工") != null, 5000));
        assertEquals(View.GONE, list.findViewById(R.id.rl_delete_button).getVisibility());

        AppDriver.click(list, R.id.home_right);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_delete_button).getVisibility());
        // In delete mode, clicking a row selects it instead of opening it.
        row(list, "周末停车半价").performClick();
        AppDriver.click(list, R.id.tv_delete);
        assertTrue(AppDriver.await(() -> row(list, "周末停车半价") == null, 5000));
        assertTrue(row(list, "本周六地下二层封闭施工") != null);
        // Deleting ends delete mode and hides the button bar again.
        assertEquals(View.GONE, list.findViewById(R.id.rl_delete_button).getVisibility());

        AppDriver.click(list, R.id.home_right);
        AppDriver.click(list, R.id.tv_select_all);
        // Select-all switches its own label to the cancel-all text.
        assertEquals("全部取消", ((TextView) list.findViewById(R.id.tv_select_all)).getText().toString());
        AppDriver.click(list, R.id.tv_delete);
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.ll_no_msg).getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppDriver.describe(list).contains("text: 暂无消息\n"));
    }

    @Test
    public void detailLinkOpensThePageThatIsSharedAndCopied() throws Exception {
        Activity home = AppDriver.login("13811111607");
        String url = SysConfig.getServerURL() + "/files/notice.html";
        push(16071, "停车须知", "新版停车须知已发布", new JSONArray().put(new JSONObject().put("title", "查看须知").put("url", url)));
        MsgActivity list = openMessages(home);
        assertTrue(AppDriver.await(() -> row(list, "查看须知") != null, 5000));
        // The link and the content sit in the same row, so both texts find the same view.
        assertTrue(row(list, "查看须知") == row(list, "新版停车须知已发布"));

        ((View) AppDriver.find(row(list, "查看须知"), "查看须知").getParent()).performClick();
        Activity detail = AppDriver.follow(list, 5000);
        WebView page = detail.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("查看须知", ((TextView) detail.findViewById(R.id.home_title)).getText().toString());

        AppDriver.click(detail, R.id.home_right);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_detail_share).getVisibility());
        AppDriver.click(detail, R.id.ll_weixin);
        // Without WeChat installed, sharing is refused with a toast and the share panel closes.
        assertEquals("未安装微信", AppDriver.latestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_detail_share).getVisibility());

        AppDriver.click(detail, R.id.home_right);
        AppDriver.click(detail, R.id.ll_link);
        assertEquals("复制成功", AppDriver.latestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link leaves the detail page open.
        assertFalse(detail.isFinishing());
    }
}
