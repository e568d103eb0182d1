/*
 * Describes one electronic discount coupon issued by a car park or merchant. It records who issued
 * it, which platform issue and discount it links to, its code, status, validity time and usage
 * count. It also records gifting details (flag, giver and receiver) and the names of the park,
 * operator and merchant. Only the park name is altered on read, through a StringUtil replacement.
 * All other getters return stored values unchanged.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class AppParkeleDiscont implements Serializable {
	/**
	 * Java serialization compares this value when reading; changing it breaks loading of earlier
	 * serialized coupons.
	 */
	private static final long serialVersionUID = -8502669726632409314L;

	// 发行车场的ID
	private int parkID;
	// 发行车场操作人
	private int parkOperatorID;
	// 发行ID
	private int parkIssueID;
	// 码券状态1.代表有效0.代表已使用
	private int status;
	// 发行平台ID
	private int issueID;
	// 链接的优惠券ID
	private int discountID;
	// 适用次数
	private int hasused;
	// 有效期
	private Date validTime;

	// 优惠券编号
	private String discountCode;

	// 再利用车牌
	private String plate;

	// 优惠券名称
	private String discountName;
	// 发行时间
	private Date issueTime;
	// 留言
	private String useDesc;
	// 业务类型
	private int discountType;

	// 赠送标示
	private int giveFlag;
	// 赠送给指定的人
	private int toAppUserID;
	// 赠送人ID
	private int appUserID;
	// 电子赠券ID
	private int eleDiscountID;
	// 发行车场的名称
	private String parkName;
	// 发行车场的操作人名称
	private String parkOperatorName;
	//商家名称businessName
	private String businessName;
	//商家id
	private int businessID;

    /**
     * Issuing-platform ID, kept separately from the park-side parkIssueID.
     */
    public int getIssueID() {
        return issueID;
    }

    public void setIssueID(int issueID) {
        this.issueID = issueID;
    }

    public Date getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(Date issueTime) {
        this.issueTime = issueTime;
    }

    /**
     * Links this coupon to its discount definition; 0 until set.
     */
    public int getDiscountID() {
        return discountID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }

    /**
     * Per the field notes, appUserID is the giver and toAppUserID the receiver of a gifted coupon.
     */
    public int getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(int appUserID) {
        this.appUserID = appUserID;
    }

    public int getParkOperatorID() {
        return parkOperatorID;
    }

    public void setParkOperatorID(int parkOperatorID) {
        this.parkOperatorID = parkOperatorID;
    }

    public int getParkIssueID() {
        return parkIssueID;
    }

    public void setParkIssueID(int parkIssueID) {
        this.parkIssueID = parkIssueID;
    }

    public int getParkID() {
        return parkID;
    }

    public void setParkID(int parkID) {
        this.parkID = parkID;
    }

    /**
     * Defaults to 0, which the field note defines as already used, so a new object reads as used
     * until setStatus(1) is called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Plate text stored as given; null when no plate has been set.
     */
    public String getPlate()
    {
        return plate;
    }

    public void setPlate(String plate)
    {
        this.plate = plate;
    }

    /**
     * Usage count stored as given; the class does not compare it with status or validTime.
     */
    public int getHasused() {
        return hasused;
    }

    public void setHasused(int hasused) {
        this.hasused = hasused;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    /**
     * Returns null until set; callers comparing it with the current time must handle that case.
     */
    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public int getToAppUserID() {
        return toAppUserID;
    }

    public void setToAppUserID(int toAppUserID) {
        this.toAppUserID = toAppUserID;
    }


    /**
     * The stored name goes through StringUtil.replaceTongTongOrLuluByOfficalTag before it is
     * returned. The operator and business names below are returned unchanged.
     */
    public String getParkName() {
        return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }


    public int getDiscountType() {
        return discountType;
    }
    public void setDiscountType(int discountType)
    {
        this.discountType= discountType;
    }

	/**
	 * Gift flag stored as given; the class defines no values for it.
	 */
	public int getGiveFlag() {
		return giveFlag;
	}

	public void setGiveFlag(int giveFlag) {
		this.giveFlag = giveFlag;
	}

	/**
	 * ID of the electronic gift coupon, separate from discountID and issueID.
	 */
	public int getEleDiscountID() {
		return eleDiscountID;
	}

	public void setEleDiscountID(int eleDiscountID) {
		this.eleDiscountID = eleDiscountID;
	}

	/**
	 * Returned exactly as stored, with no name replacement.
	 */
	public String getParkOperatorName() {
		return parkOperatorName;
	}

	public void setParkOperatorName(String parkOperatorName) {
		this.parkOperatorName = parkOperatorName;
	}

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public int getBusinessID() {
        return businessID;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    /**
     * Merchant name returned exactly as stored, with no name replacement.
     */
    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

}
