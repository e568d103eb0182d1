/*
 * Builds and posts one notification through the support-library builder, with the app icon, a
 * ticker, auto-cancel and custom lights. When an intent is given, it is wrapped as an activity
 * PendingIntent and added as an action button labelled with the app name.
 */
package cn.com.pelrara.mobilepark.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import cn.com.pelrara.mobilepark.R;

public class NotificationUtil {

    public static void show(Context context, int notificationId, int flag,
                            String ticker, Intent intent) {
        Spanned fromHtml = Html.fromHtml(context.getString(R.string.app_name));
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag argument is OR-ed with DEFAULT_LIGHTS, so it may carry other
        // Notification.DEFAULT_* bits; setLights then blinks 500 ms on and 3000 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // ----------参数设置------------------------------
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(flag | Notification.DEFAULT_LIGHTS).setTicker(ticker)
                .setAutoCancel(true).setLights(0xffaa0000, 500, 3000);
        if (intent != null) {
            // Using notificationId as the request code keeps PendingIntents for different ids
            // apart, while FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same
            // id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_launcher, fromHtml, pendingIntent);
        }

        // ---------发送-----------------------------------------------------------------------------
        Notification notification = builder.build();
        // Posting again with an existing id replaces that notification.
        notificationManager.notify(notificationId, notification);
    }

}
