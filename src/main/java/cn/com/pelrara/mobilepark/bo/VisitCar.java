/*
 * Serializable visitor record tied to an owner: the visitor's plate or person data, owner and
 * visitor phones, the visit window and timing values held as text, sync and validity flags, and
 * codes for state, check type, visitor type and parking lock. The public constants give the values
 * those int fields take. Five of the coded fields start at 0, the first value of their group,
 * while visitState and visitorsex start at 0, which none of their constants uses. getVisitID
 * unboxes the Integer ID with a 0 fallback, and getParkName returns the stored name passed through
 * StringUtil.replaceTongTongOrLuluByOfficalTag.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;

public class VisitCar implements Serializable {
	private static final long serialVersionUID = 4279070293261203541L;
	/**
	 * Values for checkType; that field's default 0 equals VISITCAR_CHECKTYPE_PARK, so a record
	 * whose check type was never set reads as a park-side check.
	 */
	public static final int VISITCAR_CHECKTYPE_PARK = 0;// 车场扫码开车过程中认证
	public static final int VISITCAR_CHECKTYPE_APP = 1;// app主动认证
	// 有无车
	public static final int HAS_CAR = 0;
	/**
	 * Together with HAS_CAR (0), the values for hasCarFlag, whose default 0 reads as HAS_CAR.
	 */
	public  static final int HAS_NON_CAR = 1;
	//访问时间按天
    public  static final int VISITTIME_TYPE_DAY = 0;
	//访问时间按时间段
    public  static final int VISITTIME_TYPE_PERIOD = 1;
    //访客车辆
    public  static final int VISITOR_TYPE_CAR = 0;
    //访客人员
    public  static final int VISITOR_TYPE_PERSON = 1;
	//车牌号
	private String plate;
	/**
	 * Values for lockParkingSpace, which is initialized to LOCK_PARKINGSPACE_NO's value 0.
	 */
	public  static final int LOCK_PARKINGSPACE_NO = 0;
	
	public  static final int LOCK_PARKINGSPACE_YES = 1;
	//初始状态 认证后的访客（去车场前） 
	public static final int STATE_VISITED = 1;
	//行驶中
	public static final int STATE_VISITING = 2;
	//不到期超时
	public static final int STATE_NOT_DUE_TO_VISIT = 3;
	//不到期不使用
	public static final int STATE_NOT_DUE_TO_NOT_VISIT = 4;
	//被锁车遣散
	public static final int STATE_CANCELED = 5;

	//性别男
	public static final int VISITCAR_MALE= 1;
	//性别女
	public static final int VISITCAR_FEMALE= 2;
	//业主联系方式
	private String userPhone;
	//访客车主联系方式
	private String visitorPhone;
	/**
	 * Stored as Integer but returned by getVisitID as int. Calling the getter while this is null
	 * returns 0.
	 */
	private Integer visitID;
	//访客密码
	private String openpwd;

	private String memo;
	/**
	 * Visit times and durations in this class, including outTime and stayDuration whose notes say
	 * seconds, are held as text, so any arithmetic on them needs a parse first.
	 */
	private String startTime;
	private String endTime;
	private int syncFlag;
	private String qrcode;//访客二维码
	private String visitTime;
	//设置是否在车里
	private int hasCarFlag;
	//同步 时加上  1有效 0无效
	private int validflag=1;
	//0车牌号1人员
	private int visitorType;
	private String carRecords;
	private String humanRecords;
	private int operatorID;
	private int parkID;
	private String carUnit;
	private String userName;
	private String parkName;
	/**
	 * Takes VISITCAR_MALE (1) or VISITCAR_FEMALE (2); the default 0 is neither.
	 */
	private int visitorsex;
	/**
	 * Unlike visitID, this Integer is returned as is, so getVisitGroupId can give null, and
	 * unboxing that to int at the caller throws NullPointerException.
	 */
	private Integer visitGroupId;
	private String visitGroupName;
//	社区审核成功后开始日期
	private String visitstarttime;
