/*
 * Holds one billing record attached to an invoice: the billed period, payment time, order and park
 * identifiers, plate and total fee, as a serializable bean. Every field has a plain getter and
 * setter except the park name, whose getter returns the stored value passed through
 * StringUtil.replaceTongTongOrLuluByOfficalTag rather than the raw field.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class InvoiceBill implements Serializable {
	private int invoiceID;  //发票ID
	private Date startTime;  			//  帐单的开始时间
	private Date endTime;  			    // 帐单的结束时间
	private Date chargeTime;           	// 缴费时间
	private int billID;				    // 订单ID
	private String orgName;             // 订单企业名称
	private String plate;				// 车牌号
	/**
	 * Kept as BigDecimal, so the total is carried without binary floating-point rounding, unlike
	 * the double amounts in OrderBO.
	 */
	private BigDecimal fee;				// 缴费总金额
	private int assoiatedType;			// 开票车场订单类型
	private int orgID;					// 车场所属企业ID
	private String parkName;			// 车场名称
	private int parkID;					// 车场ID
	/**
	 * Starts true, so a bill built without a call to setShowMonth is flagged for month-level
	 * display.
	 */
	private boolean showMonth = true;	// 页面显示到月
	
	public int getOrgID() {
		return orgID;
	}
	public void setOrgID(int orgID) {
		this.orgID = orgID;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public BigDecimal getFee() {
		return fee;
	}
	public void setFee(BigDecimal fee) {
		this.fee = fee;
	}
	public int getAssoiatedType() {
		return assoiatedType;
	}
	public void setAssoiatedType(int assoiatedType) {
		this.assoiatedType = assoiatedType;
	}
	/**
	 * setParkName stores the name unchanged, so the value read back here can differ from what was
	 * set.
	 */
	public String getParkName(){
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	public int getInvoiceID() {
		return invoiceID;
	}
	public void setInvoiceID(int invoiceID) {
		this.invoiceID = invoiceID;
	}
	public int getBillID() {
		return billID;
	}
	public void setBillID(int billID) {
		this.billID = billID;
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
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public Date getChargeTime() {
		return chargeTime;
	}
	public void setChargeTime(Date chargeTime) {
		this.chargeTime = chargeTime;
	}
	public boolean isShowMonth() {
		return showMonth;
	}
	public void setShowMonth(boolean showMonth) {
		this.showMonth = showMonth;
	}
	
	
}
