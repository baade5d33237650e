/*
 * Loads the vouchers the user has bought with points and keeps them for an adapter to read by
 * position. The user token comes from the view rather than from the personal centre module, so a
 * missing login shows a dedicated state instead of only being logged. Results, emptiness and
 * failures are reported to the view in the same error order as the other points presenters.
 */
package com.welbelia.ecommerce.function.ecIntegral.presenter;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.ecIntegral.model.EcIntegralDataManager;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.EcVoucherListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EcVoucherListPresenter extends BasePresenter<EcVoucherListView>
{
    private Subscription    mSubscription;

    /**
     * Holds the list object the observable emitted, not a copy; null until the first successful
     * load.
     */
    ArrayList<PointsMallVoucherBean> mVoucherBeanArrayList;

    public void updateVoucherList()
    {
        if(isViewAttached())
        {
            String lLUserToken;
            try {
                // The token is read before the loading state is shown, so a user who is not logged
                // in never sees the loading UI; the method returns there.
                lLUserToken = getView().getUser_2().getUserToken();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            getView().showLoadingVoucherListUi();
            mSubscription =
                    EcIntegralDataManager.getVoucherListBuyObservable(lLUserToken).subscribe(new Action1<ArrayList<PointsMallVoucherBean>>() {
                        @Override
                        public void call(ArrayList<PointsMallVoucherBean> voucherBeans) {
                            if(isViewAttached())
                            {
                                // Replaced wholesale on each success; showVoucherListUi carries no
                                // data, so the view pulls rows through the getters below.
                                mVoucherBeanArrayList = voucherBeans;

                                getView().showVoucherListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(isViewAttached())
                            {
                                // Handled common errors and any other failure both end in the fail
                                // state. Only NoSuchElementException, meaning no vouchers, shows
                                // the empty state, and only ErrorCodeException adds a toast.
                                if(ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                                {
                                    getView().showFailVoucherListUi();
                                }
                                else if(throwable instanceof NoSuchElementException)
                                {
                                    getView().showEmptyVoucherListUi();
                                }
                                else
                                {
                                    getView().showFailVoucherListUi();

                                    if(throwable instanceof ErrorCodeException)
                                    {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                        lRequestStatus.getStateCode();
                                        lRequestStatus.getStateMsg();

                                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    }
                                    else
                                    {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // Stops an in-flight request so no callback runs after detach.
        if(mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    public int getVoucherBeanArrayListCount()
    {
        // Valid only after a successful load; before that the field is unset.
        return mVoucherBeanArrayList.size();
    }

    public ArrayList<PointsMallVoucherBean> getVoucherBeanArrayList() {
        return mVoucherBeanArrayList;
    }

    /** 获取指定下标的代金券实体
     * @param position 下标*/
    public PointsMallVoucherBean getVoucherBean8Position(int position)
    {
        return mVoucherBeanArrayList.get(position);
    }

    public void selectVoucher(int position)
    {
        // The position indexes the whole stored list, so it matches an adapter that shows every
        // voucher.
        PointsMallVoucherBean lVoucherBean = getVoucherBean8Position(position);
        getView().showSelectedVoucherListAction(lVoucherBean);
    }

}
