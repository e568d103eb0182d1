/*
 * Receives push messages through the Umeng SDK, parses the JSON "body" extra, reports the click to
 * the SDK's tracker, and forwards the message's custom field as a broadcast limited to this app's
 * package. The broadcast is posted through a main-looper Handler, so it is sent on the main thread
 * after onMessage returns; a failure while parsing or tracking is logged and the message is
 * dropped.
 */
package cn.com.pelrara.mobilepark.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.com.pelrara.mobilepark.PelraraApplication;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MsgPushService extends UmengMessageService {

    private static final String TAG = MsgPushService.class.getCanonicalName();

    @Override
    public void onMessage(final Context context, Intent intent) {

        try {
            String message = intent.getStringExtra("body");
            final UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(msg);

            final String msgNeed = msg.custom;
            Handler handler = new Handler(getMainLooper());//创建一个主线程Handler对象
            handler.post(new Runnable() {        //调用Handler的post方法
                @Override
                public void run() {
                    //在主线程中广播自定义消息
                    Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_YOUMENG_NEW_MSG");
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("msg", msgNeed);
                    PelraraApplication.getInstance().sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

    }

}
