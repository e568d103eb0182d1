/*
 * Describes one parking space offered for rent, with the reservation, occupancy and billing data
 * that goes with it. It covers owner and space identity, the open period as start and end Dates
 * plus a text form, fee per unit, location and distance, entry, reservation and overtime details,
 * and long-rent terms. Each getter returns its field and each setter stores its argument
 * unchecked. Constants name the rent type and long-rent time type codes. Unset ints read 0, so
 * rentType defaults to RENT_TYPE_ONE.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 可租赁泊位
 */
public class RentableParkingSpace implements Serializable
{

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
    // 泊位状态
    private int state;
    // 占用状态
    private int occupiedState;
    // 是否预约中
    private int inReservation;
    // 泊位收费方式
    private int type;
    // 泊位开放时段开始时间
    private Date startTime;
    // 泊位开放时段结束时间
    private Date endTime;
    // 泊位开放时段
    private String timePeriod;
    // 单位费用
    private double unitFee;
    // 租赁时间单位
    private int unit;
    // 停车场名称
    private String parkName;
    // 坐标X
    private double coordinateX;
    // 坐标Y
    private double coordinateY;
    // 距离
    private double distance;
    // 进场时间
    private Date enterTime;
    // 车牌号
    private String plate;
    // 泊位预达保留时间
    private int reservationKeepTime;
    // 租赁超时次数
    private int rentOvertimeTimes;
    // 预约时间
    private Date reservationTime;
    // 预约记录ID
    private int reservationID;
    // 进场抓拍记录ID
    private int enterRecordID;
    // 临近超时时间
    private int nearOvertimeTime;
    // 预付金额
    private double advancedPaid;
    // 计费时间
    private Date billTime;
    // 超时分钟数
    private long overTimeMinutes;
    // 系统时间
    private Date systemTime;
    // 创建时间
    private Date createTime;
    // app显示状态
    private int appState;
    // 租赁出租备注
    private String rentRemark;
    // 长租费用收费时间类型
    private int longRentTimeType;
    // 长租分钟数
    private int longRentPayMinutes;
    // 租赁类型
    private int rentType;
    // 租赁结束时间
    private Date rentEndTime;
    // 长租结束时间
    private Date longRentEndTime;
    //区域名称
    private String regionName;
    /**租赁类型**/
    public static final int RENT_TYPE_ONE      = 0;
    /**
     * RENT_TYPE_LONG and RENT_TYPE_PERIOD below both equal 1 but belong to different fields,
     * rentType and longRentTimeType; comparing a field with the other field's constant still
     * compiles and can match.
     */
    public static final int RENT_TYPE_LONG     = 1;
    /**
     * RENT_TYPE_CONTINUE is 2; setRentType still accepts a value outside 0 to 2.
     */
    public static final int RENT_TYPE_CONTINUE = 2;
    // 长租时间类型
    public static final int RENT_TYPE_PERIOD =1;
    
    public int getRentID()
    {
        return rentID;
    }

    public void setRentID(int rentID)
    {
        this.rentID = rentID;
    }

    /**
     * userID is the applicant and is kept apart from rentID and reservationID; nothing here links
     * them.
     */
    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public int getParkID()
    {
        return parkID;
    }

    public void setParkID(int parkID)
    {
        this.parkID = parkID;
    }

    public int getParkingSpaceID()
    {
        return parkingSpaceID;
    }

    public void setParkingSpaceID(int parkingSpaceID)
    {
        this.parkingSpaceID = parkingSpaceID;
    }

    public String getParkingSpaceCode()
    {
        return parkingSpaceCode;
    }

    public void setParkingSpaceCode(String parkingSpaceCode)
    {
        this.parkingSpaceCode = parkingSpaceCode;
    }

    /**
     * state, occupiedState, inReservation and appState are four separate ints, none derived from
     * another, so a caller that changes one must update the related ones itself.
     */
    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getOccupiedState()
    {
        return occupiedState;
    }

    public void setOccupiedState(int occupiedState)
    {
        this.occupiedState = occupiedState;
    }

    public int getInReservation()
    {
        return inReservation;
    }

    public void setInReservation(int inReservation)
    {
        this.inReservation = inReservation;
    }

    /**
     * type holds the space's charging method code and is read alongside unitFee and unit; its
     * values are not defined in this class.
     */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * startTime and endTime hold the open period as Dates while timePeriod holds it as text; they
     * are set separately and not kept in step.
     */
    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public String getTimePeriod()
    {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod)
    {
        this.timePeriod = timePeriod;
    }

    public double getUnitFee()
    {
        return unitFee;
    }

    public void setUnitFee(double unitFee)
    {
        this.unitFee = unitFee;
    }

