/*
 * Sends one add-or-update request for a to-do record and reports the outcome to the view. A single
 * AddOrUpdateMalfunctionToDoBookArg, built from building, floor and unit, is reused and changed by
 * each call. Book time, action type and, when non-zero, the record id are set before the request,
 * and the user is set once the view's login step emits. AddMalfunctionToDoBookArg1 first asks for
 * confirmation in a dialog and sends only from its click listener, while AddMalfunctionToDoBookArg
 * sends at once. The request goes through the data model held statically by
 * MalfunctionToDoBookDataManager.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import android.content.DialogInterface;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionToDoBookOperationPresenter extends BasePresenter<MalfunctionToDoBookOperationsView>
{
    private Subscription mSubscription;

    /**
     * Shared by every call, so values from an earlier call stay unless overwritten. The view's
     * success and fail callbacks receive this same object.
     */
    private final MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg mArg;

    public MalfunctionToDoBookOperationPresenter(String building, String floor, String unit,int malfunctionToDoBookId){
        mArg = new MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg( building, floor, unit,malfunctionToDoBookId);
    }

    /**
     * doType 2, 3 and 4 each choose a dialog title string; any other value leaves the title empty
     * but still shows the dialog. The request runs only from the dialog's click listener.
     */
    public void AddMalfunctionToDoBookArg1( final int doType,final String bookTime,final int malfunctionToDoBookId ){
        String mDialogTile = "";

        switch (doType){
            case 2:
                mDialogTile = getResourceString( R.string.malfunction_multi_fragment_list_arrive_dialog_title );
                break;
            case 3:
                mDialogTile = getResourceString( R.string.malfunction_multi_fragment_list_no_show_dialog_title );
                break;
            //取消申請
            case 4:
                mDialogTile = getResourceString( R.string.malfunction_multi_fragment_list_cancel_dialog_title );
                break;
        }
        //dialog msg
        showDialogWithCancel( mDialogTile, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                AddMalfunctionToDoBookArg( doType,bookTime,malfunctionToDoBookId );
            }
        } );
    }



    /**
     * Does nothing if no view is attached.
     */
    public void AddMalfunctionToDoBookArg( final int doType,final String bookTime,final int malfunctionToDoBookId)
    {
        if ( isViewAttached() )
        {
            mArg.setBookTime( bookTime );
            mArg.setDoType( doType );
            // A zero id keeps the id already in mArg, from the constructor or an earlier call.
            if(malfunctionToDoBookId!=0){
                mArg.setMalfunctionToDoBookId(malfunctionToDoBookId);
            }
            mSubscription = getView().showUserLoginUiAction().flatMap( new Func1<UserInterface, Observable<ResultTypeBean>>()
            {
                @Override
                public Observable<ResultTypeBean> call( UserInterface myApplyListServerInterface )
                {
                    // The user is set inside flatMap because it exists only after the login step
                    // emits.
                    mArg.setUser( myApplyListServerInterface );
                    return MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel.AddOrUpdateMalfunctionToDoBookObservable( mArg );
                }
            } ).subscribe( new Action1<ResultTypeBean>()
            {
                @Override
                public void call( ResultTypeBean resultBean )
                {
                    if ( isViewAttached() )
                    {
                        dismissLoadingDialog();
                        final int resultType = resultBean.getResultType();
                        // Only result type 1 counts as success; any other value shows the fail UI.
                        // In both cases a message from the server is shown first when
                        // SysRes.isNotNAstring accepts it.
                        switch ( resultType )
                        {
                            case 1:
                                final String lResultMessage1 = resultBean.getResultMessage();
                                if ( SysRes.isNotNAstring( lResultMessage1 ) )
                                {
                                    getView().showInfo( lResultMessage1 );
                                }
                                getView().showAddMalfunctionToDoBookSuccUi( mArg, resultBean );
                                break;
                            default:
                                final String lResultMessage = resultBean.getResultMessage();
                                if ( SysRes.isNotNAstring( lResultMessage ) )
                                {
                                    getView().showInfo( lResultMessage );
                                }
                                getView().showAddMalfunctionToDoBookFailUi( mArg );
                                break;
                        }
                    }
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call( Throwable throwable )
                {
                    if ( isViewAttached() )
                    {
                        // Every error path below closes the loading dialog; they differ only in
                        // which message, if any, is shown.
                        boolean commonException = ModelSourceExceptionUtils.dealCommonException( throwable, getView() );
                            /*
                            统一公共异常处理
                             */
                        if ( commonException )
                        {
                            dismissLoadingDialog();
                        }
                        else
                        {
                            // An empty result ends without any message.
                            if ( throwable instanceof NoSuchElementException )
                            {
                                dismissLoadingDialog();

                            }
                            else
                            {
                                dismissLoadingDialog();

                                //出错
                                if ( throwable instanceof ErrorCodeException )
                                {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo( lStateMsg );
                                }
                                else
                                {
                                    showInfo( R.string.util_toast_failed_get_data );
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } );
        }
    }

    @Override
    public void detachView( boolean retainInstance )
    {
        super.detachView( retainInstance );
        // Cancelling here keeps a result that arrives after detach from being delivered; the
        // callbacks also check isViewAttached.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() )
        {
            mSubscription.unsubscribe();
        }
    }
}
