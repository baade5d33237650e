/*
 * Shows a set of points as red markers on a map fragment. The map's camera is fitted to show all
 * of them. Builder collects parallel lists of coordinates, titles and remarks, pads missing titles
 * and remarks with empty strings, and hands them to a new fragment through initArgs. In onStart,
 * initMap places the markers. It then fits the camera once after layout, and once more on the
 * first location fix so the user's position is also in view.
 */
package com.welbelia.NecessityModule.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapFragment extends SupportMapFragment
    implements OnLifeModuleShellListener {
  /**
   * Returned by Builder.getPageTag as this page's tag.
   */
  private static final String PAGE_TAG = MapFragment.class.getSimpleName();
  private ArrayList<LatLng> mLatLngs;

  protected Context mContext;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mContext = activity;
  }

  private ArrayList<String> mTitles;
  private ArrayList<String> mRemarks;

  private GoogleMap mMap;

  /**
   * The three lists are parallel: index i of titles and remarks belongs to latLngs at index i.
   */
  private void initArgs(ArrayList<LatLng> latLngs
      , ArrayList<String> titles, ArrayList<String> remarks) {
    mLatLngs = latLngs;
    mTitles = titles;
    mRemarks = remarks;
  }

  public MapFragment() {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Any exception thrown during map setup is discarded, so onStart still completes, though the
    // map may then show no markers.
    try {
      initMap();
    } catch (Exception e) {

    }
  }

  private void initMap() {

    mMap = getMap();
    mMap.getUiSettings().setZoomControlsEnabled(false);
    mMap.setMyLocationEnabled(true);
    // onStart can run again after the fragment is stopped, so old markers are cleared first to
    // avoid duplicates.
    mMap.clear();

    // mRemarks and mTitles are read at the same index, so each must be at least as long as
    // mLatLngs. Builder.create guarantees this when they were not set.
    for (int i = 0; i < mLatLngs.size(); i++) {
      LatLng latLng = mLatLngs.get(i);
      String remark = mRemarks.get(i);
      String title = mTitles.get(i);
      BitmapDescriptor lIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
      MarkerOptions lMarkerOptions = new MarkerOptions()
          .position(latLng)
          .title(title)
          .snippet(remark)
          .icon(lIcon);

      mMap.addMarker(lMarkerOptions);
    }

    for (LatLng latLng : mLatLngs) {
    }


    if (getView().getViewTreeObserver().isAlive()) {
      // once the view is laid out, fit the camera to the bounds of all markers
      getView().getViewTreeObserver().addOnGlobalLayoutListener
          (new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

              // Fitting to bounds needs the map view to have a size, which is why this runs only
              // after layout.
              animateCamera(null);

              // The listener removes itself, so the camera is fitted once per initMap call.
              getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
          });
    }
    mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
      // This flag lives in the listener instance, so only the first location fix moves the camera.
      // Later fixes leave the user's view alone.
      private boolean isMoveIncludeMyLocation;

      @Override
      public void onMyLocationChange(Location arg0) {

        if (!isMoveIncludeMyLocation) {
          animateCamera(arg0);
          isMoveIncludeMyLocation = true;
        }

      }
    });

  }

  /**
   * Builds bounds covering every marker. When location is non-null, the bounds also cover that
   * position. A null location throws inside the try and is ignored, so the bounds then cover the
   * markers only. For example, markers at two points plus a fix elsewhere give bounds spanning all
   * three, with 70 pixels of padding.
   */
  private void animateCamera(Location location) {
    LatLngBounds.Builder bld = new LatLngBounds.Builder();

    for (int i = 0; i < mLatLngs.size(); i++) {
      LatLng ll = mLatLngs.get(i);
      bld.include(ll);
    }
    try {
      LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
      bld.include(myLocation);
    } catch (Exception e) {

    }
    // LatLngBounds.Builder.build throws when no point was included, so this relies on mLatLngs
    // being non-empty, which display enforces.
    CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(bld.build(), 70);
    mMap.animateCamera(newLatLngBounds);

  }


  public static class Builder
      extends NecessityFragmentBuilder<MapFragment> {
    private ArrayList<LatLng> mLatLngs;
    private ArrayList<String> mTitles;
    private ArrayList<String> mRemarks;

    public Builder(Context context) {
      super(context);
    }

    public Builder(Context context, ArrayList<LatLng> latLngs) {
      super(context);
      this.mLatLngs = latLngs;
    }
    public Builder setRemarks(ArrayList<String> remarks){
      this.mRemarks = remarks;
      return this;
    }
    public Builder setTitles(ArrayList<String> titles){
      this.mTitles = titles;
      return this;
    }

    @Override
    public MapFragment create() {
      // When titles were not set, one empty string is added per point. For example, three points
      // give ["", "", ""], so initMap can index them.
      if (this.mTitles==null){
        this.mTitles = new ArrayList<String>();
        for (LatLng latLng:this.mLatLngs){
          mTitles.add("");
        }
      }
      // Remarks are padded the same way, one empty string per point.
      if (this.mRemarks==null){
        this.mRemarks = new ArrayList<String>();
        for (LatLng latLng:this.mLatLngs){
          mRemarks.add("");
        }
      }
      MapFragment lMapFragment = new MapFragment();
      lMapFragment.initArgs(mLatLngs , mTitles , mRemarks);
      return lMapFragment;
    }

    @Override
    public String getPageTag() {
      return PAGE_TAG;
    }

    @Override
    public void display() {
      // Nothing is shown for an empty point list, so the map never has to fit empty bounds.
      if(mLatLngs.size()!=0){
        super.display();
      }


    }


  }


  @Override
  public void popBack() {
    // Closing this page pops the activity's support fragment back stack.
    getActivity().getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onShare() {

  }

  @Override
  public void reAttach() {


  }


}
