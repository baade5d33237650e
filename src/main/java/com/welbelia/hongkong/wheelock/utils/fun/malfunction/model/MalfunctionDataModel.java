/*
 * Loads, caches and uploads malfunction records by giving a base data manager the request
 * builders, Gson parsers, context, server option and locale it needs. List, detail, upload, delete
 * and modify requests are built from MalfunctionServerInterface types, and the module-wide
 * settings come from the MalfunctionModule singleton. Uploading a record runs as a chain: local
 * images are uploaded and their returned URLs joined into one string, then an optional voice file
 * is read and uploaded, and only then is the argument, now carrying those server paths, sent as
 * the record itself. Two replaceable caches hold state: a paged list cache that remembers the last
 * multi-list argument, and a list of selected materials keyed by material id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ClerkDoneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialClassListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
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
import rx.functions.Func1;

/**
 * The type parameters fix, in order, the record bean, the result bean and the argument types for
 * upload, delete, detail, detail-for-editing, list, multi-list and modify, which the overridden
 * factory methods below must match.
 */
public class MalfunctionDataModel extends BaseBuzObjDataManager<MalfunctionBean, ResultTypeBean, MalfunctionServerInterface.UploadMalfunctionArg, MalfunctionServerInterface.DeleteMalfunctionArg, MalfunctionServerInterface.GetMalfunctionDetailArg, MalfunctionServerInterface.GetMalfunctionDetail4EditingArg, MalfunctionServerInterface.GetMalfunctionListArg, MalfunctionServerInterface.GetMalfunctionMultiListArg, MalfunctionServerInterface.ModifyMalfunctionArg> {
    private static final String TAG = MalfunctionDataModel.class.getSimpleName();

    /**
     * Ten items per page. Both caches are public and replaced, not cleared, on reset, so a caller
     * holding a reference from a getter keeps the old instance and must fetch it again afterwards.
     */
    public MalfunctionMultiPageBuzObjCache mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    public MalClerkDoneDataCache mMalClerkDoneDataCache = new MalClerkDoneDataCache();

    @Override
    public void destroyAllCache() {
        // The base class clears its own caches first, then both local caches are swapped for fresh
        // empty instances.
        super.destroyAllCache();
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
        mMalClerkDoneDataCache = new MalClerkDoneDataCache();
    }

    @NonNull
    @Override
    protected Context getContext() {
        // This and the two overrides below read from the module singleton, so the module must be
        // set up before any request is built.
        return MalfunctionModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return MalfunctionModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return MalfunctionModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        mMalfunctionMultiPageCache = new MalfunctionMultiPageBuzObjCache(10);
    }

    public void destroyMalClerkDoneCache() {
        mMalClerkDoneDataCache = new MalClerkDoneDataCache();
    }

    public MalClerkDoneDataCache getMalClerkDoneDataCache() {
        return mMalClerkDoneDataCache;
    }

