package com.welbelia.mainland.publibs.personalcenter;

import android.content.Context;

import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.welbelia.mainland.publibs.personalcenter.listener.AuthenticationCheckListener;
import com.welbelia.mainland.publibs.personalcenter.listener.BalanceListener;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;

import rx.Observable;

/**
 * 個人中心：由宿主app實現並在初始化商城等模組時傳入（例如 ECommerce.init）。
 * 模組通過它取得登入用戶、要求登入或認證、查詢餘額、輸入支付密碼、選擇收貨地址，
 * 以及在用戶被登出時通知宿主。
 */
public interface PersonalCenterModule {

    /**
     * 當前登入的用戶
     *
     * @throws PersonalCenterException.UserNotLoginException 沒有用戶登入
     */
    User getUser() throws PersonalCenterException.UserNotLoginException;

    /**
     * 保存（更新）當前登入的用戶
     */
    void setUser(User user);

    /**
     * 當前選中的屋苑
     */
    AppEstateBean getAppEstate();

    /**
     * 檢查用戶是否已登入。已登入時立即回調 listener.loginSuccess；
     * 未登入時打開登入界面，登入結果通過listener回調。
     *
     * @return 調用時是否已經登入
     */
    boolean checkUserLogin(Context context, CheckLoginListener checkLoginListener);

    /**
     * 先檢查登入，再檢查用戶是否屬於目標用戶類型（認證），結果通過listener回調
     *
     * @param targetUserType 目標用戶類型
     */
    void checkAuthentication(Context context, int targetUserType, AuthenticationCheckListener authenticationCheckListener);

    /**
     * 查詢當前用戶的餘額
     */
    void getBalance(BalanceListener balanceListener, Context context);

    /**
     * 讓用戶輸入支付密碼，輸入完成後發出密碼（的Hash）；取消則發出錯誤
     */
    Observable<String> getPayPasswordObservable(Context context);

    /**
     * 用戶被登出（例如在別處登入）時，通知用戶並讓用戶選擇重新登入或取消
     *
     * @param message 服務器返回的提示
     */
    void logoutNotification(Context context, String message, LogoutNotificationListener logoutNotificationListener);

    /**
     * 打開宿主的專題頁面
     */
    void gotoSpecialModel(Context context);

    /**
     * 取得用戶的默認收貨地址
     */
    void getDefultAddr(Context context, OrderListener orderListener);

    /**
     * 打開收貨地址列表讓用戶選擇
     *
     * @param isChooseMode     是否為選擇模式（選中後返回）
     * @param selectedAddress  當前已選的地址，可為null
     */
    void chooserAddr(Context context, boolean isChooseMode, AddressInterface selectedAddress, OrderListener orderListener);
}
