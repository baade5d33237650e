/*
 * Loads the item classes for one open type and drives a view through its loading, content, empty
 * and failure states. It also owns a MalClassTwoListPresenter for the children of the selected
 * item. updateMalClassOneList first gets a user from the view, then asks the shared
 * MalClassOneDataManager model for the list and stores the result; selection and the child list
 * read that stored list. The presenter serves as the child presenter's view and forwards its
 * callbacks to its own view only while one is attached. attachView must run before any update so
 * the child has its view, and detachView cancels an in-flight load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.MalClassOneDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.MalClassOneServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.view.inter.MalClassOneListView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.presenter.MalClassTwoListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.view.inter.MalClassTwoListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalClassOneListPresenter extends BasePresenter<MalClassOneListView> implements MalClassTwoListView{

    /**
     * Null until the first successful load; getMalClassOneBean8Position and getMalClassOneListSize
     * use it without a check, so they must only be called after showMalClassOneListUi.
     */
    List<MalClassOneBean> mMalClassOneBeanList;

    private Subscription mSubscription;

    private MalClassTwoListPresenter mMalClassTwoListPresenter;

    private int mOpenType;

    private MalClassOneBean mSelectedMalClassOneBean;

    /**
     * When true, the list request uses mode 2 instead of mode 1; the data model interprets the
     * value.
     */
    private boolean mNetworkEveryTime;

    /**
     * Uses open type 1, which is sent as the OpenType argument and also passed on when the child
     * list is updated.
     */
    public static MalClassOneListPresenter newClerkInstance(){
        return new MalClassOneListPresenter(1);
    }

    public MalClassOneListPresenter(int openType) {
        mOpenType = openType;
        mMalClassTwoListPresenter = new MalClassTwoListPresenter();
    }

    public void setNetworkEveryTime(boolean networkEveryTime) {
        mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(MalClassOneListView view) {
        super.attachView(view);
        // Registers this presenter as the child presenter's view, so child results come back
        // through the MalClassTwoListView methods below.
        mMalClassTwoListPresenter.attachView(this);
    }

    public void updateMalClassOneList(){
        if (isViewAttached()){
            // The loading screen appears only when nothing has loaded yet; later refreshes leave
            // the previous list on screen until the new result arrives.
            if (mMalClassOneBeanList == null){
                getView().showLoadingMalClassOneListUi();
            }

            // The user emitted by the login action is not put into the request; it only gates the
            // load, which starts once a user arrives.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<MalClassOneBean>>>() {
                        @Override
                        public Observable<List<MalClassOneBean>> call(UserInterface user) {

                            MalClassOneServerInterface.GetMalClassOneListArg lGetBuzObjListArg = new MalClassOneServerInterface.GetMalClassOneListArg(mOpenType);

                            int lMode;
                            if (mNetworkEveryTime){
                                lMode = 2;
                            }else{
                                lMode = 1;
                            }

                            return MalClassOneDataManager.sMalClassOneDataModel.getBuzObjListObservable(lGetBuzObjListArg)
                                    .setPreHandleErrorcodeFunc(new Func1<String, Observable<String>>() {
                                        @Override
                                        public Observable<String> call(String s) {
                                            return Observable.just(s);
                                        }
                                    }).setMode(lMode).Observable();
                        }
                    })
                    .subscribe(new Action1<List<MalClassOneBean>>() {
                        @Override
                        public void call(List<MalClassOneBean> MalClassOneBean) {
                            // The view may have been detached while the request ran; in that case
                            // the result is dropped and the stored list is left as it was.
                            if (isViewAttached()){
                                mMalClassOneBeanList = MalClassOneBean;

                                getView().showMalClassOneListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()){
                                // Errors handled by dealCommonException end in the failure UI, and
                                // a NoSuchElementException is treated as an empty list.
                                if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                                    getView().showFailMalClassOneListUi();
                                }else if (throwable instanceof NoSuchElementException){
                                    getView().showEmptyMalClassOneListUi();
                                } else{
                                    getView().showFailMalClassOneListUi();
                                    if (throwable instanceof ErrorCodeException){
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        // The failure UI is already showing, so state code 2003
                                        // replaces it with the empty UI and shows no message; any
                                        // other code keeps the failure UI and passes the server
                                        // message to showInfo. For example, code 500 with message
                                        // M shows failure and then M.
                                        switch (lStateCode){
                                            case 2003:
                                                getView().showEmptyMalClassOneListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    }else{
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending list request so its callbacks no longer run.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<MalClassOneBean> getMalClassOneBeanList() {
        return mMalClassOneBeanList;
    }

    public MalClassOneBean getMalClassOneBean8Position(int position){
        return mMalClassOneBeanList.get(position);
    }

    /**
     * Needs a loaded list and an attached view; choosing a new item class also clears the child
     * selection, so no child of the previous class stays selected.
     */
    public void selectMalClassOne(int position){
        mSelectedMalClassOneBean = getMalClassOneBean8Position(position);
        getView().showSelectedMalClassOneUiAction(mSelectedMalClassOneBean);
        mMalClassTwoListPresenter.clearSelection();
    }

    public void updateMalClassTwoList(){
        // Does nothing until an item class is selected; the child list is loaded for this
        // presenter's open type and the selected item's ItemClassId.
        if (mSelectedMalClassOneBean != null){
            mMalClassTwoListPresenter.updateMalClassTwoList(mOpenType, mSelectedMalClassOneBean.getItemClassId());
        }
    }

    public int getMalClassOneListSize(){
        return mMalClassOneBeanList.size();
    }

    public MalClassTwoListPresenter getMalClassTwoListPresenter() {
        return mMalClassTwoListPresenter;
    }

    /**
     * This method and the three after it forward the child presenter's callbacks and drop them
     * when no view is attached.
     */
    @Override
    public void showMalClassTwoListUi() {
        if (isViewAttached()){
            getView().showMalClassTwoListUi();
        }
    }

    @Override
    public void showEmptyMalClassTwoListUi() {
        if (isViewAttached()){
            getView().showEmptyMalClassTwoListUi();
        }
    }

    @Override
    public void showFailMalClassTwoListUi() {
        if (isViewAttached()){
            getView().showFailMalClassTwoListUi();
        }
    }

    @Override
    public void showSelectedMalClassTwoUiAction(MalClassTwoBean patrolRangeBean) {
        if (isViewAttached()){
            getView().showSelectedMalClassTwoUiAction(patrolRangeBean);
        }
    }

    /**
     * Passes null to showSelectedMalClassOneUiAction, so the view must accept a null bean as
     * meaning no selection; like selectMalClassOne, this needs an attached view.
     */
    public void clearSelection() {
        mSelectedMalClassOneBean = null;
        getView().showSelectedMalClassOneUiAction(mSelectedMalClassOneBean);
        mMalClassTwoListPresenter.clearSelection();
    }
}
