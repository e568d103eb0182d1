/*
 * Carries one park's settings message: park id and name, message time, the settings text, a state
 * code, and a hire window. The hire window is held twice, as int start and end times and as start
 * and end Dates. It is a plain serializable bean, and getParkName is its only method with logic.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 停车场设置消息
 */
public class ParkingSetMsg implements Serializable {
	private static final long serialVersionUID = -7481875314519927583L;
	//停车场ID
	private int parkID;
	//停车场名称
	private String parkName;
	//消息时间
	private Date msgTime;
	//停车场设置
	private String parkingSet;
	//状态
	private int state;
	/** 出租开始时间 **/
	private int hireStartTime;
	/** 出租结束时间 **/
	private int hireEndTime;
	/** 出租开始日期 **/
	private Date hireStartDate;
	/** 出租结束日期 **/
	private Date hireEndDate;

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		// Returns the stored name passed through StringUtil.replaceTongTongOrLuluByOfficalTag, so
		// what a caller reads can differ from what setParkName stored; only code inside this class
		// sees the raw value.
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public String getParkingSet() {
		return parkingSet;
	}

	public void setParkingSet(String parkingSet) {
		this.parkingSet = parkingSet;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getHireStartTime() {
		return hireStartTime;
	}

	public void setHireStartTime(int hireStartTime) {
		this.hireStartTime = hireStartTime;
	}

	public int getHireEndTime() {
		return hireEndTime;
	}

	public void setHireEndTime(int hireEndTime) {
		this.hireEndTime = hireEndTime;
	}

	public Date getHireStartDate() {
		return hireStartDate;
	}

	public void setHireStartDate(Date hireStartDate) {
		this.hireStartDate = hireStartDate;
	}

	public Date getHireEndDate() {
		return hireEndDate;
	}

	public void setHireEndDate(Date hireEndDate) {
		this.hireEndDate = hireEndDate;
	}
}
