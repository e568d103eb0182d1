/*
 * Carries a lighter parking lot record than Park: it has the same identity, contact, coordinate,
 * image, state and count fields but no fee, standard or rent data. Reads behave as in Park: the
 * name goes through StringUtil on each read and the free-space count is clamped at zero. The
 * favourite marker is one int field with two views. getIsFav and setIsFav expose the raw int,
 * while isFavourite and setFavourite expose a boolean, and both pairs read and write the same
 * isFav.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;

/**
 * Unlike Park, this class overrides neither equals nor hashCode, so two ParkBO objects with the
 * same parkID stay distinct in sets and maps.
 */
public class ParkBO implements Serializable {

	/**
	 * Changing this value breaks deserialization of ParkBO data written with the old value.
	 */
	private static final long serialVersionUID = -6273120346571171817L;
	private int parkID;
	private String parkName;

	private String parkCode;

	private int parkType;

	private String responsible;

	private String responseTel;

	private String consultTel;

	private String address;

	private double coordinateX;

	private double coordinateY;

	private String coordinateEntrance;

	private String rateInfo;

	private String introduce;
	
	private String remark;
	
	private String fullImage;

	private String imageName;

	private int state;

	private int spaceCount;

	private int totalCount;

	private int appState;
	
	/*是否收藏*/
	private int isFav;
	
	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		// As in Park, the name is stored raw and filtered on every read.
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkCode() {
		return parkCode;
	}

	public void setParkCode(String parkCode) {
		this.parkCode = parkCode;
	}

	public int getParkType() {
		return parkType;
	}

	public void setParkType(int parkType) {
		this.parkType = parkType;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getResponseTel() {
		return responseTel;
	}

	public void setResponseTel(String responseTel) {
		this.responseTel = responseTel;
	}

	public String getConsultTel() {
		return consultTel;
	}

	public void setConsultTel(String consultTel) {
		this.consultTel = consultTel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getCoordinateEntrance() {
		return coordinateEntrance;
	}

	public void setCoordinateEntrance(String coordinateEntrance) {
		this.coordinateEntrance = coordinateEntrance;
	}

	public String getRateInfo() {
		return rateInfo;
	}

	public void setRateInfo(String rateInfo) {
		this.rateInfo = rateInfo;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSpaceCount() {
		// Negative stored values read as 0: a stored -1 returns 0, while the field keeps -1.
		return spaceCount < 0 ? 0 : spaceCount;
	}

	public void setSpaceCount(int spaceCount) {
		this.spaceCount = spaceCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 当前停车场是否收藏
	 */
	public boolean isFavourite() {
		// Only exactly 1 counts as a favourite. After setIsFav(2) this returns false, and 0 or any
		// negative value also gives false.
		return isFav == 1;
	}

	public void setFavourite(boolean isFav) {
		// Writes only 1 or 0, so a value set here always reads back unchanged through isFavourite.
		this.isFav = isFav ? 1 : 0;
	}

	public String getFullImage() {
		return fullImage;
	}

	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		// Stores any int without checking, so values other than 0 and 1 can get in through this
		// setter and then read as not favourite.
		this.isFav = isFav;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}
	
}