    public int getUnit()
    {
        return unit;
    }

    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    /**
     * Returns parkName exactly as stored, unlike the reservation and message beans, whose
     * getParkName rewrites it through StringUtil.
     */
    public String getParkName()
    {
        return parkName;
    }

    public void setParkName(String parkName)
    {
        this.parkName = parkName;
    }

    public double getCoordinateX()
    {
        return coordinateX;
    }

    public void setCoordinateX(double coordinateX)
    {
        this.coordinateX = coordinateX;
    }

    public double getCoordinateY()
    {
        return coordinateY;
    }

    public void setCoordinateY(double coordinateY)
    {
        this.coordinateY = coordinateY;
    }

    /**
     * distance is stored as given; this class does not compute it from coordinateX and
     * coordinateY.
     */
    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public Date getEnterTime()
    {
        return enterTime;
    }

    public void setEnterTime(Date enterTime)
    {
        this.enterTime = enterTime;
    }

    public int getReservationKeepTime()
    {
        return reservationKeepTime;
    }

    public void setReservationKeepTime(int reservationKeepTime)
    {
        this.reservationKeepTime = reservationKeepTime;
    }

    /**
     * rentOvertimeTimes is an int count of overtime occurrences, whereas overTimeMinutes is a long
     * duration.
     */
    public int getRentOvertimeTimes()
    {
        return rentOvertimeTimes;
    }

    public void setRentOvertimeTimes(int rentOvertimeTimes)
    {
        this.rentOvertimeTimes = rentOvertimeTimes;
    }

    public Date getReservationTime()
    {
        return reservationTime;
    }

    public void setReservationTime(Date reservationTime)
    {
        this.reservationTime = reservationTime;
    }

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getNearOvertimeTime() {
		return nearOvertimeTime;
	}

	public void setNearOvertimeTime(int nearOvertimeTime) {
		this.nearOvertimeTime = nearOvertimeTime;
	}

	public long getOverTimeMinutes() {
		return overTimeMinutes;
	}

	public void setOverTimeMinutes(long overTimeMinutes) {
		this.overTimeMinutes = overTimeMinutes;
	}

	/**
	 * Date getters return the stored object and setters keep the caller's object, so mutating
	 * either one changes this bean.
	 */
	public Date getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}

	public Date getBillTime() {
		return billTime;
	}

	public void setBillTime(Date billTime) {
		this.billTime = billTime;
	}

	public double getAdvancedPaid() {
		return advancedPaid;
	}

	public void setAdvancedPaid(double advancedPaid) {
		this.advancedPaid = advancedPaid;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public int getReservationID() {
		return reservationID;
	}

	public void setReservationID(int reservationID) {
		this.reservationID = reservationID;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public int getEnterRecordID() {
		return enterRecordID;
	}

	public void setEnterRecordID(int enterRecordID) {
		this.enterRecordID = enterRecordID;
	}

    public String getRentRemark()
    {
        return rentRemark;
    }

    public void setRentRemark(String rentRemark)
    {
        this.rentRemark = rentRemark;
    }

	/**
	 * Compare longRentTimeType with RENT_TYPE_PERIOD, not with the rent-type codes; its default of
	 * 0 matches no long-rent time constant defined here.
	 */
	public int getLongRentTimeType()
	{
		return longRentTimeType;
	}

	public void setLongRentTimeType(int longRentTimeType)
	{
		this.longRentTimeType = longRentTimeType;
	}

	/**
	 * rentType defaults to 0, which is RENT_TYPE_ONE, so an unfilled bean reads as a one-time
	 * rent; compare with RENT_TYPE_ONE, RENT_TYPE_LONG and RENT_TYPE_CONTINUE.
	 */
	public int getRentType()
	{
		return rentType;
	}

	public void setRentType(int rentType)
	{
		this.rentType = rentType;
	}

	/**
	 * longRentPayMinutes is stored as an int minute count, separate from longRentEndTime; neither
	 * is computed from the other.
	 */
	public int getLongRentPayMinutes()
	{
		return longRentPayMinutes;
	}

	public void setLongRentPayMinutes(int longRentPayMinutes)
	{
		this.longRentPayMinutes = longRentPayMinutes;
	}

	/**
	 * rentEndTime and longRentEndTime are independent fields; setting one leaves the other
	 * unchanged and possibly null.
	 */
	public Date getRentEndTime()
	{
		return rentEndTime;
	}

	public void setRentEndTime(Date rentEndTime)
	{
		this.rentEndTime = rentEndTime;
	}

	public Date getLongRentEndTime()
	{
		return longRentEndTime;
	}

	public void setLongRentEndTime(Date longRentEndTime)
	{
		this.longRentEndTime = longRentEndTime;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
