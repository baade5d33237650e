/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps is not served): a marker's look,
 * here only the hue of the default marker, which the placeholder map draws as a dot of that hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    /** Hue in degrees [0, 360). */
    public float getHue() {
        return mHue;
    }
}
