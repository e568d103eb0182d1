/*
 * Holds one park message shown in the app. It is tagged with a type code from the PARK_*_INFO
 * constants and carries a title, body, send time, park identity, thumbnail path, plate and a map
 * of extra function entries. String fields start as empty strings and the map starts empty, so a
 * fresh instance returns non-null from those getters until a setter passes null. The park name
 * goes through StringUtil on each read, as in the other park beans.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * 停车场基本信息
 *
 */
public class ParkInfoBO implements Serializable {

	/**
	 * 实体文件的版本
	 */
	private static final long serialVersionUID = -3822812439137658395L;

	public static final int PARK_DYNAMIC_INFO = 0; // 停车场即时动态信息
	public static final int PARK_DETAIL_INFO = 1; // 停车场详细信息
	public static final int PARK_IDENTIFY_INFO = 2; // 停车场引导消息
	public static final int PARK_PAID_INFO = 3; // 停车场停车费率信息
	public static final int PARK_IDENTIFY_NOTICE_INFO = 4; // 停车场公告信息
    public static final int PARK_IDENTIFY_FUNC_INFO = 5; // 附加功能信息
    public static final int PARK_NORMAL_INFO = 6; // 正常信息
	/**
	 * setType stores any int, so values outside the 0 to 6 range of the constants above are not
	 * rejected.
	 */
	private int type = PARK_DYNAMIC_INFO; // 默认为停车场即时动态信息
	private String msgTitle = ""; // 消息标题
	private String parkName = ""; // 停车场名称
	private String msg = ""; // 消息内容
	/**
	 * Has no default, unlike the string fields, so getMsgTime returns null until setMsgTime is
	 * called.
	 */
	private Date msgTime; // 消息发送时间
	private int parkID; // 停车场id
	private String parkImageUrl = ""; // 停车场缩略图路径
	/**
	 * getFucArray returns this live map, so callers can add entries in place. setFucArray replaces
	 * it outright, and passing null makes later getFucArray calls return null.
	 */
	private HashMap<String, String> fucArray = new HashMap<String, String>();// 附加功能
	private int isRead = 0; // 是否读取
	/**
	 * setSavepos and setIsRead store any int; only the defaults of -1 and 0 are fixed here.
	 */
	private int savepos = -1; // 是否存入数据库中保存的位置
	private String plate = ""; //车牌
	private String parkUID  = ""; // 停车场唯一标识
	private int dataType = 0; // 数据类型
	
	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	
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



	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getParkImageUrl() {
		return parkImageUrl;
	}

	public void setParkImageUrl(String parkImageUrl) {
		this.parkImageUrl = parkImageUrl;
	}



	public HashMap<String, String> getFucArray() {
		return fucArray;
	}

	public void setFucArray(HashMap<String, String> fucArray) {
		this.fucArray = fucArray;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getParkUID() {
		return parkUID;
	}

	public void setParkUID(String parkUID) {
		this.parkUID = parkUID;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}



}
