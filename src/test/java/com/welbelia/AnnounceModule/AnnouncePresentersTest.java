/*
 * Checks the three AnnounceModule presenters directly against a local SoapBackend, with
 * RecordingView standing in for every view they report to. setUp initialises AnnounceMvpModule
 * with the estate, the test user and traditional Chinese, and clears AnnounceDataManager's caches.
 * Each test seeds the backend's notice tables, attaches a presenter to a view, starts a load and
 * polls until the expected event string appears. Signed-out cases use a view with no user and
 * compare the backend's call count before and after. RecordingView turns each callback into a
 * string in events, keeps the last shown notice and tracks the item list's loading flag for
 * idle().
 */
package com.welbelia.AnnounceModule;

import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE_ID;
import static com.welbelia.oldmodules.OldModulesTestSupport.minimalPdf;
import static com.welbelia.oldmodules.OldModulesTestSupport.notice;
import static com.welbelia.oldmodules.OldModulesTestSupport.noticeClass;
import static com.welbelia.oldmodules.OldModulesTestSupport.user;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceDetailPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.AnnounceModule.view.inter.AnnounceDetailView;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * The rules under browsing the notices (the classes, a class's notices, reading one): the AnnounceModule
 * presenters against GetNoticeClassList, GetNoticeListByClassId and GetNoticeContent.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncePresentersTest {
    /**
     * Tests seed its tables, and the signed-out tests compare its call log before and after.
     */
    private SoapBackend mBackend;
    /**
     * Signed-in view shared within a test; its events pile up over the test, so checks use
     * contains.
     */
    private RecordingView mView;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        AppEstateBean lEstate = new AppEstateBean();
        lEstate.setAppEstateId(ESTATE_ID);
        lEstate.setEstateCode(ESTATE);
        // Initialised before every test with the application, one server option given twice, the
        // estate, the user, traditional Chinese and the v2 request type.
        AnnounceMvpModule.getInstance().init(RuntimeEnvironment.getApplication(), ServerUtil.getBgServerOption(),
                ServerUtil.getBgServerOption(), lEstate, user(), false,
                Locale.TRADITIONAL_CHINESE, "test-device", AnnounceMvpModule.INT_HttpRequestType_v2);
        // Cleared before every test so the presenters start from the same AnnounceDataManager
        // state whatever order the tests run in.
        AnnounceDataManager.destroyAnnounceDataCache();
        AnnounceDataManager.destroyAnnounceItemListCache();
        mView = new RecordingView(user());
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** The classes come with their notice counts; a class without notices counts 0. */
    @Test
    public void classListShowsEachClassWithItsNoticeCount() {
        // Class 1 gets one notice and class 2 none, so the expected counts are 1 and 0.
        mBackend.store().table(OldModulesMethods.TABLE_NOTICE_CLASSES).insert(noticeClass(1, "大廈通告", "Building"));
        mBackend.store().table(OldModulesMethods.TABLE_NOTICE_CLASSES).insert(noticeClass(2, "活動", "Events"));
        mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(notice(11, 1, "升降機保養", "2024-03-01T09:00:00", "x"));
        AnnounceClassListPresenter lPresenter = new AnnounceClassListPresenter();
        lPresenter.attachView(mView);

        lPresenter.getAnnounceClassList();

        // The "classes" event marks the list as delivered; only after it are the presenter's count
        // and beans read.
        waitUntil("the classes", () -> mView.events.contains("classes"));
        assertEquals(2, lPresenter.getAnnounceClassListCount());
        AnnounceClassListBean lFirst = lPresenter.getAnnounceClassBean(0);
        assertEquals("大廈通告", lFirst.getNoticeClassName());
        assertEquals(1, lFirst.getNoticeCounts());
        assertEquals(0, lPresenter.getAnnounceClassBean(1).getNoticeCounts());
    }

    /** No class at all shows the empty page; a user who is not signed in sends nothing. */
    @Test
    public void classListEmptyAndSignedOutCases() {
        // Nothing is seeded, so the presenter has no class to list and reports the empty page.
        AnnounceClassListPresenter lPresenter = new AnnounceClassListPresenter();
        lPresenter.attachView(mView);
        lPresenter.getAnnounceClassList();
        waitUntil("the empty page", () -> mView.events.contains("emptyClasses"));

        // A null user makes getUser_2 throw UserNotLoginException.
        RecordingView lSignedOut = new RecordingView(null);
        AnnounceClassListPresenter lOther = new AnnounceClassListPresenter();
        lOther.attachView(lSignedOut);
        // The call count before the attempt; the same count afterwards means no request was sent.
        int lCalls = mBackend.calls().size();
        lOther.getAnnounceClassList();
        // Checked without waiting, so the signed-out answer must come at once, and "noUser" must
        // be the only event.
        assertEquals(List.of("noUser"), lSignedOut.events);
        assertEquals(lCalls, mBackend.calls().size());
    }

    /** A session the server no longer knows (1004) is kicked out instead of listing. */
    @Test
    public void classListKicksOutARejectedSession() {
        // The stale session gets a view of its own, so its events are not mixed with mView's.
        RecordingView lStale = new RecordingView(new UserInfo("u1", "", "陳", "陈", "Chan"));
        AnnounceClassListPresenter lPresenter = new AnnounceClassListPresenter();
        lPresenter.attachView(lStale);
        lPresenter.getAnnounceClassList();
        waitUntil("the kick-out", () -> lStale.events.contains("kickOut"));
        assertFalse(lStale.events.contains("classes"));
    }

    /** Pages of 10, newest first, until a page comes back empty: then the end of the list. */
    @Test
    public void itemListPagesUntilTheEnd() {
        // Twelve notices in class 1, ids 101 to 112, each dated on day i, so id 112 is newest and
        // id 101 oldest.
        for (int i = 1; i <= 12; i++) {
            mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(
                    notice(100 + i, 1, "通告" + i, String.format("2024-03-%02dT09:00:00", i), "x"));
        }
        AnnounceItemListPresenter lPresenter = new AnnounceItemListPresenter(1);
        lPresenter.attachView(mView);

        lPresenter.reLoadFirstPage();
        // Waiting for idle() as well as 10 items means the next page is only requested once the
        // first load has ended.
        waitUntil("page 1", () -> lPresenter.getAnnounceItemListCount() == 10 && mView.idle());
        // Newest first: i = 12 gives title 通告12 at position 0.
        assertEquals("通告12", lPresenter.getAnnounceItemListBean(0).getTitle());

        lPresenter.loadNextPage();
        waitUntil("page 2", () -> lPresenter.getAnnounceItemListCount() == 12 && mView.idle());
        // The second page adds the last 2, and position 11 is the oldest: 112 - 11 = 101.
        assertEquals(112 - 11, lPresenter.getAnnounceItemListBean(11).getNoticeId());

        // A third page has nothing left: the view must see reachEnd but not the empty page, since
        // items are already listed.
        lPresenter.loadNextPage();
        waitUntil("the end", () -> mView.events.contains("reachEnd"));
        assertFalse(mView.events.contains("emptyItems"));
        // Position 12 lies past the 12 loaded items and gives null rather than throwing.
        assertNull(lPresenter.getAnnounceItemListBean(12));
    }

    /** A class without notices shows the empty page. */
    @Test
    public void itemListOfAnEmptyClass() {
        // Class 9 has no seeded notices.
        AnnounceItemListPresenter lPresenter = new AnnounceItemListPresenter(9);
        lPresenter.attachView(mView);
        lPresenter.reLoadFirstPage();
        waitUntil("the empty page", () -> mView.events.contains("emptyItems"));
        assertEquals(0, lPresenter.getAnnounceItemListCount());
    }

    /** By content type (as AnnounceDetailActivity asks): 2 html, 3 picture, 4 link. */
    @Test
    public void detailIsShownByContentType() {
        // Content types 2, 3 and 4 each reach a different show method, recorded as html:, picture:
        // and url: followed by the mobile content.
        insertNotice(21, 2, "<p>水錶</p>");
        insertNotice(22, 3, "http://pictures/1.png");
        insertNotice(23, 4, "http://estate/notice");
        for (long lId = 21; lId <= 23; lId++) {
            // A fresh presenter per notice on the same view; waiting until shown carries that id
            // keeps the three loads from overlapping.
            AnnounceDetailPresenter<AnnounceDetailView> lPresenter = new AnnounceDetailPresenter<>();
            lPresenter.attachView(mView);
            lPresenter.setUseContentFormatOrType(false);
            lPresenter.checkAndSelectAnnounceItem(lId);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final long lNoticeId = lId;
            waitUntil("notice " + lId, () -> mView.shown != null && mView.shown.getNoticeId() == lNoticeId);
        }
        assertTrue(mView.events.containsAll(List.of("html:<p>水錶</p>", "picture:http://pictures/1.png",
                "url:http://estate/notice")));
    }

    /** Any other type is a PDF: it is downloaded first and shown from the local file. */
    @Test
    public void pdfIsDownloadedBeforeItIsShown() {
        mBackend.publishFile("/files/rules.pdf", minimalPdf(), "application/pdf");
        // Content type 1 is none of 2, 3 or 4, so this notice takes the PDF path, with the
        // published file's URL as its content.
        insertNotice(24, 1, mBackend.url() + "/files/rules.pdf");
        AnnounceDetailPresenter<AnnounceDetailView> lPresenter = new AnnounceDetailPresenter<>();
        lPresenter.attachView(mView);
        lPresenter.setUseContentFormatOrType(false);
        lPresenter.checkAndSelectAnnounceItem(24);

        waitUntil("the PDF", () -> mView.events.contains("pdf"));
        // The file at the path on the shown notice must be as long as the published bytes, so it
        // was fully downloaded before showPdf.
        File lFile = new File(mView.shown.getDownloadPdfFilePath().getPath());
        assertEquals(minimalPdf().length, lFile.length());
        // The title follows insertNotice's naming, 通告 followed by the id.
        assertTrue(mView.events.contains("title:通告24"));
    }

    /** A notice the server no longer has (2002) closes the page with the expired message. */
    @Test
    public void unknownNoticeShowsExpired() {
        AnnounceDetailPresenter<AnnounceDetailView> lPresenter = new AnnounceDetailPresenter<>();
        lPresenter.attachView(mView);
        // Id 404 was never inserted.
        lPresenter.checkAndSelectAnnounceItem(404);
        waitUntil("no notice", () -> mView.events.contains("noAnnounce:404"));
        // The expected message is read from resources, so the check follows the app's strings.
        assertTrue(mView.events.contains("info:" + RuntimeEnvironment.getApplication()
                .getString(R.string.AnnounceModule_The_message_has_expired)));
    }

    /** A user who is not signed in is sent to the sign-in and nothing is asked for. */
    @Test
    public void detailSignedOutSendsNothing() {
        insertNotice(25, 2, "<p>水錶</p>");
        RecordingView lSignedOut = new RecordingView(null);
        AnnounceDetailPresenter<AnnounceDetailView> lPresenter = new AnnounceDetailPresenter<>();
        lPresenter.attachView(lSignedOut);
        int lCalls = mBackend.calls().size();
        // Asserted with no waiting: the refusal is immediate, and neither the loading event nor
        // any backend call may follow.
        lPresenter.checkAndSelectAnnounceItem(25);
        assertTrue(lSignedOut.events.contains("noUser"));
        assertFalse(lSignedOut.events.contains("loadingNotice"));
        assertEquals(lCalls, mBackend.calls().size());
    }

    /**
     * Builds a class 1 notice through notice(), titled 通告 plus the id with a fixed publish time,
     * then adds the ContentType that the detail tests vary.
     */
    private void insertNotice(long id, int contentType, String content) {
        JsonObject lRow = notice(id, 1, "通告" + id, "2024-03-01T09:00:00", content);
        lRow.addProperty("ContentType", contentType);
        mBackend.store().table(OldModulesMethods.TABLE_NOTICES).insert(lRow);
    }

    /** A view that records what the presenters show. */
    static class RecordingView implements AnnounceClassListView<UserInterface>, AnnounceItemListView<UserInterface>,
            AnnounceDetailView<UserInterface>, UserBadAuthorityView<UserInterface> {
        /**
         * Each recorded callback appends a tag, with the payload after a colon where a test checks
         * it.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Null means signed out: getUser_2 then throws.
         */
        private final UserInterface mUser;
        /**
         * The last notice handed to any show method; tests read its id and its PDF path.
         */
        AnnounceInterface shown;
        /**
         * Mirrors the over argument of the last showLoadingAnnounceItemListUi call, and stays
         * false until one arrives.
         */
        private boolean mLoading;

        RecordingView(UserInterface user) {
            mUser = user;
        }

        /**
         * True before any loading call and whenever the last one passed over as false; the paging
         * test waits on it between pages.
         */
        boolean idle() {
            return !mLoading;
        }

        @Override
        public UserInterface getUser_2() throws UserNotLoginException {
            if (mUser == null) {
                throw new UserNotLoginException("not signed in");
            }
            return mUser;
        }

        @Override
        public void showUserNoExistUiAction() {
            events.add("noUser");
        }

        @Override
        public void showKickOutUiAction(String message) {
            events.add("kickOut");
        }

        @Override
        public void showPermissionRejectUiAction(String message) {
            events.add("permission");
        }

        @Override
        public void showIdentityInvalidationUiAction(String message) {
            events.add("identity");
        }

        @Override
        public Observable<UserInterface> showUserLoginUiAction() {
            // An empty Observable completes without emitting, so no sign-in ever produces a user
            // in these tests.
            return Observable.empty();
        }

        @Override
        public void showPageLoadingUi() {
            // Tagged loadingClasses to keep it apart from the detail page's loadingNotice.
            events.add("loadingClasses");
        }

        @Override
        public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassListBeen) {
            events.add("classes");
        }

        @Override
        public void showEmptyAnnounceClassListUi() {
            events.add("emptyClasses");
        }

        @Override
        public void showFailAnnounceClassListUi() {
            events.add("failClasses");
        }

        @Override
        public void updateAnnounceItemListUi() {
            events.add("items");
        }

        @Override
        public void showEmptyAnnounceItemListUi() {
            events.add("emptyItems");
        }

        @Override
        public void showLoadingAnnounceItemListUi(boolean bg, boolean over, boolean reachEnd) {
            // over is kept for idle(); reachEnd adds one event for each call that reports it.
            mLoading = over;
            if (reachEnd) {
                events.add("reachEnd");
            }
        }

        @Override
        public void showFailAnnounceItemListUi() {
            events.add("failItems");
        }

        @Override
        public void showLoadingAnnounceUi() {
            events.add("loadingNotice");
        }

        @Override
        public void showAnnounceDetailTitle(String title) {
            events.add("title:" + title);
        }

        @Override
        public void showAnnounceHtmlUi(AnnounceInterface announce) {
            // shown is set before the event is added, so a test that sees the event can read the
            // notice.
            shown = announce;
            events.add("html:" + announce.getMobileContent());
        }

        @Override
        public void showAnnouncePictureUi(AnnounceInterface announce) {
            shown = announce;
            events.add("picture:" + announce.getMobileContent());
        }

        @Override
        public void showAnnounceUrlUi(AnnounceInterface announce) {
            shown = announce;
            events.add("url:" + announce.getMobileContent());
        }

        @Override
        public void showPdf(AnnounceInterface announce) {
            shown = announce;
            events.add("pdf");
        }

        @Override
        public void showNoAnnounceUi(long noticeId) {
            events.add("noAnnounce:" + noticeId);
        }

        /**
         * The dialog, warning and error callbacks record nothing; no test checks them.
         */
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
            events.add("info:" + message);
        }

        @Override
        public void showWarning(String warningMessage) {
        }

        @Override
        public void showError(String error) {
        }

        @Override
        public String getResourceString(int stringId) {
            // Strings resolve from the Robolectric application, the same source the
            // expired-message assertion uses.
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
}
