/*
 * Persists one saved shop in the "Shopping" category as a LitePal row, copied from a ShopItemBean
 * with a classify string and a language type. InboxUtils deletes any earlier row with the same
 * ShopId and LanguageType before saving, and lists rows per language ordered by id descending.
 * Because those queries name ShopId and LanguageType as columns, renaming these fields breaks
 * them.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

public class InboxShoppingSql extends DataSupport {
    private String Classify;
  private long ShopId;
  private String Name;
  private boolean OnlineCall;
  private String ShopIconPath;
    /**
     * Scopes each row to one language. The same ShopId can appear once per language value.
     */
    private int LanguageType;

    public InboxShoppingSql() {
    }

    /**
     * Copies four values from the bean. A null shopItemBean throws NullPointerException.
     */
    public InboxShoppingSql(int languageType, String classify, ShopItemBean shopItemBean) {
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
