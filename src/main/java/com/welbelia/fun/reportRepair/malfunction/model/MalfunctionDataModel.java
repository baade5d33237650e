/*
 * Supplies the malfunction-report details that a generic business-object data manager needs:
 * request builders for list, paged list, detail, add, delete and edit calls, plus Gson parsing of
 * server JSON into MalfunctionBean and ResultBean. Context, server option and locale are read from
 * the ReportRepairModule singleton, so that module must be set up before any request is built. The
 * upload, update and charge flows first send local images, a voice file or a signature through
 * file-upload requests. They write the returned server URLs back into the same argument object,
 * and only then send the main request. A paged-list cache with page size 10 is held here and
 * replaced whenever caches are cleared.
 */
package com.welbelia.fun.reportRepair.malfunction.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.Charge;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.ChargeArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.DeleteMalfunction;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.DeleteMalfunctionArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.EditMalfunction;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.EditMalfunctionArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionDetail;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionDetail4EditingArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionDetailArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionList;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionListArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMalfunctionMultiListArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetMultiMalfunctionList;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetScoreClassDetail;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.GetScoreClassDetailArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UpdateMalfunction;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UpdateMalfunctionArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UploadFileByUser;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UploadMalfunction;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UploadMalfunctionArg;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UserUploadFile;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Binds the generic manager's type slots to the malfunction bean, the result bean and one argument
 * class per operation. The base class runs the request and parse cycle and calls the
 * create...Requestable and parse... hooks below.
 */
