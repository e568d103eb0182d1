/*
 * Static helpers that raise and clear the parking message notification. They keep
 * MsgNotification's shared unread counter in step: showing adds one, and cancelling resets it to
 * zero.
 */
package cn.com.pelrara.mobilepark.msg;

import android.app.NotificationManager;
import android.content.Context;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;

public class NotificationMsgUtils {

    /**
     * 显示停车 消息
     */
    public static void showProjNotification(ServiceItemBO item) {
        if (item == null)
            return;

        // The counter is raised before show is called; a null item returns earlier and leaves it
        // unchanged.
        MsgNotification.setUnreadNum(MsgNotification.getUnread() + 1);
        MsgNotification notification = new MsgNotification();
        notification.show(PelraraApplication.getInstance().getApplicationContext(), item);
    }

    /**
     * 根据id取消notification
     */
    public static void cancelProjNotification(int notifyId) {
        // The count goes back to zero whatever notifyId is passed.
        MsgNotification.setUnreadNum(0);
        NotificationManager notificationManager = (NotificationManager) PelraraApplication
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

}
