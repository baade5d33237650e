/*
 * Checks whether a booking exists at a given building, floor and unit, and tells the view which
 * result to show. checkLocationList clears the cache of the third data model and waits for the
 * view's login observable to supply a user. It then queries page 1 of that model, reduces the list
 * to a found or not-found flag and reports it. Server error codes 2003 and 2006 lead to the same
 * screens as found and not found. The subscription is kept so detachView can cancel it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookCheckLocationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionToDoBookCheckLocationListPresenter extends BasePresenter<MalfunctionToDoBookCheckLocationView> {
    public MalfunctionToDoBookCheckLocationListPresenter() {
    }

    private Subscription mSubscription;

    /**
     * Does nothing unless a view is attached. The observable comes from getView(), so the view
     * must be attached first.
     */
    public void checkLocationList(final String Building, final String Floor,final String Unit) {
        if (isViewAttached()) {
            // Drops the model's cache before querying, so a list cached by an earlier call is not
            // reused for this check.
            MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel3.destroyAllCache();
            // Each call overwrites mSubscription, so detachView cancels only the latest query.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<MalfunctionToDoBookBean>>>() {
                        @Override
                        public Observable<List<MalfunctionToDoBookBean>> call(UserInterface pUserInterface) {
                            // The state id and search type are fixed for this check; only the
                            // location comes from the caller.
                            int lMalfunctionToDoBookStateId=3;
                            int lSearchType=2;
                            MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg lArg = new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg(pUserInterface, lMalfunctionToDoBookStateId
                           , Building, Floor, Unit, lSearchType);
                            return MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel3.getBuzObjMultiListObservable(1, lArg).Observable();
                        }
                    })
                    .map(new Func1<List<MalfunctionToDoBookBean>, Boolean>() {
                        @Override
                        public Boolean call(List<MalfunctionToDoBookBean> malfunctionToDoBookBeen) {
                            // A null or empty list gives false; a list of two beans gives true.
                            return malfunctionToDoBookBeen!=null&&malfunctionToDoBookBeen.size()>0;
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (isViewAttached()) {
                                // Every outcome below dismisses the loading dialog, whether or not
                                // a booking was found.
                                dismissLoadingDialog();
                                if (aBoolean) {
                                    getView().showAddMalfunctionToDoBookSuccUi();
                                } else {
                                    // No rows shows the same message as server code 2006.
                                    showInfo(R.string.malfunction_to_do_book_fragment_no_appointment);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // A common exception already handled by the helper and a
                                // NoSuchElementException only close the dialog and show no
                                // message. An empty list, by contrast, shows the no-appointment
                                // message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                }
                                else {
                                    dismissLoadingDialog();

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // Code 2006 shows the no-appointment message, and 2003
                                        // opens the same success screen as a non-empty list. Any
                                        // other code shows the server's own message text.
                                        switch (lStateCode) {
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                            case 2006:
                                                showInfo(R.string.malfunction_to_do_book_fragment_no_appointment);
                                                break;
                                            case 2003:
                                                getView().showAddMalfunctionToDoBookSuccUi();
                                                break;
                                        }
                                    } else {
                                        // Errors without a server status show a generic failure
                                        // message and print the stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks from a query still in flight once the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            }
        }
    }
