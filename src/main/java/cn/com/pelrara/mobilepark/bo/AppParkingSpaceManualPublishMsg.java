/*
 * Serializable message that lists rentable parking spaces along with the message text, title and
 * time.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 手动发布车位消息
 */
public class AppParkingSpaceManualPublishMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The getter returns the stored reference, so callers see and can change the same list; it is
     * null if never set.
     */
    private List<RentableParkingSpace> rentableList;// 可出租车位
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public List<RentableParkingSpace> getRentableList() {
        return rentableList;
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
