/*
 * Carries the inputs for a long-term rent fee: the charging window, the mobile order that caused
 * it, park and payment settings, the rent and reservation it belongs to, and the unit price. It
 * only stores values through getters and setters, and no fee is computed here.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

public class LongRentFee implements Serializable{
	private int longRentPayMinutes;			/** 反生费用的时长*/
	/**
	 * setAppBill stores the given object reference itself, so later changes to that AppBill are
	 * visible through this fee.
	 */
	private AppBill appBill;				/** 手机订单*/
	private Date startTime;					/**计费开始时间*/
	private Date endTime;
	private int state;				
	private int parkID;
	private int payType;
	private int type;
	/**
	 * renewalFlag is an int rather than a boolean; like state, payType, type and longRentTimeType,
	 * its values come from callers and are not checked here.
	 */
	private int renewalFlag;
	private int longRentTimeType;	
	/**
	 * Like every Date field in this class, this is null until a caller sets it.
	 */
	private Date systemTime;
	private Date createTime;				/**导致费用产生的订单创建时间*/
	private Date rentEndTime;				/**续租时，原来租位的结束时间*/
	private int reservationID;
	private int rentID;
	/**
	 * Stored as a double, unlike InvoiceBill's BigDecimal fee, so arithmetic on it gives binary
	 * floating-point results.
	 */
	private double unitFee;					/**租位费用单价*/
	
	public double getUnitFee() {
		return unitFee;
	}
	public void setUnitFee(double unitFee) {
		this.unitFee = unitFee;
	}
	public int getLongRentTimeType() {
		return longRentTimeType;
	}
	public void setLongRentTimeType(int longRentTimeType) {
		this.longRentTimeType = longRentTimeType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public Date getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	public int getLongRentPayMinutes() {
		return longRentPayMinutes;
	}
	public void setLongRentPayMinutes(int longRentPayMinutes) {
		this.longRentPayMinutes = longRentPayMinutes;
	}
	public AppBill getAppBill() {
		return appBill;
	}
	public void setAppBill(AppBill appBill) {
		this.appBill = appBill;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getRentEndTime() {
		return rentEndTime;
	}
	public void setRentEndTime(Date rentEndTime) {
		this.rentEndTime = rentEndTime;
	}
	public int getReservationID() {
		return reservationID;
	}
	public void setReservationID(int reservationID) {
		this.reservationID = reservationID;
	}
	public int getRentID() {
		return rentID;
	}
	public void setRentID(int rentID) {
		this.rentID = rentID;
	}
	public int getRenewalFlag() {
		return renewalFlag;
	}
	public void setRenewalFlag(int renewalFlag) {
		this.renewalFlag = renewalFlag;
	}
}
