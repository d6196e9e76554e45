// Stand-in for the Baidu location SDK (com.baidu.location): reports the position set in the system properties meldalix.location.lat / meldalix.location.lng (default 31.2304, 121.4737) to its listeners on the main thread, described as "在<place>附近" after the nearest place the POI search stand-in holds.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start(), and each requestLocation() while started, sends exactly one report. The option
 * given to setLocOption is stored but never read, and the context is ignored. So a scan span never
 * makes reports repeat here, unlike the Baidu client, which repeats for spans of 1000 ms or more.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        final double lat = coordinate("meldalix.location.lat", 31.2304);
        final double lng = coordinate("meldalix.location.lng", 121.4737);
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                search.destroy();
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(lat, lng, "在" + result.getAllPoi().get(0).name + "附近");
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // The nearest place of all, however far.
        search.searchNearby(new PoiNearbySearchOption().keyword("").location(new LatLng(lat, lng))
                .radius(Integer.MAX_VALUE).sortType(PoiSortType.distance_from_near_to_far).pageCapacity(1));
    }

    private static double coordinate(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
