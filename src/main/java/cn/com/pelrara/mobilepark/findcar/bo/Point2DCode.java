/*
 * Holder for a numbered, named point with coordinates, floor, park and URL context.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class Point2DCode {
    public int pointID;// 点编号
    public double x;// 点X坐标
    public double y;// 点Y坐标
    public String pointName;// 点名称
    public String floor;
    public String urlContext;
    public int parkID;
}
