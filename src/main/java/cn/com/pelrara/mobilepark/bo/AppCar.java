/*
 * Adds a last position, cached order text, a record time and several numeric status fields on top
 * of CarBO.
 */
package cn.com.pelrara.mobilepark.bo;

import java.util.Date;

/**
 * 用户绑定的车辆（含在场和锁车状态）
 */
public class AppCar extends CarBO {
    private static final long serialVersionUID = 1L;

    /**
     * The coordinates default to 0.0 when unset, and that value cannot be told apart from a real
     * zero coordinate.
     */
    private double lastCoordX;// 最后位置经度
    private double lastCoordY;// 最后位置纬度
    private String lastOrderInfo;// 本地缓存的最近账单信息
    private Date lastRecordTime;
    private int parkMember;
    private int source;
    private int state;
    private String stayParkingspaceCode;// 所停车位编号
    private int userType;

    public double getLastCoordX() {
        return lastCoordX;
    }

    public double getLastCoordY() {
        return lastCoordY;
    }

    public String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * lastOrderInfo is the only field with a setter, so the cached bill text can be replaced
     * without touching any other field.
     */
    public void setLastOrderInfo(String lastOrderInfo) {
        this.lastOrderInfo = lastOrderInfo;
    }

    public Date getLastRecordTime() {
        return lastRecordTime;
    }

    public int getParkMember() {
        return parkMember;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public String getStayParkingspaceCode() {
        return stayParkingspaceCode;
    }

    public int getUserType() {
        return userType;
    }
}
