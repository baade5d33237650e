/*
 * Fetches the logged-in user's properties for one area through the shared
 * MalfunctionPropertyDataModel and moves the attached MalfunctionPropertyListView through its
 * loading, list, empty and failure states. updateMalfunctionPropertyList cancels any earlier
 * request and starts a new one. Its callbacks replace the cached list and reset the selection to
 * the first entry. The view then reads the rows and the selection back through the getters, and
 * selectMalfunctionProperty or setSelectMalfunctionProperty move the selection. detachView cancels
 * a pending request, but the cached list and selection stay in the presenter.
 */
package com.welbelia.fun.reportRepair.malfuctionProperty.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.MalfunctionPropertyDataManager;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.MalfunctionPropertyServerInterface;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
import com.welbelia.fun.reportRepair.malfuctionProperty.view.inter.MalfunctionPropertyListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the properties of the logged-in user for one area (1 private, 2 public) and keeps which one
 * is selected.
 */
public class MalfunctionPropertyListPresenter extends BasePresenter<MalfunctionPropertyListView> {

    /**
     * Null until the first load succeeds, and a new empty list when the server answers with no
     * entries. Null therefore means "never loaded", while empty means "loaded, nothing there". A
     * failed load leaves it as it was.
     */
    private List<MalfunctionPropertyBean> mMalfunctionPropertyBeanList;
    /**
     * Index into the cached list. It is reset to 0 on every successful load and set without checks
     * by selectMalfunctionProperty, so it can point outside the list, and every reader checks the
     * bounds.
     */
    private int mSelectMalfunctionPropertyPosition;
    /**
     * The running request, kept so that the next update or detachView can cancel it.
     */
    private Subscription mSubscription;

    /**
     * Each call asks the server again, since the list may differ between the areas.
     */
    public void updateMalfunctionPropertyList(int areaType) {
        // Without a view there is no one to ask for the user or to show states to, so no request
        // is sent.
        if (!isViewAttached()) {
            return;
        }
        UserInterface lUser;
        try {
            // A missing login ends the call here with the view's no-user action. No request is
            // sent and the cached list keeps its old content.
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }
        // The full loading state only shows while nothing has loaded yet. On later reloads the old
        // rows stay on screen until the answer replaces them.
        if (mMalfunctionPropertyBeanList == null) {
            getView().showLoadingMalfunctionPropertyListUi();
        }
        // Cancels a request that is still running, so a late answer for the previous area cannot
        // overwrite the list asked for now.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MalfunctionPropertyServerInterface.GetMalfunctionPropertyListArg lArg =
                new MalfunctionPropertyServerInterface.GetMalfunctionPropertyListArg(lUser);
        lArg.setAreaType(areaType);
        mSubscription = MalfunctionPropertyDataManager.sMalfunctionPropertyDataModel.getBuzObjListObservable(lArg)
                .setMode(ModelSource.MODE_N)
                .Observable()
                .subscribe(new Action1<List<MalfunctionPropertyBean>>() {
                    @Override
                    public void call(List<MalfunctionPropertyBean> propertyBeans) {
                        // An answer that arrives after the view has gone is dropped, and the cache
                        // keeps its previous list.
                        if (isViewAttached()) {
                            mMalfunctionPropertyBeanList = propertyBeans;
                            // A new list always starts with its first entry selected. For an empty
                            // list, position 0 is out of range, so
                            // getSelectedMalfunctionPropertyBean returns null.
                            mSelectMalfunctionPropertyPosition = 0;
                            getView().showMalfunctionPropertyListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Every failure is first passed, with the view, to
                        // ModelSourceExceptionUtils. When that returns true, only the failure
                        // state is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMalfunctionPropertyListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // A NoSuchElementException is taken as an empty answer: the cache
                            // becomes an empty list, not null. The old position is kept and is now
                            // out of range, so no entry is selected.
                            mMalfunctionPropertyBeanList = new ArrayList<>();
                            getView().showEmptyMalfunctionPropertyListUi();
                        } else {
                            getView().showFailMalfunctionPropertyListUi();
                            // For a server error code, the common bad-authority handler is tried
                            // first. Only when it returns false is the server's status message
                            // shown.
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                // The cast always holds because MalfunctionPropertyListView
                                // extends UserBadAuthorityView.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // Any other failure gets the generic failed-to-get-data message,
                                // and its stack trace is printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelled after the base detach. The cached list and selection are not cleared, so a
        // view attached later sees the last loaded rows.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Empty until a load has succeeded.
     */
    public List<MalfunctionPropertyBean> getMalfunctionPropertyBeanList() {
        // Before any load, each call returns a new empty list, so anything added to it is not
        // kept.
        return mMalfunctionPropertyBeanList == null ? new ArrayList<MalfunctionPropertyBean>() : mMalfunctionPropertyBeanList;
    }

    /**
     * Null while nothing is loaded or the position is outside the list.
     */
    public MalfunctionPropertyBean getSelectedMalfunctionPropertyBean() {
        List<MalfunctionPropertyBean> lList = getMalfunctionPropertyBeanList();
        // The bounds check covers negative positions and positions left over from a longer list.
        // For example, position 3 on a 2-entry list gives null.
        return mSelectMalfunctionPropertyPosition >= 0 && mSelectMalfunctionPropertyPosition < lList.size()
                ? lList.get(mSelectMalfunctionPropertyPosition) : null;
    }

    public int getSelectMalfunctionPropertyPosition() {
        return mSelectMalfunctionPropertyPosition;
    }

    public void selectMalfunctionProperty(int position) {
        // The position is stored even when it is out of range. The view is only told when the
        // position points at an entry, and only while it is attached.
        mSelectMalfunctionPropertyPosition = position;
        MalfunctionPropertyBean lBean = getSelectedMalfunctionPropertyBean();
        if (lBean != null && isViewAttached()) {
            getView().showSelectedMalfunctionPropertyUiAction(lBean);
        }
    }

    /**
     * Selects the loaded entry that stands for the same property (e.g. the one a draft holds); the
     * selection stays as it is when none does.
     */
    public void setSelectMalfunctionProperty(MalfunctionPropertyBean propertyBean) {
        List<MalfunctionPropertyBean> lList = getMalfunctionPropertyBeanList();
        // The first match wins, so with duplicates the lowest index is selected. The view is told
        // through selectMalfunctionProperty.
        for (int lI = 0; lI < lList.size(); lI++) {
            if (lList.get(lI).isSameProperty(propertyBean)) {
                selectMalfunctionProperty(lI);
                return;
            }
        }
    }
}
