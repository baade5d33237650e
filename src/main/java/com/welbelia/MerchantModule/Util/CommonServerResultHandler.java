/*
 * Concrete handler whose hooks all do nothing and whose dealSpecialError always returns false. As
 * a result, every failure code passes through the shared 1xxx and 2xxx checks with no visible
 * effect and then reaches the listener's onResultFail. Its Listener type adds an optional
 * onDataFail hook.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;

public class CommonServerResultHandler extends BaseServerResultHandler{

    /**
     * A separate reference, because the base class keeps its listener field private.
     */
    private Listener mListener;

    public CommonServerResultHandler(Context _context, String _result, Listener _listener) {
        super(_context, _result, _listener);
        mListener = _listener;
    }

    @Override
    protected boolean dealSpecialError(RequestStatus _lRequestStatus2) {
        return false;
    }

    @Override
    protected void dealVerifying(RequestStatus _lRequestStatus2) {

    }

    @Override
    protected void dealWithoutVerify(RequestStatus _lRequestStatus2) {

    }

    @Override
    protected void dealDataError(RequestStatus _lRequestStatus2) {

    }

    @Override
    protected void dealLackOfPermission(RequestStatus _lRequestStatus2) {

    }

    @Override
    protected void dealUserFailure(RequestStatus _lRequestStatus2) {

    }

    @Override
    protected void dealUserOffline(RequestStatus _lRequestStatus2) {

    }

    public static abstract class Listener extends BaseServerResultHandler.Listener{
        protected void onDataFail(RequestStatus requestStatus){}
    }

}
