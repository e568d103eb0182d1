/*
 * Pulls only the status code out of a payment result string.
 */
package cn.com.pelrara.mobilepark.order;

/**
 * 支付宝支付结果，原文形如 "resultStatus={9000};memo={...};result={...}"，9000 为支付成功。
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // For "resultStatus={9000};memo={}" the text between "resultStatus={" and the next '}'
        // gives "9000"; null input, a missing key or no closing brace leaves the status null.
        int start = rawResult.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            int end = rawResult.indexOf('}', start);
            if (end >= 0) {
                resultStatus = rawResult.substring(start, end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
