/*
 * Carries one roadside unpaid-parking record for a payment reminder. It records the record, space,
 * park, app user and plate it concerns, when the record was made and when the message was sent,
 * the amount still owed, and a content string. It is a serializable bean whose only logic is the
 * rewritten park name.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 路边未付款补缴 信息
 */
public class RoadsideUnpayMsg implements Serializable {
	/** 序列版本号 **/
	private static final long serialVersionUID = 3111812169119991580L;
	// 记录主键
	private int recordID;
	// 记录时间
	private Date recordTime;
	// 泊位标识
	private int parkingSpaceID;
	// 停车场标识
	private int parkID;
	// 手机用户标识
	private int appUserID;
	// 待缴金额
	private BigDecimal unpayAmount;
	// 车牌号码
	private String plate;
	/**消息发送时间**/
	private Date msgTime;
	// 停车场名称
	private String parkName;
	private String content;

	public int getParkID() {
		return parkID;
	}

	public int getRecordID() {
		return recordID;
	}

	public int getParkingSpaceID() {
		return parkingSpaceID;
	}

	public int getAppUserID() {
		return appUserID;
	}

	/**
	 * unpayAmount is a BigDecimal, so it keeps exact decimal amounts, unlike the double fees in
	 * the other beans; it reads null until set.
	 */
	public BigDecimal getUnpayAmount() {
		return unpayAmount;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public String getPlate() {
		return plate;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public void setParkingSpaceID(int parkingSpaceID) {
		this.parkingSpaceID = parkingSpaceID;
	}

	public void setAppUserID(int appUserID) {
		this.appUserID = appUserID;
	}

	public void setUnpayAmount(BigDecimal unpayAmount) {
		this.unpayAmount = unpayAmount;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * Returns the stored name passed through StringUtil.replaceTongTongOrLuluByOfficalTag, not the
	 * raw value given to setParkName.
	 */
	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
