/*
 * Serializable rental message identifying a rent record, its park and its parking space by both ID
 * and code, along with the plate and the message text, title and time; all fields are read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车位租用消息
 */
public class AppParkingSpaceRentMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * rentID, parkID and parkingSpaceID default to 0 when unset, and nothing here links them or
     * checks that they agree with the matching codes and names.
     */
    private int rentID;
    private int parkID;
    private String parkName;
    private int parkingSpaceID;
    private String parkingSpaceCode;
    private String plate;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getRentID() {
        return rentID;
    }

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
    }

    public int getParkingSpaceID() {
        return parkingSpaceID;
    }

    public String getParkingSpaceCode() {
        return parkingSpaceCode;
    }

    public String getPlate() {
        return plate;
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
