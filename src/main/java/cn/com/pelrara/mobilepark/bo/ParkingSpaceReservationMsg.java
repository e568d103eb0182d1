/*
 * Read-only parking-space reservation message that combines reservation and device ids with park,
 * plate, region and space code, plus a title, body and time. parkAppState is a raw int flag set,
 * and this class does not interpret it.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车位预约消息
 */
public class ParkingSpaceReservationMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The reservation's id, kept apart from parkID and deviceID. An unfilled message reads 0 for
     * all three.
     */
    private int reservationID;
    private int parkID;
    private int parkAppState;// 按位取值
    private String plate;
    private String regionName;
    private String parkingSpaceCode;
    private int deviceID;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getReservationID() {
        return reservationID;
    }

    public int getParkID() {
        return parkID;
    }

    public int getParkAppState() {
        return parkAppState;
    }

    public String getPlate() {
        return plate;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public Date getMsgTime() {
        return msgTime;
    }
}
