/*
 * Supplies the data layer for sports-circle messages by filling in the hooks of
 * BaseBuzObjDataManager: each create...Requestable method builds a server request from a
 * ScMessageServerInterface argument, and the parse methods turn response JSON into ScMessageBean
 * objects with Gson. One multi-page cache holds the loaded message list. The inherited list logic
 * gets it from getBuzObjMultiPageCache after its list argument is stored, and the like and comment
 * updaters edit the beans in it in place. Posting a message first uploads any local images, writes
 * their URLs into the upload argument, then sends the upload request. Separate observables fetch
 * user info and upload a background image through ModelSource.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.SampleBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.UserInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class ScMessageHomeDataModel extends BaseBuzObjDataManager<ScMessageBean, ResultTypeBean, ScMessageServerInterface.UploadScMessageArg, ScMessageServerInterface.DeleteScMessageArg, ScMessageServerInterface.GetScMessageDetailArg, ScMessageServerInterface.GetScMessageDetail4EditingArg, ScMessageServerInterface.GetScMessageListArg, ScMessageServerInterface.GetScMessageMultiListArg, ScMessageServerInterface.ModifyScMessageArg> {
    private static final String TAG = ScMessageHomeDataModel.class.getSimpleName();

    /**
     * Page size is 10. The field is public and is replaced wholesale by destroyAllCache and
     * destroyBuzObjMultiCache, so a reference taken earlier through getScMessageMultiPageCache
     * keeps pointing at the old instance and its pages.
     */
    public ScMessageMultiPageBuzObjCache mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Base caches are cleared first, then a new empty cache of page size 10 is swapped in
        // rather than emptying the old one.
        super.destroyAllCache();
        mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);
    }

    /**
     * These three hooks read the CircleUtilsModule singleton on every call, so context, background
     * server option and language reflect whatever that module holds when a request is built.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return CircleUtilsModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return CircleUtilsModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return CircleUtilsModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the multi-page cache and leaves the caches held by the base class as they are.
     */
    public void destroyBuzObjMultiCache() {
        mScMessageMultiPageCache = new ScMessageMultiPageBuzObjCache(10);
    }

    public ScMessageMultiPageBuzObjCache getScMessageMultiPageCache() {
        return mScMessageMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, ScMessageServerInterface.GetScMessageMultiListArg getBuzObjMultiListArg) {
        return ScMessageServerInterface.GetMultiScMessageList.getInstance(getBuzObjMultiListArg
                , languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<ScMessageBean> getBuzObjMultiPageCache(ScMessageServerInterface.GetScMessageMultiListArg getBuzObjMultiListArg) {
        // The argument is stored on the shared cache before it is returned because
        // createFirstPageRequester reads that stored value. A call with a new argument therefore
        // redirects the same cache object rather than creating another.
        mScMessageMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mScMessageMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, ScMessageServerInterface.GetScMessageListArg getScMessageListArg) {
        return ScMessageServerInterface.GetScMessageList.newInstance(languageMode, getScMessageListArg);
    }

    @Override
    @NonNull
    protected List<ScMessageBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic element type so Gson builds
        // ScMessageBean elements inside an ArrayList.
        return new Gson().fromJson(result, new TypeToken<ArrayList<ScMessageBean>>() {
        }.getType());
    }

    @Override
    protected ScMessageBean createDefaultBuzObjObservable(ScMessageServerInterface.GetScMessageDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new ScMessageBean();
    }

    @Override
    protected String serializationBuzObj(ScMessageBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected ScMessageBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, ScMessageBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, ScMessageServerInterface.GetScMessageDetailArg getBuzObjDetailArg) {
        return ScMessageServerInterface.GetScMessageDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new ResultTypeBean();
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, ScMessageServerInterface.UploadScMessageArg uploadScMessageArg) {
        // Additions take the user carried inside the upload argument itself.
        return ScMessageServerInterface.UploadScMessage.newAdditionInstance(uploadScMessageArg.getUser(), languageMode, uploadScMessageArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, ScMessageServerInterface.DeleteScMessageArg deleteScMessageArg) {
        return ScMessageServerInterface.DeleteScMessage.newInstance(languageMode, deleteScMessageArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ScMessageServerInterface.ModifyScMessageArg modifyScMessageArg) {
        return ScMessageServerInterface.UploadScMessage.newModificationInstance(null, languageMode, modifyScMessageArg);
    }

    /**
     * Resolves to the same argument object: at once when there are no local image paths, otherwise
     * after all uploads finish and the joined URLs are set on it. The local list must be non-null
     * because its size is read directly.
     */
    public static Observable<ScMessageServerInterface.UploadScMessageArg> uploadImageObservable(@NonNull final ScMessageServerInterface.UploadScMessageArg uploadBuzObjArg) {
        ArrayList<String> lLocalFileImageStrList = uploadBuzObjArg.getLocalFileImageStrList();
        if (lLocalFileImageStrList.size() == 0) {
            return Observable.just(uploadBuzObjArg);
        }
        return UploadImageRequestableObservable(uploadBuzObjArg.getUser()
                , lLocalFileImageStrList).map(new Func1<ArrayList<UploadImgResult>, ScMessageServerInterface.UploadScMessageArg>() {
            @Override
            public ScMessageServerInterface.UploadScMessageArg call(ArrayList<UploadImgResult> uploadImgResults) {
                // Joins URLs with "|" and no trailing separator. Results with URLs a, b, c give
                // "a|b|c", and a single result gives just its URL.
                StringBuilder lStringBuilder = new StringBuilder();
                for (int lI = 0; lI < uploadImgResults.size(); lI++) {
                    lStringBuilder.append(uploadImgResults.get(lI).getImageUrl());
                    if (lI != uploadImgResults.size() - 1) {
                        lStringBuilder.append("|");
                    }
                }
                String lReportImageUrlList = lStringBuilder.toString();
                // An empty join, such as when the upload emits no results, is stored as "N/A"
                // instead of an empty string.
                if (TextUtils.isEmpty(lReportImageUrlList)) {
                    lReportImageUrlList = "N/A";
                }
                uploadBuzObjArg.setReportImageUrlList(lReportImageUrlList);
                return uploadBuzObjArg;
            }
        });
    }

    /**
     * Hands ImageModule two pieces: a callback that builds one UploadImage request per file, and a
     * converter from each response string to UploadImgResult. The user's token is read at the
     * moment each request is created, not once up front.
     */
    private static Observable<ArrayList<UploadImgResult>> UploadImageRequestableObservable(final UserInterface user, ArrayList<String> lFileImageStrList) {
        Context context = CircleUtilsModule.getInstance().getContext();
        ServerOption serverOption = CircleUtilsModule.getInstance().getBgServerOption();
        UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {

            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String currentFileName, byte[] currentFilBytes) {
                String lUserToken = user.getUserToken();
                return new ScMessageServerInterface.UploadImage(lUserToken
                        , currentFileName
                        , currentFilBytes
                );
            }
        };
        final Func1<String, UploadImgResult> lResultObjConvertFunc = new Func1<String, UploadImgResult>() {
            @Override
            public UploadImgResult call(String s) {
                UploadImgResult lUploadImgResult = null;
                // Malformed JSON is caught here, so that file's result becomes null instead of
                // failing the stream.
                try {
                    lUploadImgResult = new Gson().fromJson(s, UploadImgResult.class);

                } catch (JsonSyntaxException e) {

                }
                return lUploadImgResult;
            }
        };
        return new ImageModule().uploadMutilImages(context, serverOption
                , lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc);
    }

    /**
     * Gson target for one image upload response. Gson matches JSON keys to field names by default,
     * so the key must be exactly ImageUrl.
     */
    public class UploadImgResult {
        String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }
    }


    /**
     * The flatMap ignores the value it receives and uses uploadBuzObjArg. That is the same
     * instance the image step mutated and emitted, so the message request carries the image URLs.
     * An error from the image step ends the chain before the message request is made.
     */
    public Observable<ResultTypeBean> postMessageObservable(final ScMessageServerInterface.UploadScMessageArg uploadBuzObjArg) {

        return uploadImageObservable(uploadBuzObjArg).flatMap(new Func1<ScMessageServerInterface.UploadScMessageArg, Observable<ResultTypeBean>>() {
            @Override
            public Observable<ResultTypeBean> call(ScMessageServerInterface.UploadScMessageArg uploadScMessageArg) {
                return uploadBuzObjResultObservable(uploadBuzObjArg).Observable();
            }
        });
    }

    /**
     * A non-static inner class, so it can call the enclosing model's language getter and list
     * requester factory.
     */
    public class ScMessageMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ScMessageBean> {
        private ScMessageServerInterface.GetScMessageMultiListArg mGetBuzObjMultiListArg;
        public ScMessageMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(ScMessageServerInterface.GetScMessageMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1 with the argument last stored through
            // setGetBuzObjMultiListArg; before any call to that setter the argument is null.
            Locale lLanguageMode = ScMessageHomeDataModel.this.getLanguageMode();
            return ScMessageHomeDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Walks only the beans already in the cached pages and updates every one whose id matches, so
     * duplicates each change. The count moves one step in the requested direction whatever the
     * bean's previous like flag was.
     */
    public void updateMessageLikeState(long messageId, boolean wantToLike) {
        List<ScMessageBean> lPageBuzObjList = getScMessageMultiPageCache().getPageBuzObjList();
        for (ScMessageBean lScMessageBean : lPageBuzObjList) {
            if (lScMessageBean.getMessageId() == messageId) {
                lScMessageBean.setLike(wantToLike);

                if (wantToLike) {
                    long lL = lScMessageBean.getLikeCount() + 1;
                    lScMessageBean.setLikeCount(lL);
                } else {
                    long lL = lScMessageBean.getLikeCount() - 1;
                    // Clamps at zero: unliking a message with count 0 computes -1, which is stored
                    // as 0.
                    if (lL < 0) lL = 0;
                    lScMessageBean.setLikeCount(lL);
                }
            }
        }
    }

    /**
     * Adds one to the comment count of each matching bean in the cached pages. Messages not yet
     * loaded into the cache are unaffected.
     */
    public void updateMessageCommentCount(long messageId) {
        List<ScMessageBean> lPageBuzObjList = getScMessageMultiPageCache().getPageBuzObjList();
        for (ScMessageBean lScMessageBean : lPageBuzObjList) {
            if (lScMessageBean.getMessageId() == messageId) {
                lScMessageBean.setCommentCount(lScMessageBean.getCommentCount() + 1);
            }
        }
    }

    @NonNull
    public Observable<UserInfoBean> getUserInfoObservable(String userToken, String visitUserId, int userType) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = ScMessageServerInterface.GetUserNSSelfInfo.getInstance(userToken, visitUserId, userType);
        Func1<String, UserInfoBean> lStrResultParseFunc = new Func1<String, UserInfoBean>() {
            @Override
            public UserInfoBean call(String s) {
                // Any body that Gson parses to null, such as the literal null, is rejected by the
                // validity check below.
                return new Gson().fromJson(s, new TypeToken<UserInfoBean>() {
                }.getType());
            }
        };
        ModelSource<UserInfoBean, HttpRequestable> lModelSource = new ModelSource<UserInfoBean, HttpRequestable>(context
                , lServerOption
                , lRequestable
                , lStrResultParseFunc
        );
        // Server error codes go through the shared pre-handler before parsing, and both log flags
        // are switched on.
        return lModelSource.setIsDataValidFun(new Func1<UserInfoBean, Boolean>() {
            @Override
            public Boolean call(UserInfoBean userInfoBean) {
                return userInfoBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public Observable<String> uploadBgImgObservable(String userToken, byte[] imageFileBytes, String imageFileName) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = ScMessageServerInterface.UploadNSBackgroundImage.getInstance(userToken, imageFileBytes, imageFileName);
        // Identity parse, so the observable emits the server's raw response string, and no
        // validity check is set for it.
        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };
        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<String, HttpRequestable>(context
                , lServerOption
                , lRequestable
                , lStrResultParseFunc
        );
        return lModelSource.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public Observable<SampleBean> getOtherSampleObservable(String lSampleId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, SampleBean> lStrResultParseFunc = new Func1<String, SampleBean>() {
            @Override
            public SampleBean call(String s) {
                // Expects a JSON array and emits only its first element. An empty array makes
                // get(0) throw an IndexOutOfBoundsException.
                return new Gson().<ArrayList<SampleBean>>fromJson(s, new TypeToken<ArrayList<SampleBean>>() {
                }.getType()).get(0);
            }
        };
        ModelSource<SampleBean, HttpRequestable> lModelSource = new ModelSource<SampleBean, HttpRequestable>(context
                , lServerOption
                , lRequestable
                , lStrResultParseFunc
        );
        return lModelSource.setIsDataValidFun(new Func1<SampleBean, Boolean>() {
            @Override
            public Boolean call(SampleBean sampleBean) {
                return sampleBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }
}
