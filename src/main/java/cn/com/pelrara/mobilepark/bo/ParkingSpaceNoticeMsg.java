/*
 * Read-only reminder message tied to one park and one plate, with a title, body and time. Nothing
 * here checks that parkID or plate is set, so an unfilled message reads 0 and null.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 停车提醒（车位紧张）
 */
public class ParkingSpaceNoticeMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private String plate;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getParkID() {
        return parkID;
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
