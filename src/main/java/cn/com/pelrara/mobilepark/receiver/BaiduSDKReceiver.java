/*
 * Shows a short toast when the Baidu SDK broadcasts a key permission-check error or a network
 * error. Any other action is ignored, and actions are matched by their exact text.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 用于接收注册百度sdk时发送的广播，监听网络
 */
public class BaiduSDKReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals("permission check error")) {
			Toast.makeText(context, "baidu key 验证出错! 请检查 key 设置", Toast.LENGTH_SHORT).show();
		} else if (s.equals("network error")) {
			Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
		}
	}
}
