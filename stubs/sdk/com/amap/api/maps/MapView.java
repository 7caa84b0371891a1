/* Stand-in for AMap com.amap.api.maps.MapView: the map is a renderer that can't be had, so this is a
 * plain View over an AMap state. It draws a placeholder (solid ground, a grid, the markers as their
 * pictures or dots, the scale bar when enabled, the camera's lat/lng as text); dragging pans the
 * camera, a tap is a map click. The lifecycle calls only keep or restore the camera. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.lat")) {
            map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble("amap.lat"),
                    savedInstanceState.getDouble("amap.lng")), savedInstanceState.getFloat("amap.zoom"));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.lat", map.camera.target.latitude);
        outState.putDouble("amap.lng", map.camera.target.longitude);
        outState.putFloat("amap.zoom", map.camera.zoom);
    }

    public void onDestroy() {
        map.clickListener = null;
        map.cameraListener = null;
    }

    /** Metres per pixel at the camera's zoom and latitude (Web Mercator, 256-pixel tiles). */
    private double metresPerPixel() {
        return 156543.03 * Math.cos(Math.toRadians(map.camera.target.latitude)) / Math.pow(2, map.camera.zoom);
    }

    private PointF toScreen(LatLng p) {
        double m = metresPerPixel(), lat0 = map.camera.target.latitude, lng0 = map.camera.target.longitude;
        return new PointF((float) (getWidth() / 2.0 + (p.longitude - lng0) * 111320 * Math.cos(Math.toRadians(lat0)) / m),
                (float) (getHeight() / 2.0 - (p.latitude - lat0) * 110540 / m));
    }

    private LatLng fromScreen(float x, float y) {
        double m = metresPerPixel(), lat0 = map.camera.target.latitude, lng0 = map.camera.target.longitude;
        return new LatLng(lat0 - (y - getHeight() / 2.0) * m / 110540,
                lng0 + (x - getWidth() / 2.0) * m / (111320 * Math.cos(Math.toRadians(lat0))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xE8, 0xD5));
        paint.setColor(Color.rgb(0xCF, 0xC8, 0xB0));
        paint.setStrokeWidth(1);
        for (int x = 0; x < getWidth(); x += 64) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (int y = 0; y < getHeight(); y += 64) canvas.drawLine(0, y, getWidth(), y, paint);
        for (Marker marker : new ArrayList<>(map.markers)) {
            MarkerOptions o = marker.getOptions();
            if (o.getPosition() == null) continue;
            PointF p = toScreen(o.getPosition());
            Bitmap icon = o.getIcon() == null ? null : o.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() * o.getAnchorU(), p.y - icon.getHeight() * o.getAnchorV(), null);
            } else {
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f  z%.0f", map.camera.target.latitude,
                map.camera.target.longitude, map.camera.zoom), 16, getHeight() - 16, paint);
        if (map.getUiSettings().scaleControls) {
            paint.setStrokeWidth(4);
            canvas.drawLine(16, getHeight() - 56, 116, getHeight() - 56, paint);
            canvas.drawText(Math.round(metresPerPixel() * 100) + " m", 124, getHeight() - 48, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a one-finger drag (pan) and a tap are handled here. AMap's own pinch, double-tap
        // and rotate gestures have no effect, so the zoom changes only through moveCamera or
        // setMaxZoomLevel.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < slop) return true;
                dragging = true;
                LatLng centre = fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
                map.camera = new CameraPosition(centre, map.camera.zoom);
                lastX = e.getX();
                lastY = e.getY();
                invalidate();
                if (map.cameraListener != null) map.cameraListener.onCameraChange(map.camera);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.cameraListener != null) map.cameraListener.onCameraChangeFinish(map.camera);
                } else if (map.clickListener != null) {
                    map.clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                }
                return true;
            default:
                return true;
        }
    }
}
