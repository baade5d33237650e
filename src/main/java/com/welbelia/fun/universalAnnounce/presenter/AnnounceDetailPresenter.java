/*
 * Loads one announcement's detail and shows it in the view according to its content format; PDF
 * content is first downloaded to a local file. A notice id comes from the constructor or from
 * setDefaultGetNoticeContentRequester, which also builds the request from the logged-in user and
 * the module settings. reqAnnounceItem fills in any request, parse or error pre-handling function
 * not given through the fluent setters, then asks AnnounceDataManager for the bean. The detail
 * request and the PDF download are held in two subscriptions that detachView cancels, and each of
 * their callbacks checks that a view is still attached before touching it.
 */
package com.welbelia.fun.universalAnnounce.presenter;

import android.net.Uri;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.AnnounceServerInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceDetailView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.other.ConnectUtil;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The error path casts the view to UserBadAuthorityView, so an attached view must implement that
 * interface as well as AnnounceDetailView.
 */
public class AnnounceDetailPresenter<P extends AnnounceDetailView> extends BasePresenter<P> {
    /**
     * The last bean delivered by the detail request. It is stored even when the view has already
     * detached, and it stays null until a request succeeds.
     */
    private AnnounceBean mAnnounceDetailBean;
    /**
     * Zero means no notice is selected: reqAnnounceItem does nothing while it is 0.
     */
    private long mNoticeId;
    /**
     * Optional override. When null it is replaced by the default GetNoticeContent request on the
     * next request, and that default is kept afterwards.
     */
    private HttpRequestable mGetNoticeContentRequester;
    /**
     * When null it is replaced on first use by a Gson parse into AnnounceBean, which is then kept.
     */
    private Func1<String, AnnounceBean> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    /**
     * Subscription of the detail request, kept so that detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Subscription of the PDF download started by showAnnouncePdfUi.
     */
    private Subscription mPdfSubscription;

    public AnnounceDetailPresenter(long annoId) {
        mNoticeId = annoId;
    }

    /**
     * Leaves mNoticeId at 0, so requests are ignored until a call that takes a notice id.
     */
    public AnnounceDetailPresenter() {

    }

    /**
     * Only selectAnnounceItem() keeps a requester set here; the calls that take a notice id
     * rebuild the default one over it. The notice id given to AnnounceDataManager always comes
     * from mNoticeId, not from the requester.
     */
    public AnnounceDetailPresenter setGetNoticeContentRequester(HttpRequestable getNoticeContentRequester) {
        mGetNoticeContentRequester = getNoticeContentRequester;
        return this;
    }

