/*
 * Supplies the register-record specifics for the generic business-object data manager: request
 * factories for list, multi-page list, detail, upload, delete and edit calls, plus Gson parsing of
 * server replies into beans. Context, server option and locale all come from the
 * RegisterRecordModule singleton. A single multi-page cache, page size 10, holds the current list
 * arguments. Its first-page requester is built by this model's factory. Uploads run in two stages:
 * local images are uploaded first, and their server URLs are written into the argument before the
 * record itself is sent.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class RegisterRecordDataModel extends BaseBuzObjDataManager<RegisterRecordBean, ResultBean
        , RegisterRecordServerInterface.UploadRegisterRecordArg, RegisterRecordServerInterface.DeleteRegisterRecordArg
        , RegisterRecordServerInterface.GetRegisterRecordDetailArg, RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg
        , RegisterRecordServerInterface.GetRegisterRecordListArg, RegisterRecordServerInterface.GetRegisterRecordMultiListArg
        , RegisterRecordServerInterface.EditRegisterRecordArg> {
    private final static String TAG = RegisterRecordDataModel.class.getSimpleName();
    /**
     * Replaced rather than cleared by both reset methods, so anyone holding the old reference
     * keeps the stale instance; read it through getRegisterRecordMultiPageCache after a reset.
     */
    public RegisterRecordMultiPageBuzObjCache mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are destroyed first, then the multi-page cache is swapped for an empty
        // one with the same page size of 10.
        super.destroyAllCache();
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return RegisterRecordModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return RegisterRecordModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return RegisterRecordModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    public RegisterRecordMultiPageBuzObjCache getRegisterRecordMultiPageCache() {
        return mRegisterRecordMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RegisterRecordServerInterface.GetRegisterRecordMultiListArg getRegisterRecordMultiListArg) {
        return RegisterRecordServerInterface.GetMultiRegisterRecordList.getInstance(getRegisterRecordMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<RegisterRecordBean> getBuzObjMultiPageCache(RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
        // The argument is stored in the cache before it is returned, because
        // createFirstPageRequester reads it from there; a cache that never passed through here has
        // a null argument.
        mRegisterRecordMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRegisterRecordMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, RegisterRecordServerInterface.GetRegisterRecordListArg getRegisterRecordListArg) {
        return RegisterRecordServerInterface.GetRegisterRecordList.newInstance(languageMode, getRegisterRecordListArg);
    }

    @NonNull
    @Override
    protected List<RegisterRecordBean> parseBuzObjListFromResult(String result) {
        // The reply must be a JSON array of beans; the anonymous TypeToken keeps the generic
        // element type that a plain class literal would lose.
        return new Gson().fromJson(result, new TypeToken<ArrayList<RegisterRecordBean>>() {
        }.getType());
    }

    @Override
    protected RegisterRecordBean createDefaultBuzObjObservable(RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new RegisterRecordBean();
    }

    @Override
    protected String serializationBuzObj(RegisterRecordBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RegisterRecordBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, RegisterRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RegisterRecordServerInterface.GetRegisterRecordDetailArg getBuzObjDetailArg) {
        return RegisterRecordServerInterface.GetRegisterRecordDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        return RegisterRecordServerInterface.UploadRegisterRecord.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.DeleteRegisterRecordArg deleteRegisterRecordArg) {
        return RegisterRecordServerInterface.DeleteRegisterRecord.newInstance(languageMode, deleteRegisterRecordArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.EditRegisterRecordArg modifyRegisterRecordArg) {
        return new RegisterRecordServerInterface.EditRegisterRecord(modifyRegisterRecordArg);
    }

    @NonNull
    public Observable<RegisterRecordBean> getOtherRegisterRecordObservable(final String lRegisterRecordId) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, RegisterRecordBean> lStrResultParseFunc = new Func1<String, RegisterRecordBean>() {
            @Override
            public RegisterRecordBean call(String s) {
                // Only the first element of the returned JSON array is kept; an empty array makes
                // get(0) throw IndexOutOfBoundsException.
                return new Gson().<ArrayList<RegisterRecordBean>>fromJson(
                        s, new TypeToken<ArrayList<RegisterRecordBean>>() {
                        }.getType()).get(0);
            }
        };
        ModelSource<RegisterRecordBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        // A null parsed bean counts as invalid data. Server error codes go through the shared
        // pre-handler, logging is enabled for both flags, and MODE_MND is used here where the edit
        // call uses MODE_N.
        return lModelSource.setIsDataValidFun(new Func1<RegisterRecordBean, Boolean>() {
            @Override
            public Boolean call(RegisterRecordBean registerrecordBean) {
                return registerrecordBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditRegisterRecordObservable(RegisterRecordServerInterface.EditRegisterRecordArg arg) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new RegisterRecordServerInterface.EditRegisterRecord(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().<ResultBean>fromJson(s,ResultBean.class);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean registerrecordBean) {
                return registerrecordBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }


    @NonNull
    public Observable<ResultBean> uploadBuzObjResultObservable1(final RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        return getUploadArgAfterImage(arg)
                .flatMap(new Func1<RegisterRecordServerInterface.UploadRegisterRecordArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
                        // Delegates to the base class upload, which uses
                        // createUploadBuzObjRequestable and returns a source whose Observable() is
                        // subscribed through the flatMap.
                        return uploadBuzObjResultObservable(arg).Observable();
                    }
                });
    }


    @NonNull
    private Observable<RegisterRecordServerInterface.UploadRegisterRecordArg> getUploadArgAfterImage(final RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        // Only the list and its first entry are checked, so a list whose first path is set passes
        // every entry to the image upload, even empty ones.
        ArrayList<String> lFileImageStrList = arg.getLocalBitmapPathList();
        Observable<RegisterRecordServerInterface.UploadRegisterRecordArg> lRegisterRecordArgObservable;
        //因为没有添加图片所以直接进行data上传
        if (lFileImageStrList == null) {
            lRegisterRecordArgObservable = Observable.just(arg);
        } else if (lFileImageStrList.size() == 0 || TextUtils.isEmpty(lFileImageStrList.get(0))) {
            lRegisterRecordArgObservable = Observable.just(arg);
        } else {
            // Called once per image to build its upload request, with the argument's user, the
            // current locale, the image name and bytes, and the fixed value 1.
            UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                @Override
                public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(
                        String imgName, byte[] imgBytes) {
                    Locale lLocale = getLanguageMode();
                    UserInterface lUser = arg.getUser();
                    return new RegisterRecordServerInterface.UserUploadImageFile(lUser, lLocale, imgName, imgBytes, 1);
                }
            };
            // Each image upload reply is parsed with Gson into an UploadFileResult, matching the
            // JSON key FileUrl.
            Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    return new Gson().fromJson(s, UploadFileResult.class);
                }
            };
            lRegisterRecordArgObservable = ImageModule.getInstance()
                    .uploadMutilImages(getContext(), getServerOption()
                            , lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc)
                    .map(new Func1<ArrayList<UploadFileResult>, RegisterRecordServerInterface.UploadRegisterRecordArg>() {
                        @Override
                        public RegisterRecordServerInterface.UploadRegisterRecordArg call(ArrayList<UploadFileResult> uploadFileResults) {
                            String lServerImagePathStr = "";
                            // Joins the URLs in result order with commas and no trailing comma;
                            // results "a.jpg" and "b.jpg" give "a.jpg,b.jpg", no results give "",
                            // and a null FileUrl is appended as the text "null".
                            for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                                lServerImagePathStr += uploadFileResults.get(lI).FileUrl;
                                if (lI != uploadFileResults.size() - 1) {
                                    lServerImagePathStr += ",";
                                }
                            }
                            // The same argument object passed in is mutated and emitted, so the
                            // caller's reference also sees the new signature.
                            arg.setSignature(lServerImagePathStr);
                            return arg;
                        }
                    });

        }
        return lRegisterRecordArgObservable;
    }

    /**
     * Gson fills FileUrl from the upload reply by field name; no other field of the reply is kept.
     */
    private class UploadFileResult {
        String FileUrl;
    }

    /**
     * An inner class, so it calls the enclosing model's locale and request factory when it needs
     * its first page.
     */
    public class RegisterRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RegisterRecordBean> {

        private RegisterRecordServerInterface.GetRegisterRecordMultiListArg mGetBuzObjMultiListArg;

        public RegisterRecordMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        /**
         * Must be set before the first page is requested, since createFirstPageRequester passes
         * this value straight to the request factory.
         */
        public void setGetBuzObjMultiListArg(RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read each time a first page is requested rather than stored, so a
            // language change takes effect on the next first-page request.
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
