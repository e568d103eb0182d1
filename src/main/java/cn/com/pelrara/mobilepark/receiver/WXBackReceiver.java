/*
 * Reacts to the pay-finish broadcast. When the home screen has not been created, it opens
 * V3HomeActivity for a logged-in user or LoginActivity otherwise.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;

public class WXBackReceiver extends BroadcastReceiver {
	private static final String TAG = WXBackReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH")) {
			// If the home activity already exists, nothing is launched.
			if (!PelraraApplication.getInstance().isHomeActivityCreated()) {
				
				if(UserConfig.isLogin()) {
					Intent jumpIntent = new Intent(PelraraApplication.getInstance(), V3HomeActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application
					// context rather than an Activity.
					jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PelraraApplication.getInstance().startActivity(jumpIntent);
				} else {
					Intent jumpIntent = new Intent(PelraraApplication.getInstance(), LoginActivity.class);
					jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PelraraApplication.getInstance().startActivity(jumpIntent);
				}
			}
		}
	}

}
