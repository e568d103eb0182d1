/*
 * Serializable contents of a coupon QR code: the coupon, app user and park IDs plus a unique
 * string, all read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 优惠券二维码内容
 */
public class CouponQrCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int couponID;
    private int appUserID;
    private int parkID;
    /**
     * Returned as stored; nothing here generates or checks it.
     */
    private String unique;

    public int getCouponID() {
        return couponID;
    }

    public int getAppUserID() {
        return appUserID;
    }

    public int getParkID() {
        return parkID;
    }

    public String getUnique() {
        return unique;
    }
}
