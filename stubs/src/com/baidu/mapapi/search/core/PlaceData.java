// Not part of the Baidu SDK: the place list behind the stand-in searches (POI search, reverse geocoding,
// route planning). It reads baidu/places.json from the class path (stubs/data) once.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {
    private static List<PoiInfo> places;

    private PlaceData() {
    }

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<PoiInfo>();
            try (InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("baidu/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    PoiInfo p = new PoiInfo();
                    p.name = o.getString("name");
                    p.address = o.getString("address");
                    p.city = o.getString("city");
                    p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("baidu/places.json not readable", e);
            }
            places = list;
        }
        return places;
    }

    /** Places whose name contains the keyword, in a city that matches the given one (any city if empty). */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : all()) {
            boolean cityOk = city == null || city.isEmpty() || p.city.contains(city) || city.contains(p.city);
            if (cityOk && keyword != null && !keyword.isEmpty() && p.name.contains(keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The place nearest to the point. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        for (PoiInfo p : all()) {
            if (best == null || distance(point, p.location) < distance(point, best.location)) {
                best = p;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
