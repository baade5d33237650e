/*
 * Routes one push message, held as a PushMsgBean, to the action its class id calls for. The caller
 * builds the presenter with the bean, attaches a PushMsgView, then calls startHandling4Jpush or
 * startHandling4InboxMsg. The two helper presenters share that view to open app pages and to mark
 * inbox messages read. startHandling1 first offers the message to ECommerce, then switches on the
 * class id. Branches that break end by closing the page, while dialog branches return and leave
 * closing to the buttons.
 */
package com.welbelia.basic.fun.pushMsg.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.mvp.BasePresenter;

import rx.functions.Action1;

public class PushMsgPresenter extends BasePresenter<PushMsgView> {

    /**
     * Class ids matched against getClassId() in startHandling1, where 301 to 305, 10001 and 10002
     * appear as bare literals.
     */
    private static final int ANNOUNCE_PUSH = 1;
    private static final int MESSAGE_PUSH = 0;//消息推送
    private static final int SHOPPING_PUSH = 2;//购物推送
    private static final int FOOD_PUSH = 3;//外卖推送
    private static final int WEBURL_PUSH = 100;

    private final PushMsgBean mPushMsgBean;
    private AppPageStarterPresenter mAppPageStarterPresenter;
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    public PushMsgPresenter(PushMsgBean pPushMsgBean) {
        mPushMsgBean = pPushMsgBean;
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();

    }

    /**
     * Shares the view with both helpers; this must run before any startHandling call, since those
     * call getView() at once.
     */
    @Override
    public void attachView(PushMsgView mvpView) {
        super.attachView(mvpView);
        mAppPageStarterPresenter.attachView(mvpView);
        mInboxMsgOperationPresenter.attachView(mvpView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mAppPageStarterPresenter.detachView(retainInstance);
    }

    /**
     * For a push just received, class id 10002 asks first in a dialog, and the app-page branches
     * close the page.
     */
    public void startHandling4Jpush() {
        startHandling1(true, true);
    }

    /**
     * For a message opened from the inbox, 10002 opens its page directly, and the page stays open
     * after an app page starts.
     */
    public void startHandling4InboxMsg() {
        startHandling1(false, false);
    }

    /**
     * Example: class id 100 from startHandling4InboxMsg marks the message read, opens the app page
     * whose URI is msgId, and returns without closing; class id 1 shows the announcement and then
     * reaches closePage.
     */
    public void startHandling1(final boolean isShowDialog, final boolean isClosePage) {
        final int lClassId = mPushMsgBean.getClassId();
        final String lMsgId = mPushMsgBean.getMsgId();
        final String lAlertStr = mPushMsgBean.getAlertStr();
        // When ECommerce.dealPushMessage returns true, the page closes and the switch is skipped.
        if (ECommerce.dealPushMessage(getContext(), lClassId, lMsgId)) {
            getView().closePage();
            return;
        }

        switch (lClassId) {
            case ANNOUNCE_PUSH:
                getView().showAnnounceUi(lMsgId);
                break;
            case MESSAGE_PUSH:
                // Returns rather than breaking, so the page stays open until the dialog button
                // closes it.
                showDialog(lAlertStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getView().closePage();
                    }
                });
                return;
            case SHOPPING_PUSH://过渡应用APP 外卖和购物
                // Appends two path segments and msgId as merchantId to a fresh builder; msgId 42
                // gives a URI ending in hkOldMerchant/merchantDetail?merchantId=42.
                String lUriString = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath("hkOldMerchant")
                        .appendPath("merchantDetail")
                        .appendQueryParameter("merchantId", lMsgId)
                        .build().toString();
                mAppPageStarterPresenter.startAppPage(lUriString);
                break;
            case FOOD_PUSH://过渡应用APP 外卖和购物
                 // Assigns the variable declared in the case above, which Java scopes to the whole
                 // switch block.
                 lUriString = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath("hkOldMerchant")
                        .appendPath("merchantDetail")
                        .appendQueryParameter("merchantId", lMsgId)
                        .build().toString();
                mAppPageStarterPresenter.startAppPage(lUriString);
                break;
            //HOA推送，需先登录
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
                // Login and the follow-up screen happen in dealHoaPush; the break still reaches
                // closePage below.
                dealHoaPush();
                break;
            case WEBURL_PUSH:
            case 10001:
                // The class id is sent as text, so 100 becomes "100"; msgId itself is the page
                // URI.
                mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                mAppPageStarterPresenter.startAppPage(lMsgId);
                if (isClosePage)
                    getView().closePage();
                return;
            case 10002:
                if (!isShowDialog) {//不弹窗时直接打开appPage
                    mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                    mAppPageStarterPresenter.startAppPage(lMsgId);
                    if (isClosePage)
                        getView().closePage();
                    return;
                }
                // These listeners run after this method returns, so each checks isViewAttached
                // first. Cancel closes only when isClosePage is set. Check marks the message read
                // and opens the page. Cancelling the dialog always closes the page.
                AlertDialog.Builder lBuilder = new AlertDialog.Builder(getContext())
                        .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isViewAttached()) {
                                    if (isClosePage)
                                        getView().closePage();
                                }
                            }
                        })
                        .setPositiveButton(R.string.push_btn_check, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isViewAttached()) {
                                    mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                                    mAppPageStarterPresenter.startAppPage(lMsgId);
                                    if (isClosePage)
                                        getView().closePage();
                                }
                            }
                        })
                        .setMessage(lAlertStr)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (isViewAttached())
                                    getView().closePage();
                            }
                        });
                showDialog(lBuilder);
                return;
            default:
                break;
        }


        getView().closePage();
    }

    /**
     * After the login action emits a user, the bean is read again: 301 or 304 calls
     * showHoaRecordListUi, 302 calls showHoaDepressUi, and 303 or 305 call showHoaResultUi. A
     * login error closes the page.
     */
    private void dealHoaPush() {
        getView().showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface userBean) {
                int lClassId = mPushMsgBean.getClassId();
                String lMsgId = mPushMsgBean.getMsgId();
                String lAlertStr = mPushMsgBean.getAlertStr();
                switch (lClassId) {
                    case 301:
                    case 304:
                        getView().showHoaRecordListUi();
                        break;
                    case 302:
                        getView().showHoaDepressUi(lClassId, lMsgId, lAlertStr);
                        break;
                    case 303:
                        getView().showHoaResultUi(lClassId, lMsgId, lAlertStr);
                        break;
                    case 305:
                        getView().showHoaResultUi(lClassId, lMsgId, lAlertStr);
                        break;
                    default:
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getView().closePage();
            }
        });
    }
}
