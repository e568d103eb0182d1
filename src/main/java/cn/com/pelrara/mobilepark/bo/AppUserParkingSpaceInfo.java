/*
 * Carries, for one car park, what an app user holds there and what the park lets them do: the
 * park's identity and address, the user's parking spaces and used count, owner type, feature
 * switches, authorised functions and region count. Every field is read and written through a plain
 * getter and setter pair, with no logic between them. The int constants are the values that
 * userType, supportChangePlate and supportVistorRegistration hold. Because the class is
 * Serializable, writing an instance also writes both lists, so their element types must be
 * serializable whenever the lists are non-empty.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppUserParkingSpaceInfo implements Serializable {

	//车主类型(0：个人 1:企业)
	public static final int USER_TYPE_PERSONAL = 0;
	public static final int USER_TYPE_ENTERPRISE = 1;
	// 是否支持更换车牌
	public static final int SUPPORT_CHANGE_PLATE_YES = 1;
	public static final int SUPPORT_CHANGE_PLATE_NO = 0;
	// 是否支持访客
	public static final int SUPPORT_VISITOR_YES = 1;
	public static final int SUPPORT_VISITOR_NO = 0;

	/**
	 * Fixed stream identifier; if it changes, data serialized under the old value fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5711351625533303525L;
	private int parkID;
	private String parkName;

	private int haveUsedNum;

	/**
	 * The list starts empty, so getParkingSpaceData is non-null until setParkingSpaceData is given
	 * null. The getter returns the field itself, so a caller that adds to the returned list
	 * changes this object.
	 */
	private List<AppParkingSpace> parkingSpaceData = new ArrayList<AppParkingSpace>();
	// 用来区分个人车主和企业车主
	private int userType; // 0：个人 1:企业
	private int appState;
	private int supportChangePlate;// 是否支持更换车牌
	private int supportVistorRegistration;// 是否支持访客, 否,则隐藏访客登记项
	private String address;
	/**
	 * Starts at -1 rather than the int default of 0, so an object whose visitor state was never
	 * filled in differs from one explicitly set to 0.
	 */
	private int visitCarInPark = -1;// 访客车辆是否在场内
	// 区分微信认证用户（和此停车场是否有车位）
	private int userAuthType;

	/**
	 * Held the same way as parkingSpaceData: non-null until replaced, and handed out without
	 * copying.
	 */
	private List<AppAuthFunc> funcList = new ArrayList<AppAuthFunc>();

	// 本车场提供给普通用户的区域个数，0则表示普通用户没有区域
	private int regionNum;

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public int getHaveUsedNum() {
		return haveUsedNum;
	}

	public void setHaveUsedNum(int haveUsedNum) {
		this.haveUsedNum = haveUsedNum;
	}

	public List<AppParkingSpace> getParkingSpaceData() {
		return parkingSpaceData;
	}

	public void setParkingSpaceData(List<AppParkingSpace> parkingSpaceData) {
		this.parkingSpaceData = parkingSpaceData;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public int getSupportChangePlate() {
		return supportChangePlate;
	}

	public void setSupportChangePlate(int supportChangePlate) {
		this.supportChangePlate = supportChangePlate;
	}

	public int getSupportVistorRegistration() {
		return supportVistorRegistration;
	}

	public void setSupportVistorRegistration(int supportVistorRegistration) {
		this.supportVistorRegistration = supportVistorRegistration;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getVisitCarInPark() {
		return visitCarInPark;
	}

	public void setVisitCarInPark(int visitCarInPark) {
		this.visitCarInPark = visitCarInPark;
	}

	public int getUserAuthType() {
		return userAuthType;
	}

	public void setUserAuthType(int userAuthType) {
		this.userAuthType = userAuthType;
	}

	public List<AppAuthFunc> getFuncList() {
		return funcList;
	}

	public void setFuncList(List<AppAuthFunc> funcList) {
		this.funcList = funcList;
	}

	public int getRegionNum() {
		return regionNum;
	}

	public void setRegionNum(int regionNum) {
		this.regionNum = regionNum;
	}
}
