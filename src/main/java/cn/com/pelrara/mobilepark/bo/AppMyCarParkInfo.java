/*
 * Describes one car park in the user's "my car parks" list: its ID, name, whether it is a
 * favourite, and the permissions the user holds there as AppNewAuthType entries. The name is
 * passed through a StringUtil replacement whenever it is read.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 获取我的车场列表下的车场信息
 */
public class AppMyCarParkInfo implements Serializable
{
    private static final long serialVersionUID = -886617614226823858L;
    /** 车场ID */
    private int parkID;
    /** 车场名 */
    private String parkName;
    /** 当前用户在车场下所有开通的权限 */
    private List<AppNewAuthType> authList = new ArrayList<AppNewAuthType>();
    /** 车场是否收藏 0未收藏，1已收藏 */
    private int isFav;

    public int getParkID()
    {
        return parkID;
    }

    public void setParkID(int parkID)
    {
        this.parkID = parkID;
    }

    /**
     * The stored name is passed through StringUtil.replaceTongTongOrLuluByOfficalTag, so the value
     * read can differ from what setParkName stored.
     */
    public String getParkName()
    {
        return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
    }

    public void setParkName(String parkName)
    {
        this.parkName = parkName;
    }

    /**
     * Returns the list itself, which starts as an empty ArrayList, so callers that add to it
     * change this object; setAuthList can replace it, including with null.
     */
    public List<AppNewAuthType> getAuthList()
    {
        return authList;
    }

    public void setAuthList(List<AppNewAuthType> authList)
    {
        this.authList = authList;
    }

    public int getIsFav()
    {
        return isFav;
    }

    public void setIsFav(int isFav)
    {
        this.isFav = isFav;
    }
}
