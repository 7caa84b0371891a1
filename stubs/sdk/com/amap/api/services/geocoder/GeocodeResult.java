/* Stand-in for AMap com.amap.api.services.geocoder.GeocodeResult: a forward-geocoding answer (the app asks none). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
