/* Stand-in for AMap com.amap.api.maps.AMap: the map's state (camera, zoom limit, markers, listeners).
 * Camera moves tell the camera listener on the main looper, as the map does once it has moved; the
 * screenshot is the MapView's own placeholder drawing. */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MapView view;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private float maxZoom = 19, minZoom = 3;
    OnMapClickListener clickListener;
    OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        if (camera.zoom > maxZoom) camera = new CameraPosition(camera.target, maxZoom);
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(minZoom, Math.min(maxZoom, update.zoom));
        camera = new CameraPosition(update.target != null ? update.target : camera.target, zoom);
        view.invalidate();
        final CameraPosition moved = camera;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener == null) return;
                cameraListener.onCameraChange(moved);
                cameraListener.onCameraChangeFinish(moved);
            }
        });
    }

    /** Hands over the map as drawn now; null when the view has not been laid out. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Bitmap shot = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(shot));
                }
                listener.onMapScreenShot(shot);
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
