// Stand-in for the Umeng push SDK's UmengMessageService (com.umeng.message): the app's subclass receives each push
// message in onMessage, with the message JSON in the intent extra "body", as the SDK's service hands it on.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    /**
     * Test and run hook (not in the SDK): delivers a push message, the message JSON (e.g.
     * {"body":{"custom":"..."}}), to the app's UmengMessageService subclass on the caller's thread, as the
     * SDK's service would on its worker thread. The subclass is the one given to
     * PushAgent.setPushIntentServiceClass, else the first one the app's manifest declares. While push is
     * disabled (PushAgent.disable) the message is dropped, and false returned.
     */
    public static boolean deliver(Context context, String body) throws Exception {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!PushAgent.getInstance(app).isEnabled()) {
            return false;
        }
        Class<?> cls = PushAgent.serviceClass;
        if (cls == null) {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length && cls == null; i++) {
                Class<?> c = Class.forName(services[i].name);
                if (UmengMessageService.class.isAssignableFrom(c)) {
                    cls = c;
                }
            }
        }
        if (cls == null) {
            throw new IllegalStateException("no UmengMessageService subclass registered or declared");
        }
        UmengMessageService service = (UmengMessageService) cls.getDeclaredConstructor().newInstance();
        // The service is built by reflection and onCreate is never called, unlike a service
        // Android starts, which gets onCreate before any intent.
        service.attachBaseContext(app);
        service.onHandleIntent(new Intent(app, cls).putExtra("body", body));
        return true;
    }
}
