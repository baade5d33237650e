/*
 * Presents the favourites container page; its only action clears the favourite data cache through
 * EcFavoriteDataManager's static call.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter;

import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the favourites container page (goods and stores tabs). Leaving the page drops the
 * cached favourite pages, so the next visit loads them again from the server.
 */
public class EcFavoritePresenter extends BasePresenter<EcFavoriteView> {

    /**
     * The call is static, so it clears the cache for every holder of it, not just this presenter.
     */
    public void clearCache() {
        EcFavoriteDataManager.destroyFavoriteDataCache();
    }
}
