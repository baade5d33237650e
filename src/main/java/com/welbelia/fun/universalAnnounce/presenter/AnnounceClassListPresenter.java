/*
 * Loads the announcement class list for an attached view and keeps the last successful result for
 * position-based reads. The requester, the string-to-list parse function and the error-code
 * pre-handler can be injected through chained setters before loading. Any still null at load time
 * are filled with defaults built from the logged-in user and the module singleton.
 * AnnounceDataManager combines the three into an Observable. Success stores the list and shows it,
 * while failures go to the fail, empty or authority handling. detachView clears the cached class
 * list and cancels the pending subscription.
 */
package com.welbelia.fun.universalAnnounce.presenter;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.AnnounceServerInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceClassBean;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceClassListView;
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

public class AnnounceClassListPresenter extends BasePresenter<AnnounceClassListView> {
    /**
     * Null until a setter or the first load sets it; once created, the default is reused on later
     * loads, so it keeps the user id and token read at that first load.
     */
    private HttpRequestable mGetNoticeClassListRequester;

    private Func1<String, ArrayList<AnnounceClassBean>> mStrResultParseFunc;

    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    // 公告分类列表，解析后的对象
    private ArrayList<AnnounceClassBean> mAnnounceClassListBeen = new ArrayList<>();

    /**
     * Holds only the most recent load; detachView cancels this one.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(AnnounceClassListView view) {
        super.attachView(view);
    }

    /**
     * Injected collaborators must be set before getAnnounceClassList, because defaults are created
     * there only for fields that are still null; each setter returns this for chaining.
     */
    public AnnounceClassListPresenter setGetNoticeClassListRequester(@NonNull HttpRequestable getNoticeClassListRequester) {
        mGetNoticeClassListRequester = getNoticeClassListRequester;
        return this;
    }

    public AnnounceClassListPresenter setStrResultParseFunc(@NonNull Func1<String, ArrayList<AnnounceClassBean>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceClassListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    /**
     * Does nothing without an attached view. Otherwise it resolves the user, shows the loading UI,
     * fills any missing collaborators and subscribes.
     */
    public void getAnnounceClassList() {
        if (isViewAttached()) {
            UserInterface mUserLoginBean;
            try {
                // A missing login throws here, so the no-user UI is shown and the method returns
                // before the loading UI appears.
                mUserLoginBean = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            getView().showPageLoadingUi();
            if (mGetNoticeClassListRequester == null) {
                // The estate id, language type and client constant are read from the module
                // singleton only when the default requester is first built.
                String lEstateId = UniversalAnnounceModule.getInstance().getEstateId();
                mGetNoticeClassListRequester = new AnnounceServerInterface.GetNoticeClassList(mUserLoginBean.getUserId(), mUserLoginBean.getUserToken(), UniversalAnnounceModule.ANDROID_CLIENT, UniversalAnnounceModule.getInstance().getLanguageType(), lEstateId);
            }
            if (mStrResultParseFunc == null) {

                mStrResultParseFunc = new Func1<String, ArrayList<AnnounceClassBean>>() {
                    @Override
                    public ArrayList<AnnounceClassBean> call(String s) {
                        // The anonymous TypeToken subclass keeps the ArrayList<AnnounceClassBean>
                        // element type, so Gson builds AnnounceClassBean objects rather than
                        // generic maps.
                        return new Gson().fromJson(s, new TypeToken<ArrayList<AnnounceClassBean>>() {
                        }.getType());
                    }
                };
            }
            if (mPreHandleErrorCodeFunc == null) {
                mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
            }

            // The three collaborators go to the data manager together; which threads run the
            // request and the callbacks is decided there, not here.
            mSubscription = AnnounceDataManager.GetAnnounceClassList(mGetNoticeClassListRequester, mStrResultParseFunc, mPreHandleErrorCodeFunc)
                    .subscribe(new Action1<ArrayList<AnnounceClassBean>>() {
                        @Override
                        public void call(ArrayList<AnnounceClassBean> restaurantListBeen) {
                            // The list is stored before the view check, so the position getters
                            // reflect the newest result even when the view has detached.
                            mAnnounceClassListBeen = restaurantListBeen;

                            if (isViewAttached()) {
                                getView().showAnnounceClassListUi(restaurantListBeen);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {

                                // Checks run in order: common exceptions first (true from the
                                // helper shows the fail UI), then NoSuchElementException as an
                                // empty list, then server error codes, and anything else as a
                                // failure.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailAnnounceClassListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyAnnounceClassListUi();
                                } else if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lResErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lResErrorCodeException.getRequestStatus();
                                    // The view must also implement UserBadAuthorityView for this
                                    // cast; when the helper reports the authority code as handled,
                                    // nothing further is shown.
                                    if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        return;
                                    }
                                    //根据不同错误码处理对应的错误
                                    int lStateCode = lRequestStatus.getStateCode();
                                    lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        // Code 1004 gets no UI and no log; other codes are
                                        // logged and show the failure UI.
                                        case 1004://令牌失效
                                            return;
                                    }
                                    throwable.printStackTrace();
                                    getView().showFailAnnounceClassListUi();
                                } else {
                                    throwable.printStackTrace();
                                    getView().showFailAnnounceClassListUi();
                                }
                            }
                        }
                    });


        }
    }

    /**
     * Clears the cached class list and cancels a running load, so no callbacks reach the view
     * after it is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * position must be within 0 to getAnnounceClassListCount() - 1; the list is empty until the
     * first success and is replaced on each later one.
     */
    public AnnounceClassBean getAnnounceClassBean(int position) {
        return mAnnounceClassListBeen.get(position);
    }

    public int getAnnounceClassListCount() {
        return mAnnounceClassListBeen.size();
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also show up in the
     * presenter's getters.
     */
    public ArrayList<AnnounceClassBean> getAnnounceClassListObservable() {
        return mAnnounceClassListBeen;
    }

    /**
     * Destroys the whole announcement data cache, where detachView clears only the class list
     * inside it.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceDataCache();
    }
}
