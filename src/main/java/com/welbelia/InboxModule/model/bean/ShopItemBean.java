/*
 * Serializable list entry for a shop, holding an id, a name, an online-call flag and an icon path.
 * Each of its three constructors copies those four values from a different inbox database row
 * type, so rows from the other, shopping and food-and-drink tables can be shown in one list type.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.InboxModule.model.db.InboxFoodDrinkSql;
import com.welbelia.InboxModule.model.db.InboxOtherSql;
import com.welbelia.InboxModule.model.db.InboxShoppingSql;

import java.io.Serializable;

public class ShopItemBean implements Serializable {

    /**
     * The fields are package-private and can be changed through the setters after construction.
     */
    long ShopId;
    String Name;
    boolean IsOnlineCall;
    String ShopIconPath;


    /**
     * There is no no-argument constructor, so each instance starts from one of the three row
     * types. A null row throws NullPointerException.
     */
    public ShopItemBean(InboxOtherSql aInboxOtherSql) {
        this.ShopId = aInboxOtherSql.getShopId();
        this.Name = aInboxOtherSql.getName();
        this.IsOnlineCall = aInboxOtherSql.isOnlineCall();
        this.ShopIconPath = aInboxOtherSql.getShopIconPath();

    }

    public ShopItemBean(InboxShoppingSql aInboxShoppingSql) {
        this.ShopId = aInboxShoppingSql.getShopId();
        this.Name = aInboxShoppingSql.getName();
        this.IsOnlineCall = aInboxShoppingSql.isOnlineCall();
        this.ShopIconPath = aInboxShoppingSql.getShopIconPath();

    }

    public ShopItemBean(InboxFoodDrinkSql aInboxFoodDrinkSql) {
        this.ShopId = aInboxFoodDrinkSql.getShopId();
        this.Name = aInboxFoodDrinkSql.getName();
        this.IsOnlineCall = aInboxFoodDrinkSql.isOnlineCall();
        this.ShopIconPath = aInboxFoodDrinkSql.getShopIconPath();
    }

    public long getShopId() {

        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isOnlineCall() {
        return IsOnlineCall;
    }

    /**
     * The setter names drop the Is prefix of the field, matching the isOnlineCall getter.
     */
    public void setOnlineCall(boolean onlineCall) {
        IsOnlineCall = onlineCall;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setShopIconPath(String shopIconPath) {
        ShopIconPath = shopIconPath;
    }
}
