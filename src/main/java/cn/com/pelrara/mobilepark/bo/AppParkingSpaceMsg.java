/*
 * Serializable renewal notice that names a park and a parking space by ID, plus the park name and
 * the message text and time. Unlike the other message types here, it has no title field.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车位续费通知
 */
public class AppParkingSpaceMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private int parkingSpaceID;
    private String parkName;
    private String msg;// 消息内容
    private Date msgTime;// 消息时间

    public int getParkID() {
        return parkID;
    }

    public int getParkingSpaceID() {
        return parkingSpaceID;
    }

    public String getParkName() {
        return parkName;
    }

    public String getMsg() {
        return msg;
    }

    public Date getMsgTime() {
        return msgTime;
    }
}
