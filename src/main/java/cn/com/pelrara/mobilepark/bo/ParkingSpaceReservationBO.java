/*
 * Holds one parking-space reservation as a serializable bean. It records the reservation and its
 * rent record, the applicant, plate and phone, the space and park, the rented window and fee per
 * unit, entry and leave captures, billing and overtime figures, and several status codes. Apart
 * from three lock-state constants and a rewritten park name, each getter returns its field and
 * each setter stores its argument unchecked. Ints default to 0 and Dates and most Strings to null,
 * so an unfilled field cannot be told from a real zero.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 泊位预约BO
 */
public class ParkingSpaceReservationBO implements Serializable{
	/**
	 * Codes for intelligentLockState that match its field comment: -1 offline, 0 down, 1 on.
	 * setIntelligentLockState does not check its argument against them, so any other int is stored
	 * as is.
	 */
	public static final int LOCK_STATE_OFFLINE = -1;
	public static final int LOCK_STATE_DOWN = 0;
	public static final int LOCK_STATE_ON = 1;
	/** 序列版本号 **/
	private static final long serialVersionUID = -7545174174004280759L;
	// 预约记录id
	private int reservationID;
	// 租用记录id
	private int rentID;
	// 申请人id
	private int userID;
    // 泊位id
    private int parkingSpaceID;
     // 停车场id
    private int parkID;
     // 泊位编号
    private String parkingSpaceCode;
	// 租赁开始时间
    private Date startTime;
	// 租赁结束时间
    private Date endTime;
	// 单位费用
    private double unitFee;
      // 租赁时间单位
    private int unit;
	// 租赁车牌
    private String plate;
	// 手机号码
    private String tel;
	// 手机用户ID
    private int plateUserID;
    // app记录状态
	private int state;
	//	预约记录生成时间
    private Date createTime;
	//租赁记录更新时间
    private Date updateTime;
	// 进场抓拍记录id
	private int enterRecordID;
	// 上报离场记录id
	private int leaveRecordID;
	// 进场时间
	private Date enterTime;
	// 离场时间
	private Date leaveTime;
	// 停车场名称
	private String parkName;
	// 泊位锁状态（-1:离线，0:下位，1:上位）
	private int intelligentLockState;
	// 租赁时间到期时间
	private Date rentEndTime;
	// 续租标识
	private int renewalFlag;
	// 租赁类型
	private int rentType;
	// 预约保留时间
	private int reservationKeepTime;
	// 超时分钟数
	private long overTimeMinutes;
	// 预付金额
    private double advancedPaid;
	// 计费时间
    private Date billTime;
	//系统时间
    private Date systemTime;
   // 金额有效时间
    private long amountValidTime;
	//租赁状态
    private int rentState;
	// app显示状态
    private int appState;
	// 区域名称
	private String regionName;
	
	// 是否本人创建的账单
	private int myCreatedBill;

	// 是否本人的泊位
	private int myown;
	// 坐标X
	private double coordinateX;
	// 坐标Y
	private double coordinateY;
	// 车主出租说明
	private String rentRemark = "";
	
	// 用车类型
	private int useType = 0;

	public int getReservationID() {
		return reservationID;
	}

	public void setReservationID(int reservationID) {
		this.reservationID = reservationID;
	}

	/**
	 * rentID is a separate key from reservationID; the two are set independently, and nothing here
	 * keeps them consistent.
	 */
	public int getRentID() {
		return rentID;
	}

