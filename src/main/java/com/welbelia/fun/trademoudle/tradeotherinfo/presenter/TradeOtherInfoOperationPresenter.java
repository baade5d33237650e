/*
 * Submits an edit of one record on behalf of the attached view. The public editTradeOtherInfo
 * wraps the id in an argument, shows a loading dialog and waits for the view's login flow to emit
 * a user. It then attaches that user to the argument and calls the model's modify request, and the
 * result type picks the success or failure UI together with a message. Errors pass through common
 * handling, then authority checks, then either the server's state message or a generic toast.
 * mSubscription holds the pending chain so detachView can cancel it.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeOtherInfoOperationPresenter extends BasePresenter<TradeOtherInfoOperationsView>
{
  /**
   * Holds the most recently started edit chain; detachView cancels it.
   */
  private Subscription mSubscription;

  public void editTradeOtherInfo(String tradeotherinfoId)
  {
    TradeOtherInfoServerInterface.EditTradeOtherInfoArg editTradeOtherInfoArg = new TradeOtherInfoServerInterface.EditTradeOtherInfoArg(tradeotherinfoId);
    editTradeOtherInfo(editTradeOtherInfoArg);
  }

  private void editTradeOtherInfo(final TradeOtherInfoServerInterface.EditTradeOtherInfoArg editTradeOtherInfoArg)
  {
    // With no view attached, no dialog is shown and no request is made.
    if (isViewAttached()) {
      showLoadingDialog();
      // The modify request runs only after the login observable emits a user, and each user it
      // emits starts its own request.
      this.mSubscription = getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<ResultBean>>()
        {
          @Override
          public Observable<ResultBean> call(UserInterface user) {
            // The argument is changed in place, so the same object later passed to the success or
            // failure UI carries the user.
            editTradeOtherInfoArg.setUser(user);
            return TradeOtherInfoDataManager.sTradeOtherInfoDataModel.modifyBuzObjResultObservable(editTradeOtherInfoArg)
              .Observable();
          }
        })
        .subscribe(new Action1<ResultBean>()
        {
          @Override
          public void call(ResultBean resultBean) {
            // The dialog is dismissed before the attachment check, so dismissal is requested even
            // after the view has gone.
            TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
            if (TradeOtherInfoOperationPresenter.this.isViewAttached()) {
              String lResultMessage = resultBean.getResultMessage();
              // A result type of 1 means success and any other value means failure. In both cases
              // the server message is preferred over the default string whenever
              // SysRes.isNotNAstring accepts it.
              switch (resultBean.getResultType()) {
              case 1:
                if (SysRes.isNotNAstring(lResultMessage))
                  TradeOtherInfoOperationPresenter.this.getView().showInfo(lResultMessage);
                else {
                  TradeOtherInfoOperationPresenter.this.showInfo(com.welbelia.fun.trade.R.string.utils_text_Submission_successfully);
                }

                TradeOtherInfoOperationPresenter.this.getView().showEditTradeOtherInfoSuccUi(editTradeOtherInfoArg, resultBean);
                break;
              default:
                if (SysRes.isNotNAstring(lResultMessage))
                  TradeOtherInfoOperationPresenter.this.getView().showInfo(lResultMessage);
                else {
                  TradeOtherInfoOperationPresenter.this.showInfo(com.welbelia.fun.trade.R.string.utils_text_Submission_Failed);
                }
                TradeOtherInfoOperationPresenter.this.getView().showEditTradeOtherInfoFailUi(editTradeOtherInfoArg);
                break;
              }
              TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
            }
          }
        }
        , new Action1<Throwable>()
        {
          @Override
          public void call(Throwable throwable) {
            TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
            if (TradeOtherInfoOperationPresenter.this.isViewAttached()) {
              // When the common handler deals with the error, or the error is a
              // NoSuchElementException, only the dialog is closed and no message is shown.
              boolean lCommonExceptionAction = ModelSourceExceptionUtils.dealCommonException(throwable, TradeOtherInfoOperationPresenter.this.getView());
              if (lCommonExceptionAction) {
                TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
              }
              else if ((throwable instanceof NoSuchElementException)) {
                TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
              } else {
                TradeOtherInfoOperationPresenter.this.dismissLoadingDialog();
                if ((throwable instanceof ErrorCodeException)) {
                  ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                  RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                  // The view is offered the authority error first. The cast needs the view to
                  // implement UserBadAuthorityView, otherwise it throws ClassCastException.
                  boolean lNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)TradeOtherInfoOperationPresenter.this.getView(), lRequestStatus);
                  if (!lNeedView) {
                    int lStateCode = lRequestStatus.getStateCode();
                    String lStateMsg = lRequestStatus.getStateMsg();
                    // The switch has only a default branch, so every state code shows the server's
                    // state message.
                    switch (lStateCode) {
                    default:
                      TradeOtherInfoOperationPresenter.this.showInfo(lStateMsg);
                    }
                  }
                }
                else {
                  // Errors that are not error-code exceptions show a generic toast and print the
                  // stack trace.
                  TradeOtherInfoOperationPresenter.this.showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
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
    super.detachView(retainInstance);

    // The pending edit chain is cancelled after detaching, so its callbacks no longer run.
    if ((this.mSubscription != null) && (!this.mSubscription.isUnsubscribed()))
      this.mSubscription.unsubscribe();
  }
}
