/*
 * Builds RxJava Observables for the e-commerce home page's data: banners, product classes, a
 * limit-buy product, the shop logo, privilege info, two board lists and paged product lists. Each
 * method configures a ModelSource with a request, a parser that turns the response text into a
 * bean or list with Gson or org.json, a validity check, logging and a mode, then returns that
 * source's Observable. Most sources also get a memory reader and writer bound to one of two static
 * caches, so results persist in EcHomeDataCache or EcHomeMerchantProductCache between calls. The
 * destroy methods swap in empty caches, which drops every stored value at once.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageBannerBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductClassObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds only static state and static factory methods, so every Observable built here shares the
 * two static caches below.
 */
public class EcHomeDataManager {
    /**
     * Passed to setTimeout of all nine ModelSources built here, so changing it changes every
     * home-page request at once.
     */
    public static final int NET_WORK_TIMEOUT = 6000;


    /**
     * The anonymous readers and writers below read this static field when they run, not when they
     * are built, so after destroyEcHomeDataCache they use the new instance.
     */
    private static EcHomeDataCache sEcHomeDataCache = new EcHomeDataCache();

    /**
     * A reference kept by a caller goes stale once destroyEcHomeDataCache runs, because the old
     * object is replaced, not cleared.
     */
    public static EcHomeDataCache getEcHomeDataCache() {
        return sEcHomeDataCache;
    }

    /**
     * Replacing the instance drops every stored list, the shop logo and the cached product-list
     * requester together; the next GetHomePageProductListObservable call then builds a requester
     * with the appEstateId current at that time.
     */
    public static void destroyEcHomeDataCache(){
        sEcHomeDataCache = new EcHomeDataCache();
    }




    /**
     * Used only by GetEcHomeMerchantProductListObservable, so per-shop product pages stay apart
     * from the home-page product pages.
     */
    private static EcHomeMerchantProductCache sEcHomeMerchantProductCache = new EcHomeMerchantProductCache();

    public static EcHomeMerchantProductCache getEcHomeMerchantProductCache() {
        return sEcHomeMerchantProductCache;
    }

    /**
     * Same replacement pattern as destroyEcHomeDataCache; since pages here are keyed by number
     * alone, replacing the cache is the only shown way to drop pages loaded for an earlier shopId.
     */
    public static void destroyEcHomeMerchantProductCache(){
        sEcHomeMerchantProductCache = new EcHomeMerchantProductCache();
    }


    /**
     * Field holder for the last stored result of each home-page source; fields start null and are
     * set by the writers passed to setMemoryFun below, or directly, since they are public.
     */
    public static class EcHomeDataCache{
        public ArrayList<ImageBannerBean> sImageBannerBeans;
        public ArrayList<ProductClassObj> sProductClassObjs;
        public HomePageLimitBuyProduct sHomePageLimitBuyProduct;
        public PlatPrivilegeBean sPlatPrivilegeBean;
        /**
         * Cached product lists, keyed by page
         */
        public Map<Long, ArrayList<MerchantProduct4Home>> mMerchantProduct4HomesMap=new HashMap<Long, ArrayList<MerchantProduct4Home>>();
        /**
         * Separate from the per-page map: the writers below store pages only into the map, never
         * into this list.
         */
        public ArrayList<MerchantProduct4Home> mSMerchantProduct4Homes;
        /**
         * Counts stored pages, not products: pages 1 and 2 stored with 10 items each give 2. Pages
         * need not be contiguous (storing 1 and 3 also gives 2), and storing the same page again
         * replaces its list without raising the count.
         */
        public int getMerchantProduct4HomeListPage(){
            return mMerchantProduct4HomesMap.entrySet().size();
        }

        /**
         * Returns null for a page never stored, and GetHomePageProductListObservable's reader
         * hands that null to its ModelSource. Though private, the enclosing class's reader can
         * still call it.
         */
        private ArrayList<MerchantProduct4Home> getMerchantProduct4Homes(Long page){
            return mMerchantProduct4HomesMap.get(page);
        }

