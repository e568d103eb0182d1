/*
 * Plain holder pairing a car's location and plate with the user's location.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class FindCarInfo {
    public Point carPoint;
    public String parkID;
    public String plate;
    public Point myPoint;
}
