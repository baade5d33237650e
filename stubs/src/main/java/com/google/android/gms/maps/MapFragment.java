/*
 * Stand-in for Google Maps' MapFragment (play-services-maps is not served): a framework page showing
 * a GoogleMap in the placeholder map view. getMapAsync hands the map to the callback on the main
 * thread once the page's view exists.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PlaceholderMapView(inflater.getContext(), mMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPendingCallbacks();
    }

    /** Must be called on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        mPendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPendingCallbacks();
        }
    }

    private void deliverPendingCallbacks() {
        if (mPendingCallbacks.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> lCallbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback lCallback : lCallbacks) {
                    lCallback.onMapReady(mMap);
                }
            }
        });
    }
}
