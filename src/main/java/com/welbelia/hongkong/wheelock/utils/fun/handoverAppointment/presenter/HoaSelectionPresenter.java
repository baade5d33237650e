/*
 * Drives the date and slot picker for a handover appointment. It loads the date list for the
 * logged-in user and reads dates and slots back from the shared HoaDataManager.sCache. It tracks
 * the selected date and slot indices and answers adapter queries for counts, items and
 * per-position styling. Slot loading is handed to a child HoaSlotListPresenter, whose view is this
 * class; its callbacks are forwarded to the real view. attachView binds mCache and attaches the
 * child, so it must precede other calls. startReservation validates the selection, stores it in
 * sCache for the later pages, and navigates to owner-info entry.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSlotListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaSelectionPresenter extends BaseUserPresenter<HoaSelectionView> implements HoaSlotListView {


    /**
     * Created in the initializer, attached with this presenter as its view in attachView, and
     * detached in detachView.
     */
    private HoaSlotListPresenter mHoaSlotListPresenter;

    /**
     * Both indices start at 0, so the first date and first slot are treated as selected until the
     * user picks others.
     */
    private int mSelectedDatePosition;

    private int mSelectedSlotPosition;

    private HoaDataManager.HandoverAppointmentCache mCache;

    {
        mHoaSlotListPresenter = new HoaSlotListPresenter();
    }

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
    public void attachView(HoaSelectionView view) {
        super.attachView(view);

        mCache = HoaDataManager.sCache;

        // Passing this makes the child report its slot-list states back here.
        mHoaSlotListPresenter.attachView(this);
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The child is detached first so it stops calling back before this presenter loses its own
        // view.
        mHoaSlotListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }


    public void updateSelectionUI() {
        if (isViewAttached()) {
            // The login observable is flat-mapped into the date-list request. The emitted list is
            // not read; both this callback and updateDateListUi's data source, getHoaDateList,
            // read the dates from mCache.
            getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<HoaDate>>>() {
                        @Override
                        public Observable<ArrayList<HoaDate>> call(UserInterface userInterface) {
                            return HoaDataManager.getHandoverHouseDateListObservable(userInterface);
                        }
                    })
                    .subscribe(new Action1<ArrayList<HoaDate>>() {
                        @Override
                        public void call(ArrayList<HoaDate> hoaDates) {
                            if (!isViewAttached()) return;

                            getView().updateDateListUi();

                            // If the selected date still exists, the slot index is reset to 0 when
                            // the new slot list lacks it. For example, slot 5 with only 3 slots
                            // makes get(5) throw inside getHoaSlot8Position, which yields null, so
                            // the index becomes 0 before the child loads the slots.
                            HoaDate lHoaDate = mCache.getHoaDate8Position(mSelectedDatePosition);
                            if (lHoaDate != null) {
                                if (getHoaSlot8Position(mSelectedSlotPosition) == null) {
                                    // 当前位置没有hoaSlot数据了
                                    mSelectedSlotPosition = 0;
                                }
                                mHoaSlotListPresenter.updateHoaSlotList(lHoaDate);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isViewAttached()) return;

                            // dealCommonException handles common failures itself. Otherwise an
                            // empty result is ignored silently, a server error code shows the
                            // server's message except state 2003, which shows nothing, and any
                            // other error shows a generic failure toast.
                            if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                if (throwable instanceof NoSuchElementException) {
                                    return;
                                }

                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus
                                            = lErrorCodeException.getRequestStatus();
                                    int lServerState = lRequestStatus.getStateCode();

                                    String lServerStateMsg = lRequestStatus.getStateMsg();
                                    switch (lServerState) {
                                        case 2003:
                                            break;
                                        default:
                                            showInfo(lServerStateMsg);
                                            break;
                                    }
                                } else {
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }

                            }
                        }
                    });
        }
    }


    /**
     * Reads the cached list directly, so mCache must already be bound by attachView.
     */
    public int getDateItemCount() {
        return getHoaDateList().size();
    }

    public ArrayList<HoaDate> getHoaDateList() {
        return mCache.getHoaDateList();
    }


    public int getSlotItemCount() {
        // Returns 0 when the selected date has no slot list, so the adapter draws nothing.
        ArrayList<HoaSlotBean> lHoaSlotBeanList8Date = mCache.getHoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        return lHoaSlotBeanList8Date == null ? 0 : lHoaSlotBeanList8Date.size();
    }

    /**
     * Tapping the current date does nothing, and an unbookable date shows a toast and keeps the
     * old selection. A bookable date becomes selected and triggers a full reload, which also
     * reloads its slots. The slot index is not reset here; the success callback keeps it if it
     * exists in the new slots and otherwise sets it to 0.
     */
    public void selectDate(int adapterPosition) {
        if (mSelectedDatePosition != adapterPosition) {
            HoaDate lHoaDates = getHoaDates8position(adapterPosition);
            if (!lHoaDates.isCanBook()) {
                showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            } else {
                mSelectedDatePosition = adapterPosition;

                updateSelectionUI();
            }
        }
    }

    /**
     * Same rules as selectDate, but only the slot list is redrawn, with no new request.
     */
    public void selectSlot(int adapterPosition) {
        if (mSelectedSlotPosition != adapterPosition) {
            HoaSlotBean lHoaSlotBean = getHoaSlot8Position(adapterPosition);
            if (!lHoaSlotBean.isCanBook()) {
                showInfo(getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period));
            } else {
                mSelectedSlotPosition = adapterPosition;

                getView().showHoaSlotListUi();
            }
        }
    }

    public HoaDate getHoaDates8position(int position) {
        return HoaDataManager.sCache.getHoaDate8Position(position);
    }

    /**
     * Three outcomes: no list for the selected date gives null, an empty list gives
     * HoaSlotBean.newTestInstance(), and otherwise the item at the index, or null when the index
     * is out of range because the exception is caught.
     */
    public HoaSlotBean getHoaSlot8Position(int adapterPosition) {
        ArrayList<HoaSlotBean> lHoaSlotBeanList8Date = mCache.getHoaSlotList8SelectedDatePosition(mSelectedDatePosition);
        if (lHoaSlotBeanList8Date == null) {
            return null;
        } else if (lHoaSlotBeanList8Date.size() < 1) {
            return HoaSlotBean.newTestInstance();
        } else {
            try{
                return lHoaSlotBeanList8Date.get(adapterPosition);
            }catch (Exception e){
                return null;
            }
        }
    }

    /**
     * With date 2 selected, position 2 returns selected even if unbookable; position 3 returns
     * aDefault if bookable and disable otherwise.
     */
    public <T> T getObj8DataState(int position, T selected, T aDefault, T disable) {
        if(mSelectedDatePosition != position){
            HoaDate lHoaDates8position = getHoaDates8position(position);
            if (lHoaDates8position.isCanBook()) {
                return aDefault;
            } else {
                return disable;
            }
        }
        return selected;
    }

    public <T> T getObj8SlotState(int position, T selected, T aDefault, T disable) {
        HoaSlotBean lHoaSlotBean = getHoaSlot8Position(position);
        // A slot is selected only when it is both bookable and at the current index. With slot 1
        // selected but full, position 1 returns disable.
        if (!lHoaSlotBean.isCanBook() || mSelectedSlotPosition != position){
            if(lHoaSlotBean.isCanBook()){
                return aDefault;
            }else {
                return disable;
            }
        }

        return selected;
    }



    /**
     * Picks a scroll target that keeps a neighbour of the selected date in view. With visible
     * range 3..6: selected 5 gives 5; selected 7 gives 8, since 8 > 6; selected 2 gives 1, since 1
     * < 3. Selected 0 gives -1, which is clamped to 0.
     */
    public int getDatePosition2Scroll(int firstCompletelyVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
        int lDestPosition = mSelectedDatePosition -1;
        if(lDestPosition < firstCompletelyVisibleItemPosition){
            if(lDestPosition < 0){
                lDestPosition = 0;
            }
        } else if (mSelectedDatePosition+1 > lastCompletelyVisibleItemPosition){
            lDestPosition = mSelectedDatePosition+ 1;
        }else {
            lDestPosition = mSelectedDatePosition;
        }

        return lDestPosition;
    }

    /**
     * Checks run in order: missing date, missing slot, then zero remaining places. Only a passing
     * pair is written to sCache, where the record-info and record-state presenters read it.
     */
    public void startReservation() {
        HoaDate lHoaDate = getHoaDates8position(mSelectedDatePosition);
        if(lHoaDate == null){
            showInfo(R.string.handover_Please_select_a_date);
        }else {
            HoaSlotBean lHoaSlotBean = getHoaSlot8Position(mSelectedSlotPosition);
            if(lHoaSlotBean == null){
                showInfo(R.string.handover_Please_select_a_slot);
            }else if(lHoaSlotBean.getCanBookQuantity() == 0){
                showInfo(R.string.handover_The_surplus_places_is_0_please_re_select_period);
            }else {
                HoaDataManager.sCache.setSelectedHoaDateAndSlot(lHoaDate, lHoaSlotBean);
                getView().go2commitOwnerInfoUi();
            }
        }
    }

    /**
     * The child presenter's view callbacks are forwarded unchanged to the real view.
     */
    @Override
    public void showHoaSlotListUi() {
        getView().showHoaSlotListUi();
    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean hoaSlotBean) {

    }

    @Override
    public void showLoadingHoaSlotListUi() {
        getView().showLoadingHoaSlotListUi();
    }

    @Override
    public void showEmptyHoaSlotListUi() {
        getView().showEmptyHoaSlotListUi();
    }

    @Override
    public void showFailHoaSlotListUi() {
        getView().showFailHoaSlotListUi();
    }


}
