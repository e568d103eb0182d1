/*
 * Plain holder for one charging rule whose fields mirror the keys of the sample record in the
 * Javadoc below, read and written only through accessors, with toString listing every field.
 */
package cn.com.pelrara.mobilepark.bo;

public class Standard {
    /**
     * carType : 0
     * chargeType : 0
     * dateType : 1
     * endTime : 23:59:00
     * fee : 8
     * id : 2
     * stair : {"CapsOfLimit":14000,"CapsOfRefund":2000}
     * startTime : 00:00:00
     * unit : 60
     * unitFreeMinute : 60
     */

    private int carType;
    private int chargeType;
    private int dateType;
    /**
     * Times are kept as text in the sample's HH:mm:ss form such as 23:59:00, and nothing here
     * parses or checks them, so comparing or adding to them needs a parse first.
     */
    private String endTime;
    private int fee;
    private int id;
    /**
     * Kept as the raw text of a JSON object, like the sample's CapsOfLimit and CapsOfRefund pair;
     * this class never parses it.
     */
    private String stair;
    private String startTime;
    private int unit;
    private int unitFreeMinute;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStair() {
        return stair;
    }

    public void setStair(String stair) {
        this.stair = stair;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUnitFreeMinute() {
        return unitFreeMinute;
    }

    public void setUnitFreeMinute(int unitFreeMinute) {
        this.unitFreeMinute = unitFreeMinute;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a null startTime prints
        // as startTime='null', because string concatenation turns null into the text null.
        return "Standard{" +
                "carType=" + carType +
                ", chargeType=" + chargeType +
                ", dateType=" + dateType +
                ", endTime='" + endTime + '\'' +
                ", fee=" + fee +
                ", id=" + id +
                ", stair='" + stair + '\'' +
                ", startTime='" + startTime + '\'' +
                ", unit=" + unit +
                ", unitFreeMinute=" + unitFreeMinute +
                '}';
    }
}
