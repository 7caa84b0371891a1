/* Stand-in for AMap com.amap.api.maps.UiSettings: which controls the map draws: the scale bar, and never
 * zoom buttons. */
package com.amap.api.maps;

public class UiSettings {
    private final MapView view;
    boolean scaleControls;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        view.invalidate();
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
