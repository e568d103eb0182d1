// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map): the map controller. It keeps the map
// status, type, traffic flag, location layer, overlays and listeners; status changes and the loaded event
// reach the listeners on the main Looper, as the SDK's render thread would report them.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 4;
    static final float MAX_ZOOM = 21;

    final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(12, new LatLng(39.915, 116.404), 0);
    private boolean changing;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.apply(status));
    }

    /**
     * Same as setMapStatus here. The SDK moves the map over a short animation with several change
     * reports; this stub jumps straight to the new status in one round.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.apply(status));
    }

    /**
     * A status that differs from the current one is reported as one start / change / finish round. A change
     * made before that round is reported replaces it, as a new animation replaces the one under way: the
     * round then ends at the newest status.
     */
    private void changeStatus(final MapStatus next) {
        if (next.zoom == status.zoom && next.overlook == status.overlook && next.target.equals(status.target)) {
            return;
        }
        status = next;
        if (changing) {
            return;
        }
        changing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                changing = false;
                MapStatus now = status;
                OnMapStatusChangeListener l = statusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(now);
                    l.onMapStatusChange(now);
                    l.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** A MarkerOptions gives a Marker; other options give a plain Overlay. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * The location layer is only stored: its three fields are never read, so nothing is drawn,
     * whereas the SDK shows the location marker while the layer is on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /**
     * The click listeners are only stored and never called in this stub, while the SDK calls them
     * when the user taps the map, a point of interest or a marker.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** The stand-in has nothing to draw, so the map counts as loaded as soon as the callback is set. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && mapLoadedCallback == callback) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
