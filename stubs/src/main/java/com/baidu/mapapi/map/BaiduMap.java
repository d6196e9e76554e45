// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map model behind a MapView: keeps the status, own position and overlays it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to status, location data or overlays invalidate the MapView, whose onDraw draws only
 * marker overlays, so location data is kept but never shown; animateMapStatus applies at once,
 * without animation.
 */
public class BaiduMap {
    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private boolean myLocationEnabled;
    private boolean indoorEnable;
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setIndoorEnable(boolean enabled) {
        this.indoorEnable = enabled;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    /** The overlays added since the last clear(). */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
