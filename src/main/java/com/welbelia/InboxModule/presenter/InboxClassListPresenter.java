/*
 * Presents the inbox category screen: it counts stored notices and three merchant categories
 * through one InboxFunction and pushes those counts to the view. Each click handler counts its
 * category again from storage at click time. A zero count shows the no-message text, and any other
 * count opens the matching list page. The notice entry uses "DEFAULT_ESTATE_TYPE" unless a type is
 * passed in.
 */
package com.welbelia.InboxModule.presenter;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.view.interf.InboxClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 描述：
 * 分类 notice:公告   shopping:购物  foodDrink:餐厅  other:其他
 */
public class InboxClassListPresenter extends BasePresenter<InboxClassListView> {
    /**
     * Created with the presenter, so InboxMvpModule must already hold a context and language type
     * when the presenter is built; the language is fixed for this presenter's lifetime.
     */
    private final InboxFunction mInboxFunction = new InboxFunction();

    /**
     * 功能：开始请求
     */
    public void startReq() {
        UserInterface lUserLoginBean = InboxMvpModule.getInstance().getUserLoginBean();
        // Only hides the notice count UI; the notice count is still computed and passed to
        // updateCountUi below.
        if (lUserLoginBean == null) {//未登录时不显示公告数量
            getView().setNoticeListCountUiVisibility(false);
        }
        int lDefaultNoticeListCount = getNoticeListCount8type("DEFAULT_ESTATE_TYPE");
        // Argument order is notice, food, shopping, other, which differs from the order the click
        // handlers use.
        getView().updateCountUi(lDefaultNoticeListCount, mInboxFunction.getFoodListCount(), mInboxFunction.getShoppingListCount(), mInboxFunction.getOtherListCount());
    }


    /**
     * 功能：公告项被点击
     */
    public void itemClick4EstateInfo() {
        itemClick4EstateInfo("DEFAULT_ESTATE_TYPE");
    }

    /**
     * 功能：公告项被点击
     */
    public void itemClick4EstateInfo(String estateInfoType) {
        // Counts again at click time rather than reusing the startReq value, so items removed in
        // between are reflected.
        if (getNoticeListCount8type(estateInfoType) == 0) {
            getView().showInfo(getView().getResourceString(R.string.no_message_of_inbox));
        } else {
            getView().go2EstateInfoListPage();//打开公告列表，显示所有公告
        }
    }

    /**
     * 功能：根据类型获取公告数量
     */
    public int getNoticeListCount8type(String estateInfoType) {
        return mInboxFunction.getNoticeListCount(estateInfoType);
    }

    /**
     * 功能：餐厅项被点击
     */
    public void itemClick4FoodDrink() {
        if (mInboxFunction.getFoodListCount() == 0) {
            getView().showInfo(getView().getResourceString(R.string.no_message_of_inbox));
        } else {
            getView().go2MerchantListPage("F&B");//打开商户列表，显示该类商户
        }
    }

    /**
     * 功能：购物项被点击
     */
    public void itemClick4Shopping() {
        if (mInboxFunction.getShoppingListCount() == 0) {
            getView().showInfo(getView().getResourceString(R.string.no_message_of_inbox));
        } else {
            getView().go2MerchantListPage("Shopping");//打开商户列表，显示该类商户
        }
    }

    /**
     * 功能：其他项被点击
     */
    public void itemClick4Other() {
        if (mInboxFunction.getOtherListCount() == 0) {
            getView().showInfo(getView().getResourceString(R.string.no_message_of_inbox));
        } else {
            getView().go2MerchantListPage("Others");//打开商户列表，显示该类商户
        }
    }

}
