/*
 * Checks how pushed replyHelp messages travel from UmengMessageService.deliver to a system
 * notification and into MsgActivity, and that delivery stops at logout until a boot-completed
 * broadcast turns it back on. push returns whether delivery was accepted, and notifications reads
 * every notification posted through the shadow NotificationManager. REPLY is a format string
 * filled with a message ID and a reply text.
 */
package cn.com.pelrara.mobilepark.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** Push messages through the push stand-in, MsgPushService, CallbackReceiver and StartupReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgTest {
    /**
     * %d fills MsgID, which ends up as a JSON string, and %s fills the reply; the text goes into
     * the JSON unescaped, so it must not contain quotes or backslashes.
     */
    private static final String REPLY = "{\"MsgType\":\"replyHelp\",\"MsgID\":\"%d\",\"MsgData\":{\"requestType\":0,"
            + "\"msgTitle\":\"答疑回复\",\"msg\":\"%s\",\"msgTime\":\"2024-05-01 10:00:00\"}}";

    /** Hands a message with this custom payload to the push stand-in, as the push SDK delivers it. */
    private static boolean push(String custom) throws Exception {
        boolean delivered = UmengMessageService.deliver(RuntimeEnvironment.getApplication(),
                new JSONObject().put("body", new JSONObject().put("custom", custom)).toString());
        AppDriver.await(() -> true, 0);
        return delivered;
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushedReplyIsNotifiedAndListedAndReachesTheOpenList() throws Exception {
        AppDriver.login("13811111602");
        // A reply without a MsgID is accepted but posts no notification, and it is also left out
        // of the list checked below.
        assertTrue(push("{\"MsgType\":\"replyHelp\",\"MsgData\":{\"msg\":\"无编号\"}}"));
        assertTrue(notifications().isEmpty());

        assertTrue(push(String.format(REPLY, 16021, "已为您更正离场记录")));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        // The notification text joins the title and the reply text.
        assertEquals("答疑回复:已为您更正离场记录.请点击查看.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The list is started from the intent saved in the notification's PendingIntent, the same
        // intent that tapping the notification would use.
        Activity list = AppDriver.start(MsgActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        // describe doubles as the failure message, so a failed check prints the whole screen.
        assertTrue(AppDriver.describe(list), AppDriver.describe(list).contains("text: 答疑回复\ntext: 已为您更正离场记录\n"));
        assertFalse(AppDriver.describe(list).contains("无编号"));

        push(String.format(REPLY, 16022, "工作人员已到场"));
        // A push that arrives while the list is open is added to it without reopening the list.
        assertTrue(AppDriver.await(() -> AppDriver.describe(list).contains("text: 工作人员已到场\n"), 5000));
    }

    @Test
    public void pushStopsAtLogoutAndStartupReceiverTurnsItBackOn() throws Exception {
        Activity home = AppDriver.login("13811111603");
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity setting = AppDriver.open(myPage, R.id.home_right_btn);
        AppDriver.click(setting, R.id.rl_exit);
        // Confirms the logout dialog; logout is treated as done once the settings page finishes.
        AppDriver.confirm();
        AppDriver.await(() -> setting.isFinishing(), 5000);

        // After logout, deliver returns false and nothing is posted.
        assertFalse(push(String.format(REPLY, 16031, "退出后的消息")));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.await(() -> true, 0);
        assertTrue(push(String.format(REPLY, 16032, "开机后的消息")));
        // Only the message delivered after the boot broadcast is notified, so the count is 1.
        assertEquals(1, notifications().size());
    }
}
