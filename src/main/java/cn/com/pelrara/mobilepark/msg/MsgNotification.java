/*
 * Posts a system notification for an incoming service message and keeps an unread count in shared
 * preferences. show returns early when the stored count is zero or the message is null; otherwise
 * it builds a notification whose tap target depends on whether the message type is 17 and whether
 * the application holds a home activity, and setNotification adds vibration, sound, LED and ticker
 * before posting. getUnread and setUnreadNum use the same "SP_NOTIFICATE"/"notificate" entry, so a
 * non-zero count must be stored before show displays anything.
 */
package cn.com.pelrara.mobilepark.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

import java.util.Date;

public class MsgNotification {
    public static final String TAG = "[MsgNotification]";

    /**
     * Reassigned at the start of each show call before it is used.
     */
    private int NOTIFICATION_ID = (int)20170524;

    /**
     * 创建通知。
     *
     * @param context
     * @param serviceItemBO
     */

    public synchronized void show(Context context, ServiceItemBO serviceItemBO) {

        // show is synchronized on this instance, so concurrent calls do not interleave their
        // updates of NOTIFICATION_ID; a stored count of zero suppresses the notification even for
        // a valid message.
        if (getUnread() == 0) { //无未读公告
            return;
        }

        if (serviceItemBO == null) {
            return;

        }

        Spanned title = Html.fromHtml(context.getString(R.string.app_name));
        // Title and content are joined with ":" and a fixed prompt, then parsed as HTML, so tags
        // in either field are rendered and a null field shows as "null".
        Spanned contentText = Html.fromHtml(serviceItemBO.getMsgTitle() + ":" + serviceItemBO.getMsgContent() + ".请点击查看.");


        Notification notification;
        Intent intent;
        PendingIntent pendingIntent;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Auto-cancel, icon and time are shared; each branch adds its own title, text and tap
        // intent before building.
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis());


        Log.i(TAG, "88");

        // The time-based value serves as both the notification id and the PendingIntent request
        // code, so posts made at different times generally get their own entries instead of
        // updating one.
        NOTIFICATION_ID = (int) new Date().getTime() / 1000;
        // Type 17 goes to MyCarListActivity with route extra 2 when the home activity exists,
        // otherwise to V3HomeActivity with 2; other types go to MsgActivity or V3HomeActivity with
        // extra 1.
        if(serviceItemBO.getMsgType() == 17)
        {//车辆到期提醒，跳转到爱车列表页面。
            if(PelraraApplication.getInstance() != null && PelraraApplication.getInstance().homeActivity != null)
            {
                Intent mainActivity = new Intent(context, MyCarListActivity.class);
                mainActivity.putExtra("KEY_FROM_ROUTE_TO_MAIN", 2);
                // NEW_TASK is needed because the notification starts the activity from outside any
                // activity; CLEAR_TOP removes activities stacked above an existing instance.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = builder.setContentTitle(title)
                        .setContentText(contentText)
                        .setContentIntent(pendingIntent)
                        .build();
                // Every branch passes type 2 and no sound URI, so setNotification applies
                // vibration plus default sound whenever its interval check passes.
                setNotification(notification, 2, contentText, null);
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else
            {
                intent = new Intent(context, V3HomeActivity.class);
                intent.putExtra("KEY_FROM_ROUTE_TO_MAIN", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = builder.setContentTitle(title)
                        .setContentText(contentText)
                        .setContentIntent(pendingIntent)
                        .build();

                setNotification(notification, 2, contentText, null);
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        else
        {
            if(PelraraApplication.getInstance() != null && PelraraApplication.getInstance().homeActivity != null)
            {
                Intent mainActivity = new Intent(context, MsgActivity.class);
                mainActivity.putExtra("KEY_FROM_ROUTE_TO_MAIN", 1);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = builder.setContentTitle(title)
                        .setContentText(contentText)
                        .setContentIntent(pendingIntent)
                        .build();
                setNotification(notification, 2, contentText, null);
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else
            {
                intent = new Intent(context, V3HomeActivity.class);
                intent.putExtra("KEY_FROM_ROUTE_TO_MAIN", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = builder.setContentTitle(title)
                        .setContentText(contentText)
                        .setContentIntent(pendingIntent)
                        .build();

                setNotification(notification, 2, contentText, null);
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }


    private void setNotification(Notification notification, int type, Spanned tickerText, String soundUri) {
        notification.number = 0;
        long vibrateLegth = 10000L;//两次提醒的最小间隔
        // Vibration and sound are added only when getDate2Value is null or is more than 10000 ms
        // after getDate1Value: 12000 ms apart applies them, 5000 ms leaves the notification
        // silent. Flags, LED and ticker below are set either way.
        if (PelraraApplication.getInstance().getDate2Value() == null
                || (PelraraApplication.getInstance().getDate2Value().getTime() - PelraraApplication.getInstance()
                .getDate1Value().getTime() > vibrateLegth)) {
            // Assigning rather than or-ing replaces any defaults already on the notification; type
            // 0 skips vibration and type 1 skips sound.
            if (type != 0)
                notification.defaults = Notification.DEFAULT_VIBRATE;
            if (soundUri == null && type != 1)
                notification.defaults |= Notification.DEFAULT_SOUND;
            else if (soundUri != null && type != 1)
                notification.sound = Uri.parse(soundUri);
        }
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Opaque red LED, on 500 ms and off 3000 ms per cycle.
        notification.ledARGB = 0xFFAA0000;
        notification.ledOffMS = 3000;
        notification.ledOnMS = 500;
        notification.tickerText = tickerText;
    }

    /**
     * 获取未读信息的数量
     *
     * @return 数量
     */
    public static int getUnread() {
        int count = 0;
        // The count is stored as a string, and an absent entry reads as "0", which makes show
        // return at once.
        String number = SharedPrefTool.getValue("SP_NOTIFICATE", "notificate", "0");
        return TypeConvert.parseInt(number, count);
    }

    /**
     * 设置未读数量。
     *
     * @param count 未读。
     */
    public static void setUnreadNum(int count) {
        // Written as a decimal string, the form getUnread parses.
        SharedPrefTool.setValue("SP_NOTIFICATE", "notificate", count + "");
    }

}
