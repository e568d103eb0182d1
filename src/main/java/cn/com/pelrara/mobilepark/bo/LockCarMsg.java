/*
 * Serializable lock-car message naming a plate and a park, with a lock flag and the message text,
 * title and time.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 锁车消息
 */
public class LockCarMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String plate;
    private int parkID;
    private String parkName;
    /**
     * Only 1 has a stated meaning, and an unset int reads as 0, so an unset flag never reads as
     * locked.
     */
    private int lockflag;// 1:锁车
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public String getPlate() {
        return plate;
    }

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
    }

    public int getLockflag() {
        return lockflag;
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
