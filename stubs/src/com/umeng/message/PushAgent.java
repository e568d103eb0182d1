// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): registration hands back a device token made on
// this machine (a random UUID, kept in SharedPreferences); messages come in through UmengMessageService.deliver
// while push is enabled (from the start, and after enable; not after disable).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    static Class<? extends UmengMessageService> serviceClass;

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    /** Its state lives in the app's SharedPreferences, so every instance for the app is the same agent. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart");
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        serviceClass = cls;
    }

    /** Makes the device token on first use and reports it to the callback on the main Looper. */
    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            // The SDK gets the device token from Umeng's push servers; here it is a random UUID
            // without dashes, made once and then reused.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        // Always reports success; the SDK's enable and disable reach Umeng's servers and can call
        // onFailure instead.
        succeed(callback);
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        succeed(callback);
    }

    boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    private static void succeed(final IUmengCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The device token, or "" before the first registration. */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }
}
