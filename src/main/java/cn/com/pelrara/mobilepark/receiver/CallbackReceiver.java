/*
 * Turns a pushed message, carried as a JSON string in the "msg" extra, into work for MsgProcessor.
 * A message with a msgTypeFlag field is mapped whole onto AppMsg. Otherwise the MsgType, MsgData
 * and MsgID fields are read and passed to MsgProcessor separately.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.mobilepark.bo.AppMsg;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.util.TypeConvert;

import org.json.JSONObject;

public class CallbackReceiver extends BroadcastReceiver {
    private static final String TAG = CallbackReceiver.class.getSimpleName();
    private static final String MSG_TYPE = "MsgType";
    private static final String MSG_DATA = "MsgData";
    private static final String MSG_ID = "MsgID";

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        doWithMsg(msg);
    }

    private void doWithMsg(String msg) {
        try {
            Log.d(TAG, msg);
            JSONObject jsonObject = new JSONObject(msg);
            // Missing fields default to empty strings and to ID 0.
            String msgType = "";
            if (jsonObject.has(MSG_TYPE)) {
                msgType = jsonObject.getString(MSG_TYPE);
            }
            String msgData = "";
            if (jsonObject.has(MSG_DATA)) {
                msgData = jsonObject.getString(MSG_DATA);
            }
            int msgID = 0; // 消息ID
            if (jsonObject.has(MSG_ID)) {
                // 0 is the fallback passed to TypeConvert.parseInt.
                msgID = TypeConvert.parseInt(jsonObject.getString(MSG_ID), 0);
            }

            if (jsonObject.has("msgTypeFlag")) {
                AppMsg appMsg = DataAccessFacade.json2class(msg, AppMsg.class);
                if (appMsg != null) {
                    new MsgProcessor().process(appMsg, true);
                }
            } else if (msgType != null && msgData != null && msgID > 0) {
                Log.d(TAG, "MSG_TYPE:" + msgType + ";MSG_DATA:" + msgData);
                new MsgProcessor().process(msgType, msgData, msgID, true);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