public class MalfunctionDataModel extends BaseBuzObjDataManager<MalfunctionBean, ResultBean, UploadMalfunctionArg, DeleteMalfunctionArg, GetMalfunctionDetailArg, GetMalfunctionDetail4EditingArg, GetMalfunctionListArg, GetMalfunctionMultiListArg, EditMalfunctionArg> {
    private static final String TAG = MalfunctionDataModel.class.getSimpleName();
    //多页列表缓存，清除缓存时重新创建
    public MalfunctionMultiPageBuzObjCache mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);

    /**
     * Clears the inherited caches, then swaps in a new paged cache of page size 10. The old
     * instance is dropped rather than emptied, so code still holding it keeps seeing the pages it
     * had loaded.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    /**
     * These three hooks read from the module singleton on every call instead of storing a copy
     * here, so they always reflect what the module currently returns.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return ReportRepairModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return ReportRepairModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return ReportRepairModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the paged cache and leaves the inherited caches in place, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    /**
     * Returns whichever instance is current, so after either destroy method runs, callers must
     * fetch it again to reach the new cache.
     */
    public MalfunctionMultiPageBuzObjCache getMalfunctionMultiPageCache() {
        return mMalfunctionMultiPageCache;
    }

    /**
     * Paged list dataset that remembers the last filter argument given to it, so the base class
     * can rebuild the first-page request later without passing the argument again. As an inner
     * class, it builds that request through the enclosing model.
     */
    public class MalfunctionMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionBean> {

        /**
         * Stays null until getBuzObjMultiPageCache sets it, so a first-page request built before
         * then carries a null argument.
         */
        private GetMalfunctionMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(GetMalfunctionMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Page size handed to the base dataset; this model only ever creates it with 10.
         */
        public MalfunctionMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        /**
         * Asks for page index 1 with the stored argument and the model's current locale at the
         * moment the requester is created.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale locale = MalfunctionDataModel.this.getLanguageMode();
            return MalfunctionDataModel.this.createGetBuzObjMultiListRequestable(locale, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Builds the paged request through GetMultiMalfunctionList.getInstance from the filter
     * argument and locale.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(@NonNull Locale locale,
                                                                    int wantRequestPageIndex,
                                                                    GetMalfunctionMultiListArg getMalfunctionMultiListArg) {
        return GetMultiMalfunctionList.getInstance(getMalfunctionMultiListArg, locale);
    }

    /**
     * Stores the argument on the single shared paged cache before returning it, so the next
     * first-page request uses this filter. Calls with different arguments overwrite each other
     * because only one cache instance exists.
     */
    @Override
    protected MultiPageBuzObjDataSet<MalfunctionBean> getBuzObjMultiPageCache(GetMalfunctionMultiListArg getBuzObjMultiListArg) {
        mMalfunctionMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalfunctionMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(@NonNull Locale locale, GetMalfunctionListArg getMalfunctionListArg) {
        return GetMalfunctionList.newInstance(locale, getMalfunctionListArg);
    }

    /**
     * Parses a JSON array into a list of beans. The TypeToken keeps the ArrayList<MalfunctionBean>
     * element type, which a plain class literal would lose to erasure. getScoreClassObservable
     * also parses with this method.
     */
    @NonNull
    @Override
    protected List<MalfunctionBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalfunctionBean>>() {
        }.getType());
    }

    /**
     * Returns a new, empty bean at once without reading the editing argument, so the default
     * object always has the bean's default field values.
     */
    @Override
    protected MalfunctionBean createDefaultBuzObjObservable(GetMalfunctionDetail4EditingArg
                                                                    getBuzObjDetail4EditingArg) {
        return new MalfunctionBean();
    }

    /**
     * Serializes with a fresh Gson on each call, so the JSON keys follow the bean's field names.
     */
    @Override
    protected String serializationBuzObj(MalfunctionBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    /**
     * Any parse exception is swallowed and null is returned, so a malformed response reaches the
     * base class as a missing bean rather than a thrown error.
     */
    @Override
    protected MalfunctionBean parseSingleBuzObjFromResult(String result) {
        MalfunctionBean Malfunction = null;
        try {
            Malfunction = new Gson().fromJson(result, MalfunctionBean.class);
        } catch (Exception e) {
        }
        return Malfunction;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(@NonNull Locale locale, GetMalfunctionDetailArg getBuzObjDetailArg) {
        return GetMalfunctionDetail.newInstance(locale, getBuzObjDetailArg);
    }

    /**
     * Unlike parseSingleBuzObjFromResult, this method does not catch parse errors, so they
     * propagate to its caller.
     */
    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    /**
     * Add and delete each map to one server request class built with the locale.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(@NonNull Locale locale, UploadMalfunctionArg arg) {
        return UploadMalfunction.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(@NonNull Locale locale, DeleteMalfunctionArg deleteMalfunctionArg) {
        return DeleteMalfunction
                .newInstance(locale, deleteMalfunctionArg);
    }

    /**
     * EditMalfunction is constructed from the argument alone; the locale parameter is not passed
     * to it.
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(@NonNull Locale locale, EditMalfunctionArg editMalfunctionArg) {
        return new EditMalfunction(editMalfunctionArg);
    }

    /**
     * Static builder that needs no model instance. It takes context and server option from the
     * module singleton and returns the Observable produced by ModelSource.
     */
    @NonNull
    public static Observable<MalfunctionBean> getRepairherMalfunctionObservable(String lMalfunctionId) {
        Context lContext = ReportRepairModule.getInstance().getContext();
        ServerOption lServerOption = ReportRepairModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        // The response is parsed as a JSON array and only its first element is kept. An empty
        // array makes get(0) throw IndexOutOfBoundsException inside this parse step.
        Func1<String, MalfunctionBean> lStrResultParseFunc = new Func1<String, MalfunctionBean>() {
            @Override
            public MalfunctionBean call(String s) {
                return new Gson().<ArrayList<MalfunctionBean>>fromJson(s, new TypeToken<ArrayList<MalfunctionBean>>() {
                }.getType()).get(0);
            }
        };
        ModelSource<MalfunctionBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        // A null bean fails the validity check. Server error codes go through the shared
        // pre-handler, and setLogMode(true, true) and MODE_MND are applied before Observable()
        // builds the stream.
        return lModelSource.setIsDataValidFun(new Func1<MalfunctionBean, Boolean>() {
            @Override
            public Boolean call(MalfunctionBean repairRequestBean) {
                return repairRequestBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * Runs three steps in order on one argument object: upload the local images, then the voice
     * file, then the malfunction record through the base class. Each step changes arg and emits it
     * again, so the final request carries the server image paths and the voice URL. An error in
     * either upload ends the chain before the record is sent.
     */
    public Observable<ResultBean> uploadMalfunctionObservable(UploadMalfunctionArg arg) {
        return getUploadArgAfterImage(arg)
                .flatMap(new Func1<UploadMalfunctionArg, Observable<UploadMalfunctionArg>>() {
                    @Override
                    public Observable<UploadMalfunctionArg> call(UploadMalfunctionArg uploadMalfunctionArg) {
                        return getUploadArgAfterVoice(uploadMalfunctionArg);
                    }
                })
                .flatMap(new Func1<UploadMalfunctionArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UploadMalfunctionArg arg) {
                        return uploadBuzObjResultObservable(arg).Observable();
                    }
                });
    }

    @NonNull
    private Observable<UploadMalfunctionArg> getUploadArgAfterImage(final UploadMalfunctionArg arg) {
        ArrayList<String> lFileImageStrList = arg.getLocalBitmapPathList();
        Observable<UploadMalfunctionArg> OUploadMalfunctionArg;
        if (lFileImageStrList == null) {
            OUploadMalfunctionArg = Observable.just(arg);
        } else {
            if (lFileImageStrList.size() == 0) {
                OUploadMalfunctionArg = Observable.just(arg);
            } else {
                // ImageModule calls this once per image to get a request. Each UserUploadFile is
                // built from the user's id and token, so arg.getUser() must be non-null when the
                // upload runs.
                UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                    @Override
                    public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgName, byte[] imgBytes) {
                        UserInterface lUser = arg.getUser();
                        String lUserId = lUser.getUserId();
                        String lUserToken = lUser.getUserToken();
                        return new UserUploadFile(lUserId, lUserToken, imgName, imgBytes);
                    }
                };
                Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                    @Override
                    public UploadFileResult call(String s) {
                        return new Gson().fromJson(s, UploadFileResult.class);
                    }
                };
                // Uploads every listed path, then joins the returned FileUrl values with commas,
                // in the order of the returned list and with no trailing comma. Results with URLs
                // a, b and c give "a,b,c", and a single result gives just "a".
                OUploadMalfunctionArg = ImageModule.getInstance()
                        .uploadMutilImages(getContext(), getServerOption(), lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc)
                        .map(new Func1<ArrayList<UploadFileResult>, UploadMalfunctionArg>() {
                            @Override
                            public UploadMalfunctionArg call(ArrayList<UploadFileResult> uploadFileResults) {
                                String lServerImagePathStr = "";
                                for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                                    lServerImagePathStr += (uploadFileResults.get(lI)).FileUrl;
                                    if (lI != uploadFileResults.size() - 1) {
                                        lServerImagePathStr += ",";
                                    }
                                }
                                // Writes the joined string into arg and emits that same object, so
                                // the next step sees the server paths.
                                arg.setServerImagePathStr(lServerImagePathStr);
                                return arg;
                            }
                        });
            }
        }
        return OUploadMalfunctionArg;
    }

    @NonNull
    private Observable<UploadMalfunctionArg> getUploadArgAfterVoice(final UploadMalfunctionArg arg) {
        String lLocalVoicePath = arg.getLocalVoicePath();
        Observable<UploadMalfunctionArg> OUploadMalfunctionArg;
        if (TextUtils.isEmpty(lLocalVoicePath)) {
            OUploadMalfunctionArg = Observable.just(arg);
        } else {
            Context lContext = ReportRepairModule.getInstance().getContext();
            ServerOption lServerOption = ReportRepairModule.getInstance().getBgServerOption();
            getLanguageMode();
            UserInterface lUser = arg.getUser();
            // Names the upload post_ plus the current epoch milliseconds with an .mp3 extension,
            // so two uploads in the same millisecond get the same name.
            String lImageFileName = "post_" + DateTime.now().getMillis() + ".mp3";
            // getByteFromFile returns null when reading fails, and that null is passed on to
            // UserUploadFile as the file bytes.
            byte[] lImageFileBytes = getByteFromFile(lLocalVoicePath);
            String lUserId = lUser.getUserId();
            String lUserToken = lUser.getUserToken();
            HttpRequestable lRequestable = new UserUploadFile(lUserId, lUserToken, lImageFileName, lImageFileBytes);
            Func1<String, UploadFileResult> lStrResultParseFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    UploadFileResult lResultBean = null;
                    lResultBean = new Gson().fromJson(s, UploadFileResult.class);
                    return lResultBean;
                }
            };
            ModelSource<UploadFileResult, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
            // A null parse result fails validation. On success, only FileUrl is copied into arg as
            // the server voice path, and the same arg is emitted.
            OUploadMalfunctionArg = lModelSource.setIsDataValidFun(new Func1<UploadFileResult, Boolean>() {
                @Override
                public Boolean call(UploadFileResult uploadFileResult) {
                    return uploadFileResult != null;
                }
            }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable()
                    .map(new Func1<UploadFileResult, UploadMalfunctionArg>() {
                        @Override
                        public UploadMalfunctionArg call(UploadFileResult uploadFileResult) {
                            arg.setServerVoicePath(uploadFileResult.FileUrl);
                            return arg;
                        }
                    });
        }
        return OUploadMalfunctionArg;
    }

    /**
     * Reads a whole file into a byte array. A null name returns null without touching the file
     * system. Any IOException, including a missing file, is printed and also yields null.
     */
    public static byte[] getByteFromFile(String fileName) {
        if (fileName == null) {
            return null;
        } else {
            byte[] buffer = null;
            try {
                FileInputStream fileIn_1 = new FileInputStream(fileName);
                ByteArrayOutputStream bops = new ByteArrayOutputStream(1024);
//                ByteArrayOutputStream
//                        实现通过 OutputStream 写入到 byte[] 中的过程，大小随着数据的增加而不断增加
                byte[] b = new byte[1024 * 8];
                int len;
                // read returns -1 only at end of file, and a read may fill only part of the
                // buffer, so only the first len bytes are written. A 20,000-byte file, for
                // example, is read as 8192, 8192 and 3616 bytes.
                while ((len = fileIn_1.read(b)) != -1) {
                    bops.write(b, 0, len);
                    bops.flush();
                }
                fileIn_1.close();
                bops.close();
                byte[] d = bops.toByteArray();
//            	toByteArray 返回一份拷贝，也就是d是为该数组内容的拷贝
                buffer = d;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return buffer;
        }
    }
    /**
     * Returns the configured ModelSource rather than an Observable, so the caller decides when to
     * call Observable(). It sends a Charge built from mArg, rejects a null result and pre-handles
     * server error codes.
     */
    @NonNull
    public ModelSource<ResultBean, HttpRequestable> getChargeObservable(ChargeArg mArg) {
        Context lContext = ReportRepairModule.getInstance().getContext();
        ServerOption lServerOption = ReportRepairModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = new Charge(mArg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                ResultBean lResultBean = null;
                lResultBean = new Gson().fromJson(s, ResultBean.class);
                return lResultBean;
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean repairRequestBean) {
                return repairRequestBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND);
    }
    /**
     * Uploads the signature image first, if there is one. It then sends the charge with the
     * argument whose signature path now holds the server URL.
     */
    public Observable<ResultBean> updateMalfunctionChargeObservable(ChargeArg arg) {
        return getUpdateMalfunctionArgAfterImage_signature(arg)
                .flatMap(new Func1<ChargeArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(ChargeArg arg) {
                        return getChargeObservable(arg).Observable();
                    }
                });
    }

    @NonNull
    private Observable<ChargeArg> getUpdateMalfunctionArgAfterImage_signature(final ChargeArg arg) {
        String lSignature = arg.getSignaturePath();
        ArrayList<String> lFileImageStrList=new ArrayList<>();
        lFileImageStrList.add(lSignature);
        Observable<ChargeArg> OChargeArg;
        if (TextUtils.isEmpty(lSignature)) {
            OChargeArg = Observable.just(arg);
        } else {
            if (lFileImageStrList.size() == 0) {
                OChargeArg = Observable.just(arg);
            } else {
                UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                    @Override
                    public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgName, byte[] imgBytes) {
                        int lUploadType = 1;
                        Locale lLocale = getLanguageMode();
                        UserInterface lUser = arg.getUser();
                        return new UploadFileByUser(lUser, lUploadType, imgName, imgBytes, lLocale);
                    }
                };
                Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                    @Override
                    public UploadFileResult call(String s) {
                        return new Gson().fromJson(s, UploadFileResult.class);
                    }
                };
                OChargeArg = ImageModule.getInstance()
                        .uploadMutilImages(getContext(), getServerOption(), lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc)
                        .map(new Func1<ArrayList<UploadFileResult>, ChargeArg>() {
                            @Override
                            public ChargeArg call(ArrayList<UploadFileResult> uploadFileResults) {
                                String lServerImagePathStr = "";
                                // Only the first upload result is read, matching the single path
                                // sent. Writing it back with setSignaturePath replaces the local
                                // path in place, so after this step arg no longer refers to the
                                // local file.
                                lServerImagePathStr = uploadFileResults.get(0).FileUrl;
                                arg.setSignaturePath(lServerImagePathStr);
                                return arg;
                            }
                        });
            }
        }
        return OChargeArg;
    }
    /**
     * Same two-step pattern as the charge flow: upload the local images, then send
     * UpdateMalfunction with the server image paths filled in. A failed image upload ends the
     * chain before the update is sent.
     */
    public Observable<ResultBean> updateMalfunctionObservable(UpdateMalfunctionArg arg) {
        return getUpdateMalfunctionArgAfterImage(arg)
                .flatMap(new Func1<UpdateMalfunctionArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UpdateMalfunctionArg arg) {
                        return getUpdateMalfunctionObservable(arg).Observable();
                    }
                });
    }
    /**
     * Builds the update request's ModelSource with the same parse, validity, error-code and
     * logging settings as getChargeObservable, and leaves the call to Observable() to the caller.
     */
    @NonNull
    public ModelSource<ResultBean, HttpRequestable> getUpdateMalfunctionObservable(UpdateMalfunctionArg mArg) {
        Context lContext = ReportRepairModule.getInstance().getContext();
        ServerOption lServerOption = ReportRepairModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = new UpdateMalfunction(mArg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                ResultBean lResultBean = null;
                lResultBean = new Gson().fromJson(s, ResultBean.class);
                return lResultBean;
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean repairRequestBean) {
                return repairRequestBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND);
    }
    @NonNull
    private Observable<UpdateMalfunctionArg> getUpdateMalfunctionArgAfterImage(final UpdateMalfunctionArg arg) {
        ArrayList<String> lFileImageStrList = arg.getLocalBitmapPathList();
        Observable<UpdateMalfunctionArg> OUpdateMalfunctionArg;
        if (lFileImageStrList == null) {
            OUpdateMalfunctionArg = Observable.just(arg);
        } else {
            if (lFileImageStrList.size() == 0) {
                OUpdateMalfunctionArg = Observable.just(arg);
            } else {
                UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                    @Override
                    public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgName, byte[] imgBytes) {
                        int lUploadType = 1;
                        Locale lLocale = getLanguageMode();
                        UserInterface lUser = arg.getUser();
                        return new UploadFileByUser(lUser, lUploadType, imgName, imgBytes, lLocale);
                    }
                };
                Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                    @Override
                    public UploadFileResult call(String s) {
                        return new Gson().fromJson(s, UploadFileResult.class);
                    }
                };
                OUpdateMalfunctionArg = ImageModule.getInstance()
                        .uploadMutilImages(getContext(), getServerOption(), lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc)
                        .map(new Func1<ArrayList<UploadFileResult>, UpdateMalfunctionArg>() {
                            @Override
                            public UpdateMalfunctionArg call(ArrayList<UploadFileResult> uploadFileResults) {
                                String lServerImagePathStr = "";
                                for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                                    lServerImagePathStr += (uploadFileResults.get(lI)).FileUrl;
                                    if (lI != uploadFileResults.size() - 1) {
                                        lServerImagePathStr += ",";
                                    }
                                }
                                arg.setServerImagePathStr(lServerImagePathStr);
                                return arg;
                            }
                        });
            }
        }
        return OUpdateMalfunctionArg;
    }

    /**
     * Target type for Gson parsing of every upload response in this class. Only the FileUrl key is
     * read, matched by field name, and Gson ignores any other keys.
     */
    private class UploadFileResult {
        String FileUrl;
    }

    /**
     * Fetches score-class beans through GetScoreClassDetail and parses them with the same array
     * parser as the list request. Only a non-null, non-empty list counts as valid, so an empty
     * array is treated like a failed fetch. Unlike the other sources here, it uses MODE_NMD and
     * supplies memory functions.
     */
    @NonNull
    public ModelSource<List<MalfunctionBean>, HttpRequestable> getScoreClassObservable(GetScoreClassDetailArg arg) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new GetScoreClassDetail(arg);
        Func1<String, List<MalfunctionBean>> lStrResultParseFunc = new Func1<String, List<MalfunctionBean>>() {
            @Override
            public List<MalfunctionBean> call(String result) {
                return parseBuzObjListFromResult(result);
            }
        };
        ModelSource<List<MalfunctionBean>, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<List<MalfunctionBean>, Boolean>() {
            @Override
            public Boolean call(List<MalfunctionBean> BuzObjBeanList) {
                return BuzObjBeanList != null && BuzObjBeanList.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_NMD).setMemoryFun(new Func1<HttpRequestable, List<MalfunctionBean>>() {
            @Override
            public List<MalfunctionBean> call(HttpRequestable httpRequestable) {
                // The memory read function returns the list held in the inherited sBaseCache,
                // whatever request is passed in.
                return sBaseCache.getBuzObjBeanList();
            }
        }, new Action1<List<MalfunctionBean>>() {
            @Override
            public void call(List<MalfunctionBean> BuzObjBeansBeen) {
                // Stores each fetched list in the same inherited sBaseCache, replacing what the
                // memory read step returns on later calls.
                sBaseCache.setBuzObjBeanList(BuzObjBeansBeen);
            }
        });
    }
}
