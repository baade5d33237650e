/*
 * Specialises BaseBuzObjDataManager for lease records. It hands the base class request factories
 * from LeaseRecordServerInterface and Gson parsers, and takes context, server option and locale
 * from the LeaseRecordModule singleton. A ten-per-page cache serves the multi-page list, and its
 * query argument is swapped in each time the base class asks for the cache. Separate Observable
 * methods each wrap one request (edit, borrow/return, breakdown report) in a ModelSource. The
 * breakdown report can first upload local images in parallel, join the returned URLs with commas
 * into the argument, and only then submit.
 */
package com.welbelia.fun.lease.leaserecord.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaserecord.LeaseRecordModule;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class LeaseRecordDataModel extends BaseBuzObjDataManager<LeaseRecordBean, ResultBean,
        LeaseRecordServerInterface.UploadLeaseRecordArg,
        LeaseRecordServerInterface.DeleteLeaseRecordArg,
        LeaseRecordServerInterface.GetLeaseRecordDetailArg,
        LeaseRecordServerInterface.GetLeaseRecordDetail4EditingArg,
        LeaseRecordServerInterface.GetLeaseRecordListArg,
        LeaseRecordServerInterface.GetLeaseRecordMultiListArg,
        LeaseRecordServerInterface.EditLeaseRecordArg
        > {
    private final static String TAG = LeaseRecordDataModel.class.getSimpleName();

    //////////////////////////////////////Mutil page//////////////////////////////////////////

    //  分页缓存对象
    public LeaseRecordMultiPageBuzObjCache mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);

    /**
     * Clears the base caches, then replaces the multi-page cache with a fresh one that gets 10 as
     * pageSize. The old instance is not emptied, so anyone still holding it from
     * getLeaseRecordMultiPageCache keeps its pages. The query argument set on the old cache is
     * dropped, so getBuzObjMultiPageCache must store one again before the next first-page request.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // These three getters read the LeaseRecordModule singleton on every call, so the module
        // must be set up before any request is built.
        return LeaseRecordModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return LeaseRecordModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return LeaseRecordModule.getInstance().getLanguageMode();
    }

    /**
     * Same replacement as in destroyAllCache, but the base class caches are left alone.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);
    }

    public LeaseRecordMultiPageBuzObjCache getLeaseRecordMultiPageCache() {
        return mLeaseRecordMultiPageCache;
    }

    /**
     * An inner, non-static class, so createFirstPageRequester can reach the outer getLanguageMode
     * and createGetBuzObjMultiListRequestable.
     */
    public class LeaseRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseRecordBean> {
        private LeaseRecordServerInterface.GetLeaseRecordMultiListArg mGetBuzObjMultiListArg;

        /**
         * Holds the query used for every first-page request. It stays null until
         * getBuzObjMultiPageCache stores one, and a null is passed on unchanged.
         */
        public void setGetBuzObjMultiListArg(LeaseRecordServerInterface.GetLeaseRecordMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        public LeaseRecordMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the requester is built, not when the cache is created, so a
            // language change affects the next first-page request.
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode,
                    1,
                    mGetBuzObjMultiListArg);
        }

    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
                                                                    int page,
                                                                    LeaseRecordServerInterface.GetLeaseRecordMultiListArg getLeaseRecordMultiListArg) {
        // Only the argument and the locale reach GetMultiLeaseRecordList.getInstance. The page
        // number passed in (1 from createFirstPageRequester) is not forwarded.
        return LeaseRecordServerInterface.GetMultiLeaseRecordList.getInstance(getLeaseRecordMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<LeaseRecordBean> getBuzObjMultiPageCache(LeaseRecordServerInterface.GetLeaseRecordMultiListArg getBuzObjMultiListArg) {
        // Overwrites the shared cache's argument on every call. Callers with different arguments
        // therefore share one cache, and the last argument stored is used for later first-page
        // requests.
        mLeaseRecordMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mLeaseRecordMultiPageCache;
    }


    //////////////////////////////////////////single page//////////////////////////

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                             LeaseRecordServerInterface.GetLeaseRecordListArg getLeaseRecordListArg) {
        return LeaseRecordServerInterface.GetLeaseRecordList.newInstance(languageMode, getLeaseRecordListArg);
    }

    @NonNull
    @Override
    protected List<LeaseRecordBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the element type ArrayList<LeaseRecordBean>,
        // which a plain class literal would lose to erasure. With it, Gson builds LeaseRecordBean
        // objects rather than maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseRecordBean>>() {
        }.getType());
    }

    @Override
    protected LeaseRecordBean createDefaultBuzObjObservable(LeaseRecordServerInterface.GetLeaseRecordDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a new empty bean; the editing argument is not read.
        return new LeaseRecordBean();
    }

    @Override
    protected String serializationBuzObj(LeaseRecordBean buzObj) {
        // Single beans go through plain Gson in both directions, so LeaseRecordBean field names
        // must match the JSON keys exactly.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseRecordBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, LeaseRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
                                                               LeaseRecordServerInterface.GetLeaseRecordDetailArg getBuzObjDetailArg) {
        return LeaseRecordServerInterface.GetLeaseRecordDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            LeaseRecordServerInterface.UploadLeaseRecordArg arg) {
        return LeaseRecordServerInterface.UploadLeaseRecord.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            LeaseRecordServerInterface.DeleteLeaseRecordArg deleteLeaseRecordArg) {
        return LeaseRecordServerInterface.DeleteLeaseRecord.newInstance(languageMode, deleteLeaseRecordArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            LeaseRecordServerInterface.EditLeaseRecordArg modifyLeaseRecordArg) {
        // Built with the constructor directly; this is the same EditLeaseRecord request that
        // EditLeaseRecordObservable sends.
        return new LeaseRecordServerInterface.EditLeaseRecord(modifyLeaseRecordArg);
    }
    //.............................................................................................

    @NonNull
    public Observable<LeaseRecordBean> getOtherLeaseRecordObservable(String lLeaseRecordId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;

        Func1<String, LeaseRecordBean> lStrResultParseFunc = new Func1<String, LeaseRecordBean>() {
            @Override
            public LeaseRecordBean call(String s) {
                // The response is read as a JSON array and only its first element is kept. For two
                // records the second is dropped, and "[]" makes get(0) throw
                // IndexOutOfBoundsException inside the parse step.
                LeaseRecordBean lLeaseRecordBean = ((ArrayList<LeaseRecordBean>) new Gson().fromJson(s,
                        new TypeToken<ArrayList<LeaseRecordBean>>() {
                        }.getType()
                )).get(0);

                return lLeaseRecordBean;
            }
        };
        ModelSource<LeaseRecordBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // Same ModelSource chain as the methods below, except that it uses ModelSource.MODE_MND
        // where they use MODE_N.
        return lModelSource
                .setIsDataValidFun(new Func1<LeaseRecordBean, Boolean>() {
                    @Override
                    public Boolean call(LeaseRecordBean leaserecordBean) {
                        // Only a null bean counts as invalid; an empty bean passes.
                        return leaserecordBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();

    }

    @NonNull
    public Observable<ResultBean> EditLeaseRecordObservable(LeaseRecordServerInterface.EditLeaseRecordArg
                                                                    arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // The request is built from arg up front. The response string is parsed by Gson into a
        // ResultBean, a null result is rejected by the validity function, and server error codes
        // go through the shared pre-handler before subscribers see them.
        HttpRequestable lRequestable = new LeaseRecordServerInterface.EditLeaseRecord(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                // A TypeToken of a non-generic type yields the same Type as ResultBean.class.
                return new Gson().fromJson(s,
                        new TypeToken<ResultBean>() {
                        }.getType()
                );
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean leaserecordBean) {
                        return leaserecordBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

    }

    /**
     * 租赁出入库
     */

    @NonNull
    public Observable<ResultBean> BorrowAndReturnProductObservable(LeaseRecordServerInterface.BorrowAndReturnProductArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Same ModelSource chain as EditLeaseRecordObservable, with a BorrowAndReturnProduct
        // request in place of the edit request.
        HttpRequestable lRequestable = new LeaseRecordServerInterface.BorrowAndReturnProduct(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ResultBean>() {
                        }.getType()
                );
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean playerBean) {
                        return playerBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

    }


    public Observable<ResultBean> SubmitBreakdownReportObservable1(LeaseRecordServerInterface.SubmitBreakdownReportArg
                                                                           arg) {
        // Uploads first, or passes arg straight through when there are no local images. flatMap
        // then starts the report request with the argument that now carries the server image
        // paths. An upload error ends the stream before any report is sent.
        Observable<LeaseRecordServerInterface.SubmitBreakdownReportArg> lImage = getUploadArgAfterImage(arg);
        return lImage.flatMap(
                new Func1<LeaseRecordServerInterface.SubmitBreakdownReportArg,
                        Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(LeaseRecordServerInterface.SubmitBreakdownReportArg arg) {
                        return SubmitBreakdownReportObservable(arg);
                    }
                });
    }

    @NonNull
    public Observable<ResultBean> SubmitBreakdownReportObservable(LeaseRecordServerInterface.SubmitBreakdownReportArg
                                                                          arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Sends arg as it stands and never reads getLocalBitmapPathList. Use
        // SubmitBreakdownReportObservable1 when local images still need uploading.
        HttpRequestable lRequestable = new LeaseRecordServerInterface.SubmitBreakdownReport(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ResultBean>() {
                        }.getType()
                );
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean playerBean) {
                        return playerBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

    }

    //******************************************************************************************

    @NonNull
    private Observable<LeaseRecordServerInterface.SubmitBreakdownReportArg> getUploadArgAfterImage
            (
                    final LeaseRecordServerInterface.SubmitBreakdownReportArg arg
            ) {
        Observable<LeaseRecordServerInterface.SubmitBreakdownReportArg> lImage;
        //处理图片
        ArrayList<String> lFileImageStrList = arg.getLocalBitmapPathList();
        // A null list and an empty list both skip uploading and emit the unchanged argument at
        // once.
        if (lFileImageStrList == null) {
            lImage = Observable.just(arg);
        } else if (lFileImageStrList.size() == 0) {
            lImage = Observable.just(arg);
        } else {
            UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                @Override
                public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String
                                                                                                        lImageFileName, byte[] lImageFileBytes) {
                    // Every image of a breakdown report is sent with this fixed upload type,
                    // together with the user taken from the argument itself.
                    int lUploadType = 1;

                    UserInterface lUser = arg.getUser();
                    return new LeaseRecordServerInterface.UploadImage(lUser, lImageFileName, lImageFileBytes, lUploadType);
                }
            };

            Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    return new Gson().fromJson(s, UploadFileResult.class);
                }
            };

            // uploadMutilImages decodes every file before it returns, on the calling thread. A
            // file that cannot be loaded therefore shows up as an error Observable here, before
            // any upload starts.
            lImage = uploadMutilImages(
                    getContext(),
                    getServerOption(),
                    lUploadMultiImageCallback,
                    lFileImageStrList,
                    lResultObjConvertFunc)
                    .map(new Func1<ArrayList<UploadFileResult>, LeaseRecordServerInterface.SubmitBreakdownReportArg>() {
                        @Override
                        public LeaseRecordServerInterface.SubmitBreakdownReportArg call(ArrayList<UploadFileResult>
                                                                                                uploadFileResults) {
                            // Joins the returned FileUrl values in upload order with commas and no
                            // trailing comma. Results "a.jpg" and "b.jpg" give "a.jpg,b.jpg"; a
                            // single result gives no comma. zip keeps the order of the local path
                            // list.
                            String lServerImagePathStr = "";
                            for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                                lServerImagePathStr += uploadFileResults.get(lI).FileUrl;

                                if (lI != uploadFileResults.size() - 1) {
                                    lServerImagePathStr += ",";
                                }
                            }
                            // The same argument object is changed and returned, so the caller's
                            // original reference also sees the server path string.
                            arg.setServerImagePathStr(lServerImagePathStr);

                            return arg;
                        }
                    });
        }
        return lImage;
    }

    public <T> Observable<ArrayList<T>> uploadMutilImages(@NonNull
                                                          Context context,
                                                          ServerOption serverOption,
                                                          UploadMultiImageCallback uploadMultiImageCallback,
                                                          @NonNull ArrayList<String> fileImageStrList,
                                                          Func1<String, T> resultObjConvertfunc) {

        //先转成bitmap
        ArrayList<Bitmap> lBitmaps = new ArrayList<>();
        for (String lImgPath : fileImageStrList) {
            Bitmap lBitmap = ImageLoader.getInstance().loadImageSync("file://" + lImgPath);
            if (lBitmap == null) {
                return Observable.<ArrayList<T>>error(new IllegalStateException("Cannot load image: " + lImgPath));
            }
            lBitmaps.add(lBitmap);
        }
        return uploadMutilImages1(
                context,
                serverOption,
                lBitmaps,
                uploadMultiImageCallback,
                resultObjConvertfunc);

    }

    public <T> Observable<ArrayList<T>> uploadMutilImages1(@NonNull
                                                           Context context,
                                                           ServerOption serverOption,
                                                           @NonNull ArrayList<Bitmap> imageBitmapList,
                                                           UploadMultiImageCallback uploadMultiImageCallback,
                                                           Func1<String, T> resultObjConvertfunc) {
        Context lApplicationContext = context.getApplicationContext();

        ArrayList<Observable<T>> lObservables = new ArrayList<>();
        // One millisecond timestamp T names the whole batch, and the index prefix keeps the names
        // apart: "#0 T.jpg", "#1 T.jpg" and so on.
        String lImageFileName = DateTime.now().getMillis() + ".jpg";
        int lImgListSize = imageBitmapList.size();
        for (int i = 0; i < lImgListSize; i++) {

            Bitmap lBitmap = imageBitmapList.get(i);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Each bitmap is compressed as JPEG at quality 30 and then recycled. Every bitmap in
            // imageBitmapList is unusable once this loop has run, so callers must not reuse them.
            lBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
            lBitmap.recycle();
            byte[] lImgBytes = stream.toByteArray();

            String lImgName = "#" + i + " " + lImageFileName;
            MultiImageInterfaces.UploadImageRequestable lRequestable
                    = uploadMultiImageCallback.createUploadImageRequestable(lImgName, lImgBytes);

            // Each upload is subscribed on its own new thread and delivers on the main thread, so
            // resultObjConvertfunc runs on the main thread. No request starts until the zipped
            // Observable is subscribed.
            Observable<T> lImageUrlBeanObservable = UploadImage(lApplicationContext,
                    serverOption,
                    lRequestable)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(resultObjConvertfunc);

            lObservables.add(lImageUrlBeanObservable);
        }

        FuncN<ArrayList<T>> lZipFunction = new FuncN<ArrayList<T>>() {
            @Override
            public ArrayList<T> call(Object... args) {

                ArrayList<T> images = new ArrayList<>();
                for (Object lO : args) {
                    // This is an unchecked cast; each item is already the T produced by
                    // resultObjConvertfunc.
                    images.add((T) lO);
                }
                return images;
            }
        };

        // zip waits for one item from each upload and emits a single list in input order. If any
        // upload errors, the combined result errors.
        return Observable.zip(lObservables, lZipFunction);

    }

    public static Observable<String> UploadImage(Context context,
                                                 ServerOption lServerOption,
                                                 HttpRequestable requestable) {

        // The identity parse hands the raw response string back so the caller can convert it.
        ModelSource<String, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, requestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        });

        // Only a null string is invalid. Unlike the other requests in this class, this chain
        // passes false to setIfThrowOutNetworkException.
        return lModelSource.setIsDataValidFun(new Func1<String, Boolean>() {

            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setIfThrowOutNetworkException(false)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Gson fills FileUrl by reflection from the JSON key of the same name; no other field of the
     * upload response is read.
     */
    private class UploadFileResult {
        String FileUrl;
    }


}
