/*
 * Loads the malfunction types for a property source and tracks which type, and which class within
 * it, the user has selected, telling the attached view what to show. updateMalfunctionTypeList
 * fetches through the shared data model and stores the result in mMalfunctionTypeBeanList. The
 * selection methods then index into that list by position, and class lookups always go through the
 * currently selected type. Because the class list is read from the selected type, a type must be
 * selected before a class. detachView cancels the latest request.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfuctionClass.model.MalfunctionTypeDataManager;
import com.welbelia.fun.reportRepair.malfuctionClass.model.MalfunctionTypeServerInterface;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.fun.reportRepair.malfuctionClass.view.inter.MalfunctionTypeListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionTypeListPresenter extends BasePresenter<MalfunctionTypeListView> {
    /**
     * Null until the first successful load. Each later load replaces it whole, and the stored
     * positions are then read as indexes into the new list.
     */
    List<MalfunctionTypeBean> mMalfunctionTypeBeanList;
    private Subscription mSubscription;
    /**
     * Defaults to 0, so before any selection the first type counts as selected.
     */
    private int mSelectMalfunctionTypePosition;
    /**
     * Defaults to 0, so before any selection the first class of the selected type counts as
     * selected.
     */
    private int mSelectMalfunctionClassPosition;

    public void updateMalfunctionTypeList(final String propertySource) {
        if (isViewAttached()) {
            // The loading UI appears only while no list has been loaded yet. A refresh keeps the
            // current list on screen until the result arrives.
            if (mMalfunctionTypeBeanList == null) {
                getView().showLoadingMalfunctionTypeListUi();
            }
            UserInterface lUserInterface;
            // Without a logged-in user no request is sent: the view shows its no-user action and
            // the method returns.
            try {
                lUserInterface = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            MalfunctionTypeServerInterface.GetMalfunctionTypeListArg lGetBuzObjListArg = new MalfunctionTypeServerInterface.GetMalfunctionTypeListArg(lUserInterface);
            lGetBuzObjListArg.setPropertySource(propertySource);
            ModelSource<List<MalfunctionTypeBean>, HttpRequestable> lModelSource = MalfunctionTypeDataManager.sMalfunctionTypeDataModel.getBuzObjListObservable(lGetBuzObjListArg);
            // The subscription is kept so detachView can cancel it. Each call overwrites the
            // field, so detachView cancels only the latest request.
            mSubscription = lModelSource.Observable().subscribe(new Action1<List<MalfunctionTypeBean>>() {
                @Override
                public void call(List<MalfunctionTypeBean> MalfunctionTypeBean) {
                    // The view may have detached before the result arrives. In that case the
                    // result is dropped and the stored list stays as it was.
                    if (isViewAttached()) {
                        mMalfunctionTypeBeanList = MalfunctionTypeBean;
                        getView().showMalfunctionTypeListUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // Common failures handled by the shared utility still get the fail UI,
                        // then stop here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                            getView().showFailMalfunctionTypeListUi();
                            return;
                        } else if ( throwable instanceof NoSuchElementException) {
                            getView().showEmptyMalfunctionTypeListUi();
                        } else {
                            // The fail UI is shown first for every remaining error, so for code
                            // 2003 below the empty UI is shown after it.
                            getView().showFailMalfunctionTypeListUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                // Authority errors handled by the view utility end here. The cast
                                // requires the view to implement UserBadAuthorityView, otherwise
                                // it throws ClassCastException.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)) return;

                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                switch (lStateCode) {
                                    case 2003:
                                        getView().showEmptyMalfunctionTypeListUi();
                                        break;
                                    // Any other code shows the server's own message text.
                                    default:
                                        showInfo(lStateMsg);
                                        break;

                                }
                            } else {
                                // Errors that carry no status get a generic failed-to-get-data
                                // toast, and their stack trace is printed.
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
        // Cancelling stops the callbacks for the last request, so a late result cannot reach a
        // view that is being torn down.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<MalfunctionTypeBean> getMalfunctionTypeBeanList() {
        return mMalfunctionTypeBeanList;
    }

    /**
     * Returns null when the lookup fails, whether the list is still null or the position is out of
     * range. For a list of 3, position 3 or -1 gives null.
     */
    public MalfunctionTypeBean getMalfunctionTypeBean8Position(int position){
        MalfunctionTypeBean bean = null;
        try {
            bean = mMalfunctionTypeBeanList.get(position);
        } catch (Exception e) {}
        return bean;
    }

    /**
     * The position is stored even when it matches no type; the view is updated only for a valid
     * one. The class position is not reset, so the selected class becomes the class at that same
     * index in the new type's list.
     */
    public void selectMalfunctionType(int position) {
        mSelectMalfunctionTypePosition = position;
        MalfunctionTypeBean lMalfunctionTypeBean8Position = getSelectedMalfunctionTypeBean();
        if (lMalfunctionTypeBean8Position != null) {
            getView().showSelectedMalfunctionTypeUiAction(mSelectMalfunctionTypePosition, lMalfunctionTypeBean8Position);
            getView().showMalfunctionTypeClassListUi();
        }
    }

    /**
     * Matches by class id within the selected type's classes and selects the first match. Nothing
     * changes when no class matches, so call setSelectMalfunctionType first if the class may
     * belong to another type.
     */
    public void setSelectMalfunctionClass(MalfunctionClassBean malfunctionClassBean) {
        if (malfunctionClassBean != null) {
            ArrayList<MalfunctionClassBean> lMalfunctionClassBeanList = getSelectedMalfunctionClassList();
            if (lMalfunctionClassBeanList != null) {
                for (int lI = 0; lI < lMalfunctionClassBeanList.size(); lI++) {
                    MalfunctionClassBean lClassBean = lMalfunctionClassBeanList.get(lI);
                    if (malfunctionClassBean.getMalfunctionClassId() == lClassBean.getMalfunctionClassId()) {
                        selectMalfunctionClass(lI);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The position is stored even when it is out of range. The view is told only when a class
     * exists at that index of the selected type.
     */
    public void selectMalfunctionClass(int position) {
        mSelectMalfunctionClassPosition = position;
        MalfunctionClassBean lClassBean = getSelectedMalfunctionClassBean();
        if (lClassBean != null) {
            getView().showSelectedMalfunctionClassUiAction(mSelectMalfunctionClassPosition, lClassBean);
        }
    }

    /**
     * Needs a loaded list: before the first successful update the list is null and this throws
     * NullPointerException.
     */
    public int getMalfunctionTypeListSize(){
        return mMalfunctionTypeBeanList.size();
    }

    private MalfunctionTypeBean getSelectedMalfunctionTypeBean() {
        return getMalfunctionTypeBean8Position(mSelectMalfunctionTypePosition);
    }

    /**
     * Never returns null. A missing type, or a type without classes, yields a new empty list that
     * is not held by the type, so adding to it changes nothing stored.
     */
    public ArrayList<MalfunctionClassBean> getSelectedMalfunctionClassList(){
        MalfunctionTypeBean lTypeBean = getSelectedMalfunctionTypeBean();
        ArrayList<MalfunctionClassBean> list;
        if (lTypeBean == null) {
            list = new ArrayList<>();
        } else {
            list = lTypeBean.getMalfunctionClass();
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public int getMalfunctionClassListSize(){
        ArrayList<MalfunctionClassBean> lClassBeen = getSelectedMalfunctionClassList();
        return lClassBeen.size();
    }

    public MalfunctionClassBean getSelectedMalfunctionClassBean() {
        return getMalfunctionClassBean8Position(mSelectMalfunctionTypePosition,mSelectMalfunctionClassPosition);
    }

    /**
     * The first parameter is the type position and the second is the class position. A null type,
     * a null class list or an out-of-range index gives null.
     */
    private MalfunctionClassBean getMalfunctionClassBean8Position( int classPosition,int position){
        MalfunctionTypeBean lTypeBean = getMalfunctionTypeBean8Position(classPosition);
        MalfunctionClassBean bean;
        if (lTypeBean == null) {
            bean = null;
        } else {
            ArrayList<MalfunctionClassBean> lMalfunctionClass = lTypeBean.getMalfunctionClass();
            if (lMalfunctionClass == null) {
                bean = null;
            } else {
                bean = null;
                try {
                    bean = lMalfunctionClass.get(position);
                } catch (Exception e) {}
            }
        }
        return bean;
    }


    public int getSelectMalfunctionTypePosition() {
        return mSelectMalfunctionTypePosition;
    }

    public int getSelectMalfunctionClassPosition() {
        return mSelectMalfunctionClassPosition;
    }

    /**
     * Finds the first type whose id equals the class's type id and selects it, which also shows
     * that type's class list. With no loaded list, a null argument or no match, nothing changes.
     */
    public void setSelectMalfunctionType(MalfunctionClassBean malfunctionClassBean ) {
        if (malfunctionClassBean != null && mMalfunctionTypeBeanList != null) {
            for (int lI = 0; lI < mMalfunctionTypeBeanList.size(); lI++) {
                MalfunctionTypeBean lTypeBean = mMalfunctionTypeBeanList.get(lI);
                if (malfunctionClassBean.getMalfunctionTypeId() == lTypeBean.getMalfunctionTypeId()) {
                    selectMalfunctionType(lI);
                    return;
                }
            }
        }
    }
}
