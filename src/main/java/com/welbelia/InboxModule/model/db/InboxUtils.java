/*
 * Manages the local favourites tables: notices, necessity items and three shop categories, each
 * stored through LitePal. Adders build a row from a bean and save it. For notices and shops,
 * callers remove the matching row first, so each id appears at most once per language (and per
 * estate type for notices). Readers filter by language and sort by id descending, so the most
 * recently saved row comes first. The order in which a batch is saved therefore decides the
 * display order.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.bean.NecessityItem;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class InboxUtils {
    /**
     * These values only select a branch in isInFavourite. They are never passed to the database.
     */
    public static final String ESTATE_DB = "EstateInfoSql";
    public static final String LIVING_DB = "EasyLiningSql";
    public static final String FOOD_DB = "FoodDrinkSql";
    public static final String SHOPPING_DB = "ShoppingSql";
    public static final String OTHER_DB = "OtherSql";

    /**
     * Loads every row of the chosen table and scans it in order, stopping at the first match.
     * Language and estate type are ignored, so a match saved under any language counts. An unknown
     * flag returns false, and a null flag throws NullPointerException from the string switch.
     */
    public static boolean isInFavourite(String mFlag, long id) {
        boolean exist = false;
        switch (mFlag) {
            case ESTATE_DB:
                List<InboxNoticeSql> lNoticeSqls = DataSupport.findAll(InboxNoticeSql.class);
                if (lNoticeSqls != null && lNoticeSqls.size() > 0) {
                    for (InboxNoticeSql savedNotice : lNoticeSqls) {
                        if (savedNotice.getNoticeId() == id) {
                            exist = true;
                            break;
                        }
                    }
                }
                break;
            case LIVING_DB:
                List<InboxEasyLivingSql> lEasyLivingSqls = DataSupport.findAll(InboxEasyLivingSql.class);
                if (lEasyLivingSqls != null && lEasyLivingSqls.size() > 0) {
                    for (InboxEasyLivingSql savedNecessity : lEasyLivingSqls) {
                        // For this table the id is compared with NecessityClassId rather than
                        // NecessityId.
                        if (savedNecessity.getNecessityClassId() == id) {
                            exist = true;
                            break;
                        }
                    }
                }
                break;
            case FOOD_DB:
                List<InboxFoodDrinkSql> lFoodDrinkSqls = DataSupport.findAll(InboxFoodDrinkSql.class);
                if (lFoodDrinkSqls != null && lFoodDrinkSqls.size() > 0) {
                    for (InboxFoodDrinkSql savedShop : lFoodDrinkSqls) {
                        if (savedShop.getShopId() == id) {
                            exist = true;
                            break;
                        }
                    }
                }
                break;
            case SHOPPING_DB:
                List<InboxShoppingSql> lShoppingSqls = DataSupport.findAll(InboxShoppingSql.class);
                if (lShoppingSqls != null && lShoppingSqls.size() > 0) {
                    for (InboxShoppingSql savedShop : lShoppingSqls) {
                        if (savedShop.getShopId() == id) {
                            exist = true;
                            break;
                        }
                    }
                }
                break;
            case OTHER_DB:
                List<InboxOtherSql> lOtherSqls = DataSupport.findAll(InboxOtherSql.class);
                if (lOtherSqls != null && lOtherSqls.size() > 0) {
                    for (InboxOtherSql savedShop : lOtherSqls) {
                        if (savedShop.getShopId() == id) {
                            exist = true;
                            break;
                        }
                    }
                }
                break;
        }
        return exist;
    }

    /**
     * Saves with no duplicate check. add2NoticeList removes the matching row before calling this.
     */
    public static void addToFavorEstate(NoticeListBean noticeListBean, String estateInfoType, int languageType) {
        InboxNoticeSql lEstateInfoSql = new InboxNoticeSql(estateInfoType, languageType, noticeListBean);
        lEstateInfoSql.save();
    }

    /**
     * Saves a new row on every call with no duplicate check, so calling it twice for the same item
     * stores two rows.
     */
    public static void addToFavorNecessity(NecessityItem necessityItem) {
        InboxEasyLivingSql lEasyLivingSql = new InboxEasyLivingSql();
        lEasyLivingSql.setNecessityClassChiName(necessityItem.getNecessityChiName());
        lEasyLivingSql.setNecessityClassEngName(necessityItem.getNecessityEngName());
        lEasyLivingSql.setNecessityClassId(necessityItem.getNecessityClassId());
        lEasyLivingSql.setNecessityClassImage(necessityItem.getNecessityImage());
        lEasyLivingSql.setNecessitySimChiName(necessityItem.getNecessityChiName());
        lEasyLivingSql.setNecessityId(necessityItem.getNecessityId());
        lEasyLivingSql.save();
    }

    /**
     * classify must equal "F&B", "Shopping" or "Others" exactly, with matching case. Any other
     * value saves nothing, and null throws NullPointerException. The classify string is also
     * stored on the row.
     */
    public static void addToMerchant(ShopItemBean shopItemBean, String classify, int languageType) {
        long lShopId = shopItemBean.getShopId();
        switch (classify) {
            case "F&B":
                // Deleting before saving keeps one row per shop and language. The new row gets a
                // higher id, so a re-added shop moves to the top of the id-desc list.
                removeInboxFoodItem(lShopId, languageType);
                InboxFoodDrinkSql lFoodDrinkSql = new InboxFoodDrinkSql(languageType, classify, shopItemBean);
                lFoodDrinkSql.save();
                break;
            case "Shopping":
                removeInboxShoppingItem(lShopId, languageType);
                InboxShoppingSql lShoppingSql = new InboxShoppingSql(languageType, classify, shopItemBean);
                lShoppingSql.save();
                break;
            case "Others":
                removeInboxOtherItem(lShopId, languageType);
                InboxOtherSql lOtherSql = new InboxOtherSql(languageType, classify, shopItemBean);
                lOtherSql.save();
                break;
        }
    }

    // Builds a merchant item from a merchant detail
    private static MerchantItem getMerchantItem(MerchantDetail merchantDetail) {
        MerchantItem lMerchantItem = new MerchantItem();
        lMerchantItem.setShopId(merchantDetail.getShopId());
        lMerchantItem.setChiName(merchantDetail.getName(Locale.TRADITIONAL_CHINESE));
        lMerchantItem.setEngName(merchantDetail.getName(Locale.ENGLISH));
        lMerchantItem.setSimChiName(merchantDetail.getName(Locale.SIMPLIFIED_CHINESE));
        lMerchantItem.setUserId(merchantDetail.getUserId());
        lMerchantItem.setShopIconPath(merchantDetail.getShopIconPath());
        lMerchantItem.setIsOnlineCall(merchantDetail.isOnlineCall());
        return lMerchantItem;
    }

    /**
     * The removeAll methods clear the whole table for every language and estate type.
     */
    public static void removeAllNotice() {
        DataSupport.deleteAll(InboxNoticeSql.class);
    }

    public static void removeAllShopping() {
        DataSupport.deleteAll(InboxShoppingSql.class);
    }

    public static void removeAllOther() {
        DataSupport.deleteAll(InboxOtherSql.class);
    }

    public static void removeAllFood() {
        DataSupport.deleteAll(InboxFoodDrinkSql.class);
    }

    public static void removeInboxNoticeItem(long id, String estateInfoType, int languageType) {
        // The numbers become strings for the placeholders. All three values must match for a row
        // to be deleted.
        DataSupport.deleteAll(InboxNoticeSql.class, "NoticeId = ? AND LanguageType = ? AND EstateInfoType = ?", id + "", languageType + "", estateInfoType);
    }

    public static void removeInboxFoodItem(long id, int languageType) {
        DataSupport.deleteAll(InboxFoodDrinkSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static void removeInboxShoppingItem(long id, int languageType) {
        DataSupport.deleteAll(InboxShoppingSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static void removeInboxOtherItem(long id, int languageType) {
        DataSupport.deleteAll(InboxOtherSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static List<InboxFoodDrinkSql> getFoodList(int languageType) {
        // "id desc" puts the most recently saved rows first.
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxFoodDrinkSql.class);
    }

    public static List<InboxShoppingSql> getShoppingList(int languageType) {
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxShoppingSql.class);
    }

    public static List<InboxNoticeSql> getNoticeList(int languageType, String estateInfoType) {
        return DataSupport.where("LanguageType = ? AND EstateInfoType = ?", languageType + "", estateInfoType).order("id desc").find(InboxNoticeSql.class);
    }

    public static List<InboxOtherSql> getOtherList(int languageType) {
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxOtherSql.class);
    }

    /**
     * Reverses the caller's list in place, and leaves it reversed afterwards. For example, [A, B,
     * C] is saved as C, B, A, so A gets the highest id and getNoticeList returns A, B, C in the
     * input order.
     */
    public static void add2NoticeList(ArrayList<NoticeListBean> noticeListBeen, String estateInfoType, int languageType) {
        Collections.reverse(noticeListBeen);
        for (NoticeListBean lNoticeListBean : noticeListBeen) {
            // Removing first means a notice already saved under this estate type and language is
            // replaced rather than duplicated.
            removeInboxNoticeItem(lNoticeListBean.getNoticeId(), estateInfoType, languageType);
            addToFavorEstate(lNoticeListBean, estateInfoType, languageType);
        }
    }

    /**
     * No reversal here, unlike add2NoticeList. Saving [A, B, C] gives C the highest id, so the
     * category list shows C, B, A.
     */
    public static void add2MerchantList(String classEngName, ArrayList<ShopItemBean> shopItemBeanArrayList, int languageType) {
        for (ShopItemBean lShopItemBean : shopItemBeanArrayList) {
            addToMerchant(lShopItemBean, classEngName, languageType);
        }
    }
}
