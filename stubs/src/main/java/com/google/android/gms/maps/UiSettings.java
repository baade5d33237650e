/*
 * Stand-in for Google Maps' UiSettings (play-services-maps is not served): the map's on-screen
 * controls; the placeholder map keeps the setting but draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
