package com.welbelia.basic.fun.main.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class MenuLeftFragment$$ViewBinder<T extends MenuLeftFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
        target.mInboxMsgLl = (LinearLayout) finder.castView(view, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
        view = finder.findRequiredView(source, R.id.InboxMsgCountRl_main_fragment_home, "field 'mInboxMsgCountRl'");
        target.mInboxMsgCountRl = (RelativeLayout) finder.castView(view, R.id.InboxMsgCountRl_main_fragment_home, "field 'mInboxMsgCountRl'");
        view = finder.findRequiredView(source, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
        target.mInboxMsgTv = (TextView) finder.castView(view, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
        view = finder.findRequiredView(source, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
        target.mUserPictureMenu = (ImageView) finder.castView(view, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
        view = finder.findRequiredView(source, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
        target.mUriRl = (RelativeLayout) finder.castView(view, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
        view = finder.findRequiredView(source, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
        target.mQrScanRl = (RelativeLayout) finder.castView(view, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
        view = finder.findRequiredView(source, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
        target.mShoppingCartRl = (RelativeLayout) finder.castView(view, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
        view = finder.findRequiredView(source, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
        target.mOrderCenterRl = (RelativeLayout) finder.castView(view, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
        view = finder.findRequiredView(source, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
        target.mMyIntegralRl = (RelativeLayout) finder.castView(view, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
        view = finder.findRequiredView(source, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
        target.mVoucherRl = (RelativeLayout) finder.castView(view, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
        view = finder.findRequiredView(source, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
        target.mBookingRecord = (RelativeLayout) finder.castView(view, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
        view = finder.findRequiredView(source, R.id.VisitorRegistration_main_fragment_left_menu, "field 'mVisitorRegistration'");
        target.mVisitorRegistration = (RelativeLayout) finder.castView(view, R.id.VisitorRegistration_main_fragment_left_menu, "field 'mVisitorRegistration'");
        view = finder.findRequiredView(source, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
        target.mContactUs = (RelativeLayout) finder.castView(view, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
        view = finder.findRequiredView(source, R.id.setting_main_fragment_left_menu, "field 'mSetting'");
        target.mSetting = (TextView) finder.castView(view, R.id.setting_main_fragment_left_menu, "field 'mSetting'");
        view = finder.findRequiredView(source, R.id.logoutTv_main_fragment_left_menu, "field 'mLogout'");
        target.mLogout = (TextView) finder.castView(view, R.id.logoutTv_main_fragment_left_menu, "field 'mLogout'");
        view = finder.findRequiredView(source, R.id.sinoGroup_main_fragment_left_menu, "field 'mSinoGroup'");
        target.mSinoGroup = view;
    }

    @Override public void unbind(T target) {
        target.mInboxMsgLl = null;
        target.mInboxMsgCountRl = null;
        target.mInboxMsgTv = null;
        target.mUserPictureMenu = null;
        target.mUriRl = null;
        target.mQrScanRl = null;
        target.mShoppingCartRl = null;
        target.mOrderCenterRl = null;
        target.mMyIntegralRl = null;
        target.mVoucherRl = null;
        target.mBookingRecord = null;
        target.mVisitorRegistration = null;
        target.mContactUs = null;
        target.mSetting = null;
        target.mLogout = null;
        target.mSinoGroup = null;
    }
}
