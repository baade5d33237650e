/*
 * Shows one Google map with a single marker at coordinates passed in by the caller. The static
 * start checks Google Play services first and, only when they are available, launches this
 * activity with the title and coordinates as intent extras. onCreate adds a MapFragment to the
 * layout container, asks for the map asynchronously and sets up the toolbar, which also reads the
 * title into a field. When the map is ready, onMapReady reads the coordinates, moves the camera
 * there and adds a marker labelled with that title.
 */
package com.welbelia.fun.l_register_activity.pub;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.utils.resource.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapsActivity extends CaBaseActivity implements OnMapReadyCallback {
    /**
     * Extra keys shared by start, which writes them, and initTitleBar and onMapReady, which read
     * them back.
     */
    private static final String INTENT_EXTRA_LAT = "INTENT_EXTRA_LAT";
    private static final String INTENT_EXTRA_LNG = "INTENT_EXTRA_LNG";
    private static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    private MapFragment mMapFragment;
    private String mTitle;
    private double mLat;
    private double mLng;


    /**
     * Returns true only for ConnectionResult.SUCCESS; every other status returns false after
     * telling the user.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if(status != ConnectionResult.SUCCESS) {
            // A resolvable error shows the library's resolution dialog, but only when an Activity
            // is available to host it; otherwise, and for unresolvable errors, a short toast asks
            // the user to install the services.
            if(googleApiAvailability.isUserResolvableError(status)) {
                if(context instanceof Activity) {
                    googleApiAvailability.getErrorDialog((Activity)context, status, 2404).show();
                } else {
                    Toast.Short(context, R.string.utils_please_install_Google_services_first);
                }
            } else {
                Toast.Short(context, R.string.utils_please_install_Google_services_first);
            }

            return false;
        } else {
            return true;
        }
    }

    public static void start(Context context, String title, double lat, double lng) {
        // When the services are missing the call simply returns, and the user has already been
        // told by the check.
        if(!isGooglePlayServicesAvailable(context)) {
            return;
        }

        Intent starter = new Intent(context, GoogleMapsActivity.class);
        if(!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(INTENT_EXTRA_TITLE, title);
        starter.putExtra(INTENT_EXTRA_LAT, lat);
        starter.putExtra(INTENT_EXTRA_LNG, lng);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.na_lib_pub_activity_maps);
        // Create the MapFragment and get notified when the map is ready to be used.
        new GoogleMapOptions();
        mMapFragment = MapFragment.newInstance();

        FragmentTransaction fragmentTransaction =
                getFragmentManager().beginTransaction();
        // The map fragment is added to the container view, and getMapAsync below reports back
        // through onMapReady on this activity.
        fragmentTransaction.add(R.id.container_fl_activity_maps, mMapFragment);
        fragmentTransaction.commit();

        mMapFragment.getMapAsync(this);

        initTitleBar();
    }


    private void initTitleBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ToolBarManager lToolBarManager = new ToolBarManager(this, mToolbar);
        lToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stored in a field because onMapReady also uses it as the marker title.
        mTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        lToolBarManager.setTitle(mTitle);
    }

    /**
     * Manipulates the map once available.
     * Moves the camera to the location passed in the intent and adds a marker titled
     * with the intent's title there.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // When an extra is absent, these fixed coordinates are used instead.
        mLat = getIntent().getDoubleExtra(INTENT_EXTRA_LAT, 22.28552);
        mLng = getIntent().getDoubleExtra(INTENT_EXTRA_LNG, 114.15769);
        LatLng currentLocation = new LatLng(mLat, mLng);
        // Zoom level 14 is passed together with the target position so that both apply in a single
        // camera move.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 14.0f);
        map.moveCamera(cameraUpdate);
        map.addMarker(new MarkerOptions().position(currentLocation).draggable(false).title(mTitle));
    }
}
