/*
 * Stand-in for Google Maps' SupportMapFragment (play-services-maps is not served): a support-library
 * page showing a GoogleMap in the placeholder map view. getMap() gives the page's map once its view
 * exists (null before).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PlaceholderMapView(inflater.getContext(), mMap);
    }

    public final GoogleMap getMap() {
        return getView() == null ? null : mMap;
    }
}
