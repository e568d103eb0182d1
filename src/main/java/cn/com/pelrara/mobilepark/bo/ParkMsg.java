/*
 * Read-only carrier for a park push message: the park's id and name, the title, body and time, and
 * three URL fields. No method here assigns a field, so values come only from deserialization or
 * reflection. Every reference getter returns null when its field was never filled.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 停车场推送消息
 */
public class ParkMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private String parkName;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间
    private String imgUrl;
    private String parkImageUrl;
    private String detailUrl;// 详情链接

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getParkImageUrl() {
        return parkImageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
