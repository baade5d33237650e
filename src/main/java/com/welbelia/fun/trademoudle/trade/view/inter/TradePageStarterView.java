/*
 * Navigation contract for the trade module: leaving the module, going back one page or a given
 * depth, opening trade pages and showing a disclaimer dialog. Each page starter returns an
 * Observable of an rx_activity_result Result. That Result carries the target fragment together
 * with the started page's result code and data.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface TradePageStarterView extends AppPageStarterView {

    void exitTradeModule();
    void pageBack();

    void goBackPage(int depth);

    <T extends Fragment> Observable<Result<T>> showTradeListPage(Context context, T targetFragment);
    <T extends Fragment> Observable<Result<T>> showTradeCreatePage(Context context, T targetFragment);
    <T extends Fragment> Observable<Result<T>> showTradeDetailPage(Context context, T targetFragment, String tradeId);
    <T extends Fragment> Observable<Result<T>> showTradeRecordDetailPage(Context context, T targetFragment, String tradeId);
    <T extends Fragment> Observable<Result<T>> showTradeRecordListPage(Context context, T targetFragment, long userId);

    void showTradeDisclaimerDialog(String title, String content);

}