        /**
         * Overwrites any list already held for that page; the writer in this file calls it only
         * with a non-empty list.
         */
        public void setMerchantProduct4HomeBeen(Long page, ArrayList<MerchantProduct4Home> lMerchantProduct4HomeBeen){
            mMerchantProduct4HomesMap.put(page, lMerchantProduct4HomeBeen);
        }

        /**
         * Created lazily and then reused for every page request; GetHomePageProductListObservable
         * calls setPage on this one object before each request.
         */
        private  EcHomeV2ServerInterface.GetHomePageProductList mGetHomePageProductList;


        /**
         * The appEstateId argument is used only on the first call; later calls return the same
         * requester and ignore it until the cache is replaced.
         */
        public EcHomeV2ServerInterface.GetHomePageProductList getRequesterGetHomePageProductList(String appEstateId){
            if (mGetHomePageProductList == null){
                mGetHomePageProductList = EcHomeV2ServerInterface.GetHomePageProductList.getInstance(appEstateId);
            }
            return mGetHomePageProductList;
        }
        public ArrayList<MerchantProduct4Home> getSMerchantProduct4Homes() {
            return mSMerchantProduct4Homes;
        }

        /**
         * Counts items of mSMerchantProduct4Homes, unlike getMerchantProduct4HomeListPage, which
         * counts pages in the map.
         */
        public int getMerchantProductListPage(){
            return mSMerchantProduct4Homes.size();
        }

        /**
         * Set by the writers of GetHomePageBoardObservable and getHomePageMidBoardListObservable
         * respectively.
         */
        public ArrayList<HomePageBoardBean> sHomePageBoardBeen;
        public ArrayList<HomePageMidBoardBean> sHomePageMidBoardBeen;

        /**
         * Holds the ShopLogo string pulled out by getHomePageShopObservable's parser, not a bean.
         */
        public String sHomePageShopLogo;
    }

    /**
     * The page map here holds ProductObj lists for GetEcHomeMerchantProductListObservable; keys
     * are page numbers only, with no shopId.
     */
    public static class EcHomeMerchantProductCache{
        /**
         * Cached product lists, keyed by page
         */
        public Map<Long, ArrayList<ProductObj>> mMerchantProduct4HomesMap=new HashMap<Long, ArrayList<ProductObj>>();
        /**
         * Like mSMerchantProduct4Homes, not filled by the page writer; getProductObjs returns it
         * as it stands.
         */
        public ArrayList<ProductObj> mProductObjs;
        /**
         * Same rule as in EcHomeDataCache: one count per stored page number, unaffected by storing
         * a page again.
         */
        public int getMerchantProduct4HomeListPage(){
            return mMerchantProduct4HomesMap.entrySet().size();
        }

        /**
         * Null for a page never stored; the reader passes it on unchanged.
         */
        private ArrayList<ProductObj> getProductObjList4MP(Long page){
            return mMerchantProduct4HomesMap.get(page);
        }

        public void putProductObj4MP(Long page, ArrayList<ProductObj> lMerchantProduct4HomeBeen){
            mMerchantProduct4HomesMap.put(page, lMerchantProduct4HomeBeen);
        }
        public ArrayList<ProductObj> getProductObjs() {
            return mProductObjs;
        }
    }