    public AnnounceDetailPresenter setStrResultParseFunc(Func1<String, AnnounceBean> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceDetailPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    @Override
    public void attachView(P view) {
        super.attachView(view);
    }

    /**
     * Passes true for isGetFromNetworkOnly.
     */
    public void checkAndSelectAnnounceItem(long noticeId) {
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(true);
    }

    /**
     * Same as the long overload. Long.parseLong throws NumberFormatException on a non-numeric
     * string.
     */
    public void checkAndSelectAnnounceItem(String noticeId) {
        setDefaultGetNoticeContentRequester(Long.parseLong(noticeId));
        reqAnnounceItem(true);
    }

    /**
     * Passes false for isGetFromNetworkOnly, unlike checkAndSelectAnnounceItem.
     */
    public void selectAnnounceItem(long noticeId) {
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(false);
    }

    /**
     * Reuses the stored notice id and requester, including one set through
     * setGetNoticeContentRequester.
     */
    public void selectAnnounceItem() {
        reqAnnounceItem(false);
    }

    /**
     * The defaults below are filled in only when a view is attached and a notice id is set. Once
     * filled in, they are reused by every later request.
     */
    private void reqAnnounceItem(final boolean isGetFromNetworkOnly) {
        if (isViewAttached() && mNoticeId != 0) {
            if (mGetNoticeContentRequester == null) {
                setDefaultGetNoticeContentRequester(mNoticeId);
            }
            if (mStrResultParseFunc == null) {
                mStrResultParseFunc = new Func1<String, AnnounceBean>() {
                    @Override
                    public AnnounceBean call(String s) {
                        return new Gson().
                                fromJson(s, new TypeToken<AnnounceBean>() {
                                }.getType());
                    }
                };
            }
            if (mPreHandleErrorCodeFunc == null) {
                mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
            }
            // The loading UI is shown before subscribing; both callbacks dismiss it, provided the
            // view is still attached.
            getView().showLoadingAnnounceDetailUi();

            mSubscription = AnnounceDataManager.GetAnnounceDetail(getView().getContext(), mNoticeId, isGetFromNetworkOnly,
                    mGetNoticeContentRequester, mStrResultParseFunc,
                    mPreHandleErrorCodeFunc)
                    .subscribe(new Action1<AnnounceBean>() {
                        @Override
                        public void call(AnnounceBean announceBean) {
                            // 处理返回Bean数据
                            mAnnounceDetailBean = announceBean;
                            // The bean is stored before this check, so getAnnounceDetailBean still
                            // returns it after the view has gone.
                            if (!isViewAttached()) {
                                return;
                            }

                            dismissLoadingDialog();
                            // ContentFormat 有4种：pdf、picture、richText、webLink
                            switch (announceBean.getContentFormat()) {
                                case "pdf":
                                    // Unlike the other formats, PDF goes through the presenter,
                                    // which downloads the file before the view sees the bean.
                                    showAnnouncePdfUi(announceBean);
                                    break;
                                case "webLink":
                                    getView().showAnnounceHtmlUi(announceBean);
                                    break;
                                case "picture":
                                    getView().showAnnouncePictureUi(announceBean);
                                    break;
                                case "richText":
                                    getView().showAnnounceRichTextUi(announceBean);
                                    break;
                                default:
                                    showAnnouncePdfUi(announceBean);
                                    break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isViewAttached()) {
                                return;
                            }
                            dismissLoadingDialog();
                            // Every error shows the no-announce UI first; the branches below only
                            // add a message.
                            getView().showNoAnnounceUi(mNoticeId);

                            if (throwable instanceof NoSuchElementException) {
                                // 无数据，不作提示
                            } else if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lResErrorCodeException = (ErrorCodeException) throwable;

                                // 处理公共错误代码后，剩下的错误
                                RequestStatus lRequestStatus = lResErrorCodeException.getRequestStatus();
                                // dealErrorCodeNeedView returns true when it has handled the
                                // status itself, so only the remaining codes reach this switch.
                                if (!HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {

                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        // Code 1004 shows the kick-out UI with the server's
                                        // message. Code 2002 and every other code show the same
                                        // expired-message text.
                                        case 1004:
                                            getView().showKickOutUiAction(lStateMsg);
                                            break;
                                        case 2002:
                                            String lResourceString = getView().getResourceString(R.string.AnnounceModule_The_message_has_expired);
                                            getView().showInfo(lResourceString);
                                            break;
                                        default:
                                            lResourceString = getView().getResourceString(R.string.AnnounceModule_The_message_has_expired);
                                            getView().showInfo(lResourceString);
                                            break;
                                    }
                                }

                            } else {
                                // Throwables that are neither a missing element nor a server error
                                // code are only printed.
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * getUser_2 runs before mNoticeId is assigned, so when no user is logged in both the id and
     * the requester keep their old values. The not-logged-in UI is shown, and callers still go on
     * to reqAnnounceItem with whatever id was stored.
     */
    public AnnounceDetailPresenter<P> setDefaultGetNoticeContentRequester(long noticeId) {
        try {
            UserInterface lUser = getView().getUser_2();

            mNoticeId = noticeId;

            String lEstateId = UniversalAnnounceModule.getInstance().getEstateId();
            int lLanguageType = UniversalAnnounceModule.getInstance().getLanguageType();
            mGetNoticeContentRequester = new AnnounceServerInterface.GetNoticeContent(mNoticeId, lUser.getUserId(),
                    lUser.getUserToken(), UniversalAnnounceModule.ANDROID_CLIENT,
                    lLanguageType, lEstateId);
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
        return this;
    }

    /**
     * The title is shown straight away. A valid bean starts a background download; an invalid one
     * shows the expired message and the no-announce UI without any network call.
     */
    private void showAnnouncePdfUi(final AnnounceBean announceBean) {
        String title = announceBean.getTitle();
        getView().showAnnounceDetailTitle(title);
        if (announceBean.isValid()) {
            /**
             * 下载 mobileContent 中的 pdf 并显示
             */
            mPdfSubscription = Observable.just(announceBean).subscribeOn(Schedulers.io()).flatMap(new Func1<AnnounceBean, Observable<File>>() {
                @Override
                public Observable<File> call(AnnounceBean announceBean) {
                    return getFileObservable4Url(announceBean.getMobileContent());
                }
            }).map(new Func1<File, AnnounceBean>() {
                @Override
                public AnnounceBean call(File file) {
                    // Mutates the same bean object that was passed in, storing the local file's
                    // Uri for the view to open.
                    announceBean.setDownloadPdfFilePath(Uri.fromFile(file));
                    return announceBean;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AnnounceBean>() {
                @Override
                public void call(AnnounceBean announceBean) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().showAnnouncePdfUi(announceBean);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    if (!isViewAttached()) {
                        return;
                    }
                    // Any download failure, including the NoSuchElementException raised by
                    // getFileObservable4Url, shows the no-announce UI and no message.
                    getView().showNoAnnounceUi(mNoticeId);
                }
            });

        } else {
            getView().showInfo(getView().getResourceString(R.string.AnnounceModule_The_message_has_expired));
            getView().showNoAnnounceUi(mNoticeId);
        }
    }

    /**
     * The work runs anew on each subscription, on the subscriber's thread. An existing local file
     * is reused only when its length equals the server's Content-Length. For example, a server
     * value of 20480 and a 20480-byte file emit the file at once, while 20480 against 15000
     * deletes the file and downloads it again. An unknown length is reported as -1, which never
     * matches, so the file is downloaded again.
     */
    private Observable<File> getFileObservable4Url(final String fileURL) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file = FileUtil.getUrlFile(getContext(), "pdf", fileURL);
                if (file.exists()) {// 本地文件已存在
                    Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
                    try {
                        URL url = new URL(fileURL);
                        // getContentLength makes the GET request; only the body length is read
                        // before disconnecting.
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setRequestMethod("GET");
                        int fileSize = connection.getContentLength();
                        connection.disconnect();

                        if (fileSize == file.length()) {// 大小一致，本地文件是最新的
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                            return;
                        } else {// 大小不一致，删除本地文件
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
                            file.delete();
                        }
                    } catch (IOException e) {
                        // An IOException during the size check ends the observable with that
                        // error, and no download is attempted.
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }
                }
                //下载文件
                try {
                    // An empty file is created first. Each failure path below deletes it, so a
                    // later call does not find a leftover file and compare its size.
                    file.createNewFile();
                    InputStream is = ConnectUtil.getInputStream(fileURL, null, 1);
                    if (null != is) {
                        boolean downloadFile = ConnectUtil.DownloadFile(is, file);
                        Log.d("test", "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + downloadFile);
                        if (downloadFile) {
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                        } else {
                            file.delete();
                            // A failed download is reported as NoSuchElementException, the same
                            // type used when no stream could be opened.
                            subscriber.onError(new NoSuchElementException());
                        }
                    } else {
                        Log.d("test", "is: " + is);
                        file.delete();
                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                    }
                } catch (Exception exception) {
                    // Other exceptions from file creation or download are passed on unchanged, and
                    // the file is left as it is.
                    subscriber.onError(exception);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels a pending detail request and the PDF download started by showAnnouncePdfUi.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mPdfSubscription != null && !mPdfSubscription.isUnsubscribed()) {
            mPdfSubscription.unsubscribe();
        }
    }

    /**
     * Null until a detail request has succeeded.
     */
    public AnnounceBean getAnnounceDetailBean() {
        return mAnnounceDetailBean;
    }

    /**
     * Clears AnnounceDataManager's announce data cache. The bean stored in this presenter is left
     * as it is.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceDataCache();
    }

}
