/*
 * Persists one saved food-and-drink shop as a LitePal row, copied from a ShopItemBean together
 * with a classify string and a language type. InboxUtils deletes any row with the same ShopId and
 * LanguageType before saving a new one, and it lists rows per LanguageType with the newest first.
 * Those queries name the fields ShopId and LanguageType directly, so renaming either field breaks
 * them.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

public class InboxFoodDrinkSql extends DataSupport {
  private String Classify;
  private long ShopId;
  private String Name;
  private boolean OnlineCall;
  private String ShopIconPath;
  /**
   * Every list and delete query in InboxUtils filters on this value, so the same shop can be saved
   * once for each language.
   */
  private int LanguageType;

    /**
     * LitePal builds instances through this empty constructor when it loads rows back.
     */
    public InboxFoodDrinkSql() {
    }

    /**
     * Copies four values from the bean. A null shopItemBean throws NullPointerException before
     * anything is saved.
     */
    public InboxFoodDrinkSql(int languageType, String classify, ShopItemBean shopItemBean) {
        LanguageType = languageType;
        Classify = classify;
        ShopId = shopItemBean.getShopId();
        Name = shopItemBean.getName();
        OnlineCall = shopItemBean.isOnlineCall();
        ShopIconPath = shopItemBean.getShopIconPath();
    }

    public String getClassify() {
        return Classify;
    }

    public long getShopId() {
        return ShopId;
    }

    public String getName() {
        return Name;
    }

    public boolean isOnlineCall() {
        return OnlineCall;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setClassify(String classify) {
        Classify = classify;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOnlineCall(boolean onlineCall) {
        OnlineCall = onlineCall;
    }

    public void setShopIconPath(String shopIconPath) {
        ShopIconPath = shopIconPath;
    }

    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }
}
