/*
 * Holds one vehicle entry or exit notice for an app user at a park, along with the message text
 * and the park display data shown with it. The type field uses TYPE_IN and TYPE_OUT. Every getter
 * returns its field unchanged, except getParkName, which passes the stored name through StringUtil
 * before returning it.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class VisitorCarMsg implements Serializable
{
	/**
	 * Value of type for an entry into the park. TYPE_OUT (2) marks an exit.
	 */
	public static final int TYPE_IN = 1;
	public static final int TYPE_OUT = 2;
	/**
	 * A fixed serialVersionUID keeps serialized instances readable by this class as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1401769347462161646L;
	private int parkID;
	private int appUserID;
	private String plate;
	private int type;//1:进场,2:出场
	/**
	 * 1 marks the car owner and 2 marks a visitor. No constants are declared for these values.
	 */
	private int isOwner;//1:车主，2:来访
	/**
	 * msgTime is when the notice was issued. recordTime, below, belongs to the passage record
	 * identified by recordID.
	 */
	private Date msgTime;
	private String msg;
	private String msgTitle;
	private String parkName;
	private String parkImgUrl;
	private int recordID;
	private Date recordTime;
	/** 来访者id*/
	private int visitorID;
	/**1:有效：2失效*/
	private int appState;
	/** 1、在停；2、离开；3、待入场；*/
	private int carState;
	public int getParkID()
	{
		return parkID;
	}
	public void setParkID(int parkID)
	{
		this.parkID = parkID;
	}
	public int getAppUserID()
	{
		return appUserID;
	}
	public void setAppUserID(int appUserID)
	{
		this.appUserID = appUserID;
	}
	public String getPlate()
	{
		return plate;
	}
	public void setPlate(String plate)
	{
		this.plate = plate;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public int getIsOwner()
	{
		return isOwner;
	}
	public void setIsOwner(int isOwner)
	{
		this.isOwner = isOwner;
	}
	public Date getMsgTime()
	{
		return msgTime;
	}
	public void setMsgTime(Date msgTime)
	{
		this.msgTime = msgTime;
	}
	public Date getRecordTime()
	{
		return recordTime;
	}
	public void setRecordTime(Date recordTime)
	{
		this.recordTime = recordTime;
	}
	/**
	 * The getter does not return the raw value given to setParkName. It returns the result of
	 * StringUtil.replaceTongTongOrLuluByOfficalTag, so a name read back can differ from the one
	 * stored.
	 */
	public String getParkName()
	{
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName)
	{
		this.parkName = parkName;
	}
	
	public String getParkImgUrl()
	{
		return parkImgUrl;
	}
	public void setParkImgUrl(String parkImgUrl)
	{
		this.parkImgUrl = parkImgUrl;
	}
	public int getAppState() {
		return appState;
	}
	public void setAppState(int appState) {
		this.appState = appState;
	}
	public int getCarState() {
		return carState;
	}
	public void setCarState(int carState) {
		this.carState = carState;
	}
	public int getRecordID() {
		return recordID;
	}
	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}
	public int getVisitorID() {
		return visitorID;
	}
	public void setVisitorID(int visitorID) {
		this.visitorID = visitorID;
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
	
}
