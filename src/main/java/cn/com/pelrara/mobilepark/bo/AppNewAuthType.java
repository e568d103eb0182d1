/*
 * Describes one permission a user may hold at a car park: its ID and name, its open or expired
 * state, a shared application key and whether a plate is needed. It is a serializable bean whose
 * only non-zero default is the state.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppNewAuthType implements Serializable
{
    private static final long serialVersionUID = -9078233256112201929L;
    /** 权限ID */
    private int authTypeID;
    /** 权限名称 */
    private String authTypeName;
    /** 权限状态: 1-已过期，0-已开通，-1-未开通 */    
    private int state = -1;
    /** 申请权限的唯一标识，当 “车辆使用权申请入口 applyEntry” 里的好几个权限共用这一个标识时，可通过这一个标识就让该权限和其它权限同时变为“已开通”状态 */
    private String applyKey;
    /** 是否需要车牌，0需要，1不需要 */
    private int noNeedPlate;

    public int getAuthTypeID()
    {
        return authTypeID;
    }

    public void setAuthTypeID(int authTypeID)
    {
        this.authTypeID = authTypeID;
    }

    public String getAuthTypeName()
    {
        return authTypeName;
    }

    public void setAuthTypeName(String authTypeName)
    {
        this.authTypeName = authTypeName;
    }

    /**
     * Returns -1 (not opened, per the field note) until setState is called, because the field
     * starts at -1 rather than 0, which would mean opened.
     */
    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getApplyKey()
    {
        return applyKey;
    }

    /**
     * Several permissions may carry the same key, so one application can switch all of them to
     * opened together.
     */
    public void setApplyKey(String applyKey)
    {
        this.applyKey = applyKey;
    }

    /**
     * Returns 0 until set, which the field note reads as a plate being required.
     */
    public int getNoNeedPlate()
    {
        return noNeedPlate;
    }

    public void setNoNeedPlate(int noNeedPlate)
    {
        this.noNeedPlate = noNeedPlate;
    }
}
