/*
 * Drives the ticket-choosing step of activity registration: it loads the ticket list, remembers
 * which ticket is chosen, and tracks how many tickets to order. The list comes from the
 * registration data model's observable and is kept in this presenter once a view is attached. The
 * chosen position and the order count are not kept here; they are read and written in the data
 * model's shared cache, in the same submit argument that is later sent. A successful load must
 * come first, because selectTicket and getSelectedNaTicketListBean index into the loaded list.
 * Every change to the count goes through updateOperationUi, which recomputes the decrease,
 * increase and next button states from that shared state.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import android.support.annotation.Nullable;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaTicketListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityTicketListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @see #getNaTicketListBeen()
 * @see NaActivityTicketListView
 * @see #getSelectedPosition()
 */
public class NaActivityTicketListPresenter extends BasePresenter<NaActivityTicketListView> {
    /**
     * The running ticket-list request. Each updateTicketList call replaces it, and detachView
     * cancels it.
     */
    private Subscription mSubscription;
    /**
     * Optional observer. Both outcomes of a load are reported to it before any view check, so it
     * is notified even when no view is attached.
     */
    private OnSampleDetailListener mListener;
    /**
     * Holds the last list that arrived while a view was attached, and stays null until then. It is
     * package-private, so classes in this package can read it directly.
     */
    ArrayList<NaTicketListBean> mNaTicketListBeen;

    /**
     * Reads the count from the shared submit argument, so it is always the number that will be
     * submitted, not a copy held by this presenter.
     */
    public int getOrderCnt() {
        return getSubmitPropertyContentArg().getNum();
    }


    /**
     * @see NaDataManager#sNaActivityRegisterDataModel
     */
    private NaServerInterface.SubmitPropertyContentArg getSubmitPropertyContentArg() {
        // The order count and the selected position both come from the same cache object, so
        // anything else that holds this cache sees changes made here.
        return NaDataManager
                .sNaActivityRegisterDataModel
                .getNaNewsDataCache()
                .getSubmitPropertyContentArg();
    }

    public void setOrderCnt(int orderCnt) {
        getSubmitPropertyContentArg().setNum(orderCnt);
    }


    /**
     * A value below zero never matches a list index, so getSelectedNaTicketListBean returns null
     * for it and the next button stays disabled.
     */
    public static final int SELECTED_POSITION_DEFAULT = -1;

    public int getSelectedPosition() {
        return NaDataManager
                .sNaActivityRegisterDataModel
                .getNaNewsDataCache()
                .getSelectedTicketPosition();
    }

    public void setSelectedPosition(int selectedPosition) {
        NaDataManager
                .sNaActivityRegisterDataModel
                .getNaNewsDataCache()
                .setSelectedTicketPosition(selectedPosition);
    }

    /**
     * Clears the model's cached ticket list before asking again. updateTicketList makes the same
     * request without clearing first.
     */
    public void reloadTicketList(String userToken, NaServerInterface.GetTicketListArg arg) {
        NaDataManager.sNaActivityRegisterDataModel.destroyTicketListCacheBean();
        updateTicketList(userToken, arg);
    }


