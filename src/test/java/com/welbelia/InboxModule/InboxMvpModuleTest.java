/*
 * Checks the inbox flow from start to finish against a SoapBackend that each test seeds and then
 * inspects. Each test sets the stored notice and merchant times, puts rows older and newer than
 * those times into the backend tables, runs InboxMvpModule.updateInboxAll, and polls until the
 * local inbox lists hold the expected rows. Presenters are then attached to recording views, which
 * keep the last message, count or navigation they received so the test can assert on it. setUp
 * initialises both modules with the same estate, user and locale, then empties the four local
 * inbox lists. Those lists are what every size check reads.
 */
package com.welbelia.InboxModule;

import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE_ID;
import static com.welbelia.oldmodules.OldModulesTestSupport.calls;
import static com.welbelia.oldmodules.OldModulesTestSupport.notice;
import static com.welbelia.oldmodules.OldModulesTestSupport.shop;
import static com.welbelia.oldmodules.OldModulesTestSupport.user;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.model.db.InboxUtils;
import com.welbelia.InboxModule.presenter.InboxClassListPresenter;
import com.welbelia.InboxModule.presenter.InboxMerchantListPresenter;
import com.welbelia.InboxModule.presenter.InboxNoticeListPresenter;
import com.welbelia.InboxModule.view.interf.InboxClassListView;
import com.welbelia.InboxModule.view.interf.InboxMerchantListView;
import com.welbelia.InboxModule.view.interf.InboxNoticeListView;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * InboxMvpModule.updateInboxAll fetches what is new since the last update (notices and the
 * three merchant classes) into the inbox tables, and the inbox presenters list it.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxMvpModuleTest {
    /**
     * Started fresh in setUp and stopped in tearDown. The tests insert rows through its store()
     * and count its recorded requests with calls().
     */
    private SoapBackend mBackend;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        mContext = RuntimeEnvironment.getApplication();
        AppEstateBean lEstate = new AppEstateBean();
        lEstate.setAppEstateId(ESTATE_ID);
        lEstate.setEstateCode(ESTATE);
        // AnnounceMvpModule is given the estate as an AppEstateBean built above, while
        // InboxMvpModule gets only the estate code. Both get the same user and the traditional
        // Chinese locale.
        AnnounceMvpModule.getInstance().init(mContext, ServerUtil.getBgServerOption(),
                ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(true), lEstate,
                user(), false, Locale.TRADITIONAL_CHINESE, "test-device",
                AnnounceMvpModule.INT_HttpRequestType_v1);
        InboxMvpModule.getInstance().init(mContext, ServerUtil.getBgServerOption(),
                ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(true), ESTATE,
                user(), false, Locale.TRADITIONAL_CHINESE);
        // Emptying all four lists means the size checks later count only what this test's update
        // writes.
        InboxUtils.removeAllNotice();
        InboxUtils.removeAllShopping();
        InboxUtils.removeAllFood();
        InboxUtils.removeAllOther();
    }

    @After
    public void tearDown() {
        // Each test gets its own backend, so rows and recorded calls from one test never reach the
        // next.
        mBackend.stop();
    }

    @Test
    public void updateBringsNewNoticesAndMerchantsIntoTheInbox() {
        // the last update was yesterday; what changed since then comes in, what is older does not
        DateTime lLastUpdate = DateTime.now().minusDays(1);
        // Both times are a day back, so rows stamped an hour ago count as new and rows stamped a
        // week ago do not. Expected result: notice 31, shop 501 and F&B 601 come in; notice 32 and
        // F&B 602 stay out.
        InboxDataManager.setNoticeTime(lLastUpdate);
        InboxDataManager.setMerchantTime(lLastUpdate);
        // Joda's DateTime.toString gives an ISO-8601 timestamp, which the seeded rows carry as
        // text.
        String lToday = DateTime.now().minusHours(1).toString();
        String lLastWeek = DateTime.now().minusDays(7).toString();
        mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(
                notice(31, 1, "電梯維修", lToday, "x"));
        mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(
                notice(32, 1, "舊通告", lLastWeek, "x"));
        // Shop 501 is in the Shopping class, so it should land in the shopping list. 601 and 602
        // are F&B, so only 601 should land in the food list.
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(changedShop(501, "Shopping", "城市超市", lToday));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(changedShop(601, "F&B", "茶餐廳", lToday));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(changedShop(602, "F&B", "舊餐廳", lLastWeek));

        InboxMvpModule.updateInboxAll();
        // Polls until all three lists hold exactly one row each. The same argument 2 is passed to
        // every list query here and in the assertions below.
        waitUntil("the inbox", () -> InboxUtils.getNoticeList(2, "DEFAULT_ESTATE_TYPE").size() == 1
                && InboxUtils.getShoppingList(2).size() == 1 && InboxUtils.getFoodList(2).size() == 1);
        // No merchant was seeded outside Shopping and F&B, so the other list must stay empty.
        assertEquals(0, InboxUtils.getOtherList(2).size());
        // After the update, the notice time has moved past the day-old value set above.
        assertTrue(InboxDataManager.getNoticeTime().isAfter(lLastUpdate));

        // the inbox home counts them
        ClassListView lHome = new ClassListView();
        InboxClassListPresenter lClassListPresenter = new InboxClassListPresenter();
        lClassListPresenter.attachView(lHome);
        lClassListPresenter.startReq();
        // The counts string follows updateCountUi's order: notice, food, shopping, other. That
        // gives 1 notice, 1 F&B, 1 shopping and 0 other. It is read straight after startReq
        // without waiting.
        assertEquals("1,1,1,0", lHome.counts);

        // the notice list
        NoticeListView lNotices = new NoticeListView();
        // The generic type matches NoticeListView, which implements InboxNoticeListView of
        // UserInterface.
        InboxNoticeListPresenter<UserInterface> lNoticePresenter = InboxNoticeListPresenter.newDefaultInstance();
        lNoticePresenter.attachView(lNotices);
        lNoticePresenter.updateNoticeList();
        waitUntil("the notices", () -> lNoticePresenter.getNoticeListBeansSize() == 1);
        assertEquals("電梯維修", lNoticePresenter.getNoticeListBean(0).getTitle());
        // Opening row 0 reaches the view through showInboxAnnounceUi, which records the notice id.
        // It should be 31, the only notice stored.
        lNoticePresenter.checkDetailValueAndShowPdf(0);
        assertEquals(Long.valueOf(31), lNotices.openedNotice);

        // the F&B list: a tap checks the merchant is still there, then opens it and leaves the inbox
        MerchantListView lFood = new MerchantListView();
        // The presenter is tied to the "F&B" class name, so it lists the food inbox rows.
        InboxMerchantListPresenter lFoodPresenter = new InboxMerchantListPresenter("F&B");
        lFoodPresenter.attachView(lFood);
        lFoodPresenter.updateMerchantList();
        waitUntil("the F&B list", () -> lFoodPresenter.getShopItemBeanSize() == 1);
        ShopItemBean lShop = lFoodPresenter.getShopItemBeanByPosition(0);
        assertEquals(601, lShop.getShopId());
        assertEquals("茶餐廳", lShop.getName());
        // The tap goes through the presenter before the merchant page opens, so the result is
        // polled. Afterwards the food list drops from one row to zero, because opening the
        // merchant removes it from the inbox.
        lFoodPresenter.itemClick(0);
        waitUntil("the merchant page", () -> lFood.openedItem != null);
        // go2MerchantPage receives the FOODANDDRINK flag for this class and the MerchantItem for
        // shop 601.
        assertEquals(InboxMerchantListPresenter.FOODANDDRINK, lFood.openedFlag);
        assertEquals(601, lFood.openedItem.getShopId());
        assertEquals(0, InboxUtils.getFoodList(2).size());
    }

    /** Nothing new since the last update: nothing is stored, and the notice time moves on. */
    @Test
    public void updateWithNothingNewLeavesTheInboxEmpty() {
        // Last update was five minutes ago, and the only notice is two days old, so nothing is
        // new.
        DateTime lLastUpdate = DateTime.now().minusMinutes(5);
        InboxDataManager.setNoticeTime(lLastUpdate);
        InboxDataManager.setMerchantTime(lLastUpdate);
        mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(
                notice(33, 1, "舊通告", DateTime.now().minusDays(2).toString(), "x"));

        InboxMvpModule.updateInboxAll();
        // Waits for two things: the notice time has moved on, and exactly one
        // CheckUpdateReturnBoolListForShopReturnData request was made. Only then is it meaningful
        // that no fetch requests follow.
        waitUntil("the check", () -> InboxDataManager.getNoticeTime().isAfter(lLastUpdate)
                && calls(mBackend, "CheckUpdateReturnBoolListForShopReturnData").size() == 1);
        // With nothing new, neither the notice fetch nor the shop fetch is ever requested.
        assertEquals(0, calls(mBackend, "InboxupdateForNotice").size());
        assertEquals(0, calls(mBackend, "InboxupdateForShopReturnData").size());
        assertEquals(0, InboxUtils.getNoticeList(2, "DEFAULT_ESTATE_TYPE").size());

        ClassListView lHome = new ClassListView();
        InboxClassListPresenter lPresenter = new InboxClassListPresenter();
        lPresenter.attachView(lHome);
        // With the shopping list empty, tapping it shows the no_message_of_inbox text through
        // showInfo. No go2 method is called, so openedClass stays null.
        lPresenter.itemClick4Shopping();
        assertEquals(mContext.getString(R.string.no_message_of_inbox), lHome.info);
        assertNull(lHome.openedClass);
    }

    /**
     * Builds a shop row with the shared helper (fixed phone, flag false) and adds the
     * LastUpdateTime that the tests set either side of the stored merchant time.
     */
    private static JsonObject changedShop(long id, String classEngName, String name, String lastUpdateTime) {
        JsonObject lRow = shop(id, classEngName, name, "23456789", false);
        lRow.addProperty("LastUpdateTime", lastUpdateTime);
        return lRow;
    }

    // ---------------------------------------------------------------- recording views

    abstract static class BaseRecordingView implements com.welbelia.utils.mvp.BaseView {
        /**
         * Holds the last message passed to showInfo. Every other dialog, loading or warning call
         * on this view does nothing.
         */
        String info;

        @Override
        public void showLoadingDialog(boolean isCancelable) {
        }

        @Override
        public void dismissLoadingDialog() {
        }

        @Override
        public void showDialog(String message) {
        }

        @Override
        public void showDialog(String title, String message) {
        }

        @Override
        public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        }

        @Override
        public void hideDialog() {
        }

        @Override
        public void showInfo(String message) {
            info = message;
        }

        @Override
        public void showWarning(String warningMessage) {
        }

        @Override
        public void showError(String error) {
        }

        /**
         * Resource strings and the context come from the Robolectric application, so presenters
         * can look up text without an activity.
         */
        @Override
        public String getResourceString(int stringId) {
            return RuntimeEnvironment.getApplication().getString(stringId);
        }

        @Override
        public String getResourceString(int stringId, Object... formatArgs) {
            return RuntimeEnvironment.getApplication().getString(stringId, formatArgs);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    /**
     * Records what the inbox home view is told: the four counts joined by commas, and which page
     * it was sent to.
     */
    static class ClassListView extends BaseRecordingView implements InboxClassListView {
        String counts;
        String openedClass;
        boolean noticeCountShown = true;

        @Override
        public void setNoticeListCountUiVisibility(boolean isVisible) {
            noticeCountShown = isVisible;
        }

        @Override
        public void updateCountUi(int noticeCount, int foodCount, int shoppingCount, int otherCount) {
            // The order is notice, food, shopping, other, which is the order the "1,1,1,0"
            // assertion depends on.
            counts = noticeCount + "," + foodCount + "," + shoppingCount + "," + otherCount;
        }

        @Override
        public void go2EstateInfoListPage() {
            // The estate info page is recorded as "notice". Merchant pages are recorded by their
            // class name.
            openedClass = "notice";
        }

        @Override
        public void go2MerchantListPage(String classEngName) {
            openedClass = classEngName;
        }
    }

    /**
     * Keeps each callback in events in the order it arrived, and keeps the id of the last notice
     * opened.
     */
    static class NoticeListView extends BaseRecordingView implements InboxNoticeListView<UserInterface> {
        Long openedNotice;
        final List<String> events = new ArrayList<>();

        @Override
        public void showInboxNoticeEmptyUi() {
            events.add("empty");
        }

        @Override
        public void updateView() {
            events.add("update");
        }

        @Override
        public void showLogOutView() {
            events.add("logOut");
        }

        @Override
        public void closePage() {
            events.add("close");
        }

        @Override
        public void showInboxAnnounceUi(long noticeId) {
            // Stays null until a notice is opened; the test then expects 31.
            openedNotice = noticeId;
        }
    }

    static class MerchantListView extends BaseRecordingView implements InboxMerchantListView {
        /**
         * openedFlag stays -1 and openedItem stays null until go2MerchantPage runs. The test polls
         * on openedItem becoming non-null.
         */
        int openedFlag = -1;
        MerchantItem openedItem;

        @Override
        public void closePage() {
        }

        @Override
        public void updateView() {
        }

        @Override
        public void go2MerchantPage(int flag, MerchantClass merchantClass, MerchantItem merchantItem) {
            openedFlag = flag;
            openedItem = merchantItem;
        }
    }
}
