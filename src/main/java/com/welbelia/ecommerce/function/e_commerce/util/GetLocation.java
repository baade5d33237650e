/*
 * Takes one snapshot of the position in the constructor and never updates it, so a newer fix needs
 * a new instance. The private lookup asks the GPS provider first and falls back to the network
 * provider. It returns null when the service is missing, the providers are off or a
 * SecurityException occurs, and the fields then keep their default 0. The static distance helper
 * works apart from any instance.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position (GPS first, then network) when it is created. The
 * coordinates are handed out as text, "0" when no position is known, so that a caller can parse
 * them and treat 0/0 as "location not obtained".
 */
public class GetLocation {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Both stay 0.0 when no location was found, and the getters then return "0.0".
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * The lookup runs on the calling thread during construction, using the given Activity only as
     * the Context for the system service.
     */
    public GetLocation(Activity activity) {
        Location lLocation = getLastKnownLocation(activity);
        if (lLocation != null) {
            mLatitude = lLocation.getLatitude();
            mLongitude = lLocation.getLongitude();
        }
    }

    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocation(Context context) {
        LocationManager lLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lLocationManager == null) {
            return null;
        }
        Location lLocation = null;
        // Without the location permission the providers throw; the position then stays unknown.
        try {
            if (lLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lLocation = lLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is asked only when GPS gave nothing, either because GPS was off
            // or because it had no cached fix.
            if (lLocation == null && lLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lLocation = lLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // The exception is only printed, and the method then returns null: the network call is
            // only reached while the result is still null.
            e.printStackTrace();
        }
        return lLocation;
    }

    public String getLocationLat() {
        return String.valueOf(mLatitude);
    }

    public String getLocationLong() {
        return String.valueOf(mLongitude);
    }

    /**
     * Great-circle (haversine) distance in metres between two points given in degrees.
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double lRadLat1 = Math.toRadians(lat1);
        double lRadLat2 = Math.toRadians(lat2);
        double lDeltaLat = lRadLat1 - lRadLat2;
        double lDeltaLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine central angle. Example: with both latitudes 0 and the longitudes 1 degree
        // apart, the angle is about 0.017453 rad, which gives about 111,319 m with this radius.
        // Swapping the two points gives the same result.
        double lCentralAngle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(lDeltaLat / 2), 2)
                + Math.cos(lRadLat1) * Math.cos(lRadLat2) * Math.pow(Math.sin(lDeltaLng / 2), 2)));
        return lCentralAngle * EARTH_RADIUS;
    }
}
