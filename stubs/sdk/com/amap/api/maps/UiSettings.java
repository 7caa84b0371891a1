/* Stand-in for AMap com.amap.api.maps.UiSettings: which controls the map draws (here the scale bar). */
package com.amap.api.maps;

public class UiSettings {
    private final MapView view;
    boolean scaleControls, zoomControls = true;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        view.invalidate();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        view.invalidate();
    }
}
