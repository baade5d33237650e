/*
 * Binds the generic BaseBuzObjDataManager to trade beans. It takes context, server options and
 * language from TradeModule, supplies request factories for the list, multi-page, detail and
 * delete calls, and supplies Gson parsers for the JSON responses. Extra Rx observables cover
 * editing and publishing, and uploadMalfunctionObservable first uploads any local images, writes
 * the returned URLs as one comma-joined string onto the argument, and only then publishes. Image
 * upload loads each file into a bitmap, compresses it to JPEG, sends each image as its own request
 * and zips the replies back in input order. The multi-page cache is an inner class that builds its
 * first-page request from the last multi-list argument stored on it.
 */
package com.welbelia.fun.trademoudle.trade.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.trademoudle.trade.TradeModule;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.DeleteTrade;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.DeleteTradeArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.EditTrade;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.EditTradeArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetMultiTradeList;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeDetail;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeDetail4EditingArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeDetailArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeList;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeListArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.GetTradeMultiListArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.PublishTradeInfo;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.PublishTradeInfoArg;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.UploadTrade;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface.UploadTradeArg;
import com.welbelia.fun.trademoudle.trade.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class TradeDataModel  extends BaseBuzObjDataManager<TradeBean, ResultBean, UploadTradeArg, DeleteTradeArg, GetTradeDetailArg, GetTradeDetail4EditingArg, GetTradeListArg, GetTradeMultiListArg, PublishTradeInfoArg> {
    private static final String TAG = TradeDataModel.class.getSimpleName();
    /**
     * Multi-page cache with page size 10; it is replaced rather than emptied, so anyone holding
     * the old reference keeps the old pages.
     */
    public TradeMultiPageBuzObjCache mTradeMultiPageCache = new TradeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The fresh instance drops the cached pages and also the stored multi-list argument, so it
        // must be set again before the first page is requested.
        mTradeMultiPageCache = new TradeMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return TradeModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return TradeModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return TradeModule.getInstance().getLanguageMode();
    }


    /**
     * Resets only the multi-page cache and leaves the caches held by the base class alone, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mTradeMultiPageCache = new TradeMultiPageBuzObjCache(10);
    }

    public TradeMultiPageBuzObjCache getTradeMultiPageCache() {
        return mTradeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetTradeMultiListArg getBuzObjMultiListArg) {
        return GetMultiTradeList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<TradeBean> getBuzObjMultiPageCache(GetTradeMultiListArg getBuzObjMultiListArg) {
        // The argument is stored before the cache is returned, because createFirstPageRequester
        // reads it. Each call overwrites the argument from the previous call on the same cache.
        mTradeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mTradeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetTradeListArg getTradeListArg) {
        return GetTradeList.newInstance(languageMode, getTradeListArg);
    }

    @Override
    @NonNull
    protected List<TradeBean> parseBuzObjListFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, new TypeToken<ArrayList<TradeBean>>() {
        }.getType());
    }

    @Override
    protected TradeBean createDefaultBuzObjObservable(GetTradeDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new TradeBean();
    }

    @Override
    protected String serializationBuzObj(TradeBean buzObj) {
        Gson lGson = new Gson();
        return lGson.toJson(buzObj);
    }

    @Override
    protected TradeBean parseSingleBuzObjFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, new TypeToken<TradeBean>() {
        }.getType());
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetTradeDetailArg getBuzObjDetailArg) {
        return GetTradeDetail.newInstance(languageMode, getBuzObjDetailArg, getContext());
    }

    @Override
    @NonNull
    protected ResultBean parseResultTypeFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, new TypeToken<ResultBean>() {
        }.getType());
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadTradeArg uploadBuzObj) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteTradeArg uploadBuzObj) {
        return DeleteTrade.newInstance(languageMode, uploadBuzObj);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, PublishTradeInfoArg uploadBuzObj) {
        return null;
    }

    @NonNull
    public Observable<TradeBean> getOtherTradeObservable(String TradeId) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;

        Func1<String, TradeBean> lStrResultParseFunc = new Func1<String, TradeBean>() {
            @Override
            public TradeBean call(String s) {
                Gson lGson = new Gson();
                ArrayList<TradeBean> lTradeBeanList = lGson.fromJson(s, new TypeToken<ArrayList<TradeBean>>() {
                }.getType());
                // An empty array makes get(0) throw IndexOutOfBoundsException instead of returning
                // null.
                return lTradeBeanList.get(0);
            }
        };

        ModelSource<TradeBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        // A null bean counts as invalid data. Server error codes go through the shared pre-handler
        // before parsing.
        return lModelSource.setIsDataValidFun(new Func1<TradeBean, Boolean>() {
            @Override
            public Boolean call(TradeBean tradeBean) {
                return tradeBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> Update_OfflineTradeObservable(EditTradeArg arg) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new EditTrade(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                Gson lGson = new Gson();
                return lGson.fromJson(s, new TypeToken<ResultBean>() {
                }.getType());
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean resultBean) {
                return resultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<ResultBean> getPublishTradeInfoObservable(UploadTradeArg arg) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new PublishTradeInfo(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                Gson lGson = new Gson();
                return lGson.fromJson(s, new TypeToken<ResultBean>() {
                }.getType());
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean resultBean) {
                return resultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Image upload runs first and publishing waits for it, because the publish argument must carry
     * the server image paths. If any image fails to load or upload, publishing is never attempted.
     */
    public Observable<ResultBean> uploadMalfunctionObservable(final UploadTradeArg arg) {
        Observable<UploadTradeArg> lImage = getUploadArgAfterImage(arg);
        return lImage.flatMap(new Func1<UploadTradeArg, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(UploadTradeArg arg) {
                // The publish call goes through the shared instance in TradeDataManager, using the
                // argument as updated with the image paths.
                return TradeDataManager.sTradeDataModel.getPublishTradeInfoObservable(arg);
            }
        });
    }

    @NonNull
    private Observable<UploadTradeArg> getUploadArgAfterImage(final UploadTradeArg arg) {
        final Observable<UploadTradeArg> observable;
        ArrayList<String> lFileImageStrList = arg.getLocalBitmapPathList();
        if (lFileImageStrList == null) {
            observable = Observable.just(arg);
        } else if (lFileImageStrList.size() == 0) {
            observable = Observable.just(arg);
        } else {
            UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
                @Override
                public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String lImageFileName, byte[] lImageFileBytes) {
                    int lUploadType = 1;
                    UserInterface lUser = arg.getUser();
                    // Each image request carries the argument's user, the generated file name, the
                    // JPEG bytes and upload type 1.
                    return new UploadTrade(lUser, lImageFileName, lImageFileBytes, lUploadType);
                }
            };

            Func1<String, UploadFileResult> lResultObjConvertFunc = new Func1<String, UploadFileResult>() {
                @Override
                public UploadFileResult call(String s) {
                    Gson lGson = new Gson();
                    // Each upload reply is read into UploadFileResult so that only its FileUrl
                    // field is used.
                    return lGson.fromJson(s, UploadFileResult.class);
                }
            };
            observable = uploadMutilImages(getContext(), getServerOption(), lUploadMultiImageCallback, lFileImageStrList, lResultObjConvertFunc).map(new Func1<ArrayList<UploadFileResult>, UploadTradeArg>() {
                @Override
                public UploadTradeArg call(ArrayList<UploadFileResult> uploadFileResults) {
                    // Joins URLs with commas and no trailing comma; for example, replies "a", "b",
                    // "c" give "a,b,c", and one reply "a" gives "a".
                    String lServerImagePathStr = "";
                    for (int lI = 0; lI < uploadFileResults.size(); lI++) {
                        lServerImagePathStr += uploadFileResults.get(lI).FileUrl;
                        if (lI != uploadFileResults.size() - 1) {
                            lServerImagePathStr += ",";
                        }
                    }
                    // The same argument object is changed in place and passed on, so the caller's
                    // instance also carries the paths.
                    arg.setServerImagePathStr(lServerImagePathStr);
                    return arg;
                }
            });
        }
        return observable;
    }

    public <T> Observable<ArrayList<T>> uploadMutilImages(@NonNull Context context, final ServerOption serverOption, final UploadMultiImageCallback uploadMultiImageCallback, @NonNull ArrayList<String> fileImageStrList, final Func1<String, T> resultObjConvertfunc)  {
        ArrayList<Bitmap> lBitmaps = new ArrayList<>();
        for (String lImgPath : fileImageStrList) {
            Bitmap lBitmap = ImageLoader.getInstance().loadImageSync("file://" + lImgPath);
            if (lBitmap == null) {
                return Observable.<ArrayList<T>>error(new IllegalStateException("Cannot load image: " + lImgPath));
            }
            lBitmaps.add(lBitmap);
        }
        return uploadMutilImages1(context, serverOption, lBitmaps, uploadMultiImageCallback, resultObjConvertfunc);
    }

    /**
     * Builds one upload observable per bitmap and zips them, so the result list holds one
     * converted reply per image in the same order as the bitmaps.
     */
    public <T> Observable<ArrayList<T>> uploadMutilImages1(@NonNull Context context, final ServerOption serverOption, @NonNull ArrayList<Bitmap> imageBitmapList, final UploadMultiImageCallback uploadMultiImageCallback, final Func1<String, T> resultObjConvertfunc) {

        Context lApplicationContext = context.getApplicationContext();

        ArrayList<Observable<T>> lObservables = new ArrayList<>();
        // All images share one millisecond timestamp; the "#i " prefix added below keeps their
        // names distinct, for example "#0 <millis>.jpg" and "#1 <millis>.jpg".
        String lImageFileName = DateTime.now().getMillis() + ".jpg";
        int lImgListSize = imageBitmapList.size();
        for (int i = 0; i < lImgListSize; i++) {
            Bitmap lBitmap = imageBitmapList.get(i);

            // 获取byte[]
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 30 keeps uploads small. The bitmap is recycled right after compressing,
            // so the caller's bitmaps cannot be drawn again after this method.
            lBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
            lBitmap.recycle();
            byte[] lImgBytes = stream.toByteArray();

            String lImgName = "#" + i + " " + lImageFileName;
            MultiImageInterfaces.UploadImageRequestable lRequestable = uploadMultiImageCallback.createUploadImageRequestable(lImgName, lImgBytes);

            // Each upload is subscribed on its own new thread, and its reply is moved to the
            // Android main thread, so resultObjConvertfunc runs on the main thread.
            Observable<T> lImageUrlBeanObservable = UploadImage(lApplicationContext, serverOption, lRequestable).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(resultObjConvertfunc);

            lObservables.add(lImageUrlBeanObservable);
        }
        // zip hands over the results in the order of lObservables, so the unchecked cast back to T
        // matches the converter's output for each image.
        FuncN<ArrayList<T>> lZipFunction = new FuncN<ArrayList<T>>() {
            @Override
            public ArrayList<T> call(Object... args) {
                ArrayList<T> images = new ArrayList<>();
                for (Object lO : args) {
                    images.add((T) lO);
                }
                return images;
            }
        };

        // The zipped observable emits one list only after every upload has emitted, and fails if
        // any single upload fails.
        return Observable.zip(lObservables, lZipFunction);
    }


    /**
     * Inner, not static, so the first-page request can use the enclosing model's language and
     * request factory.
     */
    public class TradeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<TradeBean> {

        private GetTradeMultiListArg mGetBuzObjMultiListArg;

        public TradeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetTradeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Paging starts at page 1, although the factory called below does not use the page
            // number.
            int page = 1;
            Locale lLanguageMode = TradeDataModel.this.getLanguageMode();
            return TradeDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, page, mGetBuzObjMultiListArg);
        }
    }

    public static Observable<String> UploadImage(Context context, ServerOption lServerOption, HttpRequestable requestable) {
        // The raw response string is passed through unchanged; callers convert it with their own
        // function.
        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, requestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        });
        // A null response counts as invalid; network exceptions are configured not to be thrown
        // out of this source.
        return lModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setIfThrowOutNetworkException(false).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Reads the whole file into memory in chunks of up to 8192 bytes. It returns null for a null
     * name, and also when an IOException occurs, because bs is assigned only after a complete
     * read.
     */
    public static byte[] getByteFromFile(String fileName) {
        if (fileName == null) {
            return null;
        }
        FileInputStream stream = null;
        byte[] bs = null;
        try {
            stream = new FileInputStream(fileName);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
            byte[] b = new byte[8192];
            int len = 0;
            while ((len = stream.read(b)) != -1) {
                outStream.write(b, 0, len);
                outStream.flush();
            }
            stream.close();
            outStream.close();
            bs = outStream.toByteArray();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Gson fills FileUrl by field name, so the JSON key in the upload reply must be exactly
     * "FileUrl".
     */
    private class UploadFileResult {
        String FileUrl;
    }
}
