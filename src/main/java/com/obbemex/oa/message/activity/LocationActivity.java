/*
 * initData fills the texts and places the pin and camera from the intent. The lifecycle methods
 * pass onCreate, onResume, onPause and onDestroy on to the AMap MapView, which needs them to run
 * its map.
 */
package com.obbemex.oa.message.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;

/**
 * Shows a place sent in a chat: the map centred on it with a pin, its name and address. Extras
 * "jingwei" ("lng,lat"), "name" and "place".
 */
public class LocationActivity extends NewBaseActivity {
    MapView mapView;
    TextView tv_name, tv_place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is only set in findViews, so NewBaseActivity's onCreate must have called it by
        // this point; passing the saved state lets the map restore itself.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("位置");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void findViews() {
        mapView = (MapView) findViewById(R.id.mapView);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_place = (TextView) findViewById(R.id.tv_place);
    }

    @Override
    protected void initData() {
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_place.setText(getIntent().getStringExtra("place"));
        // String.valueOf turns a missing extra into the text "null", so split never sees null. For
        // example, "116.39,39.91" gives longitude 116.39 at index 0 and latitude 39.91 at index 1,
        // and LatLng takes the latitude first.
        String[] jingwei = String.valueOf(getIntent().getStringExtra("jingwei")).split(",");
        try {
            LatLng latLng = new LatLng(Double.parseDouble(jingwei[1]), Double.parseDouble(jingwei[0]));
            AMap aMap = mapView.getMap();
            // Anchor 0.5, 0.5 centres the marker image on the point.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker))));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
