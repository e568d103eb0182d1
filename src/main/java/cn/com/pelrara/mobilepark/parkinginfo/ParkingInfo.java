/*
 * A holder for one list entry; no setter or constructor here assigns its three string fields.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

/**
 * 停车资讯：标题、时间和详情页地址
 */
public class ParkingInfo {
    private String title;
    private String time;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
