/*
 * Serializable message record that carries a message's type code, display style, title, content,
 * image URL, time, local storage position and a list of detail entries, with constants naming the
 * style and type codes it may hold. Apart from copyServiceMsg, every method is a plain accessor.
 * copyServiceMsg builds a new instance that carries only eight of the fields. Code that copies a
 * message and then reads its ID, version, type flag, details, object, extend fields or delete flag
 * gets the defaults, not the source values.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息主体
 */
public class ServiceItemBO implements Serializable {
	/**
	 * Fixed serial ID, so instances serialized earlier still deserialize after edits that keep the
	 * field layout compatible.
	 */
	private static final long serialVersionUID = -8040267610297024862L;

	/**
	 * Values for msgStyle; that field itself starts at 0, which matches none of these three.
	 */
	public static final int MSG_STYLE_WITH_PIC = 1;
	public static final int MSG_STYLE_WITHOUT_PIC = 2;
	public static final int MSG_STYLE_WITH_PIC_MORE = 3;// 带图片的多条（visitor myhouse）

	/**
	 * Type codes for msgType; the two negative values keep these entries apart from every positive
	 * code in this class, and 1 and 4 have no constant.
	 */
	public static final int MSGTYPE_PARK_MSG = 2;
	public static final int MSGTYPE_AUTH_MSG = 3;
	public static final int MSGTYPE_MY_FAVORITE_PARK = -1;
	public static final int MSGTYPE_MY_CAR_PLATES = -2;

	public static final int MSGTYPE_CAR_IN_OR_OUT = 5;
	public static final int MSGTYPE_VISITOR_MSG = 6;
	public static final int MSGTYPE_VISITOR_CAR_MSG = 7;
	public static final int MSGTYPE_PARKING_SET = 8;
	public static final int MSGTYE_MSG_TYPE_PARKUSERAUTH = 9;// 在密码房内认证成功时的认证结果消息
	public static final int MSGTYPE_MSG_FINISH_BILL = 10;// 在密码房内缴费完成时的认证结果消息
	public static final int MSGTYPE_PARKINGSPACE = 11;
	public static final int MSGTYPE_LOCKCAR_MSG = 12;
	public static final int MSGTYPE_NEW_CONPOUS = 13;
	public static final int MSGTYPE_USABLE_COUPONS = 14;

	/**
	 * The codes are unique but not declared in order: 42 is here, while 40, 41, 43 and 44 come
	 * further down.
	 */
	public static final int MSG_TYPE_NORMAL_MSG = 42;// 系统消息
	public static final int MSG_TYPE_PARKINGSPACE_NOTICE = 15;// 停车提醒
	public static final int MSG_TYPE_DISCOUNT_RECIVE_MSG = 16;// 优惠券领取
	public static final int MSG_TYPE_LOCKED_CAR = 17;// 锁车消息状态
	public static final int MSG_TYPE_EXCHANGE_SCORE = 18;// 兑换积分的返回结果信息
	public static final int MSG_TYPE_CAR_SHARE = 19;// 车辆分享信息
	public static final int MSG_TYPE_PARKINGSPACE_PUBLISHING = 20;// 发布车位
	public static final int MSG_TYPE_RESERVATION_CANCELED = 21;// 预约被车位被占
	// 以下为预约相关消息类型
	public static final int MSG_TYPE_PARKINGSPACE_NEAR_OVERTIME = 22;// 接近超时
	public static final int MSG_TYPE_PARKINGSPACE_ALREADY_OVERTIME = 23;// 已超过
	public static final int MSG_TYPE_PARKINGSPACE_RESERVATION_MIND = 24;// 超时提醒
	public static final int MSG_TYPE_PARKINGSPACE_MANUAL_PUBLISH = 25;// 人肉发现新车位

	public static final int MSG_TYPE_PARKINGSPACE_RESERVED = 26;// 车位被预约
	public static final int MSG_TYPE_RESERVATION_SUCCEED = 27;// 预约成功
	public static final int MSG_TYPE_PARKINGSPACE_ENTERED = 28;// 预约入场
	public static final int MSG_TYPE_PARKINGSPACE_RESERVATION_CANCELED = 29;// 预约被撤销
	public static final int MSG_TYPE_PARKINGSPACE_FINISHED = 30;// 车位预约到期
	public static final int MSG_TYPE_REVERSATION_FINISHED = 31;// 预约结束
	public static final int MSG_TYPE_WITHDRAW = 32;// 提现结果
	public static final int MSG_TYPE_RESERVATION_NEAR_OVERTIME = 33;// 预约接近超时
	public static final int MSG_TYPE_RESERVATION_ALREADY_OVERTIME = 34;// 预约已超时
	public static final int MSG_TYPE_REPLY_HELP = 35;// 车管管家反馈
	public static final int MSG_TYPE_PATROL_PROBLEM = 36; // 通知巡管事件被处理
	public static final int MSG_TYPE_LONG_RENT_XU = 37; // 月保合同到期续约

