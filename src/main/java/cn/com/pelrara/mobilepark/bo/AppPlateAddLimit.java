/*
 * Serializable per-park limit on added plates, made of a numeric limit type and the maximum count;
 * both are read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 停车场添加车牌的数量限制
 */
public class AppPlateAddLimit implements Serializable {
    private static final long serialVersionUID = 1L;

    private int limitType;// 限制类型
    private int limit;// 最多车牌数

    public int getLimitType() {
        return limitType;
    }

    public int getLimit() {
        return limit;
    }
}
