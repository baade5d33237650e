/*
 * Drives the screen where the user picks a handover date and then a time slot. The dates come from
 * a login-gated request, and the slots for the chosen date from a child FoaSlotListPresenter. The
 * child's view is this presenter, which forwards its callbacks to its own view. Selections are
 * kept as adapter positions, both starting at 0. They are resolved through the shared
 * FoaDataManager cache, which the list adapters also query for counts and item states.
 * startReservation checks the current pair, stores it in the cache and moves to the owner-info
 * step.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSlotListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaSelectionPresenter extends BaseUserPresenter<FoaSelectionView> implements FoaSlotListView {
    /**
     * The child presenter loads slots for one date. attachView hands it this presenter as its
     * view, so its loading, empty and fail states reach this screen's view.
     */
    private FoaSlotListPresenter mFoaSlotListPresenter = new FoaSlotListPresenter();
    private FoaDataManager.FoaCache mCache;
    /**
     * Both positions start at 0, so the first date and first slot count as selected until the user
     * picks others.
     */
    private int mSelectedDatePosition;
    private int mSelectedSlotPosition;

    public int getSelectedDatePosition() {
        return mSelectedDatePosition;
    }

    public int getSelectedSlotPosition() {
        return mSelectedSlotPosition;
    }

    public boolean isCurrentDatePositionSelected(int position) {
        return position == mSelectedDatePosition;
    }

    public boolean isCurrentSlotPositionSelected(int position) {
        return position == mSelectedSlotPosition;
    }

    @Override
    public void attachView(FoaSelectionView view) {
        super.attachView(view);
        // mCache is only set here. Methods that read it, such as the item counts and
        // getFoaSlot8Position, must not run before the view is attached.
        mCache = FoaDataManager.sCache;

        mFoaSlotListPresenter.attachView(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The child is detached first, which cancels any slot request it still has pending.
        mFoaSlotListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateSelectionUI() {
        if (isViewAttached()) {
            // The slot request starts only after the login step emits a user and the date list has
            // loaded. Each date-list emission triggers one slot load.
            getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<FoaDate>>>() {
                        @Override
                        public Observable<ArrayList<FoaDate>> call(UserInterface userInterface) {
                            return FoaDataManager.getHandoverHouseDateListObservable(userInterface);
                        }
                    })
                    .subscribe(new Action1<ArrayList<FoaDate>>() {
                        @Override
                        public void call(ArrayList<FoaDate> foaDates) {
                            if (!isViewAttached()) return;

                            getView().updateDateListUi();

                            // When the stored date position is not in the loaded list, no slot
                            // request is made.
                            FoaDate lFoaDate = mCache.getFoaDate8Position(mSelectedDatePosition);
                            if (lFoaDate != null) {
                                FoaSlotBean foaSlot8Position = getFoaSlot8Position(mSelectedSlotPosition);
                                // A slot position that no longer resolves for this date falls back
                                // to 0 before the new slot list is requested.
                                if (foaSlot8Position == null) {
                                    mSelectedSlotPosition = 0;
                                }
                                mFoaSlotListPresenter.updateFoaSlotList(lFoaDate);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Common exceptions are handled by the shared utility. With an
                                // empty result (NoSuchElementException) nothing is shown, and
                                // server code 2003 is also silent. Any other server code shows its
                                // message, and other errors show a generic failure toast.
                                if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    if (throwable instanceof NoSuchElementException) {// 没有数据
                                    } else if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            case 2003:
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    } else {
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

        }
    }

    //============ ============ action ============ ============ ============ ============ ============ ============
    public int getDateItemCount() {
        return mCache.getFoaDateList().size();
    }


    public int getSlotItemCount() {
        // No list is loaded yet for the selected date before its slots arrive.
        ArrayList<FoaSlotBean> lFoaSlotBeanList8Date = mCache.getFoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        return lFoaSlotBeanList8Date == null ? 0 : lFoaSlotBeanList8Date.size();
    }

    public void selectDate(int adapterPosition) {
        // Tapping the already selected date does nothing. An unbookable date shows the no-places
        // message and keeps the old selection.
        if (mSelectedDatePosition != adapterPosition) {
            FoaDate lFoaDates = getFoaDates8position(adapterPosition);
            if (!lFoaDates.isCanBook()) {
                showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            } else {
                mSelectedDatePosition = adapterPosition;
                // A new date reloads the dates and then the slots for that date.
                updateSelectionUI();
            }
        }
    }

    public void selectSlot(int adapterPosition) {
        if (mSelectedSlotPosition != adapterPosition) {
            FoaSlotBean lFoaSlotBean = getFoaSlot8Position(adapterPosition);
            if (!lFoaSlotBean.isCanBook()) {
                showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            } else {
                mSelectedSlotPosition = adapterPosition;
                // Changing the slot only redraws the slot list. Nothing is requested.
                getView().showFoaSlotListUi();
            }
        }
    }

    public FoaDate getFoaDates8position(int position) {
        return FoaDataManager.sCache.getFoaDate8Position(position);
    }

    @Override
    public void showFoaSlotListUi() {
        getView().showFoaSlotListUi();
    }

    @Override
    public void showLoadingFoaSlotListUi() {
        getView().showLoadingFoaSlotListUi();
    }

    @Override
    public void showEmptyFoaSlotListUi() {
        getView().showEmptyFoaSlotListUi();
    }

    @Override
    public void showFailFoaSlotListUi() {
        getView().showFailFoaSlotListUi();
    }

    @Override
    public void showSelectedFoaSlotUiAction(FoaSlotBean foaSlotBean) {


    }

    /**
     * Returns null when the selected date has no slot list, or when the position is out of range,
     * because the exception from get is caught. An empty list yields a bean from
     * FoaSlotBean.newTestInstance().
     */
    public FoaSlotBean getFoaSlot8Position(int adapterPosition) {
        FoaSlotBean lFoaSlotBean = null;
        ArrayList<FoaSlotBean> lFoaSlotBeanList8Date = mCache.getFoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        if (lFoaSlotBeanList8Date == null) {

        } else if (lFoaSlotBeanList8Date.size() < 1) {
            lFoaSlotBean = FoaSlotBean.newTestInstance();
        } else {
            try {
                lFoaSlotBean = lFoaSlotBeanList8Date.get(adapterPosition);
            } catch (Exception e) {
            }
        }
        return lFoaSlotBean;
    }

    /**
     * The selected date always gets aSpecial, even if it cannot be booked. Any other date gets
     * aDefault when bookable and DefaultUnSupport when not.
     */
    public <T> T getObj8DataState(int position, T aSpecial, T aDefault, T DefaultUnSupport) {
        T lRtnObj;
        if (mSelectedDatePosition == position) {
            lRtnObj = aSpecial;
        } else {
            FoaDate lFoaDates8position = getFoaDates8position(position);
            if (lFoaDates8position.isCanBook()) {
                lRtnObj = aDefault;
            } else {
                lRtnObj = DefaultUnSupport;
            }
        }
        return lRtnObj;
    }

    /**
     * Unlike the date version, aSpecial needs the slot to be both selected and bookable. A
     * selected but full slot gets DefaultUnSupport.
     */
    public <T> T getObj8SlotState(int position, T aSpecial, T aDefault, T DefaultUnSupport) {
        T lRtnObj;
        FoaSlotBean lFoaSlotBean = getFoaSlot8Position(position);
        if (!lFoaSlotBean.isCanBook() || mSelectedSlotPosition != position) {
            if (lFoaSlotBean.isCanBook()) {
                lRtnObj = aDefault;
            } else {
                lRtnObj = DefaultUnSupport;
            }
        } else {
            lRtnObj = aSpecial;
        }
        return lRtnObj;
    }

    /**
     * Chooses a position that keeps one neighbour of the selected date in view. With visible items
     * 3..7: if 3 is selected, it returns 2; if 7 is selected, it returns 8; if 5 is selected, it
     * returns 5. When 0 is selected, the value before it (-1) is clamped to 0.
     */
    public int getDatePosition2Scroll(int firstCompletelyVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
        int lRtnScroll;
        int lBefore = mSelectedDatePosition - 1;
        if (lBefore < firstCompletelyVisibleItemPosition) {
            if (lBefore < 0) {
                lBefore = 0;
            }
            lRtnScroll = lBefore;
        } else {
            int lAfter = mSelectedDatePosition + 1;
            if (lAfter > lastCompletelyVisibleItemPosition) {
                lRtnScroll = lAfter;
            } else  {
                lRtnScroll = mSelectedDatePosition;
            }
        }

        return lRtnScroll;
    }


    /**
     * Checks run in order: a date must resolve, then a slot must resolve, then the slot must have
     * places left. Only then is the pair stored in the cache for the following screens.
     */
    public void startReservation() {
        FoaDate lFoaDate = getFoaDates8position(mSelectedDatePosition);
        if (lFoaDate == null) {
            showInfo(R.string.handover_Please_select_a_date);
        } else {
            FoaSlotBean lFoaSlotBean = getFoaSlot8Position(mSelectedSlotPosition);
            if (lFoaSlotBean == null) {
                showInfo(R.string.handover_Please_select_a_slot);
            } else if (lFoaSlotBean.getCanBookQuantity() == 0) {
                showInfo(R.string.handover_The_surplus_places_is_0_please_re_select_period);
            } else {
                FoaDataManager.sCache.setSelectedFoaDateAndSlot(lFoaDate, lFoaSlotBean);
                getView().go2commitOwnerInfoUi();
            }
        }
    }
}
