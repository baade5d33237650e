/*
 * Carries a RequestStatus inside a Throwable, so a failed request's status can be thrown and
 * caught; the status is fixed at construction.
 */
package com.welbelia.mainland.publibs.mvp.model.exception;

import com.welbelia.mainland.publibs.serverrequest.RequestStatus;

@Deprecated
public class ErrorCodeException extends Throwable {

    private final RequestStatus mRequestStatus;

    public ErrorCodeException(RequestStatus requestStatus){
        mRequestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus(){
        return mRequestStatus;
    }

}
