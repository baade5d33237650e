/*
 * Stand-in for Google Maps' Marker (play-services-maps is not served): a marker on the placeholder
 * map, made by GoogleMap.addMarker from its MarkerOptions.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private final boolean mDraggable;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        mDraggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    /** Stand-in only: the marker's hue, which the placeholder map draws. */
    public float getHue() {
        return mIcon.getHue();
    }
}
