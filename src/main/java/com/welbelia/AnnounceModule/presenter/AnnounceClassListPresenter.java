/*
 * Loads the announcement category list for an attached view and sends either the list or a failure
 * state to view callbacks. The HTTP requester, the string-to-list parser and the error-code
 * pre-handler can be injected through chainable setters. getAnnounceClassList fills any of them
 * still null with a default, hands all three to AnnounceDataManager.GetAnnounceClassList and
 * subscribes. The last successful list is kept in a field that the position and count accessors
 * read. detachView clears the manager's class-list cache and cancels a load still in flight.
 */
package com.welbelia.AnnounceModule.presenter;

import android.support.annotation.NonNull;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Every view call goes through BasePresenter's isViewAttached and getView, so a load started
 * without an attached view does nothing at all.
 */
public class AnnounceClassListPresenter extends BasePresenter<AnnounceClassListView> {

    /**
     * Starts empty, so the count is 0 and getAnnounceClassBean throws IndexOutOfBoundsException
     * until a load succeeds. Each successful result replaces the list as a whole rather than
     * merging into it.
     */
    private ArrayList<AnnounceClassListBean> mAnnounceClassListBeen = new ArrayList<>();
    /**
     * Built on the first load from the user's id and token at that moment and then reused, so a
     * later user change is not picked up unless a new requester is set.
     */
    private HttpRequestable mGetNoticeClassListRequester;
    private Func1<String, ArrayList<AnnounceClassListBean>> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;
    private Subscription mSubscription;

    public AnnounceClassListPresenter() {
    }

    @Override
    public void attachView(AnnounceClassListView view) {
        super.attachView(view);
    }

    /**
     * The setters return this for chaining. They only take effect if called before
     * getAnnounceClassList, because the load fills in just the fields that are still null.
     */
    public AnnounceClassListPresenter setGetNoticeClassListRequester(@NonNull HttpRequestable getNoticeClassListRequester) {
        mGetNoticeClassListRequester = getNoticeClassListRequester;
        return this;
    }

    public AnnounceClassListPresenter setStrResultParseFunc(@NonNull Func1<String, ArrayList<AnnounceClassListBean>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceClassListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    /**
     * A missing login shows the no-user UI and returns before the loading UI appears or any
     * request starts. Otherwise the loading UI is shown first and the request follows.
     */
    public void getAnnounceClassList() {
        if (isViewAttached()) {
            UserInterface mUserLoginBean;
            try {
                mUserLoginBean = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            getView().showPageLoadingUi();
            if (mGetNoticeClassListRequester == null) {
                String lEstateId = AnnounceMvpModule.getInstance().getEstateId();
                AnnounceMvpModule lInstance = AnnounceMvpModule.getInstance();
                // Args type 1 selects the first server interface. Every other value takes the
                // default branch and builds the V2 requester from the same arguments.
                switch (lInstance.getHttpRequestableArgsType()){
                    case 1:
                        mGetNoticeClassListRequester = new AnnounceServerInterface.GetNoticeClassList(mUserLoginBean.getUserId(), mUserLoginBean.getUserToken(), 2, AnnounceMvpModule.getInstance().getLanguageType(), lEstateId);
                        break;
                    default:
                        mGetNoticeClassListRequester = new AnnounceServerInterfaceV2.GetNoticeClassList(mUserLoginBean.getUserId(), mUserLoginBean.getUserToken(), 2, AnnounceMvpModule.getInstance().getLanguageType(), lEstateId);
                        break;
                }
            }
            if (mStrResultParseFunc == null) {
                // The default parser reads the body with Gson as a JSON array of
                // AnnounceClassListBean. A body that is JSON null yields null rather than an empty
                // list.
                mStrResultParseFunc = new Func1<String, ArrayList<AnnounceClassListBean>>() {
                    @Override
                    public ArrayList<AnnounceClassListBean> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<AnnounceClassListBean>>() {
                        }.getType());
                    }
                };
            }
            if (mPreHandleErrorCodeFunc == null) {
                mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
            }

            mSubscription = AnnounceDataManager.GetAnnounceClassList(mGetNoticeClassListRequester, mStrResultParseFunc, mPreHandleErrorCodeFunc)
                    .subscribe(new Action1<ArrayList<AnnounceClassListBean>>() {
                                   @Override
                                   public void call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                                       // Stored before the attach check, so the field and the
                                       // accessors stay current even if the view left while the
                                       // request ran.
                                       mAnnounceClassListBeen = announceClassListBeen;
                                       if (isViewAttached()) {
                                           getView().showAnnounceClassListUi(announceClassListBeen);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // When the shared utility reports that it handled the
                                        // error, the failure UI is shown and none of the
                                        // type-specific handling below runs.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailAnnounceClassListUi();
                                            return;
                                        }
                                        // A NoSuchElementException from the data chain is shown as
                                        // an empty list, not as a failure.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyAnnounceClassListUi();
                                        } else {
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lResErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lResErrorCodeException.getRequestStatus();
                                                // If the bad-authority helper takes the status, it
                                                // owns the UI response and this callback stops
                                                // there.
                                                if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                    return;
                                                }
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                // 1004 returns and leaves the UI as it is, and 2003
                                                // shows the empty list. Any other code falls through
                                                // to the stack-trace print and the failure UI.
                                                switch (lStateCode) {
                                                    case 1004: {
                                                        return;
                                                    }
                                                    case 2003: {
                                                        getView().showEmptyAnnounceClassListUi();
                                                        return;
                                                    }
                                                }
                                            }
                                            // Reached by error codes not matched in the switch and
                                            // by any throwable that is neither a no-element nor an
                                            // error-code exception.
                                            throwable.printStackTrace();
                                            getView().showFailAnnounceClassListUi();
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Clears the data manager's class-list cache on every detach, then cancels a load still in
        // flight so its callbacks are not delivered.
        AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public AnnounceClassListBean getAnnounceClassBean(int position) {
        return mAnnounceClassListBeen.get(position);
    }

    public int getAnnounceClassListCount() {
        return mAnnounceClassListBeen.size();
    }

    public ArrayList<AnnounceClassListBean> getAnnounceClassListObservable() {
        // Returns the live field, not a copy. Changes the caller makes alter what the count and
        // position lookups see until the next load replaces the list.
        return mAnnounceClassListBeen;
    }

    /**
     * Destroys the whole announcement data cache in AnnounceDataManager, not only the class list.
     * AnnounceDetailPresenter.clearCache makes the same call.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceDataCache();
    }
}
