/*
 * Serializable type with no fields or methods beyond its serialVersionUID.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 停车场优惠
 */
public class AppDiscount implements Serializable {
    private static final long serialVersionUID = 1L;
}
