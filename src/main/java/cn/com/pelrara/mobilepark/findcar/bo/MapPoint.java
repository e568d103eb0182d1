/*
 * Plain holder identifying one map point by park, floor, ID and name.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class MapPoint {
    public int parkID;
    public String floor;
    public String id;
    public String name;
}