//	访问结束日期
	private String visitendtime;
	private int appcheckID=0;
	// 车辆认证方式 0车场扫码 1app主动扫码
	private int checkType;
	//车辆离场时间seconds
	private String outTime;
	//车辆停放时长 seconds
	private String stayDuration;
	//在云端创建的时间
	private String createTime;
	//时长只在查询使用
	private String inTime;
	//云端最新的更新时间 用于统计更新访客车辆时
	private String updateTime;
	//标记已经到过停车场
	private int isVisited;
	/**
	 * Takes the STATE_ values 1 to 5; its default 0 matches none of them, so a record built
	 * without setVisitState is in no named state.
	 */
	private int visitState;
	//业主选择访客时间按天还是按时间段
	private int visitTimeType = 0;
	//业主选择是否在访客在车场时候自动放行
	private int lockParkingSpace = 0;
	
	
	/**
	 * Because a null ID reads as 0, callers cannot tell an unset ID from a stored 0.
	 */
	public int getVisitID() {
		return visitID == null ? 0 : visitID;
	}
	/**
	 * A call with an int argument resolves to this overload and autoboxes; an Integer argument,
	 * including a null, resolves to the Integer overload further down.
	 */
	public void setVisitID(int visitID) {
		this.visitID = visitID;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getCarUnit() {
		return carUnit;
	}

	public void setCarUnit(String carUnit) {
		this.carUnit = carUnit;
	}

	public Integer getVisitGroupId() {
		return visitGroupId;
	}
	public void setVisitGroupId(Integer visitGroupId) {
		this.visitGroupId = visitGroupId;
	}
	public String getVisitGroupName() {
		return visitGroupName;
	}
	public void setVisitGroupName(String visitGroupName) {
		this.visitGroupName = visitGroupName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getIsVisited() {
		return isVisited;
	}
	public void setIsVisited(int isVisited) {
		this.isVisited = isVisited;
	}
	/**
	 * Only this overload can set visitID back to null, after which getVisitID returns 0.
	 */
	public void setVisitID(Integer visitID) {
		this.visitID = visitID;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public int getVisitorsex() {
		return visitorsex;
	}
	public void setVisitorsex(int visitorsex) {
		this.visitorsex = visitorsex;
	}
	public String getOpenpwd() {
		return openpwd;
	}
	public void setOpenpwd(String openpwd) {
		this.openpwd = openpwd;
	}
	public String getVisitstarttime() {
		return visitstarttime;
	}
	public void setVisitstarttime(String visitstarttime) {
		this.visitstarttime = visitstarttime;
	}
	public String getVisitendtime() {
		return visitendtime;
	}
	public void setVisitendtime(String visitendtime) {
		this.visitendtime = visitendtime;
	}
	public int getSyncFlag() {
		return syncFlag;
	}
	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}
	public String getVisitorPhone() {
		return visitorPhone;
	}
	public void setVisitorPhone(String visitorPhone) {
		this.visitorPhone = visitorPhone;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public int getHasCarFlag() {
		return hasCarFlag;
	}
	public void setHasCarFlag(int hasCarFlag) {
		this.hasCarFlag = hasCarFlag;
	}
	public int getVisitorType() {
		return visitorType;
	}
	public void setVisitorType(int visitorType) {
		this.visitorType = visitorType;
	}
	public int getValidflag() {
		return validflag;
	}
	public void setValidflag(int validflag) {
		this.validflag = validflag;
	}
	public String getCarRecords() {
		return carRecords;
	}
	public void setCarRecords(String carRecords) {
		this.carRecords = carRecords;
	}
	public String getHumanRecords() {
		return humanRecords;
	}
	public void setHumanRecords(String humanRecords) {
		this.humanRecords = humanRecords;
	}

	public int getAppcheckID() {
		return appcheckID;
	}
	public void setAppcheckID(int appcheckID) {
		this.appcheckID = appcheckID;
	}
	public int getOperatorID() {
		return operatorID;
	}
	public void setOperatorID(int operatorID) {
		this.operatorID = operatorID;
	}
	public int getCheckType() {
		return checkType;
	}
	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public String getStayDuration() {
		return stayDuration;
	}
	public void setStayDuration(String stayDuration) {
		this.stayDuration = stayDuration;
	}
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	public int getVisitState() {
		return visitState;
	}
	public void setVisitState(int visitState) {
		this.visitState = visitState;
	}
	public String getParkName() {
		// Returns the stored name passed through the StringUtil replacement on every call; the
		// field keeps the value given to setParkName.
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public int getVisitTimeType() {
		return visitTimeType;
	}
	public void setVisitTimeType(int visitTimeType) {
		this.visitTimeType = visitTimeType;
	}
	public int getLockParkingSpace() {
		return lockParkingSpace;
	}
	public void setLockParkingSpace(int lockParkingSpace) {
		this.lockParkingSpace = lockParkingSpace;
	}
}
