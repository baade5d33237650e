/*
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps is not served): camera moves to
 * a given position, to a point at a zoom level, or to fit a box of points (Web Mercator, 256 dp
 * tiles, zoom 2 to 21).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(cameraPosition.target, clampZoom(cameraPosition.zoom),
                        cameraPosition.tilt, cameraPosition.bearing);
            }
        });
    }

    /** Centres on the point at the zoom, keeping tilt and bearing. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing);
            }
        });
    }

    /**
     * Centres on the box and takes the largest zoom at which it fits in the view less the padding
     * (pixels) on each side, facing north and untilted. Before the view has a size, only the centre
     * moves.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double lNorthY = mercatorY(bounds.northeast.latitude);
                double lSouthY = mercatorY(bounds.southwest.latitude);
                LatLng lCenter = new LatLng(latitudeOf((lNorthY + lSouthY) / 2),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                // The real Google Maps throws IllegalStateException for a bounds update applied
                // before the map has been laid out; this stub instead recentres and keeps the
                // current zoom.
                if (width <= 0 || height <= 0) {
                    return new CameraPosition(lCenter, current.zoom, 0, 0);
                }
                double lWidthDp = Math.max(1, width - 2 * padding) / density;
                double lHeightDp = Math.max(1, height - 2 * padding) / density;
                // share of the world's width and height (1 = whole world) the box takes
                double lLngShare = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double lLatShare = (lNorthY - lSouthY) / (2 * Math.PI);
                double lZoom = MAX_ZOOM;
                if (lLngShare > 0) {
                    lZoom = Math.min(lZoom, log2(lWidthDp / 256.0 / lLngShare));
                }
                if (lLatShare > 0) {
                    lZoom = Math.min(lZoom, log2(lHeightDp / 256.0 / lLatShare));
                }
                return new CameraPosition(lCenter, clampZoom((float) lZoom), 0, 0);
            }
        });
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator y of a latitude, in radians (0 at the equator, up is positive). */
    static double mercatorY(double latitude) {
        double lLat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lLat) / 2));
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
