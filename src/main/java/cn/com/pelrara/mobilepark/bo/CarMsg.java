/*
 * Models one message shown to an app user about a car or a park: entry and exit events, park
 * notices and promotions. Each message carries a plate, the park, record and message times, read
 * state, a title and a body. Several fields start at -1 or an empty string rather than the JVM
 * defaults, so an unset park ID, type or scan count reads as -1 and unset text reads as empty. All
 * access goes through plain getters and setters, and getParkName alone transforms the stored
 * value, through StringUtil.replaceTongTongOrLuluByOfficalTag.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class CarMsg implements Serializable {

    /**
     * Values for the type field. The binding value -1 lies outside the entry and exit values 1 and
     * 2, but it equals type's starting value, so an unset type reads the same as a binding
     * message.
     */
    public static final int CAR_MSG_TYPEBANGDING_PLATE=-1;
	public static int CAR_MSG_TYPE_CAR_IN=1;
	public static int CAR_MSG_TYPE_CAR_OUT=2;
	private static final long serialVersionUID = -6441041788597335363L;

	/**
	 * Static access to the same constant that serialization compares when an instance is read
	 * back.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	private int recordID;
	private int parkID =-1;
	private int appUserID;
	/**
	 * With these empty-string defaults, getPlate and getParkImgUrl return non-null until they are
	 * set to null, and getParkName hands an empty string rather than null to the StringUtil call.
	 */
	private String parkName ="";
	private String plate ="";
	private Date recordTime;
	private int messageSourceType; //0--默认 停车相关消息， 1--车场通告，2--优惠信息，3--停车打折，4--停车券，5--车场动态商家推广，6--支付定损相关
	private int type =-1; //消息类别（ 入场消息，出厂消息）
	private int isOwner =0;//0--车主 1--共享车主
	private int carState;

	private String parkImgUrl ="";
	private int appState;
	/**
	 * isRead starts at 0, so a message reads as unread until setIsRead changes it.
	 */
	private int isRead=0; // 0 --未读， 1--已读,
	private int savepos=-1; //动态库返回的扫描次数
	private String parkingSpaceCode;// 消息的车位号
	private String tittle= "";

	private Date msgTime; // 服务器生成消息的时间，和recordTime可能会不同
	
	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public int getAppUserID() {
		return appUserID;
	}

	public void setAppUserID(int appUserID) {
		this.appUserID = appUserID;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}


	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkImgUrl() {
		return parkImgUrl;
	}

	public void setParkImgUrl(String parkImgUrl) {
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

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getSavepos() {
		return savepos;
	}

	public void setSavepos(int savepos) {
		this.savepos = savepos;
	}

	public String getParkingSpaceCode() {
		return parkingSpaceCode;
	}

	public void setParkingSpaceCode(String parkingSpaceCode) {
		this.parkingSpaceCode = parkingSpaceCode;
	}

	/**
	 * This accessor pair exposes the tittle field under the name MsgTitle, so the property name
	 * seen through the getter differs from the field name. The field starts as an empty string.
	 */
	public String getMsgTitle() {
		return tittle;
	}

	public void setMsgTitle(String tittle) {
		this.tittle = tittle;
	}
	
	/**
	 * This is an ordinary instance field even though it is declared among the methods. It starts
	 * empty, so getContent is non-null until setContent is given null.
	 */
	private String content = "";
	
	public int getMessageSourceType() {
		return messageSourceType;
	}

	public void setMessageSourceType(int messageSourceType) {
		this.messageSourceType = messageSourceType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Also an instance field declared among the methods; it defaults to 0 when not set.
	 */
	private int carID;

	public int getCarID() {
		return carID;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}
}