    public MalfunctionMultiPageBuzObjCache getMalfunctionMultiPageCache() {
        return mMalfunctionMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLocale, int pPage, MalfunctionServerInterface.GetMalfunctionMultiListArg pGetBuzObjMultiListArg) {
        // pPage is not passed on; the requester is built from the multi-list argument and the
        // locale alone.
        return MalfunctionServerInterface.GetMultiMalfunctionList.getInstance(pGetBuzObjMultiListArg, pLocale);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionBean> getBuzObjMultiPageCache(MalfunctionServerInterface.GetMalfunctionMultiListArg pGetBuzObjMultiListArg) {
        // The argument is stored on the cache before it is returned so that the cache's
        // createFirstPageRequester later builds its first request with this same filter.
        mMalfunctionMultiPageCache.setGetBuzObjMultiListArg(pGetBuzObjMultiListArg);
        return mMalfunctionMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale pLocale, MalfunctionServerInterface.GetMalfunctionListArg pGetBuzObjListArg) {
        return MalfunctionServerInterface.GetMalfunctionList.newInstance(pLocale, pGetBuzObjListArg);
    }

    @NonNull
    @Override
    public List<MalfunctionBean> parseBuzObjListFromResult(String pS) {
        // A TypeToken is used because a plain class literal cannot carry the element type of a
        // generic list past erasure.
        return new Gson().fromJson(pS, new TypeToken<ArrayList<MalfunctionBean>>() {
        }.getType());
    }

    @Override
    protected MalfunctionBean createDefaultBuzObjObservable(MalfunctionServerInterface.GetMalfunctionDetail4EditingArg pGetBuzObjDetail4EditingArg) {
        // The editing argument is ignored; a new, empty bean is always the default.
        return new MalfunctionBean();
    }

    @Override
    protected String serializationBuzObj(MalfunctionBean pBuzObj) {
        return new Gson().toJson(pBuzObj);
    }

    @Override
    protected MalfunctionBean parseSingleBuzObjFromResult(String pS) {
        // Any failure while parsing or taking the first element leaves this null, so callers get
        // null instead of an exception.
        MalfunctionBean lMalfunctionBean = null;
        try {
            // For example, a result of "[]" parses to an empty list, get(0) throws, the catch
            // swallows it and null is returned.
            lMalfunctionBean = parseBuzObjListFromResult(pS).get(0);
        } catch (Exception e) {
        }
        return lMalfunctionBean;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale pLocale, MalfunctionServerInterface.GetMalfunctionDetailArg pGetBuzObjDetailArg) {
        return MalfunctionServerInterface.GetMalfunctionDetail.newInstance(pLocale, pGetBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String pResultType) {
        return new Gson().fromJson(pResultType, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale pLanguageMode, MalfunctionServerInterface.UploadMalfunctionArg pArg) {
        return MalfunctionServerInterface.UploadMalfunction.newAdditionInstance(pLanguageMode, pArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale pLanguageMode, MalfunctionServerInterface.DeleteMalfunctionArg pDeleteMalfunctionArg) {
        return MalfunctionServerInterface.DeleteMalfunction.newInstance(pLanguageMode, pDeleteMalfunctionArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale pLanguageMode, MalfunctionServerInterface.ModifyMalfunctionArg pModifyMalfunctionArg) {
        // Modification reuses the upload request type through its modification factory, with null
        // as the first argument.
        return MalfunctionServerInterface.UploadMalfunction.newModificationInstance(null, pLanguageMode, pModifyMalfunctionArg);
    }

    /**
     * 获取查询维修信息的Observable
     */
    @NonNull
    public static Observable<MalfunctionBean> getRepairherMalfunctionObservable(String pMalfunctionId) {
        // Being static, this cannot use the instance overrides, so context and server option come
        // straight from the module singleton.
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, MalfunctionBean> lStrResultParseFunc = new Func1<String, MalfunctionBean>() {
            @Override
            public MalfunctionBean call(String s) {
                // The result is parsed as an array and only its first record is kept; an empty
                // array makes get(0) throw inside the parse function.
                return ((ArrayList<MalfunctionBean>) new Gson().fromJson(s, new TypeToken<ArrayList<MalfunctionBean>>() {
                }.getType())).get(0);
            }
        };
        ModelSource<MalfunctionBean, HttpRequestable> lModelSource = new ModelSource<MalfunctionBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<MalfunctionBean, Boolean>() {
                    @Override
                    public Boolean call(MalfunctionBean repairRequestBean) {
                        // Only a non-null record counts as valid data.
                        return repairRequestBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }


    /****************
     * 上传维修任务的Observable
     **************/
    public Observable<ResultTypeBean> uploadMalfunctionObservable(MalfunctionServerInterface.UploadMalfunctionArg pArg) {
        // Images, then the voice memo, are uploaded first so that the record upload carries the
        // server paths written into the argument.
        return getUploadArgAfterImage(pArg)
                .flatMap(new Func1<MalfunctionServerInterface.UploadMalfunctionArg, Observable<MalfunctionServerInterface.UploadMalfunctionArg>>() {
                    @Override
                    public Observable<MalfunctionServerInterface.UploadMalfunctionArg> call(MalfunctionServerInterface.UploadMalfunctionArg uploadArg) {
                        // Runs only after the image step has emitted, so the voice file is read
                        // and sent after every image upload has finished.
                        return getUploadArgAfterVoice(uploadArg);
                    }
                })
                .flatMap(new Func1<MalfunctionServerInterface.UploadMalfunctionArg, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(MalfunctionServerInterface.UploadMalfunctionArg uploadArg) {
                        // The base class returns a configured source; Observable() turns it into
                        // the stream that performs the record upload.
                        return uploadBuzObjResultObservable(uploadArg).Observable();
                    }
                });
    }

    @NonNull
    private Observable<MalfunctionServerInterface.UploadMalfunctionArg> getUploadArgAfterImage(final MalfunctionServerInterface.UploadMalfunctionArg pArg) {
        Observable<MalfunctionServerInterface.UploadMalfunctionArg> observable;
        final ArrayList<String> lFileImageStrList = pArg.getLocalBitmapPathList();
        // A null or empty image list skips the upload and passes the argument on unchanged, so its
        // server image path keeps whatever value it already had.
        if (lFileImageStrList == null) {
            observable = Observable.just(pArg);
        } else if (lFileImageStrList.size() == 0) {
            observable = Observable.just(pArg);
        } else {
            UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {

                @Override
                public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgFileName, byte[] imgFileBytes) {
                    // Each image request carries upload type 1, the locale and the user taken from
                    // the argument.
                    int lUploadType = 1;
                    final Locale lLocale = getLanguageMode();
                    final UserInterface lUser = pArg.getUser();
                    return new MalfunctionServerInterface.UploadFileByUser(lUser, lUploadType, imgFileName, imgFileBytes, lLocale);
                }
            };
            Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    return new Gson().fromJson(s, UploadFileResult.class);
                }
            };
            // ImageModule asks the callback for one request per local path and parses each
            // response with the convert function, emitting all results together as a list.
            observable = ImageModule.getInstance()
                    .uploadMutilImages(getContext(), getServerOption(), lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc)
                    .map(new Func1<ArrayList<UploadFileResult>, MalfunctionServerInterface.UploadMalfunctionArg>() {
                        @Override
                        public MalfunctionServerInterface.UploadMalfunctionArg call(ArrayList<UploadFileResult> uploadFileResults) {
                            // URLs are joined in result order with commas and no trailing comma;
                            // three results "a", "b", "c" give "a,b,c", and a single result "a"
                            // gives "a".
                            String lServerImagePathStr = "";
                            for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                                lServerImagePathStr += uploadFileResults.get(lI).FileUrl;
                                if (lI != (uploadFileResults.size() - 1)) {
                                    lServerImagePathStr += ",";
                                }
                            }
                            // The same argument object is updated in place and re-emitted, which
                            // is how the later voice and record steps see the image paths.
                            pArg.setServerImagePathStr(lServerImagePathStr);
                            return pArg;
                        }
                    });
        }
        return observable;
    }

    @NonNull
    private Observable<MalfunctionServerInterface.UploadMalfunctionArg> getUploadArgAfterVoice(final MalfunctionServerInterface.UploadMalfunctionArg pArg) {
        Observable<MalfunctionServerInterface.UploadMalfunctionArg> observable;
        String lLocalVoicePath = pArg.getLocalVoicePath();
        // A null or empty voice path skips the voice upload and emits the argument unchanged.
        if (TextUtils.isEmpty(lLocalVoicePath)) {
            observable = Observable.just(pArg);
        } else {
            Context context = MalfunctionModule.getInstance().getContext();
            ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
            int lUploadType = 2;
            final Locale lLocale = getLanguageMode();
            final UserInterface lUser = pArg.getUser();
            // The server file name is built from the current time in milliseconds; a value of 1000
            // gives "post_1000.aac".
            String lImageFileName = "post_" + (DateTime.now().getMillis()) + ".aac";
            // The whole file is read into memory synchronously, at the moment this method is
            // called inside the chain.
            byte[] lImageFileBytes = getByteFromFile(lLocalVoicePath);
            // The voice request uses upload type 2 with the same user and locale as the images.
            HttpRequestable lRequestable = new MalfunctionServerInterface.UploadFileByUser(lUser, lUploadType, lImageFileName, lImageFileBytes, lLocale);
            Func1<String, UploadFileResult> lStrResultParseFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    return new Gson().fromJson(s, UploadFileResult.class);
                }
            };
            ModelSource<UploadFileResult, HttpRequestable> lModelSource = new ModelSource<UploadFileResult, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
            observable = lModelSource
                    .setIsDataValidFun(new Func1<UploadFileResult, Boolean>() {
                        @Override
                        public Boolean call(UploadFileResult uploadFileResult) {
                            // Only a non-null parsed result counts as valid.
                            return uploadFileResult != null;
                        }
                    }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                    .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable().map(new Func1<UploadFileResult, MalfunctionServerInterface.UploadMalfunctionArg>() {
                        @Override
                        public MalfunctionServerInterface.UploadMalfunctionArg call(UploadFileResult uploadFileResult) {
                            // Writes the returned URL onto the shared argument before passing it
                            // to the record upload.
                            pArg.setServerVoicePath(uploadFileResult.FileUrl);
                            return pArg;
                        }
                    });
        }
        return observable;
    }

    /**
     * Gson fills fields by name, so the response must use the key "FileUrl" exactly.
     */
    private class UploadFileResult {
        String FileUrl;
    }

    /**
     * Returns null for a null path or when reading throws an IOException, and otherwise the full
     * file contents.
     */
    public static byte[] getByteFromFile(String path) {
        if (path == null) return null;
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024 * 8];
            int len;
            // read returns -1 at end of file; each pass copies only the len bytes actually read
            // from the 8 KB buffer.
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
                bos.flush();
            }
            fis.close();
            bos.close();
            // Taking the bytes after close works because closing a ByteArrayOutputStream has no
            // effect on its contents.
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    @NonNull
    public Observable<ArrayList<MaterialClassListBean>> getMaterialClassListObservable(MalfunctionServerInterface.GetMaterialListArg pArg) {
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
        // Although this is an instance method, context and server option are read from the module
        // singleton, not from the overrides.
        HttpRequestable lRequestable = MalfunctionServerInterface.GetMaterialList.getInstance(pArg);
        Func1<String, ArrayList<MaterialClassListBean>> lStrResultParseFunc = new Func1<String, ArrayList<MaterialClassListBean>>() {
            @Override
            public ArrayList<MaterialClassListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<MaterialClassListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<MaterialClassListBean>, HttpRequestable> lModelSource = new ModelSource<ArrayList<MaterialClassListBean>, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<MaterialClassListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MaterialClassListBean> materialClassListBeen) {
                        // A null list is rejected as invalid; an empty list passes.
                        return materialClassListBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<ClerkDoneBean> doClerkDoneObservable(MalfunctionServerInterface.ClerkUserDoneVJArg pArg) {
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption lServerOption = MalfunctionModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = MalfunctionServerInterface.ClerkUserDoneVJ.getInstance(pArg);
        Func1<String, ClerkDoneBean> lStrResultParseFunc = new Func1<String, ClerkDoneBean>() {
            @Override
            public ClerkDoneBean call(String s) {
                // A TypeToken of a non-generic type gives the same type as the class literal.
                return new Gson().fromJson(s, new TypeToken<ClerkDoneBean>() {
                }.getType());
            }
        };
        ModelSource<ClerkDoneBean, HttpRequestable> lModelSource = new ModelSource<ClerkDoneBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ClerkDoneBean, Boolean>() {
                    @Override
                    public Boolean call(ClerkDoneBean clerkDoneBean) {
                        return clerkDoneBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Keeps the materials picked for the clerk-done step in insertion order, with at most one
     * entry per material id when entries come in through addMaterialSelectedListBeen.
     */
    public class MalClerkDoneDataCache {
        private ArrayList<MaterialSelectedListBean> mMaterialSelectedListBeen = new ArrayList<>();

        public ArrayList<MaterialSelectedListBean> getMaterialSelectedListBeen() {
            return mMaterialSelectedListBeen;
        }

        public void setMaterialSelectedListBeen(ArrayList<MaterialSelectedListBean> pMaterialSelectedListBeen) {
            // The caller's list becomes the cache's list itself, so later changes through either
            // reference are seen by both.
            mMaterialSelectedListBeen = pMaterialSelectedListBeen;
        }

        /**
         * Works as an upsert keyed on material id, and stored entries must have non-null ids
         * because equals is called on them.
         */
        public void addMaterialSelectedListBeen(MaterialSelectedListBean pMaterialSelectedListBean) {
            int lSize = mMaterialSelectedListBeen.size();
            boolean lIfContained = false;
            for (int i = 0; i < lSize; i++) {
                MaterialSelectedListBean lMaterialSelectedListBean = mMaterialSelectedListBeen.get(i);
                // On a match only the count and price are copied onto the existing entry, which
                // keeps its position; for example, an entry for id A with count 2, given A with
                // count 5, ends with count 5 and the list size unchanged.
                if (lMaterialSelectedListBean.getMaterialId().equals(pMaterialSelectedListBean.getMaterialId())) {
                    lIfContained = true;
                    lMaterialSelectedListBean.setMaterialCnt(pMaterialSelectedListBean.getMaterialCnt());
                    lMaterialSelectedListBean.setMaterialPrice(pMaterialSelectedListBean.getMaterialPrice());
                    break;
                }
            }
            if (!lIfContained) {
                // An id not yet present is appended at the end.
                mMaterialSelectedListBeen.add(pMaterialSelectedListBean);
            }
        }

        /**
         * Removes the first entry whose id equals the given bean's id; with no match the list is
         * left as is.
         */
        public void removeSelectedMaterial(MaterialSelectedListBean pMaterialSelectedListBean) {
            int lSize = mMaterialSelectedListBeen.size();
            for (int i = 0; i < lSize; i++) {
                MaterialSelectedListBean lMaterialSelectedListBean = mMaterialSelectedListBeen.get(i);
                if (lMaterialSelectedListBean.getMaterialId().equals(pMaterialSelectedListBean.getMaterialId())) {
                    mMaterialSelectedListBeen.remove(i);
                    // Stopping right after the removal matters because the list has shrunk while
                    // the loop bound lSize still holds the old size.
                    break;
                }
            }
        }
    }


    /**
     * Paged cache of malfunction records whose first-page request is built from the multi-list
     * argument set on it.
     */
    public class MalfunctionMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionBean> {
        private MalfunctionServerInterface.GetMalfunctionMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionMultiPageBuzObjCache(int pPageSize) {
            super(pPageSize);
        }

        public void setGetBuzObjMultiListArg(MalfunctionServerInterface.GetMalfunctionMultiListArg pGetBuzObjMultiListArg) {
            // Set by getBuzObjMultiPageCache before the cache is handed out; if never set, the
            // first-page request gets a null argument.
            mGetBuzObjMultiListArg = pGetBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The outer instance is named explicitly because this is an inner class reaching the
            // data model's locale and requester factory.
            Locale lLanguageMode = MalfunctionDataModel.this.getLanguageMode();
            // The first page is always requested as page 1 with the stored argument.
            return MalfunctionDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

}
