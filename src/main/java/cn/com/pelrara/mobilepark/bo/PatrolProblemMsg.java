/*
 * Read-only patrol-problem message with a title, body, time and one string that packs several
 * image addresses. Readers split imageURLs on ',' themselves, because no list form is offered
 * here.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡查问题消息
 */
public class PatrolProblemMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageURLs;// 图片地址，逗号分隔
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public String getImageURLs() {
        return imageURLs;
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
