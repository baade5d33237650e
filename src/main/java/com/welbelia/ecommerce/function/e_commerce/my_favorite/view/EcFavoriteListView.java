/*
 * Declares the callbacks that draw one favourite list: load-first fills it with FavoriteItem rows,
 * more appends a page, reachEnd gets the last page, and updateListUi redraws without new data.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view;

import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 收藏列表对应View: first page, more, end of the list, and a plain refresh after a change.
 */
public interface EcFavoriteListView extends BaseView {

    void updateListUi();

    void updateRv4LoadFirst(ArrayList<FavoriteItem> records);

    void updateRv4More(long page, ArrayList<FavoriteItem> records);

    void updateRv4ReachEnd(long page);
}
