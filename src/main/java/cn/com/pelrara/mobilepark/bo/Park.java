/*
 * Holds one parking lot's record as a serializable bean: identity, contact details, coordinates,
 * fees, space counts and per-user flags. Most accessors store and return a field unchanged, with
 * four exceptions. getParkName passes the stored name through StringUtil on every read, and
 * getSpaceCount clamps negative counts. setUnit and setUnitFee parse strings into numbers.
 * Equality and hashing both rest on parkID alone, so two instances with the same ID match each
 * other in sets and maps.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Park implements Serializable {

	/**
	 * Changing this value makes Park data serialized with the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 605467688639561639L;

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
	
	private double unitFee;
	
	private int unit;
	
	private double longRentUnitFee;

	private String longRentUnit;
	
	private String introduce;
	
	private String remark;
	
	private String fullImage;

	private String imageName;

	private int state;

	private int spaceCount;

	private int totalCount;

	private int appState;
	
	private String standard;
	
	/**
	 * Kept apart from the standard string: setting either one leaves the other as it was, so a
	 * caller that needs both must set both.
	 */
	private List<Standard> mStandardList;
	
	private double dayMoneyCeiling;
	
	private int rentSwitch;
	
	
	/*是否收藏*/
	private int isFav = 0;
	private int supportPayType;// 停车场支持的支付方式
	private int dataType = 0;
	private double distance;
	private int rentCount;
	private String uid;
	/**
	 * Defaults to -1 until setEntranceIndex is called, while the other int fields with
	 * initializers here start at 0.
	 */
	private int entranceIndex = -1;//进场坐标排序
	private int longRentCount = 0; // 包月余量
	private int isRoadSide = 0; //0 非路边停车场   1 路边停车场
	private String border;
	
	public List<Standard> getStandardList() {
		// Returns the stored list itself, not a copy, so changes a caller makes to it show up in
		// this Park.
		return mStandardList;
	}

	public void setStandardList(List<Standard> standardList) {
		this.mStandardList = standardList;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}
	
	public double getDayMoneyCeiling() {
		return dayMoneyCeiling;
	}

	public void setDayMoneyCeiling(double dayMoneyCeiling) {
		this.dayMoneyCeiling = dayMoneyCeiling;
	}


	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}


	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		// The raw name stays in the field and is run through
		// StringUtil.replaceTongTongOrLuluByOfficalTag on each read, so this getter can return
		// something other than what setParkName stored. Default serialization still writes the raw
		// field.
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
		// Clamps on read only: a stored -3 reads as 0 and a stored 5 reads as 5, while the field
		// itself keeps -3.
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


	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// A non-Park argument goes to Object.equals, which compares identity; since the this == o
		// check above has already failed, that returns false.
		if (!(o instanceof Park)) return super.equals(o);

		Park park = (Park) o;

		// Only parkID is compared, so two Parks with the same ID but different names or counts are
		// equal.
		if (parkID != park.getParkID()) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Returns parkID directly, which matches equals: equal Parks always share a hash code.
		return parkID;
	}

	public int getSupportPayType() {
		return supportPayType;
	}

	public void setSupportPayType(int supportPayType) {
		this.supportPayType = supportPayType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getEntranceIndex() {
		return entranceIndex;
	}

	public void setEntranceIndex(int entranceIndex) {
		this.entranceIndex = entranceIndex;
	}

	public int getRentCount() {
		return rentCount;
	}

	public void setRentCount(int rentCount) {
		this.rentCount = rentCount;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		// Parses with Integer.valueOf and unboxes, so "30" stores 30. A non-numeric string such as
		// "30m" throws NumberFormatException and leaves the field unchanged.
		this.unit = Integer.valueOf(unit);
	}

	public double getUnitFee() {
		return unitFee;
	}

	public void setUnitFee(String unitFee) {
		// Parses with Double.valueOf, so "2.5" stores 2.5. A string that isn't a number throws
		// NumberFormatException, even though getUnitFee hands back a plain double.
		this.unitFee = Double.valueOf(unitFee);
	}

	public int getRentSwitch() {
		return rentSwitch;
	}

	public void setRentSwitch(int rentSwitch) {
		this.rentSwitch = rentSwitch;
	}

	public String getLongRentUnit() {
		return longRentUnit;
	}

	public void setLongRentUnit(String longRentUnit) {
		this.longRentUnit = longRentUnit;
	}

	public double getLongRentUnitFee() {
		return longRentUnitFee;
	}

	public void setLongRentUnitFee(double longRentUnitFee) {
		// Unlike setUnitFee, this setter takes a double directly, and longRentUnit stays a String
		// while unit is stored as an int.
		this.longRentUnitFee = longRentUnitFee;
	}

	public int getLongRentCount() {
		return longRentCount;
	}

	public void setLongRentCount(int longRentCount) {
		this.longRentCount = longRentCount;
	}

	public int getIsRoadSide() {
		return isRoadSide;
	}

	public void setIsRoadSide(int isRoadSide) {
		this.isRoadSide = isRoadSide;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}
	
}
