// Stand-in for the Bestpay SDK's PaymentTask (com.bestpay.app), a billing stand-in: no Bestpay client is here, so every
// payment answers "cancelled" as the SDK's pay screen does, with RESULT_CANCELED to the calling activity's
// onActivityResult under request code 1000 (the code the app's pay screens read), on the main Looper.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class PaymentTask {
    /** Test-only hook: set by a test to make the next pay() answer paid (RESULT_OK); reset once used. */
    public static volatile boolean nextResultPaid;

    private static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo) {
        final int resultCode = nextResultPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        nextResultPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, resultCode, new Intent());
                } catch (Exception e) {
                    Log.e("PaymentTask", "result not delivered", e);
                }
            }
        });
    }
}
