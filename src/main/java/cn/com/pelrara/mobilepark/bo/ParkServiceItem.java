/*
 * Read-only description of one service offered by the park identified by parkID. serviceType is a
 * plain int whose range nothing here restricts. All fields are filled only through deserialization
 * or reflection.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 停车场服务
 */
public class ParkServiceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private String serviceName;
    private int serviceType;// 服务类型
    private String iconUrl;// 图标地址
    private String value;// 链接或文字

    public int getParkID() {
        return parkID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }
}
