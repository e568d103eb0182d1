/*
 * Serializable description of a parking space held by a user: its code, park, region, rental
 * state, usage, charging terms, price and the end of its validity. The ID, code, park ID, park
 * name and useType have setters; the other fields are read-only here. No field is validated, so
 * codes and flags hold whatever integer was assigned.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的车位
 */
public class AppParkingSpace implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The int IDs default to 0 when never set, so a zero ID cannot be told apart from a missing
     * one.
     */
    private int parkingSpaceID;
    private String parkingSpaceCode;// 车位编号
    private int parkID;
    private String parkName;
    private String regionName;// 区域
    private int userID;
    private String plate;
    private String rentRemark;// 出租备注
    private int rentState;// 出租状态
    private int status;
    private int useType;// 使用方式
    private int overdue;// 是否过期
    private int chargeType;// 收费方式
    private int paymentUnit;// 付费单位
    /**
     * A double, so values such as 0.1 are not exact; round before you display or compare prices.
     */
    private double price;// 单价
    private int supportPayType;
    /**
     * The getter returns this stored Date reference, so a caller that mutates it changes this
     * object's value.
     */
    private Date validEndTime;// 有效期至

    public int getParkingSpaceID() {
        return parkingSpaceID;
    }

    /**
     * These setters overwrite the field with no check that the ID, code and park still agree with
     * one another.
     */
    public void setParkingSpaceID(int parkingSpaceID) {
        this.parkingSpaceID = parkingSpaceID;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public void setParkingSpaceCode(String parkingSpaceCode) {
        this.parkingSpaceCode = parkingSpaceCode;
    }

    public int getParkID() {
        return parkID;
    }

    public void setParkID(int parkID) {
        this.parkID = parkID;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getUserID() {
        return userID;
    }

    public String getPlate() {
        return plate;
    }

    public String getRentRemark() {
        return rentRemark;
    }

    public int getRentState() {
        return rentState;
    }

    public int getStatus() {
        return status;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getOverdue() {
        return overdue;
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getPaymentUnit() {
        return paymentUnit;
    }

    public double getPrice() {
        return price;
    }

    public int getSupportPayType() {
        return supportPayType;
    }

    public Date getValidEndTime() {
        return validEndTime;
    }
}
