/*
 * Stand-in for Google Maps' GoogleMapOptions (play-services-maps is not served): the options of a
 * map made in code. The placeholder map has none to set, so only the default set exists.
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    public GoogleMapOptions() {
    }
}
