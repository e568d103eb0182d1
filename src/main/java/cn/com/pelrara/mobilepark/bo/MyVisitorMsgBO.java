/*
 * Summarises a user's visitor messages for one park: park identity, unread count, latest visit and
 * message times, read state of the latest visit and a plate, all held for display.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: MyVisitorMsgBO
 * @Description: 我的访客，展示用的
 *
 */
public class MyVisitorMsgBO implements Serializable{

	private static final long serialVersionUID = -6250177217932936070L;
		
	private int parkID;  //车场ID
	private String parkName;  //车场名字
	
	private int noReadMsgCount;  //有多少条未读的访客消息
	private Date newestVisitTime;  //最新一次来访的时间
	private Date newestMsgTime;  //最新一条消息的时间
	/**
	 * An int rather than a boolean; the values it takes are set by callers and not checked here.
	 */
	private int isRead;  //最新一次来访是否已读
	private String plate;
	
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	/**
	 * Returns the stored name passed through StringUtil.replaceTongTongOrLuluByOfficalTag, while
	 * setParkName stores it unchanged.
	 */
	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public int getNoReadMsgCount() {
		return noReadMsgCount;
	}
	public void setNoReadMsgCount(int noReadMsgCount) {
		this.noReadMsgCount = noReadMsgCount;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public Date getNewestMsgTime() {
		return newestMsgTime;
	}
	public void setNewestMsgTime(Date newestMsgTime) {
		this.newestMsgTime = newestMsgTime;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public Date getNewestVisitTime() {
		return newestVisitTime;
	}
	public void setNewestVisitTime(Date newestVisitTime) {
		this.newestVisitTime = newestVisitTime;
	}
			
}
