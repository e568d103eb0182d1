/*
 * Read-only indoor-map position of a parking space or entrance: a feature point string, a floor
 * label and a display name. All three are strings, and none is parsed here.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 车位或入口在室内地图上的位置
 */
public class ParkingSpacePoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String featurePoint;// 特征点，"x-y"
    private String floor;// 楼层
    private String name;

    public String getFeaturePoint() {
        return featurePoint;
    }

    public String getFloor() {
        return floor;
    }

    public String getName() {
        return name;
    }
}
