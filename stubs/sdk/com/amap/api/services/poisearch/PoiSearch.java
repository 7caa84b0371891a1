/* Stand-in for AMap com.amap.api.services.poisearch.PoiSearch: POI search, a server that can't be had,
 * answered on the main looper from the stand-in's place list. A place matches when the keyword (empty:
 * any) is in its name or address, it lies within the bound's radius (haversine; nearest first when the
 * bound sorts by distance), and, with the city limit on, it is in the query's city; when the city limit
 * leaves nothing, the cities that do hold matches are suggested. The category codes are not used. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        ArrayList<PoiItem> hits = new ArrayList<>();
        List<SuggestionCity> cities = new ArrayList<>();
        List<String> cityNames = new ArrayList<>();
        for (PoiItem p : Places.ALL) {
            String k = q.keyword == null ? "" : q.keyword;
            if (!p.getTitle().contains(k) && !p.getSnippet().contains(k)) continue;
            if (b != null && Places.distance(b.center, p.getLatLonPoint()) > b.radius) continue;
            boolean inCity = q.city == null || q.city.isEmpty() || p.getCityName().contains(q.city) || q.city.contains(p.getCityName());
            if (!q.cityLimit || inCity) hits.add(p);
            else if (!cityNames.contains(p.getCityName())) {
                cityNames.add(p.getCityName());
                cities.add(new SuggestionCity(p.getCityName(), p.getCityCode(), p.getAdCode().substring(0, 2) + "0000"));
            }
        }
        if (b != null && b.distanceSort) {
            Collections.sort(hits, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Double.compare(Places.distance(b.center, x.getLatLonPoint()), Places.distance(b.center, y.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(hits.size(), q.pageNum * q.pageSize), to = Math.min(hits.size(), from + q.pageSize);
        final PoiResult result = new PoiResult(q, new ArrayList<>(hits.subList(from, to)), hits.isEmpty() ? cities : new ArrayList<SuggestionCity>());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }

    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum;
        boolean cityLimit;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
