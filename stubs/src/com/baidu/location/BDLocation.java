// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one position fix with its address.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String city;
    private String province;
    private String district;
    private String addrStr;

    public BDLocation() {
    }

    /** The position from the setting: system property mobilepark.location = "lat,lng,city,province,district". */
    static BDLocation fromSetting() {
        String[] v = System.getProperty("mobilepark.location", "30.2741,120.1551,杭州市,浙江省,西湖区").split(",");
        BDLocation l = new BDLocation();
        l.latitude = Double.parseDouble(v[0].trim());
        l.longitude = Double.parseDouble(v[1].trim());
        l.city = v.length > 2 ? v[2].trim() : "杭州市";
        l.province = v.length > 3 ? v[3].trim() : "浙江省";
        l.district = v.length > 4 ? v[4].trim() : "西湖区";
        l.addrStr = l.province + l.city + l.district;
        // The radius is always 10 here, while the SDK reports the accuracy of each fix.
        l.radius = 10f;
        return l;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
