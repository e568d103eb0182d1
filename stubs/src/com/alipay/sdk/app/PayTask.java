// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing stand-in: no Alipay client is here, so every
// payment answers "cancelled by the user" (resultStatus 6001) in the SDK's result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test-only hook: set by a test to make the next pay() answer paid (resultStatus 9000); reset once used. */
    public static volatile boolean nextResultPaid;

    /**
     * The activity is ignored; the SDK uses it to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Blocking, like the SDK's; called on a worker thread. */
    public String pay(String orderInfo) {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        return paid ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={用户取消};result={}";
    }
}
