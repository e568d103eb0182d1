/*
 * Mutable POI number with x and y coordinates, each with a getter and setter; it does not
 * implement Serializable.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 入口设备在室内地图上的POI
 */
public class POIInforBo {

    private int poi;
    /**
     * Both coordinates default to 0.0 when never set.
     */
    private double x;
    private double y;

    public int getPoi() {
        return poi;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
