/*
 * Argument bundle holding two positions, a park ID and a display type for a caller to fill in.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

public class JsArgsData {
    public JsArgsData() {
        // showType starts as "1" until a caller reassigns it.
        showType = "1";
    }

    public Point currentPoint;
    public Point carPoint;
    public String parkID;
    public String showType;

    /**
     * Each init method replaces the point with a new one, not updating it.
     */
    public void initCurrentPoint(double x, double y, String floor, String pointName,
                                 String parkingspace) {
        currentPoint = new Point(x, y, floor, pointName, parkingspace);
    }

    public void initCarPoint(double x, double y, String floor, String pointName,
                             String parkingspace) {
        carPoint = new Point(x, y, floor, pointName, parkingspace);
    }
}