	public void setRentID(int rentID) {
		this.rentID = rentID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	
	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public int getParkingSpaceID() {
		return parkingSpaceID;
	}

	public void setParkingSpaceID(int parkingSpaceID) {
		this.parkingSpaceID = parkingSpaceID;
	}

	public String getParkingSpaceCode() {
		return parkingSpaceCode;
	}

	public void setParkingSpaceCode(String parkingSpaceCode) {
		this.parkingSpaceCode = parkingSpaceCode;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * unitFee is the fee for one rent time unit, and getUnit returns that unit's code; read them
	 * together, since the fee alone has no period.
	 */
	public double getUnitFee() {
		return unitFee;
	}

	public void setUnitFee(double unitFee) {
		this.unitFee = unitFee;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * plateUserID is held apart from userID, the applicant; neither is derived from the other.
	 */
	public int getPlateUserID() {
		return plateUserID;
	}

	public void setPlateUserID(int plateUserID) {
		this.plateUserID = plateUserID;
	}

	/**
	 * state is one of three independent status ints, alongside rentState and appState; setting one
	 * never updates the others.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getEnterRecordID() {
		return enterRecordID;
	}

	public void setEnterRecordID(int enterRecordID) {
		this.enterRecordID = enterRecordID;
	}

	public int getLeaveRecordID() {
		return leaveRecordID;
	}

	public void setLeaveRecordID(int leaveRecordID) {
		this.leaveRecordID = leaveRecordID;
	}

	public Date getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(Date enterTime) {
		this.enterTime = enterTime;
	}

	public Date getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(Date leaveTime) {
		this.leaveTime = leaveTime;
	}

	/**
	 * Returns parkName after StringUtil.replaceTongTongOrLuluByOfficalTag, so a value set and then
	 * read back may not be equal; no getter exposes the raw name.
	 */
	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public double getCoordinateX() {
		return coordinateX;
	}

	public void setCoordinateX(double coordinateX) {
		this.coordinateX = coordinateX;
	}

	public double getCoordinateY() {
		return coordinateY;
	}

	public void setCoordinateY(double coordinateY) {
		this.coordinateY = coordinateY;
	}

	/**
	 * rentRemark starts as an empty string rather than null, so it reads non-null unless
	 * setRentRemark is given null.
	 */
	public String getRentRemark() {
		return rentRemark;
	}

	public void setRentRemark(String rentRemark) {
		this.rentRemark = rentRemark;
	}

	public int getUseType() {
		return useType;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	public int getReservationKeepTime() {
		return reservationKeepTime;
	}

	public void setReservationKeepTime(int reservationKeepTime) {
		this.reservationKeepTime = reservationKeepTime;
	}

	/**
	 * overTimeMinutes is a long while reservationKeepTime is an int; arithmetic mixing them widens
	 * the result to long.
	 */
	public long getOverTimeMinutes() {
		return overTimeMinutes;
	}

	public void setOverTimeMinutes(long overTimeMinutes) {
		this.overTimeMinutes = overTimeMinutes;
	}

	public double getAdvancedPaid() {
		return advancedPaid;
	}

	public void setAdvancedPaid(double advancedPaid) {
		this.advancedPaid = advancedPaid;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	/**
	 * Each Date getter returns the stored object itself and each Date setter keeps the caller's
	 * object, so mutating a returned or passed Date also changes this bean.
	 */
	public Date getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	
	/**
	 * amountValidTime is a long whose unit this class does not fix; it is stored and returned
	 * without conversion.
	 */
	public long getAmountValidTime() {
		return amountValidTime;
	}

	public void setAmountValidTime(long amountValidTime) {
		this.amountValidTime = amountValidTime;
	}

	public int getRentState() {
		return rentState;
	}

	public void setRentState(int rentState) {
		this.rentState = rentState;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public int getRentType()
	{
		return rentType;
	}

	public void setRentType(int rentType)
	{
		this.rentType = rentType;
	}

	public Date getRentEndTime()
	{
		return rentEndTime;
	}

	public void setRentEndTime(Date rentEndTime)
	{
		this.rentEndTime = rentEndTime;
	}

	public int getRenewalFlag() {
		return renewalFlag;
	}

	public void setRenewalFlag(int renewalFlag) {
		this.renewalFlag = renewalFlag;
	}

	/**
	 * myown and myCreatedBill are ints used as flags rather than booleans, so any value is
	 * accepted and callers must agree on which value means yes.
	 */
	public int getMyown() {
		return myown;
	}

	public void setMyown(int myown) {
		this.myown = myown;
	}

	public int getMyCreatedBill() {
		return myCreatedBill;
	}

	public void setMyCreatedBill(int myCreatedBill) {
		this.myCreatedBill = myCreatedBill;
	}

    /**
     * Compare with the LOCK_STATE_ constants. An unset field reads 0, which equals
     * LOCK_STATE_DOWN, so a record never filled in looks like a lock in the down position.
     */
    public int getIntelligentLockState()
    {
        return intelligentLockState;
    }

    public void setIntelligentLockState(int intelligentLockState)
    {
        this.intelligentLockState = intelligentLockState;
    }

	/**
	 * regionName, unlike parkName, is returned exactly as stored.
	 */
	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
