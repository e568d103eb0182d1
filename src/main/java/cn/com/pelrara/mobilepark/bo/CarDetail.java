/*
 * Gathers what the app shows about one car: the plate, the owning user and user type, whether the
 * car is in a park and which park, review and lock state, plus its share records and per-park
 * records. Each field has plain accessors, except parkName, which is returned through
 * StringUtil.replaceTongTongOrLuluByOfficalTag.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarDetail implements Serializable {

	private static final long serialVersionUID = -8925588463159669627L;
	private int inPark; 
	private int userID;
	private String parkName;
	private String plate;
	private int userType;//1为企业用户
	/**
	 * Both lists start empty, so a detail with no shares or park records iterates and serializes
	 * as empty rather than null, unless a setter is passed null.
	 */
	private List<AppCarShareInfo> carShareInfo =new ArrayList<AppCarShareInfo>();
	private List<AppMyCarParkInfo> parkInfo=new ArrayList<AppMyCarParkInfo>();
	private int carCertificateState;
	private int carState; //是否审核状态 1是，0否
	/**
	 * This field defaults to 0, whereas CarBO starts its isLock at -1. Code that copies lock state
	 * from one class to the other should therefore set it explicitly.
	 */
	private int isLock;//加锁车辆是否已经离场 1为已加锁，0为已解锁，-1为车辆离场


	/**
	 * Returns the parkInfo field itself, so changes made through the returned list affect this
	 * object.
	 */
	public List<AppMyCarParkInfo> getParkInfos() {
		return parkInfo;
	}

	public void setParkInfos(List<AppMyCarParkInfo> parkInfo) {
		this.parkInfo = parkInfo;
	}

	public void setCarCertificateState(int carCertificateState) {
		this.carCertificateState = carCertificateState;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setInPark(int inPark) {
		this.inPark = inPark;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public int getCarCertificateState() {
		return carCertificateState;
	}

	public int getUserType() {
		return userType;
	}

	public int getInPark() {
		return inPark;
	}

	public int getUserID() {
		return userID;
	}

	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public String getPlate() {
		return plate;
	}

	public List<AppCarShareInfo> getCarShareInfo() {
		return carShareInfo;
	}

	public void setCarShareInfo(List<AppCarShareInfo> carShareInfo) {
		this.carShareInfo = carShareInfo;
	}
	
	public int getCarState() {
		return carState;
	}

	public void setCarState(int carState) {
		this.carState = carState;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}


}
