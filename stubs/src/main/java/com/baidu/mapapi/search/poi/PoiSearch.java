// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): answers a nearby search from a small fixed list of places placed around the given location, nearest first, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** Name, address and offset in degrees (latitude, longitude) from the searched location. */
    private static final Object[][] PLACES = {
            {"科技大厦", "园区路1号", 0.0002, 0.0001},
            {"中心公园", "中心路28号", -0.0004, 0.0003},
            {"地铁站", "园区路与中心路交叉口", 0.0006, -0.0002},
            {"便利店", "中心路12号", -0.0001, -0.0002},
            {"美食广场", "园区路66号", 0.0003, 0.0007},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location != null ? option.location : new LatLng(31.2304, 121.4737);
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        for (Object[] p : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = (String) p[0];
            info.address = (String) p[1];
            info.location = new LatLng(center.latitude + (Double) p[2], center.longitude + (Double) p[3]);
            list.add(info);
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(list, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(a.location, center), distance(b.location, center));
                }
            });
        }
        int from = Math.min(list.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(
                list.subList(from, Math.min(list.size(), from + option.pageCapacity))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(b.latitude));
        return dLat * dLat + dLng * dLng;
    }
}
