/*
 * Mutable map search result holding a place name, an address and a longitude/latitude pair, with a
 * getter and setter for each. Unlike most types here, it does not implement Serializable.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 地图搜索结果
 */
public class BaiduPoint {

    private String pointName;
    private String address;
    /**
     * Both coordinates default to 0.0 when never set.
     */
    private double coordX;// 经度
    private double coordY;// 纬度

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getCoordX() {
        return coordX;
    }

    public void setCoordX(double coordX) {
        this.coordX = coordX;
    }

    public double getCoordY() {
        return coordY;
    }

    public void setCoordY(double coordY) {
        this.coordY = coordY;
    }
}
