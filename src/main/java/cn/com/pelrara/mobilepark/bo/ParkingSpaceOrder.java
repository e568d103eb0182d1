/*
 * Read-only renewal limits for one parking space in one park, filled only through deserialization
 * or reflection. Nothing in this class checks that minUnits is at most maxUnits, or that
 * startDelayTime comes before maxDelayTime. A caller that offers renewal choices must apply those
 * bounds itself.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车位续费限制
 */
public class ParkingSpaceOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private int parkingSpaceID;
    private String parkingSpaceCode;
    private int minUnits;// 最少续费单位数
    private int maxUnits;// 最多续费单位数
    /**
     * Separate day, month and year caps. This class holds no logic that links them to minUnits or
     * maxUnits.
     */
    private int maxDay;
    private int maxMonth;
    private int maxYear;
    private int spaceTimeStatus;
    private Date startDelayTime;// 可续费开始时间
    private Date maxDelayTime;// 最晚续费时间

    public int getParkID() {
        return parkID;
    }

    public int getParkingSpaceID() {
        return parkingSpaceID;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public int getMinUnits() {
        return minUnits;
    }

    public int getMaxUnits() {
        return maxUnits;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public int getMaxMonth() {
        return maxMonth;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public int getSpaceTimeStatus() {
        return spaceTimeStatus;
    }

    public Date getStartDelayTime() {
        return startDelayTime;
    }

    public Date getMaxDelayTime() {
        return maxDelayTime;
    }
}
