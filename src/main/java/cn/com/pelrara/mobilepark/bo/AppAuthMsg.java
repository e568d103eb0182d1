/*
 * Holds one parking authorization message as plain fields, with a getter and setter for each. The
 * message covers the user, the authorization type, the plate, the park, the state, an owner flag
 * and a list of AppAuthFunc entries. Every accessor passes its value straight through except
 * getParkName, which returns the stored park name after rewriting it through StringUtil.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 停车授权消息
 */
public class AppAuthMsg {

	private int appUserID;
	private String appUserName;
	private int authTypeID;
	private String authTypeName;
	private String plate;
	/**
	 * The setter stores the list reference it is given, and the getter returns that same list, so
	 * changes made by a caller are visible here.
	 */
	private List<AppAuthFunc> userAuthFuncs;
	private String msg;
	private String msgTitle;
	/**
	 * The Date object is kept by reference, so later changes to it by the caller show up through
	 * getMsgTime.
	 */
	private Date msgTime;
	private String reason;
	private int parkID;
	private String parkName;
	private int state;
	/**
	 * Starts at 0 on a new object unless setIsOwner is called. The setter accepts any int.
	 */
	private int isOwner = 0;
	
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
	public String getParkName() {
		// The name is passed through StringUtil.replaceTongTongOrLuluByOfficalTag on every read,
		// so the value returned can differ from the one given to setParkName. No getter exposes
		// the raw value.
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public int getAppUserID() {
		return appUserID;
	}
	public void setAppUserID(int appUserID) {
		this.appUserID = appUserID;
	}
	public String getAppUserName() {
		return appUserName;
	}
	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}
	public int getAuthTypeID() {
		return authTypeID;
	}
	public void setAuthTypeID(int authTypeID) {
		this.authTypeID = authTypeID;
	}
	public String getAuthTypeName() {
		return authTypeName;
	}
	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public Date getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}
	public List<AppAuthFunc> getUserAuthFuncs() {
		return userAuthFuncs;
	}
	public void setUserAuthFuncs(List<AppAuthFunc> userAuthFuncs) {
		this.userAuthFuncs = userAuthFuncs;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public int getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}
	
}
