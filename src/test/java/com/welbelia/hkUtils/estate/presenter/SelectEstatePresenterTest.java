/*
 * Exercises two presenters on one page: SelectEstatePresenter loads the merchant's estates and
 * lets one be chosen by index, and PushMsgPresenter fetches a message by id. Each test seeds the
 * test backend's tables, creates its own presenter, attaches it to EstatePage and waits on a flag
 * the view callback sets. It detaches the presenter itself, because tearDown only stops the app.
 */
package com.welbelia.hkUtils.estate.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.CoreMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.estate.view.SelectEstateView;
import com.welbelia.hkUtils.pc_hk.presenter.PushMsgPresenter;
import com.welbelia.hkUtils.pc_hk.view.inter.PushMsgView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Pick an estate (SelectEstatePresenter, GetEstateList) and fetch a push message
 * (PushMsgPresenter, GetPushMsgById). No page of the app calls these presenters; the
 * pages here stand for the ones that would.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectEstatePresenterTest {

    /**
     * Implements both views, so flags for the two presenters are kept side by side and each test
     * reads only its own.
     */
    public static class EstatePage extends CaBaseActivity implements SelectEstateView, PushMsgView {
        boolean listShown;
        boolean emptyShown;
        EstateInterface chosen;
        String pushMsg;
        boolean pushMsgEmpty;

        @Override
        public void showEasteList() {
            listShown = true;
        }

        @Override
        public void showEmptyListUi() {
            emptyShown = true;
        }

        @Override
        public void showChosenEstateUiAction(EstateInterface estate) {
            chosen = estate;
        }

        @Override
        public void showPushMsgUi(String lMsgContent) {
            pushMsg = lMsgContent;
        }

        @Override
        public void showEmptyPushMsgUi() {
            pushMsgEmpty = true;
        }
    }

    private HkUtilsTestApp mApp;
    private EstatePage mPage;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mPage = Robolectric.buildActivity(EstatePage.class).setup().get();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Builds the estate code from the id, so "AE01" gets "AE01-C"; both languages' names are
     * stored for the locale check.
     */
    private void estate(String appEstateId, String chiName, String engName) {
        JsonObject row = new JsonObject();
        row.addProperty("AppMerchantId", HkUtilsTestApp.APP_MERCHANT_ID);
        row.addProperty("AppEstateId", appEstateId);
        row.addProperty("EstateCode", appEstateId + "-C");
        row.addProperty("ChiName", chiName);
        row.addProperty("EngName", engName);
        mApp.backend.store().table(CoreMethods.TABLE_ESTATES).insert(row);
    }

    @Test
    public void picksAnEstateOfTheApp() {
        estate("AE01", "海景", "Harbour View");
        estate("AE02", "山景", "Hill View");
        SelectEstatePresenter presenter = new SelectEstatePresenter();
        presenter.attachView(mPage);
        // Loads estates for the test merchant id, which matches the AppMerchantId on both seeded
        // rows, so both are listed.
        presenter.doGetEstateList8AppMerchantId(HkUtilsTestApp.APP_MERCHANT_ID);
        waitUntil("the estates", () -> mPage.listShown);
        assertEquals(2, presenter.getEstateInfosListCount());
        // Index 1 picks the second estate, AE02, which shows the list keeps the order the rows
        // were inserted in.
        presenter.selectEstate(1);
        assertEquals("AE02", mPage.chosen.getAppEstateId());
        // The English locale selects EngName, so "Hill View" rather than the Chinese name.
        assertEquals("Hill View", mPage.chosen.getEstateName8LanguageMode(Locale.ENGLISH));
        presenter.detachView(false);
    }

    @Test
    public void fetchesAPushMessageById() {
        JsonObject msg = new JsonObject();
        msg.addProperty("MessageId", 7);
        msg.addProperty("MsgContent", "Water supply stops at 10:00");
        mApp.backend.store().table(AccountMethods.TABLE_PUSH_MSGS).insert(msg);

        // The id passed to the constructor is the one fetched, and it matches the seeded MessageId
        // 7.
        PushMsgPresenter presenter = new PushMsgPresenter(7);
        presenter.attachView(mPage);
        presenter.startGetPushMsg();
        waitUntil("the message", () -> mPage.pushMsg != null);
        assertEquals("Water supply stops at 10:00", mPage.pushMsg);

        // No row has MessageId 8, so the presenter shows the empty-message state instead of
        // content.
        PushMsgPresenter unknown = new PushMsgPresenter(8);
        unknown.attachView(mPage);
        unknown.startGetPushMsg();
        waitUntil("the empty state", () -> mPage.pushMsgEmpty);
        presenter.detachView(false);
        unknown.detachView(false);
    }
}
