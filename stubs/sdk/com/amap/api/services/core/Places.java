/* Part of the AMap stand-in (no AMap class of this name): the place list that the POI search and
 * reverse geocoding answer from, in place of AMap's servers, and the haversine distance. The places
 * lie in central Beijing (around 39.90, 116.40) and Shanghai. */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private Places() {
    }

    private static final Object[][] DATA = {
            {"天安门广场", "北京市东城区东长安街", 39.9031, 116.3976, "110101"},
            {"故宫博物院", "北京市东城区景山前街4号", 39.9163, 116.3972, "110101"},
            {"王府井百货大楼", "北京市东城区王府井大街255号", 39.9145, 116.4106, "110101"},
            {"北京站", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4270, "110101"},
            {"天坛公园", "北京市东城区天坛东里甲1号", 39.8822, 116.4066, "110101"},
            {"国家大剧院", "北京市西城区西长安街2号", 39.9035, 116.3894, "110102"},
            {"北海公园", "北京市西城区文津街1号", 39.9254, 116.3889, "110102"},
            {"西单大悦城", "北京市西城区西单北大街131号", 39.9105, 116.3735, "110102"},
            {"北京西站", "北京市丰台区莲花池东路118号", 39.8951, 116.3219, "110106"},
            {"国贸商城", "北京市朝阳区建国门外大街1号", 39.9092, 116.4590, "110105"},
            {"三里屯太古里", "北京市朝阳区三里屯路19号", 39.9339, 116.4547, "110105"},
            {"朝阳公园", "北京市朝阳区朝阳公园南路1号", 39.9444, 116.4789, "110105"},
            {"北京大学", "北京市海淀区颐和园路5号", 39.9928, 116.3055, "110108"},
            {"清华大学", "北京市海淀区双清路30号", 40.0030, 116.3265, "110108"},
            {"中关村广场", "北京市海淀区中关村大街", 39.9830, 116.3160, "110108"},
            {"颐和园", "北京市海淀区新建宫门路19号", 39.9999, 116.2755, "110108"},
            {"外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900, "310101"},
            {"人民广场", "上海市黄浦区人民大道", 31.2317, 121.4726, "310101"},
            {"东方明珠广播电视塔", "上海市浦东新区世纪大道1号", 31.2397, 121.4998, "310115"},
            {"上海虹桥站", "上海市闵行区申贵路1500号", 31.1942, 121.3203, "310112"},
    };

    public static final List<PoiItem> ALL;

    static {
        List<PoiItem> all = new ArrayList<>();
        for (Object[] d : DATA) {
            // The city comes from the address prefix alone: any address that does not start with
            // 北京 is filed under 上海市 with city code 021.
            boolean beijing = ((String) d[1]).startsWith("北京");
            all.add(new PoiItem((String) d[0], (String) d[1], new LatLonPoint((Double) d[2], (Double) d[3]),
                    beijing ? "北京市" : "上海市", beijing ? "010" : "021", (String) d[4]));
        }
        ALL = Collections.unmodifiableList(all);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine with a mean earth radius of 6371 km; two points 0.01 degree of latitude apart
        // come out about 1112 metres apart.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
