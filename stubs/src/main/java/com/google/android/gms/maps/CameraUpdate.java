/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps is not served): a camera move made by
 * CameraUpdateFactory, worked out against the map's current camera and its view's size when the
 * map applies it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        /** The camera after the move; width and height in pixels (0 before layout). */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    private final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        return mMove.apply(current, width, height, density);
    }
}
