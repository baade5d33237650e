/*
 * Empty marker shared by ClientOrderBean and ClientTradeBean so both row kinds fit in one order
 * list.
 */
package com.welbelia.ecommerce.function.e_commerce.order.bean;

public interface OrderListItem {
}
