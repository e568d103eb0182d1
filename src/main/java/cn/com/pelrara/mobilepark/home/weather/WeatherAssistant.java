/*
 * Fetches weather for a coordinate pair from a remote HTTP weather endpoint and turns the JSON
 * reply into a WeatherBO. getWeather(latitude, longitude) builds the location string, gets the raw
 * text from getCode, then parses it, while getWeather(String) applies the same parsing to JSON
 * already in hand. Both read only the first entry of "results" and the first day of its
 * "weather_data", and return null when "error" is not "0".
 */
package cn.com.pelrara.mobilepark.home.weather;

import cn.com.pelrara.util.TypeConvert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAssistant {
    public WeatherAssistant() {

    }

    /**
     * The parsing steps match the coordinate overload field for field, so a change to the reply
     * layout has to be made in both. On a JSONException the stack trace is printed and item is
     * returned as it stands: null before the WeatherBO is created, partly filled after. String
     * slicing errors are not caught here and reach the caller.
     */
    public WeatherBO getWeather(String jsonData) {
        WeatherBO item = null;
        // 将返回的jsonData用JSONObject解析
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject == null) {
                return null;
            }
            String code = jsonObject.getString("error");
            if (!code.equals("0")) {
                return item;
            }
            JSONArray array = jsonObject.getJSONArray("results");
            jsonObject = array.getJSONObject(0);
            item = new WeatherBO();
            item.setPm25(jsonObject.getString("pm25"));
            JSONArray myArray = jsonObject.getJSONArray("index");
            // With fewer than two index entries there is no second one to read, so a fixed
            // fallback text is stored as the car-wash value.
            if (myArray.length() > 1) {
                // 获取第二个index
                item.setCarWashIndex(myArray.getJSONObject(1).getString("zs"));
            } else {
                item.setCarWashIndex("未知");
            }
            myArray = jsonObject.getJSONArray("weather_data");
            jsonObject = myArray.getJSONObject(0);
            String date = jsonObject.getString("date");
            // When splitting the part before "(" on a space yields at least two parts, the first
            // two swap places and one leading zero is dropped from the second, so "Mon" and "03"
            // become "3 Mon"; otherwise the label is kept as sliced.
            String today = date.substring(0, date.indexOf("("));
            String[] split = TypeConvert.split(today, " ");
            if (split != null && split.length > 1) {
                if (split[1].startsWith("0")) {
                    today = split[1].substring(1) + " " + split[0];
                } else {
                    today = split[1] + " " + split[0];
                }
            }
            item.setToday(today);
            // The current reading is the text between the full-width colon and ")": "(now：7℃)"
            // yields "7℃". Without that colon, indexOf gives -1 and slicing starts at index 0.
            date = date.substring(date.indexOf("：") + 1);
            date = date.substring(0, date.indexOf(")"));
            item.setCurTemp(date);
            date = jsonObject.getString("temperature");
            // The range splits at the first "~", left side to high and right side to low,
            // untrimmed: "9 ~ 2℃" gives "9 " and " 2℃".
            String temp = date.substring(0, date.indexOf("~"));
            item.setHighTemp(temp);
            temp = date.substring(date.indexOf("~") + 1, date.length());
            item.setLowTemp(temp);
            item.setTianQiInfo(jsonObject.getString("weather"));
            String wind = jsonObject.getString("wind");
            item.setWind(wind);
            String imgDay = jsonObject.getString("dayPictureUrl");
            String imgNight = jsonObject.getString("nightPictureUrl");
            // Full URLs are kept as given, while imgDay and imgNight get the tail from the first
            // "weather": ".../icons/weather/day/sun.png" gives "weather/day/sun.png". An empty URL
            // leaves those fields unset.
            item.setImgDayURL(imgDay);
            item.setImgNightURL(imgNight);
            if(imgDay != null && imgDay.length()>0) {
                imgDay = imgDay.substring(imgDay.indexOf("weather"));
                item.setImgDay(imgDay);
            }
            if(imgNight != null && imgNight.length()>0) {
                imgNight = imgNight.substring(imgNight.indexOf("weather"));
                item.setImgNight(imgNight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 获取天气状况信息
     */
    public WeatherBO getWeather(double latitude, double longitude) {
        WeatherBO item = null;
        // Latitude comes first: 31.2 and 121.5 give "31.2,121.5", encoded to "31.2%2C121.5" before
        // reaching getCode.
        String queryPlaceNO = latitude + "," + longitude;
        try {
            String jsonData = getCode(URLEncoder.encode(queryPlaceNO, "utf-8"), "json");
            // A failed fetch yields an empty string, which the JSONObject constructor rejects, so
            // null is returned. Slicing errors pass this inner handler and land in the outer
            // catch, which returns item as filled so far.
            try {
                // 将返回的jsonData用JSONObject解析
                JSONObject jsonObject = new JSONObject(jsonData);
                String code = jsonObject.getString("error");
                if (!code.equals("0")) {
                    return item;
                }
                JSONArray array = jsonObject.getJSONArray("results");
                jsonObject = array.getJSONObject(0);
                item = new WeatherBO();
                item.setPm25(jsonObject.getString("pm25"));
                JSONArray myArray = jsonObject.getJSONArray("index");
                if (myArray.length() > 1) {
                    // 获取第二个index
                    item.setCarWashIndex(myArray.getJSONObject(1).getString("zs"));
                } else {
                    item.setCarWashIndex("未知");
                }
                myArray = jsonObject.getJSONArray("weather_data");
                jsonObject = myArray.getJSONObject(0);
                String date = jsonObject.getString("date");
                String today = date.substring(0, date.indexOf("("));
                String[] split = TypeConvert.split(today, " ");
                if (split != null && split.length > 1) {
                    if (split[1].startsWith("0")) {
                        today = split[1].substring(1) + " " + split[0];
                    } else {
                        today = split[1] + " " + split[0];
                    }
                }
                item.setToday(today);
                date = date.substring(date.indexOf("：") + 1);
                date = date.substring(0, date.indexOf(")"));
                item.setCurTemp(date);
                date = jsonObject.getString("temperature");
                String temp = date.substring(0, date.indexOf("~"));
                item.setHighTemp(temp);
                temp = date.substring(date.indexOf("~") + 1, date.length());
                item.setLowTemp(temp);
                item.setTianQiInfo(jsonObject.getString("weather"));
                String wind = jsonObject.getString("wind");
                item.setWind(wind);
                String imgDay = jsonObject.getString("dayPictureUrl");
                String imgNight = jsonObject.getString("nightPictureUrl");
                item.setImgDayURL(imgDay);
                item.setImgNightURL(imgNight);
                if(imgDay != null && imgDay.length()>0) {
                    imgDay = imgDay.substring(imgDay.indexOf("weather"));
                    item.setImgDay(imgDay);
                }
                if(imgNight != null && imgNight.length()>0) {
                    imgNight = imgNight.substring(imgNight.indexOf("weather"));
                    item.setImgNight(imgNight);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 请求天气接口并返回json字符串
     */
    public String getCode(String address, String output) throws UnsupportedEncodingException {
        // The address arrives already URL-encoded; output picks the reply format and is appended
        // as is.
        String url = "http://api.map.baidu.com/telematics/v3/weather?location=" + address + "&output=" + output
                + "&ak=YOUR_BAIDU_AK";
        StringBuffer jsonString = null;
        try {
            URL seralNOURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) seralNOURL.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // 将返回的输入流转换成字符串
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // The buffer is only created after the response stream opens, so a connection failure
            // returns an empty string, while a failure mid-read returns the lines read so far.
            jsonString = new StringBuffer();
            String line;
            // readLine drops line breaks and they are not re-added; JSON parsing does not need
            // them.
            while ((line = bufferedReader.readLine()) != null) {
                jsonString.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonString == null) {
            return "";
        }
        return jsonString.toString();
    }
}
