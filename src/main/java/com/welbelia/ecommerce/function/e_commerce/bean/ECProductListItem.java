/*
 * Empty marker type shared by product list items; the category list adapter fills rows only for
 * the ProductObj kind.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

public interface ECProductListItem {
}
