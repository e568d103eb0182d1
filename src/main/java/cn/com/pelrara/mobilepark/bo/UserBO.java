/*
 * Logged-in user's profile, token, bound cars and free-password payment info. Only some fields
 * have setters. userID, cars and freePasswordInfo can be read but not set here, and password can
 * be set but not read.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户信息
 */
public class UserBO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int userID;
    private String userName;
    private String telNo;// 手机号
    /**
     * Write-only in this class, because there is no getter.
     */
    private String password;
    private String appToken;// 登录令牌
    private String headImagePath;// 头像地址
    private int extraState;// 扩展状态，按位取值
    /**
     * Starts as an empty list rather than null. getCars returns this same list, so changes a
     * caller makes to it change this user object.
     */
    private List<AppCar> cars = new ArrayList<AppCar>();// 绑定的车辆
    /**
     * Null unless filled by deserialization or reflection, because no setter exists.
     */
    private AppFreePasswordInfo freePasswordInfo;// 免密支付信息

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }

    public List<AppCar> getCars() {
        return cars;
    }

    public AppFreePasswordInfo getFreePasswordInfo() {
        return freePasswordInfo;
    }
}
