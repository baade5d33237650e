/*
 * Drives a message editor screen by reusing a detail presenter as its data source. On attach, that
 * inner presenter is attached with this object as its view, so the detail load started by
 * updateScMessageEditor reports back through the ScMessageDetailView callbacks here. Each of those
 * callbacks (loaded, empty, failed) shows the modification UI with the current upload argument. A
 * loaded bean rebuilds that argument; otherwise it keeps the one made from the id in the
 * constructor. uploadEditedScMessage fills the argument with the user, remark and local image
 * paths and posts it after a short delay. On success it clears the cached home message pages and
 * closes the page.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageDetailView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageEditorView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 消息数据编辑 P
 */
public class ScMessageEditorPresenter extends BaseUserPresenter<ScMessageEditorView>
        implements ScMessageDetailView {

    /**
     * Inner presenter that loads the existing message; its results arrive through the
     * ScMessageDetailView methods below.
     */
    private final ScMessageDetailPresenter mScMessageDetailPresenter;
    /**
     * Replaced by a new instance when the detail loads, so values set earlier on the old instance
     * do not carry over.
     */
    private ScMessageServerInterface.UploadScMessageArg mUploadBuzObjArg;
    /**
     * Non-null and still subscribed while an upload is pending; checked to refuse a second upload.
     */
    private Subscription mSubscription;

    public ScMessageEditorPresenter(String sc_messageId) {
        mUploadBuzObjArg = new ScMessageServerInterface.UploadScMessageArg(sc_messageId);
        mScMessageDetailPresenter = new ScMessageDetailPresenter(sc_messageId);
    }

    @Override
    public void attachView(ScMessageEditorView view) {
        super.attachView(view);
        // Attached after the editor view so the detail callbacks can already reach getView().
        mScMessageDetailPresenter.attachView(this);
    }

    public void updateScMessageEditor() {
        mScMessageDetailPresenter.updateScMessageDetail();
    }

    private void updateScMessageAddition() {
        if (isViewAttached()) {
            getView().showScMessageAdditionUi();
        }
    }

    public void uploadEditedScMessage(String remark, ArrayList<String> localFileImageStrList) {
        if (!isViewAttached()) {
            return;
        }

        // Only one upload at a time; calls made during the delay or the request are ignored, not
        // queued.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            ///====通过自身主持者自身保存用户id信息
            UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            // The user is stored before the remark check, so even a rejected attempt updates it.
            mUploadBuzObjArg.setUser(lUser);
            // A null or empty remark only shows a prompt toast; nothing is sent and no dialog is
            // shown.
            if (TextUtils.isEmpty(remark)) {
                getView().showInfo(getResourceString(R.string
                        .sc_message_editor_toast_please_make_a_brief_describe));
            } else {
                mUploadBuzObjArg.setRemark(remark);
                mUploadBuzObjArg.setLocalFileImageStrList(localFileImageStrList);
                mUploadBuzObjArg.setMessageType(1);
                // The dialog is dismissed in either subscriber callback, but only while the view
                // is still attached.
                showLoadingDialog();
                //--延迟后再转为消息异步处理
                mSubscription = Observable.just(mUploadBuzObjArg)
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .flatMap(new Func1<ScMessageServerInterface.UploadScMessageArg, Observable<ResultTypeBean>>() {
                            @Override
                            public Observable<ResultTypeBean> call(ScMessageServerInterface.UploadScMessageArg uploadScMessageArg) {
                                return ScMessageDataManager.sScMessageDataModel.postMessageObservable
                                        (uploadScMessageArg);
                            }
                        })
                        .subscribe(new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean resultTypeBean) {
                                if (isViewAttached()) {
                                    //清除缓存
                                    ScMessageDataManager.sScMessageHomeDataModel.destroyBuzObjMultiCache();
                                    dismissLoadingDialog();
                                    getView().closePage();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    dismissLoadingDialog();
                                    // When the shared handler reports it dealt with the error,
                                    // only the failure UI is shown.
                                    if (ModelSourceExceptionUtils.dealCommonException
                                            (throwable, getView())) {
                                        getView().showFailScMessageDetailUi();
                                    } else {
										// NoSuchElementException shows the empty UI with no toast;
										// any other error shows the failure UI.
										if (throwable instanceof NoSuchElementException) {
											getView().showEmptyScMessageDetailUi();
										}else{
											getView().showFailScMessageDetailUi();
											// A server error code shows its state message as a
											// toast; other errors are printed.
											if (throwable instanceof ErrorCodeException) {
												ErrorCodeException lErrorCodeException =
														(ErrorCodeException) throwable;
												RequestStatus lRequestStatus = lErrorCodeException
														.getRequestStatus();
												lRequestStatus.getStateCode();
												String lStateMsg = lRequestStatus.getStateMsg();
												showInfo(lStateMsg);
											} else {
												throwable.printStackTrace();
											}
										}
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first so its callbacks, which call getView() here, stop
        // before this view goes.
        mScMessageDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        // Cancels a pending upload so its callbacks do not run after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showLoadingScMessageDetailUi() {

    }

    /**
     * The passed bean is not used; the bean is read back from the detail presenter instead.
     */
    @Override
    public void showScMessageDetailUi(ScMessageBean messageBean) {
        //由详情数据生成上传参数
        ScMessageBean lScMessageBean = mScMessageDetailPresenter.getScMessageBean();
        mUploadBuzObjArg = new ScMessageServerInterface.UploadScMessageArg(lScMessageBean);
        if (isViewAttached()) {
            getView().showScMessageModificationUi(mUploadBuzObjArg);
        }
    }

    /**
     * Falls back to the argument as it stands, built from the constructor id unless a detail load
     * replaced it.
     */
    @Override
    public void showEmptyScMessageDetailUi() {
        if (isViewAttached()) {
            getView().showScMessageModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showFailScMessageDetailUi() {
        if (isViewAttached()) {
            getView().showScMessageModificationUi(mUploadBuzObjArg);
        }
    }

	public ScMessageServerInterface.UploadScMessageArg getUploadBuzObjArg() {
		return mUploadBuzObjArg;
	}

	@Override
	public void showSelectedMessageImageUiAction(ArrayList<String> messageImageList,
			int imgPosition) {
		// Forwarded straight from the detail presenter to the editor view.
		getView().showSelectedMessageImageUiAction(messageImageList, imgPosition);
	}

	@Override
	public void showUserPcUiAction(String userId) {
		getView().showUserPcUiAction(userId);
	}
}
