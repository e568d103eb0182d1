/*
 * Holds one parking space's rental listing: owner, park, space code and ID, tenant, rent state and
 * type, fee per unit and time window, plus a pause flag and rent ID. Every accessor except
 * getParkName is a plain get or set of one field. The name goes through StringUtil on read, as in
 * the other park beans. Nothing here ties the fields together, so callers set pauseFlag, state,
 * type and rentID independently.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 泊位信息
 *
 */
public class ParkSpaceRentInfoBO implements Serializable {

	/**
	 * setPauseFlag stores any int; the value is not checked against these three constants.
	 */
	public static final int RENT_PAUSE_FLAG_NO = -1;// 车位无出租信息
	public static final int RENT_PAUSE_FLAG_PUBLISHED = 0;//车位有出租信息
	public static final int RENT_PAUSE_FLAG_STOP = 1;// 车位停止出租

	/**
	 * 实体文件的版本
	 */
	private static final long serialVersionUID = 623982734126515921L;
	private int appUserID; // 可租用占用泊位的id

	private int parkID; // 停车场id
	private String parkName; // 停车场名称
	private String parkingSpaceCode; // 泊位编号
	private int parkingSpaceID; // 泊位id
	/**
	 * tenantUserID starts at 0 and tenantPlate at "", so getTenantPlate is non-null on a fresh
	 * instance, while parkName, parkingSpaceCode and the time strings are null until set.
	 */
	private int tenantUserID = 0; // 赁用泊位的租户用户ID
	private String tenantPlate = "";// 赁用泊位的租户车牌
	private int state; // 泊位出租状态 0 未出租 1 时租 2月租
	private int unit; // 出租单位时间
	/**
	 * Null until setUnitFee is called, so arithmetic on getUnitFee must handle null. BigDecimal is
	 * immutable, so sharing the returned reference cannot alter this object, and it keeps exact
	 * decimals, unlike Park's double unitFee.
	 */
	private BigDecimal unitFee; // 出租单位费用
	private int type; // 出租泊位类型 0时租，1月租 3不固定时间段
	/**
	 * The time fields are plain Strings with no parsing here, so a value not in the stated
	 * hour-minute form is stored as given.
	 */
	private String startTime; // 开始租用时间 如06:00
	private String endTime;//结束租用时间 如22:00
	private String timePeriod; //每星期哪天租用月租。周一-五  0代表周日，1~6代表周一~周六

	private int pauseFlag = RENT_PAUSE_FLAG_NO;// 0==发布    1==停止   -1==无出租信息
	private String rentRemark="";//  停止出租时，填写备注，方便恢复时回填
	private String rentStartTime;
	private String rentEndTime;
	/**
	 * With rentID at 0 and pauseFlag at RENT_PAUSE_FLAG_NO, a fresh instance reads as having no
	 * rental listing under both fields until the setters change them.
	 */
	private int rentID = 0;// 0==无出租信息

	public int getAppUserID() {
		return appUserID;
	}

	public void setAppUserID(int appUserID) {
		this.appUserID = appUserID;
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

	public String getParkingSpaceCode() {
		return parkingSpaceCode;
	}

	public void setParkingSpaceCode(String parkingSpaceCode) {
		this.parkingSpaceCode = parkingSpaceCode;
	}

	public int getParkingSpaceID() {
		return parkingSpaceID;
	}

	public void setParkingSpaceID(int parkingSpaceID) {
		this.parkingSpaceID = parkingSpaceID;
	}

	public int getTenantUserID() {
		return tenantUserID;
	}

	public void setTenantUserID(int tenantUserID) {
		this.tenantUserID = tenantUserID;
	}

	public String getTenantPlate() {
		return tenantPlate;
	}

	public void setTenantPlate(String tenantPlate) {
		this.tenantPlate = tenantPlate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public BigDecimal getUnitFee() {
		return unitFee;
	}

	public void setUnitFee(BigDecimal unitFee) {
		this.unitFee = unitFee;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public int getPauseFlag() {
		return pauseFlag;
	}

	public void setPauseFlag(int pauseFlag) {
		this.pauseFlag = pauseFlag;
	}

	public String getRentEndTime() {
		return rentEndTime;
	}

	public void setRentEndTime(String rentEndTime) {
		this.rentEndTime = rentEndTime;
	}

	public String getRentStartTime() {
		return rentStartTime;
	}

	public void setRentStartTime(String rentStartTime) {
		this.rentStartTime = rentStartTime;
	}

	public String getRentRemark() {
		return rentRemark;
	}

	public void setRentRemark(String rentRemark) {
		this.rentRemark = rentRemark;
	}

	public int getRentID() {
		return rentID;
	}

	public void setRentID(int rentID) {
		this.rentID = rentID;
	}


}
