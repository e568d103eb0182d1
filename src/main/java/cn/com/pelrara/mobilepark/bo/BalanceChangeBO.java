/*
 * Serializable record of one balance change, carrying its type and status codes, the amount, a
 * withdrawal account, a reason, a bill code, several timestamps, a rental period and parking
 * details. All fields are read-only here, and nothing enforces which fields must be filled for a
 * given type.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 余额变动记录
 */
public class BalanceChangeBO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;// 变动类型
    private int billType;
    private int status;
    private int exchangeStatus;
    /**
     * A double, so totals summed over many changes can drift by small fractions; round when
     * totaling or displaying.
     */
    private double changeBalance;// 变动金额
    private String account;// 提现账户
    private String reason;
    private String billCode;// 订单编号
    /**
     * Each of the seven Date getters returns the stored reference without copying it, so mutating
     * one from outside changes this record.
     */
    private Date billTime;
    private Date bookTime;
    private Date changeTime;
    private Date startTime;
    private Date endTime;
    private Date rentStartTime;// 出租开始时间
    private Date rentEndTime;// 出租结束时间
    private String parkName;
    private String parkingSpaceCode;
    private String plate;
    /**
     * A preformatted string rather than a number, so it must be parsed before it can be used in
     * arithmetic.
     */
    private String stayDuration;// 停车时长
    private double unitPrice;// 单价（元）
    /**
     * An int that may be 0 when unset, so any division by it needs a guard.
     */
    private int unit;// 计费单位（分钟）

    public int getType() {
        return type;
    }

    public int getBillType() {
        return billType;
    }

    public int getStatus() {
        return status;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public double getChangeBalance() {
        return changeBalance;
    }

    public String getAccount() {
        return account;
    }

    public String getReason() {
        return reason;
    }

    public String getBillCode() {
        return billCode;
    }

    public Date getBillTime() {
        return billTime;
    }

    public Date getBookTime() {
        return bookTime;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getRentStartTime() {
        return rentStartTime;
    }

    public Date getRentEndTime() {
        return rentEndTime;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public String getPlate() {
        return plate;
    }

    public String getStayDuration() {
        return stayDuration;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getUnit() {
        return unit;
    }
}
