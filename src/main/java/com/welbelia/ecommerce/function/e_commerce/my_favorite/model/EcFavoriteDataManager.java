/*
 * Loads and caches a user's favorite goods and stores, and toggles a favorite, through the estate
 * server. getFavoriteListByType picks a paged request by type (0 for goods, 1 for stores), sets
 * its page and wraps it in a ModelSource that parses the JSON with Gson. The ModelSource gets a
 * read function and a store action over the shared static cache, keyed by type and page.
 * doFavorite sends a single favorite or unfavorite request and passes the raw response string on.
 * EcFavoriteDataCache holds the pages per type and offers whole-list, page-count and removal
 * helpers for callers.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.GoodsFavouriteBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.StoresFavouriteBean;
import com.welbelia.mainland.publibs.mvp.model.ModelSource;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EcFavoriteDataManager {

    public static int STORE_FAVORITE_TYPE = 6; //收藏的是店铺
    public static int GOODS_FAVORITE_TYPE = 7; //收藏的是商品

    /**
     * A single cache for the whole process; every memory function below reads this field when it
     * runs, not when it was built.
     */
    private static EcFavoriteDataCache sEcFavoriteDataCache = new EcFavoriteDataCache();

    /**
     * Returns the current instance; after destroyFavoriteDataCache a reference kept from here
     * still points to the old cache.
     */
    public static EcFavoriteDataCache getFavoriteDataCache() {
        return sEcFavoriteDataCache;
    }

    /**
     * Drops all cached pages by swapping in a new empty cache, rather than clearing the old maps.
     */
    public static void destroyFavoriteDataCache() {
        sEcFavoriteDataCache = new EcFavoriteDataCache();
    }

    /**
     * Type 0 selects the goods request and type 1 the stores request; lang and lat are used only
     * for stores. Type and page are final because the anonymous cache functions capture them.
     */
    @NonNull
    public static Observable<ArrayList<FavoriteItem>> getFavoriteListByType(Context context, User user, final int type, final long page, boolean
            isReReq, final String lang, final String lat) {
        // Favorites use the estate server option, not the merchant one used by the order and
        // feedback managers.
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        EcFavoriteServerInterface.GetGoShopGoodsFavoriteV2 lGetGoShopGoodsFavoriteV2 = null;
        EcFavoriteServerInterface.GetGoShopStoreFavorite lGoShopStoreFavorite = null;
        // For a type other than 0 or 1, both requests stay null here and no observable is built in
        // the second switch.
        switch (type) {
            case 0:
                lGetGoShopGoodsFavoriteV2
                        = (EcFavoriteServerInterface.GetGoShopGoodsFavoriteV2) EcFavoriteServerInterface.GetGoShopGoodsFavoriteV2
                        .getFirstInstance(user);
                // getFirstInstance always starts at page 1, so the requested page is set
                // afterwards; for page 3 the request sends PageNo 3.
                lGetGoShopGoodsFavoriteV2.setPage(page);
                break;
            case 1:
                lGoShopStoreFavorite = (EcFavoriteServerInterface.GetGoShopStoreFavorite)
                        EcFavoriteServerInterface.GetGoShopStoreFavorite.getFirstInstance(user,lang,lat);
                lGoShopStoreFavorite.setPage(page);
                break;
        }

        Observable<ArrayList<FavoriteItem>> lArrayListObservable = null;
        switch (type) {
            case 0:
                // The raw context is passed here, unlike the order managers, which pass the
                // application context.
                lArrayListObservable = new ModelSource<>(context, lServerOption, lGetGoShopGoodsFavoriteV2,
                        new Func1<String, ArrayList<FavoriteItem>>() {
                            @Override
                            public ArrayList<FavoriteItem> call(String resultData) {
                                // Gson parses the response JSON as a list of GoodsFavouriteBean,
                                // using TypeToken to keep the generic element type.
                                return new Gson().
                                        fromJson(resultData, new TypeToken<ArrayList<GoodsFavouriteBean>>() {
                                        }.getType());
                            }
                        })
                        .setIsDataValidFun(new Func1<ArrayList<FavoriteItem>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<FavoriteItem> goodsFavouriteBeen) {
                                // An empty list counts as invalid as well as null, so a page with
                                // no favorites is not treated as good data.
                                if (goodsFavouriteBeen == null || goodsFavouriteBeen.size() <= 0) {
                                    return false;
                                }
                                return true;
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(
                                new Func1<EcFavoriteServerInterface.GetGoShopGoodsFavoriteV2, ArrayList<FavoriteItem>>() {
                                    @Override
                                    public ArrayList<FavoriteItem> call(EcFavoriteServerInterface.GetGoShopGoodsFavoriteV2
                                                                                getGoShopGoodsFavoriteV2) {
                                        // Reads the cached page for this type and page, or null
                                        // when nothing is cached for them yet.
                                        return sEcFavoriteDataCache.getFavoriteList2TypeMap(type, page);
                                    }
                                },
                                new Action1<ArrayList<FavoriteItem>>() {
                                    @Override
                                    public void call(ArrayList<FavoriteItem> goodsFavouriteBeen) {
                                        // Stores the fetched list under this call's type and page,
                                        // for example type 0 and page 2, so the read function
                                        // above can return it later.
                                        sEcFavoriteDataCache.setFvoriteList2TypeMap(type, page, goodsFavouriteBeen);
                                    }
                                })
                        .setMode(ModelSource.MODE_N)
                        .Observable();
                break;
            case 1:
                // Same setup as the goods branch, with the store request and StoresFavouriteBean
                // as the parsed element type.
                lArrayListObservable = new ModelSource<>(context, lServerOption, lGoShopStoreFavorite,
                        new Func1<String, ArrayList<FavoriteItem>>() {
                            @Override
                            public ArrayList<FavoriteItem> call(String resultData) {
                                return new Gson().
                                        fromJson(resultData, new TypeToken<ArrayList<StoresFavouriteBean>>() {
                                        }.getType());
                            }
                        })
                        .setIsDataValidFun(new Func1<ArrayList<FavoriteItem>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<FavoriteItem> goodsFavouriteBeen) {
                                if (goodsFavouriteBeen == null || goodsFavouriteBeen.size() <= 0) {
                                    return false;
                                }
                                return true;
                            }
                        })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMemoryFun(
                                new Func1<EcFavoriteServerInterface.GetGoShopStoreFavorite, ArrayList<FavoriteItem>>() {
                                    @Override
                                    public ArrayList<FavoriteItem> call(EcFavoriteServerInterface.GetGoShopStoreFavorite
                                                                                getGoShopGoodsFavoriteV2) {
                                        // Same lookup as in the goods branch, under type 1.
                                        return sEcFavoriteDataCache.getFavoriteList2TypeMap(type, page);
                                    }
                                },
                                new Action1<ArrayList<FavoriteItem>>() {
                                    @Override
                                    public void call(ArrayList<FavoriteItem> goodsFavouriteBeen) {
                                        sEcFavoriteDataCache.setFvoriteList2TypeMap(type, page, goodsFavouriteBeen);
                                    }
                                })
                        .setMode(ModelSource.MODE_N)
                        .Observable();
                break;
        }
        // Null when the type was neither 0 nor 1.
        return lArrayListObservable;
    }

    /**
     * Sends one favorite or unfavorite request; wantToFavorite picks which, and favoriteType and
     * pointId name the target. Neither the cache nor MODE_N is used here, and user must not be
     * null because its token is read at once.
     */
    public static Observable<String> doFavorite(Context context, User user, final int favoriteType, final String pointId, final boolean
            wantToFavorite, final String estateId) {
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        EcFavoriteServerInterface.DoFavoriteV2 lDoFavoriteV2 = (EcFavoriteServerInterface.DoFavoriteV2) EcFavoriteServerInterface.DoFavoriteV2
                .getInstance(user.getUserToken(), favoriteType, pointId, wantToFavorite, estateId);
        return new ModelSource<>(context, lServerOption, lDoFavoriteV2,
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        // The response text is passed through unparsed; callers get the server
                        // string itself.
                        return resultData;
                    }
                })
                .setIsDataValidFun(
                        new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                // Any non-null string is accepted, including an empty one.
                                return s != null;
                            }
                        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .Observable();
    }


    /**
     * Two-level cache: the outer map is keyed by favorite type, the inner map by page number, and
     * each inner value is that page's list. All state is public and not synchronized.
     */
    public static class EcFavoriteDataCache {

        /**
         * Outer map; a type has an entry only after setFvoriteList2TypeMap has stored at least one
         * page for it.
         */
        public Map<Integer, Map<Long, ArrayList<FavoriteItem>>> mFavoriteList2TypeMap;

        public EcFavoriteDataCache() {
            mFavoriteList2TypeMap = new HashMap<>();
            mLongArrayListHashMap = new HashMap<>();
        }

        /**
         * Points at the page map of the type written most recently; setFvoriteList2TypeMap
         * replaces it on every call.
         */
        public Map<Long, ArrayList<FavoriteItem>> mLongArrayListHashMap;

        /**
         * Counts the cached pages of a type; the type must already have an entry, since get
         * returns null otherwise and the size call then throws a NullPointerException.
         */
        public int getFavoriteListPage(int type) {
            return mFavoriteList2TypeMap.get(type).entrySet().size();
        }

        /**
         * Looks up the inner map first so that an unknown type yields null instead of throwing.
         */
        @NonNull
        private ArrayList<FavoriteItem> getFavoriteList2TypeMap(int type, long page) {
            Map<Long, ArrayList<FavoriteItem>> lPageMap = mFavoriteList2TypeMap.get(type);
            return lPageMap == null ? null : lPageMap.get(page);
        }

        /**
         * Reuses the type's page map when one exists, so earlier pages stay: storing type 0 page 1
         * and then page 2 leaves {1, 2} under type 0.
         */
        public void setFvoriteList2TypeMap(int type, long page, ArrayList<FavoriteItem> favoriteItems) {
            // Each type keeps its own pages: the goods and stores lists load side by side, and
            // their page counts must not mix.
            mLongArrayListHashMap = mFavoriteList2TypeMap.containsKey(type) ? mFavoriteList2TypeMap.get(type)
                    : new HashMap<Long, ArrayList<FavoriteItem>>();
            // A second store for the same type and page replaces the earlier list.
            mLongArrayListHashMap.put(page, favoriteItems);
            // Putting the map back is needed only for a newly created page map; for an existing
            // one it stores the same reference.
            mFavoriteList2TypeMap.put(type, mLongArrayListHashMap);
        }

        /**
         * Joins every cached page of a type into one new list, in the inner map's iteration order.
         * The type must have an entry, or entrySet is called on null.
         */
        public ArrayList<FavoriteItem> getFavouriteBeanList(int type) {
            ArrayList<FavoriteItem> lFavouriteBeanList = new ArrayList<>();
            Map<Long, ArrayList<FavoriteItem>> lFavouriteListMap = mFavoriteList2TypeMap.get(type);
            Set<Map.Entry<Long, ArrayList<FavoriteItem>>> lEntries = lFavouriteListMap.entrySet();
            for (Map.Entry<Long, ArrayList<FavoriteItem>> lFavouriteArrayList : lEntries) {
                ArrayList<FavoriteItem> lValue = lFavouriteArrayList.getValue();
                lFavouriteBeanList.addAll(lValue);
            }
            return lFavouriteBeanList;
        }

        /**
         * 根据类型标示，删除相应的数据,一定要清空long类型的缓存map，不然有遗留数据在内存里
         *
         * @param type：type
         */
        public void remove4Type(int type) {
            // This clears only the pages of this type.
            if (mFavoriteList2TypeMap.containsKey(type)) {
                // Clearing before removing also empties mLongArrayListHashMap when it refers to
                // this same page map, so no pages of this type stay reachable through that field.
                mFavoriteList2TypeMap.get(type).clear();
            }
            // Removing a type that is absent does nothing.
            mFavoriteList2TypeMap.remove(type);
        }

        /**
         * Drops one page of a type; position is a page key, not an index in a list. It is a long,
         * so it boxes to Long and matches the keys. The type must have an entry, or this throws a
         * NullPointerException.
         */
        public void remove4One(int type, long position) {
            mFavoriteList2TypeMap.get(type).remove(position);
        }
    }
}
