/*
 * Serializable position record of x and y coordinates plus floor and naming strings. Each
 * constructor sets only the fields in its parameter list and leaves the rest at Java defaults, so
 * strings stay null and pointId stays zero.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

import java.io.Serializable;

public class Point implements Serializable {
    public Point() {

    }

    public Point(double x, double y, String floor, String pointName, String parkingspace) {
        super();
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.pointName = pointName;
        this.parkingspace = parkingspace;
    }

    /**
     * Leaves parkingspace null.
     */
    public Point(double x, double y, String floor, String pointName) {
        super();
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.pointName = pointName;
    }

    /**
     * Sets pointId and time but leaves parkingspace null.
     */
    public Point(double x, double y, String floor, String pointName, int pointId, String time) {
        super();
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.pointName = pointName;
        this.pointId = pointId;
        this.time = time;
    }

    public double x;
    public double y;
    public String floor;
    public int pointId;
    public String parkingspace;
    public String pointName;
    public String time;
}
