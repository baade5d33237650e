/*
 * Opens a map centred on one coordinate, with a marker, the address name as the toolbar title and
 * an optional address detail line. The static start methods pack a LatLng, the name and the detail
 * into the Intent. onCreate reads them back into mLocation and the views, then asks the
 * MapFragment for its map asynchronously. onMapReady runs once the map is available and places the
 * marker and animates the camera, so mLocation must already be set when it fires.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends AppBaseActivity implements OnMapReadyCallback {

    public static final String EXTRA_LocationLatLng = "EXTRA_LocationLatLng";
    public static final String EXTRA_AddressName = "EXTRA_AddressName";

    /**
     * Target coordinate read from the Intent in onCreate and used by onMapReady; it is null if the
     * extra was absent.
     */
    LatLng mLocation;
    public static final String EXTRA_AddressDetail = "EXTRA_AddressDetail";


    public static void start(Context context, double latitude, double longitude, String addressName, String
            addressDetail) {
        // Formats the pair as the "lat,lng" text that the other overload parses, e.g. 22.3 and
        // 114.17 become "22.3,114.17".
        start(context, latitude + "," + longitude, addressName, addressDetail);
    }

    public static void start(Context context, String locationCoordinate, String addressName, String addressDetail) {
        // a missing or malformed "lat,lng" coordinate shows a toast instead of opening the map
        try {
            Intent mapIntent = new Intent(context, MapActivity.class);

            // Examples of rejected input: null throws NullPointerException, "22.3" splits into one
            // element so coordinate[1] throws an index exception, and "a,114" fails parseDouble;
            // each case ends in the catch below.
            String[] coordinate = locationCoordinate.split(",");

            LatLng lLocationLatLng = new LatLng
                    (
                            Double.parseDouble(coordinate[0]),
                            Double.parseDouble(coordinate[1])
                    );
            // LatLng is Parcelable, so it travels as a single extra and comes back through
            // getParcelableExtra in onCreate.
            mapIntent.putExtra(EXTRA_LocationLatLng, lLocationLatLng);
            mapIntent.putExtra(EXTRA_AddressName, addressName);
            mapIntent.putExtra(EXTRA_AddressDetail, addressDetail);

            context.startActivity(mapIntent);
        } catch (IndexOutOfBoundsException | NullPointerException | NumberFormatException e) {
            L.e(e, "使用的地址错误");
            Toast.Short(context, com.welbelia.basic.R.string.util_toast_map_not_available);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welbelia.sino.theMediterranean.R.layout.pub_activity_map);

        Toolbar mToolbar = (Toolbar) findViewById(com.welbelia.sino.theMediterranean.R.id.toolbar_pub_title_bar);
        final TextView mAddressDetailTv = (TextView) findViewById(com.welbelia.sino.theMediterranean.R.id.address_detail_pub_activity_map);

        PubToolBarManager lToolBarManager;
        lToolBarManager = new PubToolBarManager(this, mToolbar);
        lToolBarManager.init();

        // The back arrow is wired only when the toolbar view was found in the layout.
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        lToolBarManager.setTitle(getIntent().getStringExtra(EXTRA_AddressName));

        String lAddressDetail = getIntent().getStringExtra(EXTRA_AddressDetail);
        mAddressDetailTv.setText(lAddressDetail);

        // Hides the detail line when the extra is null or empty, and shows it otherwise.
        SysRes.setVisibleOrGone(mAddressDetailTv, !TextUtils.isEmpty(lAddressDetail));

        // Read before the map is requested so that onMapReady has a position for the marker and
        // the camera.
        mLocation = getIntent().getParcelableExtra(EXTRA_LocationLatLng);

        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // The fragment comes from the layout set in onCreate; getMapAsync delivers the map to
        // onMapReady on this activity.
        MapFragment lMapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(com.welbelia.sino.theMediterranean.R.id.map_pub_activity_map);

        lMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .position(mLocation));

        // cp = camera position
        final CameraPosition cp = new CameraPosition.Builder()
                .target(mLocation) //sets the center of the map to location user
                .zoom(15.5f)       //sets the zoom
                .bearing(0)        //rotation of the camera
                .tilt(25)          //tilt of the camera to the horizon
                .build();

        // type: CameraUpdate
        final CameraUpdate _update = CameraUpdateFactory.newCameraPosition(cp);

        // Both callbacks are empty, so finishing or cancelling the camera animation triggers
        // nothing further.
        GoogleMap.CancelableCallback _callback = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        };

        googleMap.animateCamera(_update, _callback);
    }

}