    /**
     * @see #getSelectedNaTicketListBean()
     */
    public void updateTicketList(final String userToken, final NaServerInterface.GetTicketListArg arg) {
        // Without an attached view nothing happens: no loading UI is shown and no request is made.
        if (isViewAttached()) {
            NaActivityTicketListView lView = getView();
            lView.showLoadingTicketListUi();

            // The client type is always the Android constant. The language comes from the module
            // at call time, so a language change takes effect on the next load.
            final int lClientType = ActivityRegisterModule.ANDROID_CLIENT;
            int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
            // Kept so detachView can unsubscribe.
            mSubscription = NaDataManager.sNaActivityRegisterDataModel
                    .getTicketListObservable(userToken, lClientType, lLanguage, arg)
                    .subscribe(new Action1<ArrayList<NaTicketListBean>>() {
                        @Override
                        public void call(ArrayList<NaTicketListBean> naTicketListBeen) {
                            // The listener runs before the view check, so it receives the list
                            // even if the view has detached meanwhile.
                            if (mListener != null) {
                                mListener.onGetTicketListSucc(naTicketListBeen);
                            }

                            if (isViewAttached()) {
                                // The list is stored only when a view is attached, so a result
                                // that arrives after detach reaches the listener but is not kept
                                // here.
                                mNaTicketListBeen = naTicketListBeen;
                                getView().showTicketListUi();

                                // 默认选择第一个
                                if (NaDataManager.sNaActivityRegisterDataModel
                                        .getNaNewsDataCache().isFirstShowTicketList()) {
                                    // On the first display the first ticket is preselected. If the
                                    // list is empty or item 0 is sold out, selectTicket does
                                    // nothing, yet the flag below is still cleared, so automatic
                                    // selection is not tried again.
                                    selectTicket(0);
                                    NaDataManager.sNaActivityRegisterDataModel
                                            .getNaNewsDataCache().setFirstShowTicketList(false);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetSampleDetailFail(throwable);
                            }

                            if (isViewAttached()) {
                                // Errors the shared utility handles itself still leave the list in
                                // its failed state, and the checks below are skipped.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailTicketListUi();
                                    return;
                                }

                                // An empty result is treated as an empty list, not as a failure.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyTicketListUi();
                                    return;
                                }

                                // The failure UI is shown first. For code 2003 the empty UI then
                                // replaces it.
                                getView().showFailTicketListUi();

                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    // State code 2003 shows the empty list UI. Any other code
                                    // shows the server's own message.
                                    switch (lStateCode) {
                                        case 2003:
                                            getView().showEmptyTicketListUi();
                                            break;
                                        default:
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                } else {
                                    // Errors without a request status get a generic toast, and the
                                    // stack trace is printed.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending request so its callbacks stop. The callbacks also check
        // isViewAttached on their own.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * @return 不会返回null
     */
    public ArrayList<NaTicketListBean> getNaTicketListBeen() {
        // Before a load this returns a new empty list each time, so anything added to it is not
        // kept.
        return mNaTicketListBeen == null ? new ArrayList<NaTicketListBean>() : mNaTicketListBeen;
    }

    /**
     * Returns this, so it can be chained right after construction.
     */
    public NaActivityTicketListPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSampleDetailListener {
        void onGetTicketListSucc(ArrayList<NaTicketListBean> naTicketListBeen);

        void onGetSampleDetailFail(Throwable throwable);
    }


    /**
     * Both conditions are needed. For example, a selected ticket with count 0 gives false, and
     * count 2 with nothing selected also gives false.
     */
    public boolean isNextBtnEnable() {
        // 选择了一个活动,而且已选择数量大于零时，“下一步”可点
        boolean lIsSelectedTicket = getSelectedNaTicketListBean() != null;
        boolean lCntAboveZero = getOrderCnt() > 0;
        return lCntAboveZero && lIsSelectedTicket;
    }


    /**
     * No bound is checked here. The count stays in range only through the button states that
     * updateOperationUi recomputes afterwards.
     */
    public void increaseOrderCnt() {
        setOrderCnt(getOrderCnt() + 1);
        updateOperationUi();
    }

    public void decreaseOrderCnt() {
        setOrderCnt(getOrderCnt() - 1);
        updateOperationUi();
    }

    /**
     * Uses getView() without checking, so call it only while a view is attached. Decrease is
     * enabled for any count above 0.
     */
    public void updateOperationUi() {
        boolean lDecreaseBtnEnable = getOrderCnt() > 0;
        boolean lIncreaseBtnEnable = isIncreaseBtnEnable();
        String lOrderCntText = String.valueOf(getOrderCnt());
        boolean lNextBtnEnable = isNextBtnEnable();


        getView().showCntOperationUi(
                lDecreaseBtnEnable,
                lIncreaseBtnEnable,
                lOrderCntText,
                lNextBtnEnable
        );
    }

    /**
     * 当所选票剩余票数不足（包括0时），增加购票数量按钮不可点。
     *
     * @see NaTicketListBean#getSurplusInventory()
     * @see #getSelectedNaTicketListBean()
     */
    private boolean isIncreaseBtnEnable() {
        // Stays false when no ticket is selected.
        boolean lIncreaseBtnEnable = false;
        NaTicketListBean lSelectedNaTicketListBean = getSelectedNaTicketListBean();
        if (lSelectedNaTicketListBean != null) {
            int lOrderCnt = getOrderCnt();
            // 当所选票剩余票数不足（包括0时），增加购票数量按钮不可点。
            if (lOrderCnt < lSelectedNaTicketListBean.getSurplusInventory()
                    && lSelectedNaTicketListBean.getAlreadyPurchase() + lOrderCnt
                    < lSelectedNaTicketListBean.getLimitedBuy()) {
                lIncreaseBtnEnable = true;
            }
        }
        return lIncreaseBtnEnable;
    }


    @Nullable
    public NaTicketListBean getSelectedNaTicketListBean() {
        // A negative or out-of-range position throws inside get(). That exception is swallowed and
        // the method returns null. Going through getNaTicketListBeen avoids a null list.
        NaTicketListBean lSelectedNaTicketListBean = null;
        try {
            lSelectedNaTicketListBean = getNaTicketListBeen().
                    get(getSelectedPosition());
        } catch (Exception e) {
        }
        return lSelectedNaTicketListBean;
    }

    /**
     * 防止不在边界的地方传入invalid position
     */
    @Nullable
    public NaTicketListBean getNaTicketListBeen8Position(int position) {
        // Also returns null when the list has not loaded yet, because the null dereference is
        // caught as well.
        NaTicketListBean lNaTicketListBean = null;
        try {
            lNaTicketListBean = mNaTicketListBeen.get(position);
        } catch (Exception e) {
        }
        return lNaTicketListBean;
    }

    /**
     * 改变了{@link #getSelectedPosition()}
     * {@link #updateTicketList(String, NaServerInterface.GetTicketListArg)}要内部调用此方法来初始化
     */
    public void selectTicket(int position) {
        // Negative positions, such as the default -1, are ignored.
        if (position < 0) return;

        NaTicketListBean lNaTicketListBean = getNaTicketListBeen8Position(position);

        // A missing or sold-out ticket leaves the selection unchanged and the view is not
        // refreshed.
        if (lNaTicketListBean == null || lNaTicketListBean.isSaleOut()) return;

        // The count is reset to 1 only when switching to another ticket. Reselecting the current
        // ticket keeps its count.
        if (!isTicketSelected(position)) {
            setSelectedPosition(position);
            getSubmitPropertyContentArg().setNum(1);
        }

        // These view calls are not guarded, so a view must be attached. The data refresh comes
        // last, after the selection and count are set.
        getView().showTicketListUi();
        getView().showSelectedTicketUiAction(lNaTicketListBean);
        getView().setSubmitPropertyContentData();
    }

    /**
     * 购买的门票（动作）其数量是否等于购买上限,若购买上限为0，则不能进入下一步操作
     */
    public boolean isSaleOut() {
        // Checks the per-user purchase limit, not the ticket's stock. Nothing selected gives
        // false. For example, a limit of 4 with 4 already bought gives true, and the message is
        // formatted with 4 and 0.
        boolean lIsSaleOut;

        NaTicketListBean lSelectedNaTicketListBean = getSelectedNaTicketListBean();
        if (lSelectedNaTicketListBean == null) {
            lIsSaleOut = false;
        } else {
            int lLimitedBuy = lSelectedNaTicketListBean.getLimitedBuy();
            int lAlreadyPurchase = lSelectedNaTicketListBean.getAlreadyPurchase();
            lIsSaleOut = lAlreadyPurchase >= lLimitedBuy;

            if (lIsSaleOut) {
                String lMessage = String.format(
                        getResourceString(R.string.na_Each_user_is_limited_to_buy_tickets),
                        lLimitedBuy, lLimitedBuy - lAlreadyPurchase);
                showInfo(lMessage);
            }
        }

        return lIsSaleOut;
    }

    /**
     * Returns 0 before the first successful load.
     */
    public int getNaTicketListSize() {
        return mNaTicketListBeen != null ? mNaTicketListBeen.size() : 0;
    }

    /**
     * Compares against the position stored in the shared cache, so it reflects selections made
     * through any presenter that uses the same cache.
     */
    public boolean isTicketSelected(int position) {
        int lSelectedPosition = getSelectedPosition();
        return lSelectedPosition == position;
    }

}
