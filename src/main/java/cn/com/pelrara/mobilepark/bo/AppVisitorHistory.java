/*
 * Holds one visitor registration at a car park: the visitor's name, plate and card, the visit
 * time, the registering user and group, the visit state, audit times, and the list of individual
 * visit records. All fields are reached through plain getters and setters, with one exception:
 * getParkName passes the stored park name through a StringUtil call on the way out.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AppVisitorHistory implements Serializable {

	private static final long serialVersionUID = 444259081058101456L;
	private int recordID;
	private int parkID;
	private int userID;
	private String visitorName;
	private String visitorPlate;
	/**
	 * The Date fields are stored and returned by reference, so a caller that mutates a returned
	 * Date also changes this record.
	 */
	private Date visitorTime;
	private int userGroupID;
    private String remark;
	private Date updateTime;
	private int validFlag;
	private int visitorID;
	private Date createTime;
	private String parkName;
	/**
	 * A new object reads as state 0 until setVisitState is called, because the int field defaults
	 * to 0.
	 */
	private int visitState;//(0: 访问中未开门 1：在场内，2：离场)
	private String visitorCard;  //车牌照反光与无牌车标识
	/**
	 * Returns the stored name after it passes through
	 * StringUtil.replaceTongTongOrLuluByOfficalTag. A setParkName followed by getParkName
	 * therefore need not give back the same string, and code that needs the raw stored name cannot
	 * get it from this getter.
	 */
	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
     /**
      * Nothing in this class initialises this list, so getVisitRecords returns null until
      * setVisitRecords is called, and callers must check for null before iterating.
      */
     private List<AppVisitorRecord> visitRecords;//多次来访时相关信息记录
	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}



	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getVisitorID() {
		return visitorID;
	}

	public void setVisitorID(int visitorID) {
		this.visitorID = visitorID;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getVisitorPlate() {
		return visitorPlate;
	}

	public void setVisitorPlate(String visitorPlate) {
		this.visitorPlate = visitorPlate;
	}

	public Date getVisitorTime() {
		return visitorTime;
	}

	public void setVisitorTime(Date visitorTime) {
		this.visitorTime = visitorTime;
	}

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public int getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVisitorName() {
		return visitorName;
	}

	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public int getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(int validFlag) {
		this.validFlag = validFlag;
	}

	public List<AppVisitorRecord> getVisitRecords() {
		return visitRecords;
	}

	public void setVisitRecords(List<AppVisitorRecord> visitRecords) {
		this.visitRecords = visitRecords;
	}

	public int getVisitState() {
		return visitState;
	}

	public void setVisitState(int visitState) {
		this.visitState = visitState;
	}

	public String getVisitorCard() {
		return visitorCard;
	}

	public void setVisitorCard(String visitorCard) {
		this.visitorCard = visitorCard;
	}
	

}
