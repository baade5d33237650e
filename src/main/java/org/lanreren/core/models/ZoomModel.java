/*
 * Holds one clamped zoom value and a listener list: setZoom notifies, marked uncommitted, only on
 * a real change, while commit always notifies with the current zoom, marked committed.
 */
package org.lanreren.core.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The page zoom factor (1.0 = fit), kept between {@link #MIN_ZOOM} and {@link #MAX_ZOOM}.
 * Listeners hear each change; {@link #commit()} marks the end of a gesture.
 */
public class ZoomModel {

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 10.0f;

    public interface ZoomListener {
        void zoomChanged(float newZoom, boolean committed);
    }

    private float mZoom = MIN_ZOOM;
    private final List<ZoomListener> mListeners = new ArrayList<>();

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        float lZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // E.g. 12 clamps to 10; a later call with 15 also gives 10, so listeners hear nothing.
        if (lZoom != mZoom) {
            mZoom = lZoom;
            notifyListeners(false);
        }
    }

    public void commit() {
        notifyListeners(true);
    }

    public void addListener(ZoomListener listener) {
        mListeners.add(listener);
    }

    private void notifyListeners(boolean committed) {
        // Iterates a copy, so a listener may add listeners during its callback without breaking
        // the loop.
        for (ZoomListener lListener : new ArrayList<>(mListeners)) {
            lListener.zoomChanged(mZoom, committed);
        }
    }
}
