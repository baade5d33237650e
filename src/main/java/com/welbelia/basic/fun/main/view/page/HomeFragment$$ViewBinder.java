/*
 * Copies views out of a layout tree into HomeFragment's annotated fields, and clears those fields
 * again when the binding is released. Each field goes through two steps in bind: first the view is
 * looked up by id under the given source, then it is cast to the field's declared type. unbind
 * sets the same fields back to null so the fragment stops holding views. The fragment runs bind
 * from its own initViews, so the source is whatever view it passes in.
 */
package com.welbelia.basic.fun.main.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Binder for HomeFragment and its subclasses; it writes the fragment's package-private fields
 * directly, which is why it sits in the same package.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom, one lookup and one cast per field, 21 fields in all. findRequiredView
   * throws if an id is absent under source. castView throws if the view's class does not match the
   * field. In both cases the quoted field description appears in the error, and every field
   * assigned before the failure stays set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup; its value only matters between a find and the cast
    // that follows it.
    View view;
    // The sliding panel is bound first, but nothing in bind depends on that order; each pair
    // stands alone.
    view = finder.findRequiredView(source, R.id.slidingLayout_main_fragment_home, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.slidingLayout_main_fragment_home, "field 'mSlidingUpPanelLayout'");
    view = finder.findRequiredView(source, R.id.BgIv_main_fragment_home, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.BgIv_main_fragment_home, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.estatesInfoLl_main_fragment_home, "field 'mEstatesInfoLl'");
    target.mEstatesInfoLl = finder.castView(view, R.id.estatesInfoLl_main_fragment_home, "field 'mEstatesInfoLl'");
    view = finder.findRequiredView(source, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    target.mEstatesInfoChiTv = finder.castView(view, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingLl_main_fragment_home, "field 'mClubhouseBookingLl'");
    target.mClubhouseBookingLl = finder.castView(view, R.id.clubhouseBookingLl_main_fragment_home, "field 'mClubhouseBookingLl'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    target.mClubhouseBookingChiTv = finder.castView(view, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    view = finder.findRequiredView(source, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    target.mEasyLivingLl = finder.castView(view, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    view = finder.findRequiredView(source, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    target.mEasyLivingChiTv = finder.castView(view, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    view = finder.findRequiredView(source, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    target.mGoShopLl = finder.castView(view, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    view = finder.findRequiredView(source, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    target.mGoShopChiTv = finder.castView(view, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    view = finder.findRequiredView(source, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    target.mD1ShopLl = finder.castView(view, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    view = finder.findRequiredView(source, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    target.mD1ShopChiTv = finder.castView(view, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    view = finder.findRequiredView(source, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    target.mServiceLl = finder.castView(view, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    view = finder.findRequiredView(source, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    target.mServiceChiTv = finder.castView(view, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    // The left-menu entries are found under the same source as the home entries, so one tree must
    // contain every id listed here.
    view = finder.findRequiredView(source, R.id.HandoverAppointmentRl_main_fragment_left_menu, "field 'mHandoverAppointmentRl'");
    target.mHandoverAppointmentRl = finder.castView(view, R.id.HandoverAppointmentRl_main_fragment_left_menu, "field 'mHandoverAppointmentRl'");
    view = finder.findRequiredView(source, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    target.mHandoverAppointmentTv = finder.castView(view, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    view = finder.findRequiredView(source, R.id.FollowUpListRl_main_fragment_left_menu, "field 'mFollowUpListRl'");
    target.mFollowUpListRl = finder.castView(view, R.id.FollowUpListRl_main_fragment_left_menu, "field 'mFollowUpListRl'");
    view = finder.findRequiredView(source, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    target.mFollowUpListTv = finder.castView(view, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    view = finder.findRequiredView(source, R.id.tv_main_fragment_menu, "field 'mMenuTv'");
    target.mMenuTv = finder.castView(view, R.id.tv_main_fragment_menu, "field 'mMenuTv'");
    // The menu layout and menu item ids have no suffix, unlike the home and left-menu ids, but
    // they are still looked up under the same source.
    view = finder.findRequiredView(source, R.id.ll_main_fragment, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.ll_main_fragment, "field 'mMenuLayout'");
    view = finder.findRequiredView(source, R.id.Rl_main_fragment, "field 'mMenuItem'");
    target.mMenuItem = finder.castView(view, R.id.Rl_main_fragment, "field 'mMenuItem'");
  }

  /**
   * Nulls every field that bind assigned, one for one, so each field added to bind needs a
   * matching line here.
   */
  @Override
  public void unbind(T target) {
    // After this, field reads such as HomeFragment.isMenuOpen's panel check see null, which that
    // method guards against.
    target.mSlidingUpPanelLayout = null;
    target.mBgIv = null;
    target.mEstatesInfoLl = null;
    target.mEstatesInfoChiTv = null;
    target.mClubhouseBookingLl = null;
    target.mClubhouseBookingChiTv = null;
    target.mEasyLivingLl = null;
    target.mEasyLivingChiTv = null;
    target.mGoShopLl = null;
    target.mGoShopChiTv = null;
    target.mD1ShopLl = null;
    target.mD1ShopChiTv = null;
    target.mServiceLl = null;
    target.mServiceChiTv = null;
    target.mHandoverAppointmentRl = null;
    target.mHandoverAppointmentTv = null;
    target.mFollowUpListRl = null;
    target.mFollowUpListTv = null;
    target.mMenuTv = null;
    target.mMenuLayout = null;
    target.mMenuItem = null;
  }
}
