/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps is not served): told the map
 * once MapFragment.getMapAsync has one ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
