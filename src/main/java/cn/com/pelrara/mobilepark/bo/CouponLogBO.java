/*
 * Records one operation on a coupon: the operation kind, the other party, when it happened, a
 * remark, and the CouponBO it concerns. The TYPE_ constants are ints, while couponOperationType is
 * a String, so any comparison between them needs a conversion.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

public class CouponLogBO implements Serializable {

	public static final int TYPE_GET = 1;
	public static final int TYPE_USE = 2;
	public static final int TYPE_OUTDATE = 3;
	public static final int TYPE_GIVE = 4;
	private static final long serialVersionUID = 2760296598558116052L;

	private int couponLogID;
	private String couponOperationType;
	private String parter;
	private Date operationDate;
	private String remark; //核销码
	
	/**
	 * Not initialised, so getCoupon returns null until setCoupon is called. Serializing a log that
	 * holds a coupon also requires CouponBO to be serializable.
	 */
	private CouponBO coupon;

	public int getCouponLogID() {
		return couponLogID;
	}
	public void setCouponLogID(int couponLogID) {
		this.couponLogID = couponLogID;
	}
	public String getCouponOperationType() {
		return couponOperationType;
	}
	public void setCouponOperationType(String couponOperationType) {
		this.couponOperationType = couponOperationType;
	}

	public String getParter() {
		return parter;
	}
	public void setParter(String parter) {
		this.parter = parter;
	}
	public Date getOperationDate() {
		return operationDate;
	}
	public void setOperationDate(Date operationDate) {
		this.operationDate = operationDate;
	}
	public CouponBO getCoupon() {
		return coupon;
	}
	public void setCoupon(CouponBO coupon) {
		this.coupon = coupon;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
