/*
 * Serializable record of a user's certification at a park: a certification type, a park ID and a
 * state, all int and read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 用户在停车场的认证
 */
public class AppUserAuth implements Serializable {
    private static final long serialVersionUID = 1L;

    private int authTypeID;// 认证类型
    private int parkID;
    private int state;// 认证状态

    public int getAuthTypeID() {
        return authTypeID;
    }

    public int getParkID() {
        return parkID;
    }

    public int getState() {
        return state;
    }
}
