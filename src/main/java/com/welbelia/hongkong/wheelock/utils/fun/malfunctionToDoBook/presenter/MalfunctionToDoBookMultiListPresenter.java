/*
 * Drives a paged list screen of to-do records. It builds a request from the building, floor, unit,
 * state id and search type, fetches one page at a time once the view supplies a logged-in user,
 * and tells the view which loading, list, empty or failure state to show. Rows are not held here
 * but in a page cache owned by the data model that MalfunctionToDoBookDataManager returns for the
 * state id, and every getter reads back from that cache. Only one request runs at a time, tracked
 * by mSubscription, so a reload must cancel first and loadNextPage is ignored while a page is in
 * flight. The date pickers and startSearch keep a day-aligned start and end time, which is sent
 * only when the search type is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataModel.MalfunctionToDoBookMultiPageBuzObjCache;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.DateTimeUtils;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionToDoBookMultiListPresenter extends BasePresenter<MalfunctionToDoBookMultiListView>
{
    private String mBuilding;
    private String mFloor;
    private String mUnit;
    /**
     * Also the key used to look up the data model, so it decides which cache this presenter reads
     * and clears.
     */
    private int    mMalfunctionToDoBookStateId;
    /**
     * Only the value 1 makes requests carry mStartTime and mEndTime; startSearch switches it to 1.
     */
    private int    mSearchType;
    /**
     * Kept as ISO strings from DateTime.toString and parsed back by getStartDateTime and
     * getEndDateTime. When set through the constructor or setters, start is midnight and end is
     * 23:59:59.059 of its day.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * Handle of the page request in flight; null or unsubscribed means a new request may start.
     */
    private Subscription mSubscription;

    public MalfunctionToDoBookMultiListPresenter( int malfunctionToDoBookStateId, String building, String floor, String unit,int search )
    {
        mBuilding = building;
        mFloor = floor;
        mUnit = unit;
        mMalfunctionToDoBookStateId = malfunctionToDoBookStateId;
        mSearchType = search;
        // Defaults to today, so a presenter built on any day covers that whole day, from
        // 00:00:00.000 to 23:59:59.059.
        mStartTime = DateTime.now().withTime( 0, 0, 0, 0 ).toString();
        mEndTime = DateTime.now().withTime( 23, 59, 59, 59 ).toString();
    }

    /**
     * Leaves every field at its default, with no times and state id 0, so the model lookup uses id
     * 0.
     */
    public MalfunctionToDoBookMultiListPresenter()
    {
    }

    public void setSearchType (int searchType){
        mSearchType = searchType;
    }

    public String getStartTime(){
        return mStartTime;
    }

    public String getEndTime(){
        return mEndTime;
    }

    /**
     * Only the date part of the argument matters; the time is reset to midnight before the string
     * is stored.
     */
    public void setStartTime(DateTime startTime){
        this.mStartTime = startTime.withTime( 0, 0, 0, 0 ).toString();
    }

    public void setEndTime(DateTime endTime){
        this.mEndTime = endTime.withTime( 23, 59, 59, 59 ).toString();
    }
    public DateTime getStartDateTime(){
        return new DateTime( mStartTime );
    }

    public DateTime getEndDateTime(){
        return new DateTime( mEndTime );
    }
    
    /**
     * Reloads only when nothing is loading and the cache holds no rows, for example after the
     * cache was cleared. With a request running or rows cached, it does nothing.
     */
    public void checkRefresh()
    {
        if ( mSubscription == null || mSubscription.isUnsubscribed() )
        {
            MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();

            boolean lEmpty = lMalfunctionToDoBookMultiPageCache.isEmpty();
            if ( lEmpty )
            {
                reLoadFirstPage();
            }
        }
    }

    /**
     * The cache must be cleared before the view redraws, or the old rows stay on screen. A
     * request still running is cancelled first, so loadFirstPage is not dropped.
     */
    public void reLoadFirstPage()
    {
        if ( mSubscription != null && !mSubscription.isUnsubscribed() )
        {
            mSubscription.unsubscribe();
        }
        //清除数据缓存
        MalfunctionToDoBookDataModel lVisitQueueDataModel = getMalfunctionToDoBookDataModel();
        lVisitQueueDataModel.destroyBuzObjMultiCache();

        //显示空白UI
        getView().showMalfunctionToDoBookListUi();

        //载入第一页
        loadFirstPage();
    }

    private void loadFirstPage()
    {
        getMalfunctionToDoBookList8Page( 1 );
    }

    /**
     * Does nothing once the cache reports the end. Otherwise it asks the cache for the next page
     * number, so page numbering is kept by the cache and not here. A call made while a page is
     * still loading is dropped by the guard in getMalfunctionToDoBookList8Page.
     */
    public void loadNextPage()
    {
        MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();
        boolean lIsReachEnd = lMalfunctionToDoBookMultiPageCache.isReachEnd();
        if ( !lIsReachEnd )
        {
            Integer lNextPage = lMalfunctionToDoBookMultiPageCache.getNextPagination();
            getMalfunctionToDoBookList8Page( lNextPage );
        }
    }

    private void getMalfunctionToDoBookList8Page( final int page )
    {
        // With no view attached, or with a request still active, the call returns without a
        // request or any UI change.
        if ( isViewAttached() )
        {
            if ( mSubscription == null || mSubscription.isUnsubscribed() )
            {
                MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();

                // The first flag is true only when the cache is empty, so a first page gets the
                // full-screen loading state while later pages keep the rows visible.
                boolean lIsShowBgLoadingUi = lMalfunctionToDoBookMultiPageCache.isEmpty();
                getView().showLoadingMalfunctionToDoBookListUi( lIsShowBgLoadingUi, true, false );

                // The server request is built only after the view's login step emits a user, so
                // the argument always carries that user.
                mSubscription = getView().showUserLoginUiAction().flatMap( new Func1<UserInterface, Observable<List<MalfunctionToDoBookBean>>>()
                {
                    @Override
                    public Observable<List<MalfunctionToDoBookBean>> call( UserInterface userInterface )
                    {
                        final MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg lArg = new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg( userInterface, mMalfunctionToDoBookStateId, mBuilding, mFloor, mUnit,mSearchType );
                        // Time bounds are read at request time, so times picked after construction
                        // take effect on the next load.
                        if(mSearchType == 1){
                            lArg.setStartTime( mStartTime );
                            lArg.setEndTime( mEndTime );
                        }
                        return getMalfunctionToDoBookDataModel().getBuzObjMultiListObservable( page, lArg ).Observable();
                    }
                } ).subscribe( new Action1<List<MalfunctionToDoBookBean>>()
                {
                    @Override
                    public void call( List<MalfunctionToDoBookBean> beans )
                    {
                        // The list passed in is not used here; the view redraws and reads rows
                        // through the cache getters further down.
                        if ( isViewAttached() )
                        {
                            getView().showLoadingMalfunctionToDoBookListUi( false, false, false );
                            getView().showMalfunctionToDoBookListUi();
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call( Throwable throwable )
                    {
                        if ( isViewAttached() )
                        {
                            // Shared handling runs first. When it reports the error as handled,
                            // only the loading and failure states are shown.
                            boolean commonException = ModelSourceExceptionUtils.dealCommonException( throwable, getView() );

                            if ( commonException )
                            {
                                getView().showLoadingMalfunctionToDoBookListUi( false, false, false );
                                getView().showFailMalfunctionToDoBookListUi();
                            }
                            else
                            {

                                final MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();

                                // Running out of elements ends paging quietly. Loading stops, and
                                // the empty state appears only if no page was cached, so rows from
                                // earlier pages stay on screen.
                                if ( throwable instanceof NoSuchElementException )
                                {
                                    getView().showLoadingMalfunctionToDoBookListUi( false, false, true );
                                    boolean lEmpty = lMalfunctionToDoBookMultiPageCache.isEmpty();
                                    if ( lEmpty )
                                    {
                                        getView().showEmptyMalfunctionToDoBookListUi();
                                    }
                                }
                                else if ( throwable instanceof ErrorCodeException )
                                {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    // Code 1001 only redraws the list, and 2003 and 2006 behave
                                    // like the end of data above. Any other code shows the failure
                                    // state and the server's message.
                                    switch ( lStateCode )
                                    {
                                        case 1001:
                                            getView().showMalfunctionToDoBookListUi();
                                            break;
                                        case 2003:
                                            getView().showLoadingMalfunctionToDoBookListUi( false, false, true );
                                            boolean lEmpty = lMalfunctionToDoBookMultiPageCache.isEmpty();
                                            if ( lEmpty )
                                            {
                                                getView().showEmptyMalfunctionToDoBookListUi();
                                            }
                                            break;
                                        case 2006:
                                            getView().showLoadingMalfunctionToDoBookListUi( false, false, true );
                                            boolean lEmptyPenAuth = lMalfunctionToDoBookMultiPageCache.isEmpty();
                                            if ( lEmptyPenAuth )
                                            {
                                                getView().showEmptyMalfunctionToDoBookListUi();
                                            }
                                            break;
                                        default:
                                            getView().showFailMalfunctionToDoBookListUi();
                                            showInfo( lStateMsg );
                                            break;
                                    }
                                }
                                else
                                {
                                    // Any other error shows the failure state and a generic toast.
                                    getView().showFailMalfunctionToDoBookListUi();
                                    showInfo( com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data );
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                } );
            }
        }
    }

    @Override
    public void detachView( boolean retainInstance )
    {
        super.detachView( retainInstance );
        // Cancelling on detach stops a late page result from reaching the view; the callbacks also
        // check isViewAttached for the same case.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() )
        {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Reads the cache on each call, so the result follows any reload or clear.
     */
    public List<MalfunctionToDoBookBean> getMalfunctionToDoBookBeanList()
    {
        final MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();
        return lMalfunctionToDoBookMultiPageCache.getPageBuzObjList();
    }

    public MalfunctionToDoBookBean getMalfunctionToDoBookBean8Position( int position )
    {
        final MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();
        return lMalfunctionToDoBookMultiPageCache.getPageBuzObj8Position( position );
    }

    private MalfunctionToDoBookMultiPageBuzObjCache getMalfunctionToDoBookMultiPageCache()
    {
        MalfunctionToDoBookDataModel lMalfunctionToDoBookDataModel = getMalfunctionToDoBookDataModel();
        return lMalfunctionToDoBookDataModel.getMalfunctionToDoBookMultiPageCache();
    }

    private MalfunctionToDoBookDataModel getMalfunctionToDoBookDataModel()
    {
        // The model is looked up by state id on every call rather than stored, so each access
        // reaches whatever model the manager holds for that id.
        return MalfunctionToDoBookDataManager.getMalfunctionToDoBookDataModel8Id( mMalfunctionToDoBookStateId );
    }

    public void selectMalfunctionToDoBook( int position )
    {
        final MalfunctionToDoBookBean lMalfunctionToDoBookBean8Position = getMalfunctionToDoBookBean8Position( position );
        // The cache may return null for a position it has no row for; then no selection is sent to
        // the view.
        if ( lMalfunctionToDoBookBean8Position != null )
        {
            getView().showSelectedMalfunctionToDoBookUiAction( lMalfunctionToDoBookBean8Position );
        }
    }

    public int getMalfunctionToDoBookBeanListSize()
    {
        final MalfunctionToDoBookMultiPageBuzObjCache lMalfunctionToDoBookMultiPageCache = getMalfunctionToDoBookMultiPageCache();
        return lMalfunctionToDoBookMultiPageCache.getPageBuzObjListSize();
    }
    /**
     * 清除数据
     */
    public void clearCache()
    {
        // Unlike reLoadFirstPage, this neither cancels a running request nor redraws the view.
        MalfunctionToDoBookDataModel dataModel = getMalfunctionToDoBookDataModel();
        dataModel.destroyBuzObjMultiCache();
    }

    /**
     * startDateStr is only checked for text; the comparison below uses the stored start time, not
     * this string.
     */
    public void pickEndTime(String startDateStr){
        if ( TextUtils.isEmpty( startDateStr ) )
        {
            showInfo( R.string.hoa_record_list_please_select_start_time );
            return;
        }
        getView().showDatePickerUiAction( getEndDateTime() ).subscribe( new Action1<DateTime>()
            {
                @Override
                public void call(DateTime dateTime) {
                    // The picked date gets an end-of-day time, and setEndTime then stores it as
                    // 23:59:59.059 of that day.
                    dateTime = dateTime.withTime( 23, 59, 59, 99 );
                    final DateTime lStartDateTime = getStartDateTime();
                    DateTime lEndDateTime = DateTimeUtils.getEndDateTime( dateTime );
                    // An end day before the stored start is refused and nothing changes. For
                    // example, with start on the 10th, picking an end on the 9th only shows the
                    // message.
                    if( lEndDateTime.isBefore(lStartDateTime) ){
                        showInfo( R.string.hoa_record_list_end_time_earlier_than_start_time );
                    }else {
                        setEndTime( dateTime );
                        String lText = Helper_Date.Date_Transform_SlashDate( dateTime.toString() );
                        getView().afterPickEndTime( lText );
                    }
                }
            },new Action1<Throwable>(){

                @Override
                public void call(Throwable throwable) {
                }
            }
        );
    }
    public void pickStartTime(){
        getView().showDatePickerUiAction( getStartDateTime() ).subscribe( new Action1<DateTime>()
                                              {
                                                  @Override
                                                  public void call(DateTime dateTime) {
                                                      dateTime = dateTime.withTimeAtStartOfDay();
                                                      setStartTime( dateTime );
                                                      String lText = Helper_Date.Date_Transform_SlashDate( dateTime.toString() );
                                                      getView().afterPickStartTime( lText );
                                                      // A start after the current end pulls the end to the
                                                      // same day. For example, a start picked on the 12th
                                                      // with end on the 10th leaves both on the 12th, and
                                                      // both labels are updated.
                                                      if( dateTime.isAfter( getEndDateTime() ) ){
                                                          setEndTime( dateTime );
                                                          getView().afterPickEndTime( Helper_Date.Date_Transform_SlashDate(getEndTime() ) );
                                                      }
                                                  }

                                              },new Action1<Throwable>(){

                                                  @Override
                                                  public void call(Throwable throwable) {
                                                  }
                                              }
        );
    }

    /**
     * Both strings must be non-empty and form an ordered range. The parsed values serve only this
     * check; the request then reads the times already stored by the pickers.
     */
    public void startSearch(String startDateStr, String endDateStr) {
        if ( TextUtils.isEmpty( startDateStr ) )
        {
            showInfo( R.string.hoa_record_list_please_select_start_time );
            return;
        }
        if ( TextUtils.isEmpty( endDateStr ) )
        {
            showInfo( R.string.hoa_record_list_please_select_end_time );
            return;
        }
        final DateTime lStartDateTime = DateTimeUtils.getStartDateTimeFromStr( startDateStr );
        final DateTime lEndDateTime = DateTimeUtils.getEndDateTimeFromStr( endDateStr );
        if( lEndDateTime.isBefore(lStartDateTime) ){
            showInfo( R.string.hoa_record_list_end_time_earlier_than_start_time );
        }else {
            // Search type 1 makes the reload send the time range.
            setSearchType(1);
            reLoadFirstPage();
        }
    }
}
