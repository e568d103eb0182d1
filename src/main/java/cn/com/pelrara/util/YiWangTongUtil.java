/*
 * Prepares and sends payment requests. createPayString wraps the server's request data and
 * signature in a JSON envelope and URL-encodes it. It returns either an app-launch link or a form
 * body. uploadParam posts such a body to a payment page on a new thread and only logs the outcome,
 * so nothing flows back to the caller.
 */
package cn.com.pelrara.util;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 招商银行一网通支付。服务器给出请求数据（yiwangtongPayString，JSON）和签名（paySign），
 * 这里组成 jsonRequestData：mode 1 为打开招行 App 的地址，mode 2 为网页支付的表单内容。
 */
public class YiWangTongUtil {
    private static final String TAG = "YiWangTongUtil";
    /**
     * Link prefix for the bank app; the URL-encoded JSON is appended right after its final
     * "jsonRequestData=".
     */
    private static final String CMB_APP_URL = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013"
            + "&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here&charset=utf-8&jsonRequestData=";

    public static String createPayString(String payString, String paySign, int mode) {
        // payString is inserted without quotes, so it must already be a JSON object. paySign is
        // placed inside quotes exactly as given.
        String json = "{\"version\":\"1.0\",\"charset\":\"UTF-8\",\"sign\":\"" + paySign
                + "\",\"signType\":\"SHA-256\",\"reqData\":" + payString + "}";
        try {
            // URLEncoder uses form encoding: spaces become + and quotes, braces and colons become
            // %XX escapes.
            String data = URLEncoder.encode(json, "UTF-8");
            // Any mode other than 1 gives the form body.
            return mode == 1 ? CMB_APP_URL + data : "jsonRequestData=" + data;
        } catch (Exception e) {
            // Encoding errors give null instead of a string.
            return null;
        }
    }

    /**
     * Posts the form body to the payment page in the background; the result reaches the app
     * through the bank's return, not through this call.
     */
    public static void uploadParam(final String body, final String url) {
        // Network work may not run on the Android main thread, so the post runs on its own thread
        // and the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // getResponseCode waits for the server's reply, so the log line shows the HTTP
                    // status of the post.
                    Log.i(TAG, "uploadParam " + url + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    // Failures are only logged; there is no retry and no callback.
                    Log.e(TAG, "uploadParam " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
