/*
 * Presents a list of materials categories to a MaterialsCategoryListView and tracks which one is
 * selected. A list comes either from a server request built from an item class id or from a list
 * the caller already holds. Both routes feed updateMaterialsCategoryList1, which keeps a single
 * live subscription, stores the list and selects the first entry. Errors are sorted into fail or
 * empty UI states, and server messages are shown as info. The stored list and the selected bean
 * are shared state read by the getters, and detachView cancels any request still in flight.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.presenter;

import android.support.annotation.Nullable;

import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryDataManager;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.view.inter.MaterialsCategoryListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MaterialsCategoryListPresenter extends BasePresenter<MaterialsCategoryListView> {


    /**
     * Holds the last list delivered to the success callback; it is null until the first success,
     * and the getters treat that as empty.
     */
    List<MaterialsCategoryBean> mMaterialsCategoryBeanList;

    /**
     * The only live request; each update replaces it and detach cancels it, so a stale response
     * cannot overwrite newer data.
     */
    private Subscription mSubscription;


    @Override
    public void attachView(MaterialsCategoryListView view) {
        super.attachView(view);
    }

    public void updateMaterialsCategoryList(String itemClassId) {

        MaterialsCategoryServerInterface.GetMaterialsCategoryListArg lGetBuzObjListArg = new MaterialsCategoryServerInterface.GetMaterialsCategoryListArg(itemClassId);

        // Error code strings pass through unchanged before the model handles them, and the request
        // runs in ModelSource.MODE_MND.
        updateMaterialsCategoryList1(MaterialsCategoryDataManager.sMaterialsCategoryDataModel.getBuzObjListObservable(lGetBuzObjListArg)
                .setPreHandleErrorcodeFunc(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return Observable.just(s);
                    }
                })
                .setMode(ModelSource.MODE_MND)
                .Observable());

    }

    /**
     * Wraps a list the caller already has so it follows the same success path as a server result,
     * including selecting index 0.
     */
    public void updateMaterialsCategoryList(List<MaterialsCategoryBean> value) {
        updateMaterialsCategoryList1(Observable.just(value));
    }

    public void updateMaterialsCategoryList1(Observable<List<MaterialsCategoryBean>> observable) {
        // Nothing is subscribed while no view is attached, so a call before attachView or after
        // detachView does nothing.
        if (isViewAttached()) {
            // Cancelling the earlier subscription first means only the newest request can reach
            // the view.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = observable
                    .subscribe(
                            new Action1<List<MaterialsCategoryBean>>() {
                                @Override
                                public void call(List<MaterialsCategoryBean> MaterialsCategoryBean) {
                                    // Checked again because the result can arrive after the view
                                    // was detached.
                                    if (isViewAttached()) {
                                        mMaterialsCategoryBeanList = MaterialsCategoryBean;
                                        getView().showMaterialsCategoryListUi();

                                        // For an empty list this selects null, since
                                        // getMaterialsCategoryBean8Position returns null when the
                                        // list has no entries.
                                        selectMaterialsCategory(0);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Errors the shared utility already handled end in the
                                        // fail UI. A NoSuchElementException is read as no data and
                                        // gives the empty UI.
                                        if (ModelSourceExceptionUtils.dealCommonException(
                                                throwable, getView())) {
                                            getView().showFailMaterialsCategoryListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyMaterialsCategoryListUi();
                                        } else {
                                            getView().showFailMaterialsCategoryListUi();

                                            // The fail UI is shown first. A server error with
                                            // state code 2003 then switches the view to the empty
                                            // UI, and any other code shows the server's own
                                            // message.
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    case 2003:
                                                        getView().showEmptyMaterialsCategoryListUi();
                                                        break;

                                                    default:
                                                        showInfo(lStateMsg);
                                                }

                                            } else {
                                                // Any other throwable shows a generic
                                                // failed-to-get-data message.
                                                showInfo(com.welbelia.fun.reportRepair.R.string.util_toast_failed_get_data);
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

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<MaterialsCategoryBean> getMaterialsCategoryBeanList() {
        // Never returns null: a new empty list is returned before the first result, and that list
        // is not stored.
        return mMaterialsCategoryBeanList == null ? new ArrayList<MaterialsCategoryBean>() : mMaterialsCategoryBeanList;
    }

    @Nullable
    public MaterialsCategoryBean getMaterialsCategoryBean8Position(int position) {
        // Returns null for a null or empty list. Otherwise position must lie within the list, or
        // get throws IndexOutOfBoundsException.
        return mMaterialsCategoryBeanList == null || mMaterialsCategoryBeanList.size() == 0 ? null :
                mMaterialsCategoryBeanList.get(position);
    }


    /**
     * The current selection; it is null after clearSelection, or when index 0 of an empty list was
     * selected.
     */
    private MaterialsCategoryBean mSelectedMaterialsCategoryBean;

    /**
     * Each change of selection, including a change to null, is pushed to the view.
     */
    public void selectMaterialsCategory(int position) {
        mSelectedMaterialsCategoryBean = getMaterialsCategoryBean8Position(position);
        getView().showSelectedMaterialsCategoryUiAction(mSelectedMaterialsCategoryBean);
    }

    public int getMaterialsCategoryListSize() {
        return mMaterialsCategoryBeanList.size();
    }

    public void clearSelection() {
        mSelectedMaterialsCategoryBean = null;
        getView().showSelectedMaterialsCategoryUiAction(mSelectedMaterialsCategoryBean);
    }

    public MaterialsCategoryBean getSelectedMaterialsCategoryBean() {
        return mSelectedMaterialsCategoryBean;
    }
}
