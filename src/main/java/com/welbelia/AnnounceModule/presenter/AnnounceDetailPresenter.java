/*
 * Fetches one announcement for an attached view and chooses how to present it: as HTML, a picture,
 * a URL, or a PDF that is first downloaded to a local file. The requester, parser and error-code
 * pre-handler can be injected through chainable setters. reqAnnounceItem fills any of them still
 * null with a default built from the notice id and the logged-in user, then subscribes to
 * AnnounceDataManager.GetAnnounceItem. The result is stored and dispatched either by its string
 * content format or by its integer content type, as mIsUseContentFormatOrType selects. The PDF
 * path runs a second observable on the IO scheduler that reuses a local file when its size matches
 * the server's.
 */
package com.welbelia.AnnounceModule.presenter;

import android.net.Uri;
import android.util.Log;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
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
 * Generic over the view type so subclasses can bind a narrower AnnounceDetailView. The three
 * setters without P in their return type hand back the raw type.
 */
public class AnnounceDetailPresenter<P extends AnnounceDetailView> extends BasePresenter<P> {

    /**
     * Compared against getContentFormat. Only the html value has its own branch, because the pdf
     * case shares the default branch.
     */
    public final static String CONTENT_FORMAT_Html = "html";
    public final static String CONTENT_FORMAT_pdf = "pdf";
    /**
     * Stays 0 when the no-arg constructor is used and no id is set, in which case the default
     * requester is built for notice id 0. It is updated only when
     * setDefaultGetNoticeContentRequester finds a logged-in user.
     */
    private long mNoticeId;
    /**
     * Null until the first successful load, and set even if the view detached in the meantime.
     */
    private AnnounceInterface mAnnounceDetailBean;
    private HttpRequestable mGetNoticeContentRequester;
    private Func1<String, AnnounceInterface> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;
    private Subscription mSubscription;
    /**
     * True dispatches on the content format string and false on the integer content type. The
     * default is true.
     */
    private boolean mIsUseContentFormatOrType = true;

    public AnnounceDetailPresenter() {
    }

    public AnnounceDetailPresenter(long noticeId) {
        mNoticeId = noticeId;
    }

    public AnnounceDetailPresenter setGetNoticeContentRequester(HttpRequestable getNoticeContentRequester) {
        mGetNoticeContentRequester = getNoticeContentRequester;
        return this;
    }

