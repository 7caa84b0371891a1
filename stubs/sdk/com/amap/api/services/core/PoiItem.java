/* Stand-in for AMap com.amap.api.services.core.PoiItem: one place (name, address, point, city, area code). */
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, cityName, cityCode, adCode;
    private final LatLonPoint point;

    /**
     * AMap's PoiItem constructor takes (id, point, title, snippet); this one keeps no id and takes
     * the city fields instead.
     */
    public PoiItem(String title, String snippet, LatLonPoint point, String cityName, String cityCode, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
