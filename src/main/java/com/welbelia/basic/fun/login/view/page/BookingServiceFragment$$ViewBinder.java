/*
 * Connects the three service-tile RelativeLayouts of BookingServiceFragment to views in its
 * inflated layout and clears them again. ButterKnife.bind calls bind on the fragment and its root
 * view, and ButterKnife.unbind calls unbind.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class BookingServiceFragment$$ViewBinder<T extends BookingServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.conferenceRoomRl_booking_fragment_home, "field 'mConferenceRoomRl'");
    target.mConferenceRoomRl = finder.castView(view, R.id.conferenceRoomRl_booking_fragment_home, "field 'mConferenceRoomRl'");
    view = finder.findRequiredView(source, R.id.hermesLiveRl_booking_fragment_home, "field 'mHermesLiveRl'");
    target.mHermesLiveRl = finder.castView(view, R.id.hermesLiveRl_booking_fragment_home, "field 'mHermesLiveRl'");
    view = finder.findRequiredView(source, R.id.otherServicesRl_booking_fragment_home, "field 'mOtherServicesRl'");
    target.mOtherServicesRl = finder.castView(view, R.id.otherServicesRl_booking_fragment_home, "field 'mOtherServicesRl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the fragment from holding views after its hierarchy is gone.
    target.mConferenceRoomRl = null;
    target.mHermesLiveRl = null;
    target.mOtherServicesRl = null;
  }
}
