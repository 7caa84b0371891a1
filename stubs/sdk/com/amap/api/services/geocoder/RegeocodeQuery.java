/* Stand-in for AMap com.amap.api.services.geocoder.RegeocodeQuery: a reverse-geocoding request for a point. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** Only the point counts: the answer is the nearest place, however far. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
