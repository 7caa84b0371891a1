/* Stand-in for AMap com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding, a server that can't be
 * had, answered on the main looper from the stand-in's place list: the nearest place's address. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * AMap runs this lookup off the calling thread. Here the nearest-place scan runs on the
     * caller's thread, and only the answer is posted to the main looper.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        for (PoiItem p : Places.ALL)
            if (query.getPoint() != null && (nearest == null
                    || Places.distance(query.getPoint(), p.getLatLonPoint()) < Places.distance(query.getPoint(), nearest.getLatLonPoint())))
                nearest = p;
        final RegeocodeResult result = nearest == null ? null
                : new RegeocodeResult(new RegeocodeAddress(nearest.getSnippet(), nearest.getCityName()));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, result == null ? 1802 : 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
