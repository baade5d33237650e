/*
 * Loads the signed-in user's property list through HfPropertyDataManager, keeps the last
 * successful list and tracks which entry is selected. updateHfPropertyList reads the user from the
 * view and subscribes to the data model's observable. It then routes the result to the loading,
 * list, empty or failure screens. Selection is an index into the cached list: setSelectHfProperty
 * finds it by property source, selectHfProperty sets it directly, and both then ask the view to
 * show the selected bean. detachView cancels the pending request, and each callback checks
 * isViewAttached because a result may arrive after the view is gone.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.HfPropertyDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.HfPropertyServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean.HfPropertyBean;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.view.inter.HfPropertyListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HfPropertyListPresenter extends BasePresenter<HfPropertyListView> {

    /**
     * Kept only so detachView can cancel it; each call to updateHfPropertyList replaces it with
     * the newest request.
     */
    private Subscription mSubscription;
    /**
     * Null until the first successful load; the error paths never clear it, so after a failed
     * refresh the last good list stays.
     */
    List<HfPropertyBean> mHfPropertyBeanList;

    /**
     * Starts at 0 and is never checked against the list size; an index past the end makes
     * getSelectedHfPropertyBean return null.
     */
    private int mSelectHfPropertyPosition;

    public void updateHfPropertyList() {
        if (isViewAttached()) {
            // The loading screen only appears on the first load; later refreshes keep the current
            // list on screen.
            if (mHfPropertyBeanList == null) {
                getView().showLoadingHfPropertyListUi();
            }

            UserInterface lUserInterface;
            // With no signed-in user, no request is made and the view shows the no-user screen
            // instead.
            try {
                lUserInterface = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            HfPropertyServerInterface.GetHfPropertyListArg lGetBuzObjListArg = new HfPropertyServerInterface.GetHfPropertyListArg(lUserInterface);
            mSubscription = HfPropertyDataManager.sHfPropertyDataModel.getBuzObjListObservable(lGetBuzObjListArg)
                    .Observable()
                    .subscribe(new Action1<List<HfPropertyBean>>() {
                                   @Override
                                   public void call(List<HfPropertyBean> HfPropertyBean) {
                                       if (isViewAttached()) {
                                           mHfPropertyBeanList = HfPropertyBean;

                                           getView().showHfPropertyListUi();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // When the common handler has already dealt with the error
                                        // on the view, only the failure screen is added here.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailHfPropertyListUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyHfPropertyListUi();
                                        } else {
                                            getView().showFailHfPropertyListUi();

                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                // When the shared helper does not handle the
                                                // returned status, the server's own message is
                                                // shown.
                                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                                    lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                }

                                            } else {
                                                // Errors without a server status get the generic
                                                // failed-to-get-data message.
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

        if (mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public void setSelectHfProperty(HfPropertyBean propertyBean){

        // A null bean is ignored, and the view is not updated.
        if (propertyBean != null){

            if (mHfPropertyBeanList != null){
                for (int lI = 0; lI < mHfPropertyBeanList.size(); lI++) {
                    HfPropertyBean lHfPropertyBean = mHfPropertyBeanList.get(lI);

                    // Matches on the mapping id from getPropertySource; the passed bean's id must
                    // not be null, since equals is called on it. If nothing matches, or the list
                    // is still null, the old index is kept and that entry is shown.
                    if (    propertyBean.getPropertySource()
                            .equals(lHfPropertyBean.getPropertySource())){
                        mSelectHfPropertyPosition = lI;
                        break;
                    }
                }
            }

            showSelectedHfProperty();
        }
    }

    public List<HfPropertyBean> getHfPropertyBeanList() {
        return mHfPropertyBeanList;
    }

    /**
     * Any exception from the lookup, such as a null list or an index out of range, yields null:
     * with three beans, position 5 returns null.
     */
    public HfPropertyBean getHfPropertyBean8Position(int position){
        HfPropertyBean lHfPropertyBean = null;

        try {
            lHfPropertyBean = mHfPropertyBeanList.get(position);
        } catch (Exception e) {
        }

        return lHfPropertyBean;
    }

    public void selectHfProperty(int position) {
        mSelectHfPropertyPosition = position;
        showSelectedHfProperty();
    }

    /**
     * Nothing is shown when the selected index does not resolve to a bean.
     */
    private void showSelectedHfProperty() {
        HfPropertyBean lHfPropertyBean8Position = getSelectedHfPropertyBean();
        if (lHfPropertyBean8Position != null) {
            getView().showSelectedHfPropertyUiAction(lHfPropertyBean8Position);
        }
    }

    /**
     * Call only after a successful load; before that the list is null and size() throws
     * NullPointerException.
     */
    public int getHfPropertyListSize() {
        return mHfPropertyBeanList.size();
    }

    public HfPropertyBean getSelectedHfPropertyBean() {
        return getHfPropertyBean8Position(mSelectHfPropertyPosition);
    }

    public int getSelectHfPropertyPosition() {
        return mSelectHfPropertyPosition;
    }


}
