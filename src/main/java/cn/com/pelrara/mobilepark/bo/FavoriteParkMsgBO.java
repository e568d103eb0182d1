/*
 * Summarises the messages of one favourite park for display: the unread count, a read flag, and
 * the time and text of the newest message. Only getParkName changes data on the way out, by
 * passing the stored name through StringUtil.replaceTongTongOrLuluByOfficalTag.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class FavoriteParkMsgBO implements Serializable {

	private static final long serialVersionUID = -7452348075749708808L;
	private int parkID;
	private String parkName;//车场名称
	/**
	 * noReadMsgCount and isRead are set independently; nothing here keeps the flag consistent with
	 * a count of zero.
	 */
	private int noReadMsgCount;//未读消息条数
	private int isRead;//0 --- 未读 1 ---已读
	private Date newestMsgTime;//最新一条消息的时间
	private String newestMsgContent;//最新一条消息的内容

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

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

	public String getNewestMsgContent() {
		return newestMsgContent;
	}

	public void setNewestMsgContent(String newestMsgContent) {
		this.newestMsgContent = newestMsgContent;
	}

}
