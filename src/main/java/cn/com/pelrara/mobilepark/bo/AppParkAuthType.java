/*
 * Describes one permission type offered by a car park, together with the park it belongs to. It
 * holds whether a plate is needed, whether the park is hidden, the application key, the state and
 * the permission the user already has. Two constants name the plate-need values, and the park name
 * is passed through a StringUtil replacement on read.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;

public class AppParkAuthType implements Serializable
{
    private static final long serialVersionUID = 5411133094771183943L;

    //不需要车牌
    public final static int NEED_PLATE_NO = 1;

    //需要车牌
    public final static int NEED_PLATE_YES = 0;

    private int authTypeID;

    private String authTypeName;

    private int parkID;

    private String parkName;

    /**
     * Defaults to 0, the value of NEED_PLATE_YES; the setter stores any int without checking it
     * against either constant.
     */
    private int noNeedPlate;

    /** 是否隐藏车场，1-隐藏，0-不隐藏 */
    private int invisible;

   /**
    * Key shared by permissions that are applied for together; null until set.
    */
   private String applyKey;

    /** 权限状态，-1-未开通，0-已开通，2-申请中，3-申请失败 */
    private int state = -1;

    /** 驾车有的权限 */
    private int userAuthType;

    /**
     * Free-text note stored as given.
     */
    private String remark;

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

    public int getParkID()
    {
        return parkID;
    }

    public void setParkID(int parkID)
    {
        this.parkID = parkID;
    }

    public int getNoNeedPlate()
    {
        return noNeedPlate;
    }

    public void setNoNeedPlate(int noNeedPlate)
    {
        this.noNeedPlate = noNeedPlate;
    }

    public int getInvisible()
    {
        return invisible;
    }

    public void setInvisible(int invisible)
    {
        this.invisible = invisible;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getApplyKey()
    {
        return applyKey;
    }

    public void setApplyKey(String applyKey)
    {
        this.applyKey = applyKey;
    }

    /**
     * The stored name is passed through StringUtil.replaceTongTongOrLuluByOfficalTag, so the
     * result can differ from the value set.
     */
    public String getParkName()
    {
        return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
    }

    public void setParkName(String parkName)
    {
        this.parkName = parkName;
    }

    public int getUserAuthType()
    {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType)
    {
        this.userAuthType = userAuthType;
    }

    /**
     * Returns -1 until setState is called, because the field is initialised to -1.
     */
    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }
}
