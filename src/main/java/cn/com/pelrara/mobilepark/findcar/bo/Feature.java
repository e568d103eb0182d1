/*
 * Plain data holder describing one named, typed map feature on a park floor.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class Feature {
    public int featureID;
    public String type;
    public String name;
    public String featurePoint;
    public String floor;
    public int parkID;
    public String parkName;
}
