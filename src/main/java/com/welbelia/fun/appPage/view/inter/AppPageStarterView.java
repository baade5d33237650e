package com.welbelia.fun.appPage.view.inter;

import android.net.Uri;

import com.welbelia.utils.mvp.BaseView;

/**
 * 萬能跳轉的 View：AppPageStarterPresenter 按地址的模組路徑調用對應的方法打開頁面。
 * 本地頁面的地址形如 App://com.welbelia.local/{模組}/{頁面}?pageSource=...
 */
public interface AppPageStarterView extends BaseView {

    /**
     * 打開網頁（http、https 或沒有協議的地址）
     */
    void startWebPage(Uri uri);

    /** 模組 common */
    void startAppModule1_0Common(Uri uri);

    /** 模組 hongkongCommon */
    void startAppModule1_1HongkongCommon(Uri uri);

    /** 模組 mainlandCommon */
    void startAppModule1_2MainlandCommon(Uri uri);

    /** 模組 goShopEcommerce */
    void startAppModule2_1GoShopEcommerce(Uri uri);

    /** 模組 hkOldMerchant */
    void startAppModule2_2hkOldMerchant(Uri uri);

    /** 模組 clubBooking */
    void startAppModule2_3ClubBooking(Uri uri);

    /** 模組 announce */
    void startAppModule2_4Announce(Uri uri);

    /** 模組 universalAnnounce */
    void startAppModule2_5UniversalAnnounce(Uri uri);

    /** 模組 easyLife */
    void startAppModule2_6EasyLife(Uri uri);

    /** 模組 patrolTask */
    void startAppModule2_7PatrolTask(Uri uri);

    /** 模組 easyActivity */
    void startAppModule2_8EasyActivity(Uri uri);

    /** 模組 easyMeeting */
    void startAppModule2_9EasyMeeting(Uri uri);

    /**
     * 其他模組，由各項目自行處理
     *
     * @return 是否識別了該頁面
     */
    boolean startAppModule3_projectCustom(Uri uri);
}
