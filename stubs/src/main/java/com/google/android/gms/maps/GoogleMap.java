/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps is not served): a plain map that keeps
 * its markers, camera position, settings and listeners, and is drawn by a placeholder view (a
 * plain background with a dot per marker, no tiles). With the my-location layer on and a location
 * permission granted, it follows the device's location providers and tells the listener each fix.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0, 0);
    private boolean mMyLocationEnabled;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private Location mMyLocation;
    private PlaceholderMapView mView;
    private LocationListener mLocationFeed;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker lMarker = new Marker(options);
        mMarkers.add(lMarker);
        redraw();
        return lMarker;
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        int lWidth = mView == null ? 0 : mView.getWidth();
        int lHeight = mView == null ? 0 : mView.getHeight();
        float lDensity = mView == null ? 1f : mView.getResources().getDisplayMetrics().density;
        mCameraPosition = update.apply(mCameraPosition, lWidth, lHeight, lDensity);
        redraw();
    }

    /** The placeholder does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves the camera at once, then tells the callback (on the main thread) that it finished. */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        // The callback gets onFinish on the next main-thread turn even though nothing animated,
        // and onCancel is never called; in the real GoogleMap onCancel comes when another camera
        // move interrupts the animation.
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            startLocationFeed();
        } else {
            stopLocationFeed();
            mMyLocation = null;
        }
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /** Stand-in only: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    Location getMyLocation() {
        return mMyLocation;
    }

    /** The view that shows this map (a new one replaces the old one when a page is re-created). */
    void attachView(PlaceholderMapView view) {
        if (mView != view) {
            stopLocationFeed();
        }
        mView = view;
    }

    void onViewAttachedToWindow(PlaceholderMapView view) {
        if (mView == view) {
            startLocationFeed();
        }
    }

    void onViewDetachedFromWindow(PlaceholderMapView view) {
        if (mView == view) {
            stopLocationFeed();
        }
    }

    private void redraw() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    private void onLocation(Location location) {
        mMyLocation = location;
        redraw();
        if (mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    private void startLocationFeed() {
        if (mLocationFeed != null || !mMyLocationEnabled || mView == null || !mView.isAttachedToWindow()) {
            return;
        }
        Context lContext = mView.getContext();
        // Without either location permission this stub just leaves the layer without a feed, while
        // the real setMyLocationEnabled(true) throws SecurityException in that case.
        if (lContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && lContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lManager = (LocationManager) lContext.getSystemService(Context.LOCATION_SERVICE);
        if (lManager == null) {
            return;
        }
        mLocationFeed = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        Location lNewest = null;
        for (String lProvider : lManager.getProviders(true)) {
            try {
                lManager.requestLocationUpdates(lProvider, 1000L, 0f, mLocationFeed, Looper.getMainLooper());
                Location lLast = lManager.getLastKnownLocation(lProvider);
                if (lLast != null && (lNewest == null || lLast.getTime() > lNewest.getTime())) {
                    lNewest = lLast;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider cannot be used; the others still can
            }
        }
        if (lNewest != null) {
            final Location lFix = lNewest;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLocationFeed != null) {
                        onLocation(lFix);
                    }
                }
            });
        }
    }

    private void stopLocationFeed() {
        if (mLocationFeed == null) {
            return;
        }
        LocationManager lManager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lManager != null) {
            lManager.removeUpdates(mLocationFeed);
        }
        mLocationFeed = null;
    }
}
