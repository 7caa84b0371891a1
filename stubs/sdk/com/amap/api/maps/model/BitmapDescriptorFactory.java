/* Stand-in for AMap com.amap.api.maps.model.BitmapDescriptorFactory: makes marker pictures. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
