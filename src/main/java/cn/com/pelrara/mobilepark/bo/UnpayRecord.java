/*
 * Serializable record of one unpaid parking stay: start, end and update times as text, a charging
 * rule code, accumulated and payable amounts, park, parking space and operator IDs, plate and
 * photo URLs, status and a paid flag. Most members are plain accessors, but two getters differ.
 * getShould turns a null amount into zero and keeps it, while getTotal has no such fallback.
 * getParkName returns the stored name passed through StringUtil.replaceTongTongOrLuluByOfficalTag,
 * so its result need not equal the value given to setParkName.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class UnpayRecord implements Serializable {

    private static final long serialVersionUID = 8652727412186863536L;
    private String startTime = null;
    private String endTime = null;
    private String model = "";// 计费规则（见参数表）
    /**
     * No default: getTotal returns null until setTotal is called, unlike getShould.
     */
    private BigDecimal total = null;// 累计费用
    private BigDecimal should = null;// 应收费用
    /**
     * IDs default to 0, so 0 is what an unset ID reads as.
     */
    private int recordID = 0;
    private int parkingSpaceID = 0;// 泊位
    private String parkName = "";// 停车场名字
    private int parkID = 0;
    private int orgID;
    private int operatorID = 0;
    private String parkingSpaceCode = "";// 泊位号
    private String plate = "";// 车牌
    private String panoramaURL = "";// 车辆照片
    private String plateURL = "";// 车牌照片
    private String updateTime = null;// 出场时间
    private int status = 0;
    private int supportPayType;
    /**
     * Public as well as reachable through isPaid and setPaid, so it can change without passing
     * through the setter.
     */
    public boolean paid = false;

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public BigDecimal getShould() {
        // Lazy default: after setShould(null), the first getShould() stores a zero of scale 0 and
        // returns it, and later calls return that same stored zero.
        if (should == null) {
            should = new BigDecimal(BigInteger.ZERO);
        }
        return should;
    }

    public void setShould(BigDecimal should) {
        this.should = should;
    }

    public int getRecordID() {
        return recordID;
    }

    public void setRecordID(int recordID) {
        this.recordID = recordID;
    }

    public int getParkingSpaceID() {
        return parkingSpaceID;
    }

    public void setParkingSpaceID(int parkingSpaceID) {
        this.parkingSpaceID = parkingSpaceID;
    }

    public String getParkName() {
        // The stored name stays as set; each call applies the StringUtil replacement again rather
        // than caching its result.
        return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public int getParkID() {
        return parkID;
    }

    public void setParkID(int parkID) {
        this.parkID = parkID;
    }

    public int getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(int operatorID) {
        this.operatorID = operatorID;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public void setParkingSpaceCode(String parkingSpaceCode) {
        this.parkingSpaceCode = parkingSpaceCode;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPanoramaURL() {
        return panoramaURL;
    }

    public void setPanoramaURL(String panoramaURL) {
        this.panoramaURL = panoramaURL;
    }

    public String getPlateURL() {
        return plateURL;
    }

    public void setPlateURL(String plateURL) {
        this.plateURL = plateURL;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getSupportPayType() {
        return supportPayType;
    }

    public void setSupportPayType(int supportPayType) {
        this.supportPayType = supportPayType;
    }
}
