/*
 * Declares the page navigation a register-record container exposes, on top of the general app page
 * starter contract. Each show method takes a Context and the calling Fragment and returns an
 * rx_activity_result Observable typed to that fragment, so the caller can subscribe to the started
 * page's result. The void methods cover leaving the module and stepping back through pages.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Only signatures are declared here; the show variants differ by the extra argument handed to the
 * page: a record id, a visitor item or a creation string.
 */
public interface RegisterRecordPageStarterView extends AppPageStarterView
{
  <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context pContext, T pFragment);

  <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context pContext, T pFragment,
      String pRegisterRecordId);

  <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context pContext, T pFragment,
      String pRegisterRecordId, boolean pIsRefreshPage);

  <T extends Fragment> Observable<Result<T>> showRegisterRecordEditFragment(Context pContext, T pFragment,
      RegisterRecordBean.VisitorItem pVisitorItem);

  <T extends Fragment> Observable<Result<T>> showRegisterRecordCreatorPage(Context pContext, T pFragment,
      String pRegisterRecordCreate);
  <T extends Fragment> Observable<Result<T>> showRegisterRecordRejectInfoFragment(Context pContext, T pFragment,
      RegisterRecordBean.VisitorItem pVisitorItem);

  void exitRegisterRecordModule();

  void pageBack();

  void goBackPage(int pBackNum);

  <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context pContext, T pFragment);

  <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context pContext, T pFragment);
}
