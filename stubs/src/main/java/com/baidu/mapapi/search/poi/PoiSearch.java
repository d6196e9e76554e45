// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): answers a nearby search from a small list of places it holds: those within the radius of the given location whose name or address contains the keyword, nearest first when asked, one page of them, on the main thread; with none, a result without places.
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
    /** Name, address, latitude and longitude; around the seeded projects (明达科技大厦 at 31.2304, 121.4737; 滨江花园 at 31.188, 121.4365). */
    private static final Object[][] PLACES = {
            {"明达科技大厦", "世纪大道100号", 31.2305, 121.4738},
            {"便利店", "世纪大道102号", 31.2303, 121.4735},
            {"世纪美食城", "世纪大道88号", 31.2300, 121.4742},
            {"世纪金融大厦", "浦东南路600号", 31.2299, 121.4741},
            {"川菜馆", "世纪大道美食街3号", 31.2311, 121.4737},
            {"地铁世纪大道站", "世纪大道与浦东南路交叉口", 31.2298, 121.4732},
            {"美食广场", "浦东南路500号", 31.2320, 121.4750},
            {"东方大厦", "浦东南路800号", 31.2330, 121.4737},
            {"滨江花园", "龙腾大道200号", 31.1881, 121.4366},
            {"龙腾大道公交站", "龙腾大道198号", 31.1877, 121.4363},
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
        final LatLng center = option.location;
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        for (Object[] p : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = (String) p[0];
            info.address = (String) p[1];
            info.location = new LatLng((Double) p[2], (Double) p[3]);
            if (metres(info.location, center) <= option.radius
                    && (info.name.contains(option.keyword) || info.address.contains(option.keyword))) {
                list.add(info);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(list, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(metres(a.location, center), metres(b.location, center));
                }
            });
        }
        int from = Math.min(list.size(), option.pageNum * option.pageCapacity);
        List<PoiInfo> page = new ArrayList<PoiInfo>(list.subList(from, Math.min(list.size(), from + option.pageCapacity)));
        // As the SDK answers a search that finds nothing: a result whose list of places is null.
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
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

    /** Distance in metres, on a sphere of the earth's mean radius. */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(a.latitude - b.latitude);
        double dLng = Math.toRadians(a.longitude - b.longitude) * Math.cos(Math.toRadians(b.latitude));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }
}
