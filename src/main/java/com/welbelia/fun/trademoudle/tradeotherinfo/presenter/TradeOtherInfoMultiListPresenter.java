/*
 * Drives a paged list view from one shared multi-page cache, reached through
 * TradeOtherInfoDataManager.sTradeOtherInfoDataModel. Every load goes through
 * getTradeOtherInfoList8Page, which starts a request only when mSubscription shows that none is
 * running. It then switches the view between its loading, list, empty and failure states, and
 * routes errors through common handling, authority checks and state codes. reLoadFirstPage cancels
 * the running request and clears the cache before asking for page 1, while loadNextPage asks the
 * cache for the next page until the cache reports the end. The item accessors read straight from
 * that same cache, not from the list the subscriber receives.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataModel;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeOtherInfoMultiListPresenter extends BasePresenter<TradeOtherInfoMultiListView>
{
  /**
   * The request in flight, if any. When it is null or unsubscribed, no load is running, and every
   * load path checks for exactly that.
   */
  private Subscription mSubscription;
  /**
   * Passed into each request argument, and fixed for the whole life of the presenter.
   */
  private String mTradeOtherInfoStatusId;

  public TradeOtherInfoMultiListPresenter(String tradeotherinfoStatusId) {
    this.mTradeOtherInfoStatusId = tradeotherinfoStatusId;
  }

  /**
   * Loads page 1 only when no request is running and the cache is empty, so calling this
   * repeatedly does not reload pages that are already cached.
   */
  public void checkRefresh() {
    if ((this.mSubscription == null) || (this.mSubscription.isUnsubscribed()))
    {
      TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
      boolean lEmpty = lTradeOtherInfoMultiPageCache.isEmpty();
      if (lEmpty)
        reLoadFirstPage();
    }
  }

  public void reLoadFirstPage()
  {
    // The running request must be cancelled first, because getTradeOtherInfoList8Page ignores
    // calls while a subscription is active; without this, the fresh first-page load would be
    // dropped.
    if ((this.mSubscription != null) && (!this.mSubscription.isUnsubscribed()))
      this.mSubscription.unsubscribe();
    // Clearing the cache means the following load sees it empty, so the full background loading
    // state is shown.
    TradeOtherInfoDataManager.sTradeOtherInfoDataModel.destroyBuzObjMultiCache();

    getView().showTradeOtherInfoListUi();

    loadFirstPage();
  }

  private void loadFirstPage() {
    getTradeOtherInfoList8Page(1);
  }

  public void loadNextPage()
  {
    TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
    // Once the cache reports the end, further calls request nothing.
    if (!lTradeOtherInfoMultiPageCache.isReachEnd())
    {
      Integer lNextPage = lTradeOtherInfoMultiPageCache.getNextPagination();

      getTradeOtherInfoList8Page(lNextPage);
    }
  }

  public void getTradeOtherInfoList8Page(int page)
  {
    // With no view attached, nothing is requested. A call made while another request is running is
    // also silently dropped, by the check below.
    if (!isViewAttached()) return;

    if ((this.mSubscription == null) || (this.mSubscription.isUnsubscribed()))
    {
      TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
      // The background loading UI is used only when the cache is empty. For example, when page 2
      // is requested the cache already holds page 1, so false is passed.
      boolean lIsShowBgLoadingUi = lTradeOtherInfoMultiPageCache.isEmpty();
      getView().showLoadingTradeOtherInfoListUi(lIsShowBgLoadingUi, true, false);

      TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg lArg = new TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg(this.mTradeOtherInfoStatusId);

      this.mSubscription = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getBuzObjMultiListObservable(page, lArg)

        .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<TradeOtherInfoBean>>>() {
          @Override
          public Observable<List<TradeOtherInfoBean>> call(MutiPageRequester mutiPageRequester) {
            List<TradeOtherInfoBean> lValue = new ArrayList<>();
            for (int lI = 0; lI < 20; lI++) {
              lValue.add(new TradeOtherInfoBean(lI + "", "TradeOtherInfo " + lI));
            }
            return Observable.just(lValue);
          }
        }
        , new Func1<List<TradeOtherInfoBean>, String>() {
          @Override
          public String call(List<TradeOtherInfoBean> tradeotherinfoBeans) {
            return new Gson().toJson(tradeotherinfoBeans);
          }
        })

        .setMode(ModelSource.MODE_MC)
        .Observable()
        .subscribe(new Action1<List<TradeOtherInfoBean>>() {
          @Override
          public void call(List<TradeOtherInfoBean> tradeotherinfoBeans) {
            // The received list is not used here; items stay reachable through the accessors
            // below, which read the cache.
            if (TradeOtherInfoMultiListPresenter.this.isViewAttached()) {
              TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, false);
              TradeOtherInfoMultiListPresenter.this.getView().showTradeOtherInfoListUi();
            }
          }
        }
        , new Action1<Throwable>()
        {
          @Override
          public void call(Throwable throwable) {
            if (TradeOtherInfoMultiListPresenter.this.isViewAttached()) {
              // A true result means the common handler has already dealt with the error, so only
              // the failure state is shown.
              boolean lCommonExceptionAction = ModelSourceExceptionUtils.dealCommonException(throwable, TradeOtherInfoMultiListPresenter.this.getView());
              if (lCommonExceptionAction) {
                TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, false);
                TradeOtherInfoMultiListPresenter.this.getView().showFailTradeOtherInfoListUi();
              } else {
                TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
                // NoSuchElementException is treated as "no more data". Loading ends with the third
                // flag set to true, and the empty view appears only if no page is cached, so pages
                // loaded earlier stay on screen.
                if ((throwable instanceof NoSuchElementException)) {
                  TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, true);
                  if (lTradeOtherInfoMultiPageCache.isEmpty())
                    TradeOtherInfoMultiListPresenter.this.getView().showEmptyTradeOtherInfoListUi();
                }
                else if ((throwable instanceof ErrorCodeException)) {
                  ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                  RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                  // The view is offered the authority error first. The cast needs the view to
                  // implement UserBadAuthorityView, otherwise it throws ClassCastException.
                  boolean lNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)TradeOtherInfoMultiListPresenter.this.getView(), lRequestStatus);
                  if (!lNeedView) {
                    int lStateCode = lRequestStatus.getStateCode();
                    String lStateMsg = lRequestStatus.getStateMsg();
                    switch (lStateCode) {
                    // State code 2003 is handled the same way as NoSuchElementException above.
                    case 2003:
                      TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, true);
                      if (lTradeOtherInfoMultiPageCache.isEmpty()) {
                        TradeOtherInfoMultiListPresenter.this.getView().showEmptyTradeOtherInfoListUi();
                      }
                      break;
                    // Any other code shows the failure state plus the server's own message.
                    default:
                      TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, false);
                      TradeOtherInfoMultiListPresenter.this.getView().showFailTradeOtherInfoListUi();
                      TradeOtherInfoMultiListPresenter.this.showInfo(lStateMsg);
                      break;
                    }
                  }
                } else {
                  // Errors that are not error-code exceptions get a generic toast and a printed
                  // stack trace.
                  TradeOtherInfoMultiListPresenter.this.getView().showLoadingTradeOtherInfoListUi(false, false, false);
                  TradeOtherInfoMultiListPresenter.this.getView().showFailTradeOtherInfoListUi();
                  TradeOtherInfoMultiListPresenter.this.showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
                  throwable.printStackTrace();
                }
              }
            }
          }
        });
    }
  }

  @Override
  public void detachView(boolean retainInstance)
  {
    // The request is cancelled after detaching, so no further callbacks reach the view.
    super.detachView(retainInstance);

    if ((this.mSubscription != null) && (!this.mSubscription.isUnsubscribed()))
      this.mSubscription.unsubscribe();
  }

  public List<TradeOtherInfoBean> getTradeOtherInfoBeanList()
  {
    TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
    return lTradeOtherInfoMultiPageCache.getPageBuzObjList();
  }

  public TradeOtherInfoBean getTradeOtherInfoBean8Position(int position)
  {
    TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
    return lTradeOtherInfoMultiPageCache.getPageBuzObj8Position(position);
  }

  /**
   * If the bean at the position is null, the call does nothing.
   */
  public void selectTradeOtherInfo(int position) {
    TradeOtherInfoBean lTradeOtherInfoBean8Position = getTradeOtherInfoBean8Position(position);
    if (lTradeOtherInfoBean8Position != null) {
      getView().showSelectedTradeOtherInfoUiAction(lTradeOtherInfoBean8Position);
    }
  }

  public int getTradeOtherInfoListSize() {
    TradeOtherInfoDataModel.TradeOtherInfoMultiPageBuzObjCache lTradeOtherInfoMultiPageCache = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.getTradeOtherInfoMultiPageCache();
    return lTradeOtherInfoMultiPageCache.getPageBuzObjListSize();
  }

  /**
   * Clears the shared cache without cancelling a running request. A later checkRefresh reloads
   * only once no request is running.
   */
  public void clearCache() {
    TradeOtherInfoDataManager.sTradeOtherInfoDataModel.destroyBuzObjMultiCache();
  }
}
