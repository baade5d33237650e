/*
 * Drives the paged favourites list for one type at a time: goods when mType is 0 and stores
 * otherwise. updateUI records the type and reloads, which clears that type's cached pages and
 * fetches page 1. loadNext then asks for the page after the one the shared EcFavoriteDataManager
 * cache reports. Each result goes to one view update method, chosen by comparing the cached page
 * with the requested one, and a NoSuchElementException marks the end of the list. doFavorite sends
 * the favourite request for a tapped item and reloads page 1 on success.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter;

import android.content.Context;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.GoodsFavouriteBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.StoresFavouriteBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteListView;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.Toast;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.functions.Action1;

public class EcFavoriteListPresenter extends BasePresenter<EcFavoriteListView> {

    private long mPage =1;
    /**
     * Selects the list type for every later call; it stays 0, the goods list, until updateUI sets
     * it.
     */
    private int mType;

    public void updateUI(Context context,int type, String lang, String lat){
        mType=type;
        reLoad(context,type, lang, lat);
    }

    /**
     * 加载当前类型缓存页码的下一页
     */
    public void loadNext(Context context,String lang, String lat) {
        // Continues from the cached page count, so if the cache holds page 3 the request is for
        // page 4.
        long lPage = EcFavoriteDataManager.getFavoriteDataCache().getFavoriteListPage(mType) + 1;
        loadNext(context,lPage, false, lang, lat);
    }

    public void loadNext(final Context context,final long page, boolean isReReq, String lang, String lat) {

        // If the user is not logged in, this stays null and the request is still made with it.
        User lUser = null;
        try {
            lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

        EcFavoriteDataManager.getFavoriteListByType(context,lUser, mType, page, isReReq, lang, lat)
                .subscribe(new Action1<ArrayList<FavoriteItem>>() {
                    @Override
                    public void call(ArrayList<FavoriteItem> data) {
                        if (isViewAttached()) {
                            EcFavoriteDataManager.EcFavoriteDataCache lEcFavoriteDataCache = EcFavoriteDataManager.getFavoriteDataCache();
                            // Read after the data arrives. Cached page 1 replaces the list, a
                            // cached page above the requested one only refreshes it, and otherwise
                            // the data is appended; for example, a request for page 2 with page 2
                            // cached appends.
                            int lOrderListPage = lEcFavoriteDataCache.getFavoriteListPage(mType);

                            if (lOrderListPage == 1) {
                                getView().updateRv4LoadFirst(data);
                            } else if (lOrderListPage > page) {
                                getView().updateListUi();
                            } else {
                                getView().updateRv4More(page, data);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // NoSuchElementException is shown as reaching the end at this page; any
                        // other error is only printed, and the view is left unchanged.
                        if (throwable instanceof NoSuchElementException) {
                            if (isViewAttached()){
                                getView().updateRv4ReachEnd(page);
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public void reLoad(Context context,int type, String lang, String lat) {
        // Dropping the cached pages first makes the following request start from page 1; the fetch
        // itself reads mType, not the type argument.
        EcFavoriteDataManager.getFavoriteDataCache().remove4Type(type);
        loadNext(context,1, true,  lang, lat);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    public void doFavorite(final Context context, FavoriteItem favouriteBean,final String userLon, final String userLat) {
        User lUser = ECommerce.getInstance().getUser();
        final int favoriteType;
        // Maps mType to the data manager's favourite type. The cast below then needs a
        // GoodsFavouriteBean when mType is 0, or a StoresFavouriteBean otherwise, or it throws
        // ClassCastException.
        if (mType == 0){
            favoriteType = EcFavoriteDataManager.GOODS_FAVORITE_TYPE;
        }else{
            favoriteType = EcFavoriteDataManager.STORE_FAVORITE_TYPE;
        }
        String pointId;
        if (mType == 0){
             pointId = String.valueOf(((GoodsFavouriteBean)favouriteBean).getGoodsId());
        }else{
             pointId = String.valueOf(((StoresFavouriteBean)favouriteBean).getStoreId());
        }
        String lAppEstateId = ECommerce.getConfiguration().getAppEstateId();
        EcFavoriteDataManager.doFavorite(context,lUser, favoriteType,pointId, false, lAppEstateId).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String lString) {
                        // Reloads from page 1 of the current type so the list reflects the change.
                        reLoad(context,mType,userLon,userLat);
                        //刷新第一页
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable lThrowable) {
                        Toast.Short(context, context.getString(R.string.EcFavoriteListPresenter));
                    }
                }
        );
    }
    /**
     * Destroys the whole shared favourites cache, not just the current type's pages.
     */
    public void clearCache() {
        EcFavoriteDataManager.destroyFavoriteDataCache();
    }

    }
