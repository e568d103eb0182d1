/*
 * Read-only result of a WeChat QR code lookup. dataType selects how the data string is to be read,
 * and ticket is returned unchanged.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 微信二维码查询结果
 */
public class QRCodeWX implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ticket;
    private int dataType;// 0:优惠券 1:找车地图
    private String data;// 二维码内容

    public String getTicket() {
        return ticket;
    }

    public int getDataType() {
        return dataType;
    }

    public String getData() {
        return data;
    }
}
