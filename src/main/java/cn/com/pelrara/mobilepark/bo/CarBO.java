/*
 * Describes one car bound to an app user: its plate, brand and model, lock, review and certificate
 * state, and its current location as a park ID and name, a roadside flag and an entry record. The
 * STATUS_ constants are the values kept in isLock. The OPERATION_ constants name actions on a car
 * and are not stored in any field of this class. All fields are set and read only through plain
 * accessors.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class CarBO implements Serializable {

	private static final long serialVersionUID = 8506002195069355438L;
	/**
	 * isLock starts at STATUS_NONE, so a newly built car reads as neither unlocked nor locked
	 * until setIsLock is called.
	 */
	public static final int STATUS_NONE = -1;
	public static final int STATUS_BIND = 0;// 未加锁
	public static final int STATUS_LOCK = 1;// 加锁

	/**
	 * These are numbered from 1 to 4, so none of them equals 0, the default of an unset int that
	 * might hold one.
	 */
	public static final int OPERATION_BIND = 1;// 绑定车辆
	public static final int OPERATION_UNBIND = 2; // 解绑车辆
	public static final int OPERATION_LOCK = 3;// 加锁车辆
	public static final int OPERATION_UNLOCK = 4;// 解锁车辆

	/**
	 * The int identifiers and state fields default to 0 when they are not set, so an unset carID
	 * or parkID cannot be told apart from an explicit 0.
	 */
	private int carID;
	private String plateNo;
	private int isLock=STATUS_NONE; //加锁车辆是否已经离场 1为已加锁，0为已解锁，-1为车辆离场
	private int userID;

	private String carBrand;
	private String carModel;
	private int carState;
	private int parkID;
	private int inRoadSidePark; // 是否路内停车
	private String parkName;
	private int enterRecordID;
	private int appState;
	private int certificateState;	//车辆正在审核状态

	public int getCarID() {
		return carID;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public int getCarState() {
		return carState;
	}

	public void setCarState(int carState) {
		this.carState = carState;
	}

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public int getInRoadSidePark() {
		return inRoadSidePark;
	}

	public void setInRoadSidePark(int inRoadSidePark) {
		this.inRoadSidePark = inRoadSidePark;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public int getEnterRecordID() {
		return enterRecordID;
	}

	public void setEnterRecordID(int enterRecordID) {
		this.enterRecordID = enterRecordID;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public int getCertificateState() {
		return certificateState;
	}

	public void setCertificateState(int certificateState) {
		this.certificateState = certificateState;
	}
}
