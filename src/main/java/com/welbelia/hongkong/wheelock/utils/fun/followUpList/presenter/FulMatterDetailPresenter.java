/*
 * Loads one matter's details from the server for the logged-in user and feeds the view its date,
 * place, phone and item list. The constructor seeds mFulMatter from the cache so the getters have
 * data before the request finishes, and a successful load replaces it. The getters swallow any
 * exception and return "", 0 or null, so a missing matter gives blank fields instead of a crash.
 * getStateStr is the only one without a guard. detachView cancels the request still pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulMatterDetailPresenter<F extends FulMatterDetailView> extends BasePresenter<F> {

    /**
     * Joda-Time pattern that gives a four-digit year, month and day joined by dashes.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    protected FulMatter mFulMatter;
    private Subscription mSubscription;
    private final String mMatterID;
    /**
     * Sent with the matter id in the detail request.
     */
    private String mMalfunctionClassId;

    public FulMatterDetailPresenter(String matterID, String malfunctionClassId) {
        mMatterID = matterID;
        mMalfunctionClassId = malfunctionClassId;
        // May be null when the matter is not cached. The guarded getters then return their
        // defaults.
        mFulMatter = FulDataManager.sCache.getMatter8id(mMatterID);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void updateMatterUI() {
        // Calls the view before any attachment check, so this may run only while a view is
        // attached.
        getView().showLoadingMatterDetailUi();
        // The view supplies the logged-in user, and the detail request is made for that user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FulMatter>>() {
                    @Override
                    public Observable<FulMatter> call(UserInterface userInterface) {
                        return FulDataManager.getMatterDetailObservable(userInterface, mMatterID,mMalfunctionClassId);
                    }
                }).subscribe(new Action1<FulMatter>() {
                    @Override
                    public void call(final FulMatter fulMatter) {
                        if (isViewAttached()) {
                            // A null result shows the empty UI and keeps the earlier mFulMatter.
                            if (fulMatter == null) {
                                getView().showEmptyMatterDetailUI();
                            } else {
                                mFulMatter = fulMatter;
                                // The new matter is stored first because the three getters read
                                // mFulMatter.
                                getView().updateMatterInfoUi(getDateTimeStr(),getPositionStr(),getTelStr());
                                getView().updateMatterItemListUi(fulMatter);

                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Exceptions the common handler takes care of end in the fail UI, and
                            // NoSuchElementException shows the empty UI. An ErrorCodeException
                            // shows the fail UI plus the generic failed-to-get-data message. Any
                            // other error shows the fail UI and prints a stack trace with no
                            // message.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showFailMatterDetailUi();
                            } else if(throwable instanceof NoSuchElementException){
                                getView().showEmptyMatterDetailUI();
                            } else {
                                getView().showFailMatterDetailUi();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {

                                        default: {
                                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                            break;
                                        }
                                    }
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    public String getDateTimeStr() {
        String s = "";
        try {

            // Any failure, such as a null matter or a submit time DateTime cannot read, leaves the
            // empty string.
            DateTime lDateTime = new DateTime(mFulMatter.getSubmitTime());
            s = lDateTime.toString(YYYY_MM_DD);
        } catch (Exception e) {
        }
        return s;
    }

    public String getPositionStr() {
        String s = "";
        try {
            s = mFulMatter.getMatterPlaceName();
        } catch (Exception e) {
        }
        return s;
    }

    public String getTelStr() {
        String s = "";
        try {
            s = mFulMatter.getOwnerPhone();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns 0 when the matter is missing or the count throws.
     */
    public int getMatterListCount() {
        int s = 0;
        try {
            s = mFulMatter.getItemListCount();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns null for a missing matter or an out-of-range position, so callers must check.
     */
    @Nullable
    public FulItem getFulMatterItem8position(int position) {
        FulItem item = null;
        try {
            item = mFulMatter.getMatterList().get(position);
        } catch (Exception e) {
        }
        return item;
    }

    @StringRes
    public int getStateStr(FulItem fulItem) {
        // An unsubmitted matter wins over the item's state. Otherwise the item is shown as
        // processing or completed. Throws if mFulMatter or fulItem is null.
        return mFulMatter.isUnSubmitted()? R.string.ful_Unsubmitted:(fulItem.isProcessing()? R.string.ful_Processing:R.string.ful_Completed);
    }

    public FulMatter getFulMatter() {
        return mFulMatter;
    }
}
