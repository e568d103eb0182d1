/*
 * Serializable record of one bill, carrying amounts, timing, flags, park details and two nested
 * lists of discounts and arrears records. Every field except discountList has only a getter, so
 * apart from that list the values are never assigned through any method of this class.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 手机账单（停车费、车位租金、续费）
 */
public class AppBill implements Serializable {
    private static final long serialVersionUID = 1L;

    private int appBillID;
    private String appBillCode;// 账单编号
    private int status;// 账单状态
    private int type;// 账单类型
    private Date createTime;
    private Date systemTime;// 服务器时间
    /**
     * total and paid are BigDecimal but freeMoney is a double, so any arithmetic across them must
     * first convert one side, for example with BigDecimal.valueOf(freeMoney).
     */
    private BigDecimal total;// 账单总金额
    private BigDecimal paid;// 已交款
    private double freeMoney;// 优惠金额
    /**
     * Held as a long count, so 90 stands for an hour and a half.
     */
    private long parkingTime;// 停车时长（分钟）
    private int paymentNoticeMinute;
    private int payForOtherFlag;// 是否可代付
    private int supportPayType;// 支持的支付方式
    private int isPrintInvoice;// 是否已开发票
    private int isOffLineBill;// 是否线下账单
    private int parkID;
    private String parkName;
    private String title;
    private String ps1;// 停车账单为车牌，车位账单为车位编号
    /**
     * This class does no splitting; a caller must split on commas itself and must handle null or
     * an empty string.
     */
    private String imageURLs;// 车辆图片，逗号分隔
    /**
     * Kept as unparsed text; whoever reads it must parse it and cope with null.
     */
    private String extra;// 扩展信息（JSON）
    private List<ParkEleDiscount> discountList;// 账单使用的优惠
    private List<UnpayRecord> unpayRecordList;// 欠费记录

    public int getAppBillID() {
        return appBillID;
    }

    public String getAppBillCode() {
        return appBillCode;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getSystemTime() {
        return systemTime;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getPaid() {
        return paid;
    }

    public double getFreeMoney() {
        return freeMoney;
    }

    public long getParkingTime() {
        return parkingTime;
    }

    public int getPaymentNoticeMinute() {
        return paymentNoticeMinute;
    }

    public int getPayForOtherFlag() {
        return payForOtherFlag;
    }

    public int getSupportPayType() {
        return supportPayType;
    }

    public int getIsPrintInvoice() {
        return isPrintInvoice;
    }

    public int getIsOffLineBill() {
        return isOffLineBill;
    }

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
    }

    public String getTitle() {
        return title;
    }

    public String getPs1() {
        return ps1;
    }

    public String getImageURLs() {
        return imageURLs;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned list are seen
     * by this bill.
     */
    public List<ParkEleDiscount> getDiscountList() {
        return discountList;
    }

    /**
     * The only setter in this class: it stores the list reference as given, so later changes to
     * the caller's list show through getDiscountList.
     */
    public void setDiscountList(List<ParkEleDiscount> discountList) {
        this.discountList = discountList;
    }

    /**
     * Returns null if nothing set it, because no empty-list default exists.
     */
    public List<UnpayRecord> getUnpayRecordList() {
        return unpayRecordList;
    }
}