    /**
     * Loads the banner list. The same builder chain recurs in each method below: parser,
     * network-exception flag, timeout, validity check, server error-code pre-handler, logging, an
     * optional memory reader and writer, then the mode.
     */
    @NonNull
    public static Observable<ArrayList<ImageBannerBean>> getBannerImageObservable(){
        // Context, server option and appEstateId are read from ECommerce on each call, so
        // configuration changes apply to the next Observable built.
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        int QueryType = 1;
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getBannerImage.getInstance(AppEstateId, QueryType);
        ModelSource<ArrayList<ImageBannerBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, ArrayList<ImageBannerBean>>() {
                    @Override
                    public ArrayList<ImageBannerBean> call(String resultData) {
                        // A TypeToken subclass keeps the ArrayList element type that erasure would
                        // otherwise lose, so Gson builds ImageBannerBean elements instead of
                        // generic maps.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageBannerBean>>(){}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<ImageBannerBean>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<ImageBannerBean> imageBannerBeen) {
                                // Stricter than the product-class check: an empty banner list
                                // fails here, while an empty class list passes
                                // getProductClassObservable's null-only check.
                                return imageBannerBeen!=null&&imageBannerBeen.size()>0;
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, ArrayList<ImageBannerBean>>() {
                                          @Override
                                          public ArrayList<ImageBannerBean> call(HttpRequestable httpRequestable) {
                                              // The reader ignores its request argument and
                                              // returns whatever banner list is cached, null on
                                              // first use; the writer below replaces it with the
                                              // list it receives, with no emptiness check of its
                                              // own.
                                              return sEcHomeDataCache.sImageBannerBeans;
                                          }
                        }, new Action1<ArrayList<ImageBannerBean>>() {
                            @Override
                            public void call(ArrayList<ImageBannerBean> imageBannerBeen) {
                                sEcHomeDataCache.sImageBannerBeans = imageBannerBeen;
                            }
                        }
                        )
                        .setMode(ModelSource.MODE_MND);
        // Each call builds a fresh ModelSource; only its Observable is returned and nothing here
        // keeps the source.
        return lModelSource.Observable();
    }


    /**
     * Loads product classes with the same chain as banners; the fixed ClassType value is passed
     * into the request.
     */
    @NonNull
    public static Observable<ArrayList<ProductClassObj>> getProductClassObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        int ClassType = 8;
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getProductClass.getInstance(AppEstateId, ClassType);
        ModelSource<ArrayList<ProductClassObj>, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, ArrayList<ProductClassObj>>() {
                    @Override
                    public ArrayList<ProductClassObj> call(String resultData) {
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductClassObj>>(){}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<ProductClassObj>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<ProductClassObj> productClassObjs) {
                                // Only null fails, so an empty class list counts as valid data,
                                // unlike the banner and mid-board checks.
                                return (productClassObjs!=null);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, ArrayList<ProductClassObj>>() {
                                          @Override
                                          public ArrayList<ProductClassObj> call(HttpRequestable httpRequestable) {
                                              return sEcHomeDataCache.sProductClassObjs;
                                          }
                                      }, new Action1<ArrayList<ProductClassObj>>() {
                                          @Override
                                          public void call(ArrayList<ProductClassObj> productClassObjs) {
                                              sEcHomeDataCache.sProductClassObjs = productClassObjs;
                                          }
                                      }
                        )
                        .setMode(ModelSource.MODE_MND);
        return lModelSource.Observable();
    }


    /**
     * The one source here without setMemoryFun, so this class never writes its result to
     * sHomePageLimitBuyProduct, and it uses MODE_N rather than MODE_MND.
     */
    @NonNull
    public static Observable<HomePageLimitBuyProduct> getHomePageLimitBuyProductObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getHomePageLimitBuyProduct.getInstance();
        ModelSource<HomePageLimitBuyProduct, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, HomePageLimitBuyProduct>() {
                    @Override
                    public HomePageLimitBuyProduct call(String resultData) {
                        // A TypeToken of a plain class yields the same Type as the class itself;
                        // the token form only matters for the generic lists.
                        return new Gson().fromJson(resultData, new TypeToken<HomePageLimitBuyProduct>(){}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<HomePageLimitBuyProduct, Boolean>() {
                            @Override
                            public Boolean call(HomePageLimitBuyProduct homePageLimitBuyProduct) {
                                return (homePageLimitBuyProduct!=null);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMode(ModelSource.MODE_N);
        return lModelSource.Observable();
    }



    /**
     * Returns only the ShopLogo string from the shop response rather than a bean, and stores it in
     * sHomePageShopLogo.
     */
    @NonNull
    public static Observable<String> getHomePageShopObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetHomePageShop.getInstance(ECommerce.getConfiguration()
                .getAppEstateId());
        ModelSource<String, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        // Starts as null so that malformed JSON or a missing ShopLogo key, both of
                        // which throw JSONException, leave null for the validity check below to
                        // reject.
                        String ShopLogo = null;
                        try {
                            JSONObject lJSONObject = new JSONObject(resultData);
                            ShopLogo = lJSONObject.getString("ShopLogo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return ShopLogo;
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String shopLogo) {
                                // Only null is rejected; any string the parser extracted passes.
                                return (shopLogo!=null);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, String>() {
                                          @Override
                                          public String call(HttpRequestable httpRequestable) {
                                              return sEcHomeDataCache.sHomePageShopLogo;
                                          }
                                      }, new Action1<String>() {
                                          @Override
                                          public void call(String shopLogo) {
                                              sEcHomeDataCache.sHomePageShopLogo = shopLogo;
                                          }
                                      }
                        )
                        .setMode(ModelSource.MODE_MND);
        return lModelSource.Observable();
    }


    /**
     * Privilege info parsed into a single PlatPrivilegeBean and stored in sPlatPrivilegeBean
     * through the memory writer.
     */
    @NonNull
    public static Observable<PlatPrivilegeBean> getHomePagePrivilegeObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getHomePagePrivilege.getInstance();
        ModelSource<PlatPrivilegeBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, PlatPrivilegeBean>() {
                    @Override
                    public PlatPrivilegeBean call(String resultData) {
                        return new Gson().fromJson(resultData, new TypeToken<PlatPrivilegeBean>(){}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<PlatPrivilegeBean, Boolean>() {
                            @Override
                            public Boolean call(PlatPrivilegeBean platPrivilegeBean) {
                                return (platPrivilegeBean!=null);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, PlatPrivilegeBean>() {
                                          @Override
                                          public PlatPrivilegeBean call(HttpRequestable httpRequestable) {
                                              return sEcHomeDataCache.sPlatPrivilegeBean;
                                          }
                                      }, new Action1<PlatPrivilegeBean>() {
                                          @Override
                                          public void call(PlatPrivilegeBean platPrivilegeBean) {
                                              sEcHomeDataCache.sPlatPrivilegeBean = platPrivilegeBean;
                                          }
                                      }
                        )
                        .setMode(ModelSource.MODE_MND);
        return lModelSource.Observable();
    }



    /**
     * Mid-board list; like banners, an empty list fails validation, so only a non-empty list
     * counts as valid.
     */
    public static Observable<ArrayList<HomePageMidBoardBean>> getHomePageMidBoardListObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = EcHomeV2ServerInterface.GetHomePageMidBoard.getInstance();
        ModelSource<ArrayList<HomePageMidBoardBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, ArrayList<HomePageMidBoardBean>>() {
                    @Override
                    public ArrayList<HomePageMidBoardBean> call(String resultData) {
                        return new Gson().
                                fromJson(
                                        resultData,
                                        new TypeToken<ArrayList<HomePageMidBoardBean>>(){}.
                                                getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<HomePageMidBoardBean>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<HomePageMidBoardBean> homePageMidBoardBeen) {
                                return (homePageMidBoardBeen!=null&&homePageMidBoardBeen.size()>0);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, ArrayList<HomePageMidBoardBean>>() {
                                          @Override
                                          public ArrayList<HomePageMidBoardBean> call(HttpRequestable httpRequestable) {
                                              return sEcHomeDataCache.sHomePageMidBoardBeen;
                                          }
                                      }, new Action1<ArrayList<HomePageMidBoardBean>>() {
                                          @Override
                                          public void call(ArrayList<HomePageMidBoardBean> homePageMidBoardBeen) {
                                              sEcHomeDataCache.sHomePageMidBoardBeen = homePageMidBoardBeen;
                                          }
                                      }
                        )
                        .setMode(ModelSource.MODE_MND);
        return lModelSource.Observable();
    }


    /**
     * Board list; only null fails validation, so an empty list is accepted, the reverse of the
     * mid-board rule.
     */
    @NonNull
    public static Observable<ArrayList<HomePageBoardBean>> GetHomePageBoardObservable(){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = EcHomeV2ServerInterface.GetHomePageBoard.getInstance();
        ModelSource<ArrayList<HomePageBoardBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lHttpRequestable, new Func1<String, ArrayList<HomePageBoardBean>>() {
                    @Override
                    public ArrayList<HomePageBoardBean> call(String resultData) {
                        return new Gson().
                                fromJson(
                                        resultData,
                                        new TypeToken<ArrayList<HomePageBoardBean>>(){}.
                                                getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<HomePageBoardBean>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<HomePageBoardBean> homePageBoardBeen) {
                                return (homePageBoardBeen!=null);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<HttpRequestable, ArrayList<HomePageBoardBean>>() {
                                          @Override
                                          public ArrayList<HomePageBoardBean> call(HttpRequestable httpRequestable) {
                                              return sEcHomeDataCache.sHomePageBoardBeen;
                                          }
                                      }, new Action1<ArrayList<HomePageBoardBean>>() {
                                          @Override
                                          public void call(ArrayList<HomePageBoardBean> homePageBoardBeen) {
                                              sEcHomeDataCache.sHomePageBoardBeen = homePageBoardBeen;
                                          }
                                      }
                        )
                        .setMode(ModelSource.MODE_MND);
        return lModelSource.Observable();
    }


    /**
     * Loads one page of home-page products. Unlike the sources above, it reuses the requester held
     * in the data cache, reads and writes one entry of the per-page map, and takes its mode from
     * isReReq.
     */
    @NonNull
    public static Observable<ArrayList<MerchantProduct4Home>> GetHomePageProductListObservable(final long page, boolean isReReq){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        String appEstateId = ECommerce.getConfiguration().getAppEstateId();
        // The requester is shared across calls, so the page set next is set on the same object
        // that every earlier ModelSource from this method also holds.
        EcHomeV2ServerInterface.GetHomePageProductList lGetHomePageProductList = sEcHomeDataCache.getRequesterGetHomePageProductList(appEstateId);
        lGetHomePageProductList.setPage(page);
        // isReReq picks numeric mode 2, otherwise 1; these literals go to setMode in place of the
        // named ModelSource constants used above.
        int mode = isReReq?2:1;
        ModelSource<ArrayList<MerchantProduct4Home>, EcHomeV2ServerInterface.GetHomePageProductList> lModelSource =
                new ModelSource<ArrayList<MerchantProduct4Home>, EcHomeV2ServerInterface.GetHomePageProductList>(context, serverOption, lGetHomePageProductList, new Func1<String, ArrayList<MerchantProduct4Home>>() {
                    @Override
                    public ArrayList<MerchantProduct4Home> call(String resultData) {
                        return new Gson().
                                fromJson(resultData,
                                        new TypeToken<ArrayList<MerchantProduct4Home>>(){}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<MerchantProduct4Home>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<MerchantProduct4Home> merchantProduct4Homes) {
                                // Same non-empty rule as banners: a null list or one with zero
                                // items fails.
                                return (merchantProduct4Homes!=null&&merchantProduct4Homes.size()>0);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<EcHomeV2ServerInterface.GetHomePageProductList, ArrayList<MerchantProduct4Home>>() {
                                          @Override
                                          public ArrayList<MerchantProduct4Home> call(EcHomeV2ServerInterface.GetHomePageProductList getHomePageProductList) {
                                              // Looks up the page captured from the final
                                              // parameter, not the page stored on the request
                                              // argument; a page never stored yields null.
                                              return sEcHomeDataCache.getMerchantProduct4Homes(page);
                                          }
                                      }, new Action1<ArrayList<MerchantProduct4Home>>() {
                                          @Override
                                          public void call(ArrayList<MerchantProduct4Home> merchantProduct4Homes) {
                                              // Only non-empty lists are stored, so an empty page
                                              // neither adds a map entry nor erases one already
                                              // held; after pages 1 and 2 are stored, an empty
                                              // page 3 leaves getMerchantProduct4HomeListPage at
                                              // 2.
                                              if (merchantProduct4Homes!=null&&merchantProduct4Homes.size()>0){
                                                  sEcHomeDataCache.setMerchantProduct4HomeBeen(page, merchantProduct4Homes);
                                              }
                                          }
                                      }
                        )
                        .setMode(mode);
        return lModelSource.Observable();
    }


    /**
     * Loads one page of a shop's products as ProductObj lists, with the same isReReq mode choice
     * and page-keyed caching as the home-page list, but a new request object on each call and its
     * own cache.
     */
    @NonNull
    public static Observable<ArrayList<ProductObj>> GetEcHomeMerchantProductListObservable(final long page, boolean isReReq, String shopId){
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        ECommerce.getConfiguration().getAppEstateId();
        // Timestamp from the device clock at call time, in Joda's default ISO 8601 text form; it
        // goes into the request with the page, shopId and a fixed value of 10.
        String lCurrentServerTime = DateTime.now().toString();
        ECommerceServerInterface.GetProductListByShopId lGetProductListByShopId = ECommerceServerInterface.GetProductListByShopId.getInstance(page, lCurrentServerTime, shopId, 10);
        lGetProductListByShopId.setPage(page);
        int mode = isReReq?2:1;
        ModelSource<ArrayList<ProductObj>, ECommerceServerInterface.GetProductListByShopId> lModelSource =
                new ModelSource<ArrayList<ProductObj>, ECommerceServerInterface.GetProductListByShopId>(context, serverOption, lGetProductListByShopId, new Func1<String, ArrayList<ProductObj>>() {
                    @Override
                    public ArrayList<ProductObj> call(String resultData) {
                        return new Gson().
                                fromJson(resultData,
                                         new TypeToken<ArrayList<ProductObj>>()
                                         {}.getType());
                    }
                })
                        .setIfThrowOutNetworkException(false)
                        .setTimeout(NET_WORK_TIMEOUT)
                        .setIsDataValidFun(new Func1<ArrayList<ProductObj>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<ProductObj> productObjs) {
                                return (productObjs!=null&&productObjs.size()>0);
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(new Func1<ECommerceServerInterface.GetProductListByShopId, ArrayList<ProductObj>>() {
                                          @Override
                                          public ArrayList<ProductObj> call(ECommerceServerInterface.GetProductListByShopId getProductListByShopId) {
                                              // Looks up by page only; shopId is not part of the
                                              // key, so for a page number already stored the
                                              // reader returns that stored list whatever shopId
                                              // this call was given.
                                              return sEcHomeMerchantProductCache.getProductObjList4MP(page);
                                          }
                                      }, new Action1<ArrayList<ProductObj>>() {
                                          @Override
                                          public void call(ArrayList<ProductObj> productObjs) {
                                              // Same rule as the home-page writer: null or empty
                                              // results never reach the cache and never replace a
                                              // page already stored.
                                              if (productObjs!=null&&productObjs.size()>0){
                                                  sEcHomeMerchantProductCache.putProductObj4MP(page, productObjs);
                                              }
                                          }
                                      }
                        )
                        .setMode(mode);
        return lModelSource.Observable();
    }
}