	public static final int MSG_TYPE_ROADSIDE_TEN_MINUTES = 38;
	public static final int MSG_TYPE_ROADSIDE_FIFTEEN_MUNUTES = 39;
	public static final int MSG_TYPE_CAR_AUTH_MSG = 41; // 为车辆提供认证给车主的消息通知
	/**
	 * Carries the same note as MSG_TYPE_ROADSIDE_NOTICE but a different code (40 versus 43), so
	 * the two never compare equal in a type check.
	 */
	public static final int MSG_TYPE_ROADSIDE_UNPAY = 40; // 路边停车缴费提醒
	public static final int MSG_TYPE_CHECK_VISITOR = 44; // 认证访客

	public static final int MSG_TYPE_ROADSIDE_NOTICE = 43; // 路边停车缴费提醒

	private int version = 0;// 消息的版本号
	private int msgTypeFlag = 0;
	private int msgType;
	private int msgID;
	/**
	 * Starts as an empty list, but setMsgDetails stores whatever list it is given, including null,
	 * and getMsgDetails hands out that same list, so changes made through it alter this message.
	 */
	private List<AppMsgDetail> msgDetails = new ArrayList<AppMsgDetail>();
	private Date msgTime;
	private String msgTitle = "";
	private String msgContent = "";
	private String imgUrl = "";
	private int msgSubType = 0;
	/**
	 * -1 marks a message not yet given a local row; copyServiceMsg carries this value over, so a
	 * copy refers to the same row as its source.
	 */
	private int savepos = -1; // 本地保存的序号，db中的主键
	private int msgStyle;// 消息的格式，带图片 ，不带图片。
	/**
	 * Unlike the other String fields, this one has no "" default and stays null until set.
	 */
	private String msgObject;
	private String extendValue1 = "";
	private int extendType = 0;

	// 当车辆只有一辆车时防止删除的
	private boolean isNeedDelete = false;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getSavepos() {
		return savepos;
	}

	public void setSavepos(int savepos) {
		this.savepos = savepos;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getMsgSubType() {
		return msgSubType;
	}

	public void setMsgSubType(int msgSubType) {
		this.msgSubType = msgSubType;
	}

	public int getMsgStyle() {
		return msgStyle;
	}

	public void setMsgStyle(int msgStyle) {
		this.msgStyle = msgStyle;
	}

	public String getMsgObject() {
		return msgObject;
	}

	public void setMsgObject(String msgObject) {
		this.msgObject = msgObject;
	}

	public String getExtendValue1() {
		return extendValue1;
	}

	public void setExtendValue1(String extendValue1) {
		this.extendValue1 = extendValue1;
	}

	public static ServiceItemBO copyServiceMsg(ServiceItemBO msg) {
		// Fields are copied one by one; msgTime ends up as the same Date instance in both
		// messages, so changing that Date through one message changes the other.
		ServiceItemBO serviceMsg = new ServiceItemBO();
		serviceMsg.setMsgContent(msg.getMsgContent());
		serviceMsg.setMsgTime(msg.getMsgTime());
		serviceMsg.setMsgTitle(msg.getMsgTitle());
		serviceMsg.setMsgType(msg.getMsgType());
		serviceMsg.setSavepos(msg.getSavepos());
		serviceMsg.setImgUrl(msg.getImgUrl());
		serviceMsg.setMsgSubType(msg.getMsgSubType());
		serviceMsg.setMsgStyle(msg.getMsgStyle());
		return serviceMsg;
	}

	public int getExtendType() {
		return extendType;
	}

	public void setExtendType(int extendType) {
		this.extendType = extendType;
	}

	public boolean isNeedDelete() {
		return isNeedDelete;
	}

	public void setIsNeedDelete(boolean isNeedDelete) {
		this.isNeedDelete = isNeedDelete;
	}

	public int getMsgID() {
		return msgID;
	}

	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getMsgTypeFlag() {
		return msgTypeFlag;
	}

	public void setMsgTypeFlag(int msgTypeFlag) {
		this.msgTypeFlag = msgTypeFlag;
	}

	public List<AppMsgDetail> getMsgDetails() {
		return msgDetails;
	}

	public void setMsgDetails(List<AppMsgDetail> msgDetails) {
		this.msgDetails = msgDetails;
	}
}