    public AnnounceDetailPresenter setStrResultParseFunc(Func1<String, AnnounceInterface> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceDetailPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    public AnnounceDetailPresenter<P> setUseContentFormatOrType(boolean useContentFormatOrType) {
        this.mIsUseContentFormatOrType = useContentFormatOrType;
        return this;
    }

    @Override
    public void attachView(P view) {
        super.attachView(view);
    }

    /**
     * 按通知id设置默认请求，并以isGetFromNetworkOnly为true请求通知
     *
     * @param noticeId 通知id
     */
    public void checkAndSelectAnnounceItem(long noticeId) {
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(true);
    }

    /**
     * 用当前的请求，以isGetFromNetworkOnly为true请求通知
     */
    public void checkAndSelectAnnounceItem() {
        reqAnnounceItem(true);
    }

    /**
     * 按通知id设置默认请求，并以isGetFromNetworkOnly为false请求通知
     *
     * @param noticeId 通知id
     */
    public void selectAnnounceItem(long noticeId) {
        setDefaultGetNoticeContentRequester(noticeId);
        reqAnnounceItem(false);
    }

    /**
     * 用当前的请求，以isGetFromNetworkOnly为false请求通知
     */
    public void selectAnnounceItem() {
        reqAnnounceItem(false);
    }

    /**
     * Does nothing without an attached view. A null requester is first rebuilt from mNoticeId. If
     * that also fails because no user is logged in, the no-user UI has already been shown and the
     * load is skipped. The flag is passed through to the data manager unchanged.
     */
    private void reqAnnounceItem(boolean isGetFromNetworkOnly) {
        if (isViewAttached()) {
            if (mGetNoticeContentRequester == null) {
                setDefaultGetNoticeContentRequester(mNoticeId);
                if (mGetNoticeContentRequester == null) {
                    return;
                }
            }
            if (mStrResultParseFunc == null) {
                mStrResultParseFunc = new Func1<String, AnnounceInterface>() {
                    @Override
                    public AnnounceInterface call(String s) {
                        // The default parser maps the body with Gson to a single AnnounceBean.
                        return new Gson().fromJson(s, new TypeToken<AnnounceBean>() {
                        }.getType());
                    }
                };
            }
            if (mPreHandleErrorCodeFunc == null) {
                mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
            }

            // Shown only once all defaults are in place, just before the request subscribes.
            getView().showLoadingAnnounceUi();
            mSubscription = AnnounceDataManager.GetAnnounceItem(getView().getContext(), mNoticeId, isGetFromNetworkOnly, mGetNoticeContentRequester, mStrResultParseFunc, mPreHandleErrorCodeFunc)
                    .subscribe(new Action1<AnnounceInterface>() {
                                   @Override
                                   public void call(final AnnounceInterface announceDetailBean) {
                                       mAnnounceDetailBean = announceDetailBean;
                                       if (isViewAttached()) {
                                           if (mIsUseContentFormatOrType) {
                                               // In the format branch, html shows the HTML UI,
                                               // while pdf and any other string take the PDF
                                               // download path. For example, a format of "doc"
                                               // still goes to showAnnouncePdfUi.
                                               switch (announceDetailBean.getContentFormat()) {
                                                   case CONTENT_FORMAT_Html: {
                                                       getView().showAnnounceHtmlUi(announceDetailBean);
                                                       break;
                                                   }
                                                   case CONTENT_FORMAT_pdf:
                                                   default: {
                                                       showAnnouncePdfUi(announceDetailBean);
                                                       break;
                                                   }
                                               }
                                           }else{
                                               // In the type branch, 2 shows HTML, 3 a picture and
                                               // 4 a URL. Any other value, such as 1 or 5, falls
                                               // back to the PDF download path.
                                               switch (announceDetailBean.getContentType()) {
                                                   case 2: {
                                                       getView().showAnnounceHtmlUi(announceDetailBean);
                                                       break;
                                                   }
                                                   case 3: {
                                                       getView().showAnnouncePictureUi(announceDetailBean);
                                                       break;
                                                   }
                                                   case 4: {
                                                       getView().showAnnounceUrlUi(announceDetailBean);
                                                       break;
                                                   }
                                                   default: {
                                                       showAnnouncePdfUi(announceDetailBean);
                                                       break;
                                                   }
                                               }
                                           }
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Shown first for every error, so the branches below only
                                        // add a message or a kick-out on top of it. A
                                        // NoSuchElementException gets nothing more.
                                        getView().showNoAnnounceUi(mNoticeId);
                                        if (!(throwable instanceof NoSuchElementException)) {
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lResErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lResErrorCodeException.getRequestStatus();
                                                if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                    return;
                                                }

                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                // Code 1004 passes the server's message to the
                                                // kick-out action. Code 2002 and every unlisted code
                                                // show the same expired-message text.
                                                switch (lStateCode) {
                                                    case 1004: {
                                                        getView().showKickOutUiAction(lStateMsg);
                                                        break;
                                                    }
                                                    case 2002: {
                                                        getView().showInfo(getView().getResourceString(R.string.AnnounceModule_The_message_has_expired));
                                                        break;
                                                    }
                                                    default: {
                                                        getView().showInfo(getView().getResourceString(R.string.AnnounceModule_The_message_has_expired));
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // Throwables that are neither error-code nor
                                                // no-element exceptions are only printed, leaving
                                                // the no-announcement UI in place.
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Needs an attached view, because it reads the user through getView(). On success it records
     * noticeId and builds a requester: the first interface for args type 1, the V2 interface for
     * any other type. Without a logged-in user it shows the no-user UI and leaves mNoticeId and
     * the existing requester unchanged. Returns this either way.
     */
    public AnnounceDetailPresenter<P> setDefaultGetNoticeContentRequester(long noticeId) {
        try {
            UserInterface lUser = getView().getUser_2();
            mNoticeId = noticeId;
            String lEstateId = AnnounceMvpModule.getInstance().getEstateId();
            int lLanguageType = AnnounceMvpModule.getInstance().getLanguageType();

            AnnounceMvpModule lInstance = AnnounceMvpModule.getInstance();
            switch (lInstance.getHttpRequestableArgsType()) {
                case 1:
                    mGetNoticeContentRequester = new AnnounceServerInterface.GetNoticeContent(mNoticeId, lUser.getUserId(), lUser.getUserToken(), 2L, lLanguageType, lEstateId);
                    break;
                default:
                    mGetNoticeContentRequester = new AnnounceServerInterfaceV2.GetNoticeContent(mNoticeId, lUser.getUserId(), lUser.getUserToken(), 2L, lLanguageType, lEstateId);
                    break;
            }
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
        return this;
    }

    private void showAnnouncePdfUi(final AnnounceInterface noticeDetailBean) {

        // The title is shown before the validity check, so even an expired announcement has its
        // title displayed.
        String title = noticeDetailBean.getTitle();
        getView().showAnnounceDetailTitle(title);

        if (noticeDetailBean.isValid()) {
            // The download runs on the IO scheduler and results arrive on the main thread. This
            // subscription is not kept in mSubscription, so the attach checks inside both
            // callbacks are what keep a detached view from being touched.
            Observable.just(noticeDetailBean).subscribeOn(Schedulers.io()).flatMap(new Func1<AnnounceInterface, Observable<File>>() {
                @Override
                public Observable<File> call(AnnounceInterface announceBean) {
                    return getFileObservable4Url(announceBean.getMobileContent());
                }
            }).map(new Func1<File, Uri>() {
                @Override
                public Uri call(File file) {
                    return Uri.fromFile(file);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Uri>() {
                                                                       @Override
                                                                       public void call(Uri downloadPdfFilePath) {
                                                                           if (isViewAttached()) {
                                                                               // The local file Uri is set on the bean first, so
                                                                               // showPdf receives a bean that already carries it.
                                                                               // The bean is the same object that
                                                                               // getAnnounceDetailBean returns.
                                                                               noticeDetailBean.setDownloadPdfFilePath(downloadPdfFilePath);
                                                                               if (isViewAttached()) {
                                                                                   getView().showPdf(noticeDetailBean);
                                                                               }
                                                                           }
                                                                       }
                                                                   },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                throwable.printStackTrace();
                                getView().showNoAnnounceUi(mNoticeId);
                            }
                        }
                    });
        } else {
            // An invalid announcement skips the download entirely and shows the expired message
            // together with the no-announcement UI.
            getView().showInfo(getView().getResourceString(R.string.AnnounceModule_The_message_has_expired));
            getView().showNoAnnounceUi(mNoticeId);
        }
    }

    /**
     * Emits the local file for fileURL. It downloads only when there is no local copy or the
     * copy's size differs from the server's Content-Length. Errors reach the subscriber through
     * onError: an IOException from the size check, an IOException when the download reports
     * failure, a NoSuchElementException when no stream opens, or any exception raised while
     * creating or writing the file.
     */
    private Observable<File> getFileObservable4Url(final String fileURL) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {

                // FileUtil picks the local file for this URL. Whether that file exists decides
                // between the size check and a fresh download.
                File file = FileUtil.getUrlFile(getContext(), "pdf", fileURL);

                if (file.exists()) {
                    // 本地已有文件时，与服务器上的文件大小比较，相同则直接使用
                    Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
                    try {
                        URL url = new URL(fileURL);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // The connection is opened only to read Content-Length, with a 10-second
                        // connect timeout, and is closed before the comparison. getContentLength
                        // returns -1 when the header is absent, which never equals an existing
                        // file's length, so such a file is deleted and downloaded again.
                        connection.setConnectTimeout(10000);
                        connection.setRequestMethod("GET");
                        int fileSize = connection.getContentLength();
                        connection.disconnect();

                        if (fileSize == file.length()) {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                            return;
                        } else {
                            Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
                            // The stale copy is deleted and control falls through to the fresh
                            // download below.
                            file.delete();
                        }
                    } catch (IOException e) {
                        // A failed size check ends in an error and falls back neither to the
                        // existing file nor to a new download.
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }
                }

                try {
                    // Created before the stream opens. When the download reports failure or no
                    // stream comes back, the file is deleted again.
                    file.createNewFile();
                    InputStream is = ConnectUtil.getInputStream(fileURL, null, 1);
                    if (is != null) {
                        boolean downloadFile = ConnectUtil.DownloadFile(is, file);
                        Log.d("test", "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + downloadFile);
                        if (downloadFile) {
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                        } else {
                            file.delete();
                            subscriber.onError(new IOException());
                        }
                    } else {
                        Log.d("test", "is: " + is);
                        file.delete();
                        // A missing stream is reported as NoSuchElementException. The PDF
                        // subscriber handles it like any other error and shows the no-announcement
                        // UI.
                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the main load is cancelled here. Unlike the list presenter, detaching leaves the
        // data manager's cache untouched.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public AnnounceInterface getAnnounceDetailBean() {
        // Returns the last loaded bean, or null if no load has succeeded yet.
        return mAnnounceDetailBean;
    }

    public void clearCache() {
        // Destroys the whole announcement data cache in AnnounceDataManager. The class-list
        // presenter's clearCache makes the same call.
        AnnounceDataManager.destroyAnnounceDataCache();
    }

}
