/*
 * Empty marker type; the favourite list's rows share it so EcFavoriteListView can take them in one
 * list.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean;

public interface FavoriteItem {
}
