/*
 * Serializable type with no fields or methods beyond its serialVersionUID.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponBO implements Serializable {
    private static final long serialVersionUID = 1L;
}
