/*
 * Loads the second-level list with rx and keeps the result and the current selection as presenter
 * state. Only one subscription is held at a time: a new load or a detach unsubscribes it, so a
 * reply for an earlier parent is no longer delivered. The view learns the outcome through the
 * shown, empty or failed callbacks and reads the list back through the getter. Selecting and
 * clearing notify it with the bean or null.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.MalClassTwoDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.MalClassTwoServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.view.inter.MalClassTwoListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Second-level fault classes under one first-level class, nested in MalClassOneListPresenter,
 * which is its view. Each first-level class keeps its own list: the list is loaded again whenever
 * the parent id changes.
 */
public class MalClassTwoListPresenter extends BasePresenter<MalClassTwoListView> {

    /**
     * A model of its own, created with the presenter rather than taken from a shared holder.
     */
    private final MalClassTwoDataModel mMalClassTwoDataModel = new MalClassTwoDataModel();

    /**
     * Null until the first reply is stored. Each reply replaces it, and the previous parent's list
     * stays here while a new load runs.
     */
    private List<MalClassTwoBean> mMalClassTwoBeanList;

    /**
     * A new load does not reset this, so it can still point into the previous parent's list until
     * clearSelection or selectMalClassTwo is called.
     */
    private MalClassTwoBean mSelectedMalClassTwoBean;

    private Subscription mSubscription;

    /**
     * GetItemClass for type 1 (second level) under parentId. The reply is the plain JSON array of
     * the classes, so it is parsed as it comes.
     */
    public void updateMalClassTwoList(int openType, String parentId) {
        // Without a view, no load starts at all, and the call is not queued.
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the previous load first means only the reply for the latest parentId can
        // reach the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MalClassTwoServerInterface.GetMalClassTwoListArg lArg = new MalClassTwoServerInterface.GetMalClassTwoListArg(openType, parentId);
        mSubscription = mMalClassTwoDataModel.getBuzObjListObservable(lArg)
                .setPreHandleErrorcodeFunc(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return Observable.just(s);
                    }
                })
                // The list depends on the parent id, so it always comes from the network.
                .setMode(ModelSource.MODE_N)
                .Observable()
                .subscribe(new Action1<List<MalClassTwoBean>>() {
                    @Override
                    public void call(List<MalClassTwoBean> malClassTwoBeans) {
                        // A reply can arrive after a detach; in that case the view is not touched
                        // and the list is not stored either.
                        if (isViewAttached()) {
                            mMalClassTwoBeanList = malClassTwoBeans;
                            // An empty reply still replaces the list, so the getter then returns
                            // the empty list, not the old one.
                            if (malClassTwoBeans.size() == 0) {
                                getView().showEmptyMalClassTwoListUi();
                            } else {
                                getView().showMalClassTwoListUi();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // The order matters. Errors the shared handler takes care of only get
                            // the failed state here. A NoSuchElementException counts as no data.
                            // Anything else shows the failure, a toast and the stack trace.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showFailMalClassTwoListUi();
                            } else if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyMalClassTwoListUi();
                            } else {
                                getView().showFailMalClassTwoListUi();
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Returns the stored list object itself, not a copy made here.
     */
    public List<MalClassTwoBean> getMalClassTwoBeanList() {
        return mMalClassTwoBeanList;
    }

    public MalClassTwoBean getSelectedMalClassTwoBean() {
        return mSelectedMalClassTwoBean;
    }

    /**
     * Throws if the list is not yet loaded or the position is out of range.
     */
    public void selectMalClassTwo(int position) {
        // With three classes loaded, position 2 selects the last one and position 3 throws
        // IndexOutOfBoundsException. The selection is stored even when no view is attached.
        mSelectedMalClassTwoBean = mMalClassTwoBeanList.get(position);
        if (isViewAttached()) {
            getView().showSelectedMalClassTwoUiAction(mSelectedMalClassTwoBean);
        }
    }

    /**
     * Drops the selection; the view receives null to show that nothing is selected.
     */
    public void clearSelection() {
        mSelectedMalClassTwoBean = null;
        if (isViewAttached()) {
            getView().showSelectedMalClassTwoUiAction(null);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The base detach runs first and the load is then cancelled; the attach checks in both
        // callbacks cover a reply that arrives in between.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
