/*
 * Serializable type that declares only its serialVersionUID and carries no data.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 优惠统计
 */
public class StatDiscount implements Serializable {
    private static final long serialVersionUID = 1L;
}
