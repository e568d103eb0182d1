/*
 * Serializable car photo entry holding an image URL, a plate, a start time and a roadside flag.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 车辆照片
 */
public class CarViewBO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    /**
     * plate has a setter but no getter, so it can be written but never read through this class.
     */
    private String plate;
    /**
     * Kept as a String rather than a Date, so no parsing or format check happens here.
     */
    private String startTime;
    private int isRoadside;// 是否路边停车

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getIsRoadside() {
        return isRoadside;
    }

    public void setIsRoadside(int isRoadside) {
        this.isRoadside = isRoadside;
    }
}
