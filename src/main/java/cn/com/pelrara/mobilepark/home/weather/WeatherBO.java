/*
 * Serializable value object carrying one day's weather as display strings, filled through its
 * setters by WeatherAssistant and read back through the matching getters.
 */
package cn.com.pelrara.mobilepark.home.weather;

import java.io.Serializable;

public class WeatherBO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -6870340665053351222L;
    private String            today;
    private String            tianQiInfo;
    /**
     * The three temperatures start as "0℃" and pm25 as "117", so an object whose parser stops
     * before those setters still reports these values rather than null; the other fields start
     * null.
     */
    private String            curTemp        = "0℃";
    private String            highTemp       = "0℃";
    private String            lowTemp        = "0℃";
    private String            kongQiZhiLiang;
    /**
     * imgDay and imgNight hold the icon path cut from the first "weather" in the URL, while
     * imgDayURL and imgNightURL keep the full URLs; the path fields stay null when the URL is
     * empty.
     */
    private String            imgDay;
    private String            imgNight;
    private String            carWashIndex;
    private String            pm25           = "117";
    private String            wind;
    private String            imgDayURL;
    private String            imgNightURL;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTianQiInfo() {
        return tianQiInfo;
    }

    public void setTianQiInfo(String tianQiInfo) {
        this.tianQiInfo = tianQiInfo;
    }

    public String getCurTemp() {
        return curTemp;
    }

    public void setCurTemp(String curTemp) {
        this.curTemp = curTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getKongQiZhiLiang() {
        return kongQiZhiLiang;
    }

    public void setKongQiZhiLiang(String kongQiZhiLiang) {
        this.kongQiZhiLiang = kongQiZhiLiang;
    }

    public String getImgDay() {
        return imgDay;
    }

    public void setImgDay(String imgDay) {
        this.imgDay = imgDay;
    }

    public String getImgNight() {
        return imgNight;
    }

    public void setImgNight(String imgNight) {
        this.imgNight = imgNight;
    }

    public String getCarWashIndex() {
        return carWashIndex;
    }

    public void setCarWashIndex(String carWashIndex) {
        this.carWashIndex = carWashIndex;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getImgDayURL() {
        return imgDayURL;
    }

    public void setImgDayURL(String imgDayURL) {
        this.imgDayURL = imgDayURL;
    }

    public String getImgNightURL() {
        return imgNightURL;
    }

    public void setImgNightURL(String imgNightURL) {
        this.imgNightURL = imgNightURL;
    }
}
