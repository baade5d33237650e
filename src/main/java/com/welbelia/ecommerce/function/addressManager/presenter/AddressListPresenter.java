/*
 * Loads the address list for one address id and lets the view pick an entry from it.
 * updateAddressList shows a loading state, then subscribes to AddressDataManager. A successful
 * result is stored in mAddressBeanArrayList before the view is told to show the list, and errors
 * become fail, empty or toast UI. The view then reads entries by position through
 * getAddressBean8Position, or selects one with selectAddress, which is valid only after a
 * successful load.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AddressListPresenter extends BasePresenter<AddressListView> {

    /**
     * Pending list request, cancelled in detachView.
     */
    private Subscription mSubscription;
    /**
     * Stays null until the first successful load and is replaced, not merged, by each later one.
     */
    ArrayList<AddressBean> mAddressBeanArrayList;
    /**
     * Id from the constructor that the list request is made with.
     */
    private String mAddressId;

    public AddressListPresenter(String AddressId) {
        mAddressId = AddressId;
    }

    /**
     * Does nothing without an attached view. Otherwise it shows the loading UI before the request
     * starts.
     */
    public void updateAddressList( ) {
        if( isViewAttached() ) {

            getView().showLoadingAddressListUi();

            // 后台访问：获取地址列表
            mSubscription = AddressDataManager.getAddressListObservable(mAddressId)
                    .subscribe(new Action1<ArrayList<AddressBean>>() {
                        @Override
                        public void call( ArrayList<AddressBean> AddressBean ) {
                            if( isViewAttached() ) {

                                // ui：展示地址列表
                                mAddressBeanArrayList = AddressBean;
                                if( isViewAttached() ) {
                                    getView().showAddressListUi();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call( Throwable throwable ) {
                            if( isViewAttached() ) {
                                if( isViewAttached() ) {
                                    // Common exceptions show the fail UI so the user can reload.
                                    if( ModelSourceExceptionUtils.dealCommonException(throwable, getView()) ) {
                                        // 显示重新加载ui
                                        getView().showFailAddressListUi();
                                    } else {
                                        if( isViewAttached() ) {
                                            // NoSuchElementException means the server returned no
                                            // data, so the empty-list UI is shown instead of the
                                            // fail UI.
                                            if( throwable instanceof NoSuchElementException ) {
                                                //后台获取他数据的时候有可能告诉空数据
                                                getView().showEmptyAddressListUi();
                                            } else {
                                                if( isViewAttached() ) {
                                                    // 访问失败
                                                    getView().showFailAddressListUi();

                                                    // Error-code failures also get a generic toast on
                                                    // top of the fail UI. Any other throwable is only
                                                    // printed.
                                                    if( throwable instanceof ErrorCodeException ) {
                                                        ErrorCodeException lErrorCodeException = ((ErrorCodeException) throwable);
                                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                        // 返回其他错误
                                                        int lStateCode = lRequestStatus.getStateCode();
                                                        String lStateMsg = lRequestStatus.getStateMsg();

                                                        // 显示错误信息
                                                        if( isViewAttached() ) {
                                                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                        }

                                                    } else {
                                                        // 其他问题
                                                        throwable.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

        }
    }



    /**
     * Cancels any pending list request so its callback does not run after detach.
     */
    @Override
    public void detachView( boolean retainInstance ) {
        super.detachView(retainInstance);
        if( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }

    }

    public ArrayList<AddressBean> getAddressBeanArrayList() {
        return mAddressBeanArrayList;
    }

    /**
     * ArrayList.get throws for a position outside the list, and a null list throws before any load
     * has succeeded.
     */
    public AddressBean getAddressBean8Position(int position){
        return mAddressBeanArrayList.get(position);
    }

    /**
     * Hands the bean at this position to the view. It throws under the same conditions as
     * getAddressBean8Position, even with no view attached.
     */
    public void selectAddress( int position ) {
        AddressBean lAddressBean8Position = getAddressBean8Position(position);

       if( isViewAttached() ) {
           getView().showSelectedAddressUiAction(lAddressBean8Position);
       }

    }
}
