/*
 * Holds one issued electronic discount record as a serializable bean. It records who issued and
 * holds the discount, which park and plate it applies to, its value, validity and use limits, and
 * display names for the park, operator and business. Every accessor is a plain get or set of one
 * field, with no parsing, clamping or cross-field checks. The class overrides neither equals nor
 * hashCode, so instances compare by identity, and two records with the same issueID are still
 * different keys in a HashSet.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

public class ParkEleDiscount  implements Serializable{
	/**
	 * Changing this value breaks deserialization of discount records serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = -7487476413942005293L;
	private int issueID;
	/**
	 * The Date is kept by reference: getIssueTime returns the same mutable object setIssueTime
	 * received, so calling setTime on it from outside changes this record too.
	 */
	private Date issueTime;
	private int discountID;
	private int discountType;
	private int appUserID;
	private int parkOperatorID;
	private int parkIssueID;
	private int parkID;
	private int status;
	private String plate;
	private int toAppUserID;
	private int count;
	private int lastRecordID;
	private int lastParkID;
	private String discountCode;
	/**
	 * Shared by reference like issueTime; nothing here compares validTime with the current time,
	 * so an expired discount is still held and returned as is.
	 */
	private Date validTime;
	private int eleDiscountID;
	/**
	 * giveFlag, joinUseFlag, useFlag, hasUsed and chooseFlag are all plain ints, and their setters
	 * accept any value without restricting it to 0 or 1.
	 */
	private int giveFlag;
	private int fromUserID;
	private String fromPlate;
	private String code;
	private String discountName;
	/**
	 * Held as a double, so sums over several discounts carry binary rounding; for example 0.1 +
	 * 0.2 yields 0.30000000000000004, not 0.3.
	 */
	private double discountValue;
	/**
	 * maxUseCount and hasUsed are set independently, and nothing here rejects a hasUsed that is
	 * larger than maxUseCount.
	 */
	private int maxUseCount;
	private int joinUseFlag;
	/**
	 * Kept as one String rather than a list; this class does no splitting or parsing of the IDs it
	 * holds.
	 */
	private String joinUseDisIDs;
	private int useFlag;
	private int hasUsed;
	private int chooseFlag;    // 是否被选中  1是
	/**
	 * Returned raw by getParkName, unlike Park and ParkBO, which run the name through StringUtil
	 * on read.
	 */
	private String parkName;
	private String operatorName;
	private String usedesc;
	private int businessID;
	/**
	 * businessID and businessName are set separately and are not checked against each other.
	 */
	private String businessName;
	
	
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

	public int getDiscountID() {
		return discountID;
	}

	public void setDiscountID(int discountID) {
		this.discountID = discountID;
	}
	
	public int getDiscountType() {
		return discountType;
	}

	public void setDiscountType(int discountType) {
		this.discountType = discountType;
	}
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
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}
	public int getToAppUserID() {
		return toAppUserID;
	}

	public void setToAppUserID(int toAppUserID) {
		this.toAppUserID = toAppUserID;
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public int getLastRecordID() {
		return lastRecordID;
	}

	public void setLastRecordID(int lastRecordID) {
		this.lastRecordID = lastRecordID;
	}
	public int getLastParkID() {
		return lastParkID;
	}

	public void setLastParkID(int lastParkID) {
		this.lastParkID = lastParkID;
	}
	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}
	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(Date validTime) {
		this.validTime = validTime;
	}
	public int getEleDiscountID() {
		return eleDiscountID;
	}

	public void setEleDiscountID(int eleDiscountID) {
		this.eleDiscountID = eleDiscountID;
	}
	public int getGiveFlag() {
		return giveFlag;
	}

	public void setGiveFlag(int giveFlag) {
		this.giveFlag = giveFlag;
	}
	public int getFromUserID() {
		return fromUserID;
	}

	public void setFromUserID(int fromUserID) {
		this.fromUserID = fromUserID;
	}
	public String getFromPlate() {
		return fromPlate;
	}

	public void setFromPlate(String fromPlate) {
		this.fromPlate = fromPlate;
	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
	public double getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(double discountValue) {
		this.discountValue = discountValue;
	}
	public int getMaxUseCount() {
		return maxUseCount;
	}

	public void setMaxUseCount(int maxUseCount) {
		this.maxUseCount = maxUseCount;
	}
	public int getJoinUseFlag() {
		return joinUseFlag;
	}

	public void setJoinUseFlag(int joinUseFlag) {
		this.joinUseFlag = joinUseFlag;
	}
	public String getJoinUseDisIDs() {
		return joinUseDisIDs;
	}

	public void setJoinUseDisIDs(String joinUseDisIDs) {
		this.joinUseDisIDs = joinUseDisIDs;
	}
	public int getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(int useFlag) {
		this.useFlag = useFlag;
	}
	
	public int getHasUsed() {
		return hasUsed;
	}

	public void setHasUsed(int hasUsed) {
		this.hasUsed = hasUsed;
	}
	
	
	public int getChooseFlag() {
		return chooseFlag;
	}
	public void setChooseFlag(int chooseFlag) {
		this.chooseFlag = chooseFlag;
	}
	
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	
	
	public String getUsedesc() {
		return usedesc;
	}
	public void setUsedesc(String usedesc) {
		this.usedesc = usedesc;
	}
	public int getBusinessID() {
		return businessID;
	}
	public void setBusinessID(int businessID) {
		this.businessID = businessID;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	
}
