/*
 * Lets a lease product page open other pages without knowing their hosts. The implementor opens
 * the booking page (by id or from a loaded bean), the record list or one record, and closes the
 * current page.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;

import rx.Observable;
import rx_activity_result.Result;

/**
 * The pages that the lease product pages open: a product's booking page, and the borrowing
 * records (list and one record).
 */
public interface LeaseProductPageStarterView {

    /**
     * Opens the booking page of the product with this id. The page opens at once; the Observable
     * emits the page's result when it closes.
     */
    <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context, T fragment, String leaseProductId);

    /**
     * Opens the booking page of a product already loaded in a list.
     */
    <T extends Fragment> void showLeaseProductDetailPage(Context context, T fragment, LeaseProductBean leaseProductBean);

    /**
     * Returns no Observable, so unlike the booking page opened by id, the caller gets nothing back
     * when the record list closes.
     */
    void startLeaseRecordListPage(Context context);

    void startLeaseRecordDetailPage(Context context, String reservationRecordId);

    /**
     * Closes the current page (the activity when it is the last one).
     */
    void pageBack();
}
