/*
 * Loads an estate list for a merchant id, keeps it for the attached view to read by position, and
 * passes a chosen entry back to that view. A load shows a loading dialog and runs the request
 * through SelectEstateDataManager with a function that parses the response string into a list. On
 * success it stores the list and asks the view to render it. Failures go first to the shared
 * exception handler, then to empty-list, toast or log handling. The list field is written only by
 * a successful load while the view is attached, so the count and position readers belong after
 * that point.
 */
package com.welbelia.hkUtils.estate.presenter;

import android.support.annotation.Nullable;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hkUtils.estate.model.SelectEstateDataManager;
import com.welbelia.hkUtils.estate.model.SelectEstateInterface;
import com.welbelia.hkUtils.estate.model.bean.EstateInfosBean;
import com.welbelia.hkUtils.estate.view.SelectEstateView;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SelectEstatePresenter extends BasePresenter<SelectEstateView> {
    /**
     * Holds every load's subscription so they can be released as one group.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Optional injected requester; if left null, the first load builds one from its merchant id.
     */
    private SelectEstateInterface.GetEstateList              mGetEstateListRequester;
    /**
     * Optional injected parser from the raw response string to estate entries; if null, the first
     * load installs a Gson-based default.
     */
    private Func1<String, ArrayList<EstateInterface>> mStrResultParseFunc;
    /**
     * Null until the first successful load; each later success replaces the whole list reference.
     */
    private ArrayList<EstateInterface>    mEstateInfosBeanArrayList;
    
    public SelectEstatePresenter setGetEstateListRequester(SelectEstateInterface.GetEstateList getEstateListRequester) {
        mGetEstateListRequester = getEstateListRequester;
        return this;
    }
    
    public SelectEstatePresenter setStrResultParseFunc(Func1<String, ArrayList<EstateInterface>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }
    
    public void doGetEstateList8AppMerchantId(String appMerchantId) {
        // With no attached view there is nothing to show a dialog or a result on, so no request is
        // started.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        if (mGetEstateListRequester == null) {
            // Built only when absent, so the merchant id of the first call sticks: a second call
            // with another id reuses the first requester.
            mGetEstateListRequester = new SelectEstateInterface.GetEstateList(appMerchantId);
        }
        if (mStrResultParseFunc == null) {
            // The default parser reads a JSON array into EstateInfosBean objects through a
            // TypeToken, because a plain class literal cannot carry the generic element type.
            mStrResultParseFunc = new Func1<String, ArrayList<EstateInterface>>() {
                @Override
                public ArrayList<EstateInterface> call(String s) {
                    ArrayList<EstateInfosBean> lEstateInfosBeen = new Gson().fromJson(
                            s,
                            new TypeToken<ArrayList<EstateInfosBean>>() {
                            }.getType());
                    // The raw cast hands the bean list back under the EstateInterface element
                    // type; generics are erased, so nothing is checked at runtime.
                    return (ArrayList) lEstateInfosBeen;
                }
            };
        }
        Subscription lSubscription = SelectEstateDataManager.GetEstateList(
                mGetEstateListRequester, mStrResultParseFunc).subscribe(
                new Action1<ArrayList<EstateInterface>>() {
                    @Override
                    public void call(
                            ArrayList<EstateInterface> estateInfosBean) {
                        // The dialog is dismissed before the attach check, so it is closed even if
                        // the view detached while the request ran.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // Stored only while attached, so a result that arrives after detach
                            // leaves the previous list in place.
                            mEstateInfosBeanArrayList = estateInfosBean;
                            getView().showEasteList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Shared handling goes first; when it reports the error as handled, the
                        // specific branches below are skipped.
                        if (ModelSourceExceptionUtils.dealCommonException(
                                throwable, getView())) {
                            return;
                        }
                        // An empty result arrives as NoSuchElementException and shows the
                        // empty-list UI rather than an error toast.
                        if (throwable instanceof NoSuchElementException) {
                            // 无数据
                            getView().showEmptyListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            // 确定错误 code
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException
                                    .getRequestStatus();
                            lRequestStatus.getStateCode();
                            lRequestStatus.getStateMsg();
                            getView().showInfo(
                                    getView().getResourceString(
                                            R.string.util_toast_failed_get_data));
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
        mCompositeSubscription.add(lSubscription);
    }
    
    public ArrayList<EstateInterface> getEstateInfosBeanArrayList() {
        return mEstateInfosBeanArrayList;
    }
    
    @Nullable
    public EstateInterface getEstateInfosBean8position(int position) {
        // Any lookup failure, such as position 5 on a three-item list or no list loaded yet, is
        // caught and yields null.
        EstateInterface ei = null;
        try {ei = mEstateInfosBeanArrayList.get(position);}catch(Exception e){}
        return ei;
    }
    
    /**
     * Reads the stored list directly, so it needs a prior successful load.
     */
    public int getEstateInfosListCount() {
        return mEstateInfosBeanArrayList.size();
    }
    
    /**
     * Positions outside the list, for example -1, resolve to null, and the view is not notified.
     */
    public void selectEstate(int position) {
        EstateInterface lEstateInfosBean = getEstateInfosBean8position(position);
        if (lEstateInfosBean != null) {
            getView().showChosenEstateUiAction(lEstateInfosBean);
        }
    }
}
