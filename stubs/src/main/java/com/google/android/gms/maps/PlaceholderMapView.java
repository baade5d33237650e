/*
 * Part of the Google Maps stand-in (play-services-maps is not served): the view of a GoogleMap. It
 * draws no map tiles, only a plain background, a dot of each marker's hue with its title at the
 * marker's place for the current camera (Web Mercator), and a blue dot at the device's location.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import android.location.Location;
import android.view.View;

final class PlaceholderMapView extends View {

    private static final int BACKGROUND = Color.rgb(0xE3, 0xEC, 0xDF);
    private static final int LABEL = Color.rgb(0x60, 0x6A, 0x5C);
    private static final int MY_LOCATION = Color.rgb(0x1E, 0x6F, 0xE0);

    private final GoogleMap mMap;
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    PlaceholderMapView(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        mDensity = context.getResources().getDisplayMetrics().density;
        mText.setColor(LABEL);
        mText.setTextSize(12 * mDensity);
        mText.setTextAlign(Paint.Align.CENTER);
        map.attachView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMap.onViewAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mMap.onViewDetachedFromWindow(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        float lRadius = 6 * mDensity;
        for (Marker lMarker : mMap.getMarkers()) {
            float[] lPoint = toScreen(lMarker.getPosition());
            mFill.setColor(Color.HSVToColor(new float[]{lMarker.getHue(), 0.9f, 0.85f}));
            canvas.drawCircle(lPoint[0], lPoint[1], lRadius, mFill);
            if (lMarker.getTitle() != null && lMarker.getTitle().length() > 0) {
                canvas.drawText(lMarker.getTitle(), lPoint[0], lPoint[1] - lRadius - 4 * mDensity, mText);
            }
        }
        Location lMyLocation = mMap.getMyLocation();
        if (lMyLocation != null) {
            float[] lPoint = toScreen(new LatLng(lMyLocation.getLatitude(), lMyLocation.getLongitude()));
            mFill.setColor(MY_LOCATION);
            canvas.drawCircle(lPoint[0], lPoint[1], lRadius, mFill);
        }
    }

    /** Pixel position of a point for the map's current camera (the target is the view's centre). */
    private float[] toScreen(LatLng point) {
        CameraPosition lCamera = mMap.getCameraPosition();
        // Unlike the real map, bearing and tilt are ignored and longitude gaps are not wrapped
        // across 180°, so a rotated camera still draws north-up and a marker just over the
        // antimeridian from the target lands almost a world's width away.
        double lWorld = 256.0 * mDensity * Math.pow(2, lCamera.zoom);
        double lDx = (point.longitude - lCamera.target.longitude) / 360.0 * lWorld;
        double lDy = (CameraUpdateFactory.mercatorY(lCamera.target.latitude)
                - CameraUpdateFactory.mercatorY(point.latitude)) / (2 * Math.PI) * lWorld;
        return new float[]{(float) (getWidth() / 2.0 + lDx), (float) (getHeight() / 2.0 + lDy)};
    }
}
