/*
 * Builds RxJava Observables for the flash-sale screens: the time-slot list, the products of a
 * chosen slot, ads at several positions, the remind-me toggle and two kinds of rule text. Each
 * method puts a request object into a ModelSource with a Gson or pass-through parser, a 60-second
 * timeout, an error-code pre-handler and logging, then returns that source's Observable. The slot,
 * product and ad methods also give ModelSource a reader and a writer over the static in-memory
 * FlashSaleDataCache, which lasts until destroyFlashSaleDataCache swaps in a new instance.
 * Start-up ad data lives outside memory, with the bean stored as JSON in preferences and the image
 * in a cache file, and it gets its own pre-handler that raises StartUpAdsException.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.exception.StartUpAdsException;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.util.FlashSaleBitmapUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class FlashSaleDataManager {

    public static final String KEY_ADVERTISEMENT_ID = "KEY_ADVERTISEMENT_ID";

    // Model数据缓存（仅限秒杀使用）
    private static FlashSaleDataCache sFlashSaleDataCache = new FlashSaleDataCache();
    /**
     * Returns whatever instance the static field holds now. A caller that keeps this reference
     * across destroyFlashSaleDataCache keeps reading the old, discarded data.
     */
    public static FlashSaleDataCache getFlashSaleDataCache(){
        return sFlashSaleDataCache;
    }
    /**
     * Replaces the cache instead of clearing it. On the new instance every bean getter returns
     * null and the slot list is empty. The anonymous readers and writers below read the static
     * field each time they run, so after this they use the fresh instance.
     */
    public static void destroyFlashSaleDataCache(){
        sFlashSaleDataCache = new FlashSaleDataCache();
    }


    // 启动界面广告数据缓存
    public static final String KEY_ADVERTISEMENT_LIST_BEAN = "KEY_ADVERTISEMENT_LIST_BEAN";
    /**
     * The holder has no fields of its own because its state lives in preferences and a cache file,
     * so this one shared instance is enough.
     */
    private static FSStartUpAdsDataCache sFSStartUpAdsDataCache = new FSStartUpAdsDataCache();
    public static FSStartUpAdsDataCache getFSStartUpAdsDataCache(){
        return sFSStartUpAdsDataCache;
    }

    /**
     * Plain in-memory holder with no synchronization. Each slot keeps only the last value written,
     * whatever request produced it.
     */
    public static class FlashSaleDataCache {
        private FlashSaleAdsBean mTopAds;
        private FlashSaleAdsBean mAdsPreview;
        private FlashSaleAdsBean mBottomAds;
        /**
         * Starts as an empty list, not null, so the slot-list memory reader returns an empty list
         * before anything has been stored.
         */
        private ArrayList<LimitTimeListBean> mLimitTimeListBeen = new ArrayList<>();
        private PanicBuyListBean mPanicBuyListBean;
        private String mRuleInfoStr;

        public FlashSaleAdsBean getTopAds() {
            return mTopAds;
        }

        public void setTopAds(FlashSaleAdsBean topAds) {
            mTopAds = topAds;
        }

        public FlashSaleAdsBean getAdsPreview() {
            return mAdsPreview;
        }

        public void setAdsPreview(FlashSaleAdsBean adsPreview) {
            mAdsPreview = adsPreview;
        }

        public FlashSaleAdsBean getBottomAds() {
            return mBottomAds;
        }

        public void setBottomAds(FlashSaleAdsBean bottomAds) {
            mBottomAds = bottomAds;
        }

        public ArrayList<LimitTimeListBean> getLimitTimeListBeen() {
            return mLimitTimeListBeen;
        }

        /**
         * Takes the list reference as given, including null. The slot-list writer below passes its
         * value without checking for null, so this getter can later return null.
         */
        public void setLimitTimeListBeen(ArrayList<LimitTimeListBean> limitTimeListBeen) {
            mLimitTimeListBeen = limitTimeListBeen;
        }

        public PanicBuyListBean getPanicBuyListBean() {
            return mPanicBuyListBean;
        }

        public void setPanicBuyListBean(PanicBuyListBean panicBuyListBean) {
            mPanicBuyListBean = panicBuyListBean;
        }

        public String getRuleInfoStr() {
            return mRuleInfoStr;
        }

        public void setRuleInfoStr(String ruleInfoStr) {
            this.mRuleInfoStr = ruleInfoStr;
        }
    }

    public static class FSStartUpAdsDataCache {
        /**
         * An empty string is the preferences default and means nothing has been stored, so the
         * method returns null. Otherwise the JSON is parsed back into the bean, and Gson throws if
         * the stored text is malformed.
         */
        public AdvertisementListBean getAdvertisementListBean(Context context){
            Gson lGson = new Gson();
            String lAdListBeanStr = (String) Helper_SpV2.get(context, KEY_ADVERTISEMENT_LIST_BEAN, "");
            return "".equals(lAdListBeanStr) ? null : lGson.fromJson(lAdListBeanStr, new TypeToken<AdvertisementListBean>(){}.getType());
        }
        /**
         * Gson serializes a null bean as the text null. Reading that text back gives null again,
         * so storing null acts like clearing the entry.
         */
        public void setAdvertisementListBean(Context context, AdvertisementListBean advertisementListBean){
            Gson lGson = new Gson();
            String lAdListBeanStr = lGson.toJson(advertisementListBean);
            Helper_SpV2.put(context, KEY_ADVERTISEMENT_LIST_BEAN, lAdListBeanStr);
        }
        /**
         * The three bitmap methods only delegate to FlashSaleBitmapUtils. The file they use is
         * separate from the preferences entry, so the bitmap and the bean must be saved and
         * deleted together to stay in step.
         */
        public Bitmap getStartUpAdsBitmap(){
            return FlashSaleBitmapUtils.loadFromCacheFile();
        }
        public void saveStartUpAdsBitmap(Bitmap startUpAdsBitmap){
            FlashSaleBitmapUtils.saveToCacheFile(startUpAdsBitmap);
        }
        public boolean deleteStartUpAdsBitmap(Context context){
            return FlashSaleBitmapUtils.deleteCacheFile(context);
        }
    }


    // 获取秒杀时间段列表
    public static Observable<ArrayList<LimitTimeListBean>> getLimitTimeListBeanObservable(
            Context context) {
        // Gets the flash-sale time slots for the configured app estate id. The result is parsed
        // through a TypeToken because the list's element type is erased at runtime.
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        String lAppEstateId = ECommerce.getConfiguration()
                .getAppEstateId();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getLimitTimeList
                .getInstance(lAppEstateId);
        // The ModelSource carries the parser, a validity check, the shared error-code pre-handler,
        // and a memory reader and writer over the slot list, and runs in MODE_NMD.
        return new ModelSource<ArrayList<LimitTimeListBean>, HttpRequestable>(context, lServerOption,
                lHttpRequestable, new Func1<String, ArrayList<LimitTimeListBean>>() {
            @Override
            public ArrayList<LimitTimeListBean> call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ArrayList<LimitTimeListBean>>() {
                        }.getType());
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<ArrayList<LimitTimeListBean>,
                Boolean>() {
            @Override
            public Boolean call(ArrayList<LimitTimeListBean> limitTimeListBeen) {
                // An empty response counts as invalid, just like null. For example, [] parses to a
                // list of size 0 and gives false.
                return limitTimeListBeen != null && limitTimeListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler
                .createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<LimitTimeListBean>>() {
                    @Override
                    public ArrayList<LimitTimeListBean> call(HttpRequestable httpRequestable) {
                        // Reads the static field when it runs, not when the Observable was built,
                        // so it follows any later destroyFlashSaleDataCache.
                        return sFlashSaleDataCache.getLimitTimeListBeen();
                    }
                }, new Action1<ArrayList<LimitTimeListBean>>() {
                    @Override
                    public void call(ArrayList<LimitTimeListBean> limitTimeListBeen) {
                        // Stores the value without a null check, unlike the product and ad
                        // writers, which keep the previous value when given null.
                        sFlashSaleDataCache.setLimitTimeListBeen(limitTimeListBeen);
                    }
                }).setMode(ModelSource.MODE_NMD)
                .Observable();
    }
    // 获取所选时间段的商品列表
    public static Observable<PanicBuyListBean> getPanicBuyListBeanObservable(Context context, String selectTime){
        // Gets the products for one time slot. The user token is added when someone is logged in.
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        String lUserToken = null;
        // If no user is logged in, the exception is only printed, and the request below is still
        // built with a null token.
        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule()
                    .getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getLimitTimeProduct.getInstance(selectTime, lUserToken);
        return new ModelSource<PanicBuyListBean, HttpRequestable>(context, lServerOption,
                lHttpRequestable, new Func1<String, PanicBuyListBean>() {
            @Override
            public PanicBuyListBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<PanicBuyListBean>() {}.getType());
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<PanicBuyListBean,
                Boolean>() {
            @Override
            public Boolean call(PanicBuyListBean panicBuyListBean) {
                // Only null is rejected, so a product bean with no items still counts as valid.
                return panicBuyListBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, PanicBuyListBean>() {
                    @Override
                    public PanicBuyListBean call(HttpRequestable httpRequestable) {
                        // Ignores both the request and selectTime and returns the single cached
                        // product bean. It can therefore hold data from whichever slot was stored
                        // last.
                        return sFlashSaleDataCache.getPanicBuyListBean();
                    }
                }, new Action1<PanicBuyListBean>() {
                    @Override
                    public void call(PanicBuyListBean panicBuyListBean) {
                        // A null result leaves the previously cached products in place.
                        if (panicBuyListBean != null) {
                            sFlashSaleDataCache.setPanicBuyListBean(panicBuyListBean);
                        }
                    }
                }).setMode(ModelSource.MODE_NMD)
                .Observable();
    }
    // 获取启动界面广告数据
    public static Observable<FlashSaleAdsBean> getStartUpAdsListObservable(Context context, int adPosition) {
        // Start-up ads use the local pre-handler and set no validity check and no memory reader or
        // writer (MODE_N). Because of that, the null that the pre-handler can emit is not filtered
        // out here.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // The same ad request type serves the start-up, top, preview and bottom ads, which differ
        // only in adPosition.
        HttpRequestable lHttpRequestable = FlashSaleInterfaces.GetLimitBuyAdList.getInstance(adPosition);
        return new ModelSource<FlashSaleAdsBean, HttpRequestable>(context, lServerOption,
                lHttpRequestable, new Func1<String, FlashSaleAdsBean>() {
            @Override
            public FlashSaleAdsBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<FlashSaleAdsBean>(){}.getType());
            }
        }).setTimeout(60 * 1000)
                .setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
    // 广告--> 顶部大广告
    public static Observable<FlashSaleAdsBean> getTopAdsListObservable(Context context, int adPosition) {
        // Top banner ads. Because the four ad methods share one request type, the cache slot used
        // by the reader and writer decides which ad is which, not adPosition.
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        HttpRequestable lHttpRequestable = FlashSaleInterfaces.GetLimitBuyAdList.getInstance(adPosition);
        return new ModelSource<FlashSaleAdsBean, HttpRequestable>(context, lServerOption,
                lHttpRequestable, new Func1<String, FlashSaleAdsBean>() {
            @Override
            public FlashSaleAdsBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<FlashSaleAdsBean>(){}.getType());
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<FlashSaleAdsBean, Boolean>() {
            @Override
            public Boolean call(FlashSaleAdsBean flashSaleAdsBean) {
                return flashSaleAdsBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, FlashSaleAdsBean>() {
                    @Override
                    public FlashSaleAdsBean call(HttpRequestable httpRequestable) {
                        // Returns the cached top ad whatever adPosition is passed in.
                        return getFlashSaleDataCache().getTopAds();
                    }
                }, new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBean) {
                        if (flashSaleAdsBean != null) {
                            getFlashSaleDataCache().setTopAds(flashSaleAdsBean);
                        }
                    }
                }).setMode(ModelSource.MODE_NMD)
                .Observable();
    }
    // 广告--> 预览大广告
    public static Observable<FlashSaleAdsBean> getAdsPreviewListObservable(Context context, int adPosition){
        // Preview ads, cached in their own slot and otherwise set up like the top-ad source.
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        HttpRequestable lHttpRequestable = FlashSaleInterfaces.GetLimitBuyAdList.getInstance(adPosition);
        return new ModelSource<FlashSaleAdsBean, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, FlashSaleAdsBean>() {
            @Override
            public FlashSaleAdsBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<FlashSaleAdsBean>(){}.getType());
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<FlashSaleAdsBean, Boolean>() {
            @Override
            public Boolean call(FlashSaleAdsBean flashSaleAdsBean) {
                return flashSaleAdsBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, FlashSaleAdsBean>() {
                    @Override
                    public FlashSaleAdsBean call(HttpRequestable httpRequestable) {
                        return getFlashSaleDataCache().getAdsPreview();
                    }
                }, new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBean) {
                        if (flashSaleAdsBean != null){
                            getFlashSaleDataCache().setAdsPreview(flashSaleAdsBean);
                        }
                    }
                }).setMode(ModelSource.MODE_NMD).Observable();
    }
    // 广告--> 底部小广告
    public static Observable<FlashSaleAdsBean> getBottomAdsListObservable(Context context, int adPosition){
        // Bottom ads, cached in their own slot and otherwise set up like the top-ad source.
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        HttpRequestable lHttpRequestable = FlashSaleInterfaces.GetLimitBuyAdList.getInstance(adPosition);
        return new ModelSource<FlashSaleAdsBean, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, FlashSaleAdsBean>() {
            @Override
            public FlashSaleAdsBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<FlashSaleAdsBean>(){}.getType());
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<FlashSaleAdsBean, Boolean>() {
            @Override
            public Boolean call(FlashSaleAdsBean flashSaleAdsBean) {
                return flashSaleAdsBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, FlashSaleAdsBean>() {
                    @Override
                    public FlashSaleAdsBean call(HttpRequestable httpRequestable) {
                        return getFlashSaleDataCache().getBottomAds();
                    }
                }, new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBean) {
                        if (flashSaleAdsBean != null){
                            getFlashSaleDataCache().setBottomAds(flashSaleAdsBean);
                        }
                    }
                }).setMode(ModelSource.MODE_NMD).Observable();
    }
    // 提醒我/取消提醒我
    public static Observable<String> changeRemindPushObservable(Context context, long productId, boolean isRemindMe){
        // Sets or clears the reminder for one product. A missing login leaves the token null, and
        // the request is still sent.
        String lUserToken = null;
        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule()
                    .getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String lAppMerchantId = ECommerce.getConfiguration()
                .getAppMerchantId();
        String lEstateId = ECommerce.getConfiguration().getAppEstateId();
        // Sends the token, the merchant id, the estate id, the product id and the remind flag
        // together in one request.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.setLimitBuyRemindMe
                .getInstance(lUserToken, lAppMerchantId, lEstateId, productId, isRemindMe);
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        // Passes the server's response string through unchanged and does not cache it. Any
        // non-null string counts as valid.
        return new ModelSource<String, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
    // 获取规则说明信息
    public static Observable<String> getRuleInfoObservable(Context context){
        int RULE_TYPE_PANIC_BUY = 12;
        // The rule type is a fixed local value passed to GetRuleInfo. Callers cannot choose it
        // here, unlike getFlashSaleRuleObservable.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(RULE_TYPE_PANIC_BUY);
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Returns the rule text as it arrives and does not write it into FlashSaleDataCache.
        return new ModelSource<String, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, String>() {
            @Override
            public String call(String ruleInfo) {
                return ruleInfo;
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
    /** 根据秒杀类型获取规则 */
    public static Observable<String> getFlashSaleRuleObservable(Context context, String ruleType) {
        // The caller's ruleType goes into the request as given, with no check. The response is
        // passed through like the other string sources.
        HttpRequestable lHttpRequestable = FlashSaleInterfaces.GetGoShopRule.getInstance(ruleType);
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        return new ModelSource<String, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).setTimeout(60 * 1000).setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String contentStr) {
                return contentStr != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Downloads the ad image with ImageLoader's synchronous load, which blocks the calling thread,
     * so this must not run on the main thread. advertisementListBean must not be null because its
     * image URL is read first.
     */
    public static void saveImgBitmapAndAdsListBean(final Context context, final AdvertisementListBean advertisementListBean){
        String lImgUrl = advertisementListBean.getImageUrl();
        final Bitmap lNetBitmap = ImageLoader.getInstance().loadImageSync(lImgUrl);
        // Both the image and the bean are stored only if the image loaded. A failed load writes
        // nothing, so the bean and the cached bitmap from before stay as they are.
        if (lNetBitmap != null) {
            getFSStartUpAdsDataCache().saveStartUpAdsBitmap(lNetBitmap);
            getFSStartUpAdsDataCache().setAdvertisementListBean(context, advertisementListBean);
        }
    }

    @NonNull
    private static Func1<String, Observable<String>> getPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser lServerResultParser = new ServerResultParser(result);
                        // Text that the parser cannot read as a server result becomes
                        // ServerResultFormatException.
                        if (lServerResultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
                            if (lSuccRequestStatus != null) {
                                // A success status emits only the result data from the response,
                                // not the whole response text, and then completes.
                                subscriber.onNext(lServerResultParser.getResultData());
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lFailRequestStatuses
                                        = lServerResultParser.getFailRequestStatuses();
                                // When there are failure statuses, only the first is reported,
                                // wrapped with the result data in StartUpAdsException.
                                if (lFailRequestStatuses.size() > 0) {
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(new StartUpAdsException(lRequestStatus, lServerResultParser.getResultData()));

                                } else {
                                    // With no success status and no failure status, the handler
                                    // emits null and completes instead of failing.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new ServerResultFormatException());
                        }
                    }
                });
            }
        };
    }

}
