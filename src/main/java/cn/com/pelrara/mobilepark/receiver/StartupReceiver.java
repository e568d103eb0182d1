/*
 * Starts the application's push service whenever it receives any broadcast, without checking the
 * action.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.mobilepark.PelraraApplication;

/**
 * 收到广播时启动推送服务
 */
public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PelraraApplication.getInstance().startPushService();
	}

}
