/*
 * Read-only parameter set for a WeChat Pay app payment. Every value, the timestamp included, is
 * kept as a string and passed on without parsing, and nothing here computes or checks sign.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WeiXinPayBO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appID;
    private String partnerID;// 商户号
    private String prepayID;// 预支付交易会话ID
    private String packageValue;// 扩展字段
    private String nonceStr;// 随机字符串
    private String timeStamp;// 时间戳
    private String sign;// 签名

    public String getAppID() {
        return appID;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getPrepayID() {
        return prepayID;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
