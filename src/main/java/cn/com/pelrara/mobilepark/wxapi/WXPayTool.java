/*
 * Copies the server-provided WeChat payment fields one to one into a PayReq; callers get null
 * instead of a request that lacks a prepay id.
 */
package cn.com.pelrara.mobilepark.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;

import cn.com.pelrara.mobilepark.bo.WeiXinPayBO;

/**
 * 由服务端下发的微信支付参数组装支付请求。
 */
public class WXPayTool {

    /** 没有参数或缺少预支付交易会话 ID 时返回 null */
    public static PayReq getPayReq(WeiXinPayBO data) {
        if (data == null || data.getPrepayID() == null || data.getPrepayID().length() == 0) {
            return null;
        }
        // Only the prepay id is checked; any other null field is copied into the request
        // unchanged.
        PayReq req = new PayReq();
        req.appId = data.getAppID();
        req.partnerId = data.getPartnerID();
        req.prepayId = data.getPrepayID();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        return req;
    }
}
