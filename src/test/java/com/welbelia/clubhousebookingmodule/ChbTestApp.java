package com.welbelia.clubhousebookingmodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.ClubhouseMethods;
import com.welbelia.clubhousebookingmodule.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseEstateBean;
import com.welbelia.clubhousebookingmodule.view.base.ChbContainerView;
import com.welbelia.clubhousebookingmodule.view.base.ChbTitleBarView;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for the clubhouse module, for the tests: the backend stand-in on this
 * machine with an estate's facilities, sessions and booking rules, a logged-in user, and
 * ClubHouseMvpModule initialised with the app's background service and the VJ protocol. The pages
 * are shown in a host implementing ChbContainerView on the module's own activity layout.
 */
public final class ChbTestApp {

    public static final String USER_ID = "U7";
    public static final String ESTATE_ID = "12";
    public static final String ESTATE_CODE = "HV01";
    public static final String APP_ESTATE_ID = "AE01";
    public static final long TENNIS = 1;
    public static final long BBQ = 2;

    public final SoapBackend backend;
    public final UserInfo user;

    private ChbTestApp(SoapBackend backend, UserInfo user) {
        this.backend = backend;
        this.user = user;
    }

    public static ChbTestApp start() throws Exception {
        SoapBackend lBackend = SoapBackend.start(0).useForApp();
        Store lStore = lBackend.store();
        JsonObject lUserRow = AccountMethods.userRow(USER_ID, "alice", "abc123", "alice@example.com");
        lUserRow.addProperty("UserToken", "T-" + USER_ID);
        lStore.table(AccountMethods.TABLE_USERS).insert(lUserRow);
        JsonObject lOther = AccountMethods.userRow("U8", "bob", "abc123", "bob@example.com");
        lOther.addProperty("UserToken", "T-U8");
        lStore.table(AccountMethods.TABLE_USERS).insert(lOther);

        // Tennis court: bookable 1 to 7 days ahead, at most 3 sessions a day, four one-hour sessions.
        lStore.table(ClubhouseMethods.TABLE_FACILITIES).insert(facility(TENNIS, "Tennis Court", 1, 7, 3, false));
        for (int lI = 0; lI < 4; lI++) {
            lStore.table(ClubhouseMethods.TABLE_TIMESLOTS).insert(slot(TENNIS, 100 + lI, 9 + lI, 0, false, 0));
        }
        // BBQ pit: one session kept for cleaning after each booking.
        lStore.table(ClubhouseMethods.TABLE_FACILITIES).insert(facility(BBQ, "BBQ Pit", 1, 14, 0, true));
        for (int lI = 0; lI < 3; lI++) {
            lStore.table(ClubhouseMethods.TABLE_TIMESLOTS).insert(slot(BBQ, 200 + lI, 12 + 2 * lI, 0, false, 0));
        }
        JsonObject lRemark = new JsonObject();
        lRemark.addProperty("EstateId", ESTATE_ID);
        lRemark.addProperty("Remark", "<p>Residents only. Cancel at least one day ahead.</p>");
        lStore.table(ClubhouseMethods.TABLE_REMARKS).insert(lRemark);

        Application lApp = RuntimeEnvironment.getApplication();
        ImageBuilder.initImageBuilder(lApp);
        shadowOf(lApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.GET_ACCOUNTS);
        UserInfo lUser = new UserInfo(USER_ID, "T-" + USER_ID, "愛麗絲", "爱丽丝", "Alice");
        ClubHouseEstateBean lEstate = new ClubHouseEstateBean(ESTATE_ID, ESTATE_CODE);
        lEstate.setAppEstateId(APP_ESTATE_ID);
        ClubHouseMvpModule.getInstance().init(lApp,
                new ServerOption("http://app.example/AppService.svc", "IAppService", "secret"),
                lEstate, lUser, Locale.ENGLISH, ClubHouseMvpModule.INT_HttpRequestType_VJ, true, true);
        ClubHouseBookingDataManager.destroyFacilityDataCache();
        ChbDataManager.destroyResDataCache();
        return new ChbTestApp(lBackend, lUser);
    }

    public void stop() {
        backend.stop();
    }

    public static JsonObject facility(long id, String name, int nearestDay, int furthestDay, int maxUnitPerDay, boolean needClean) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("FacilityId", id);
        lRow.addProperty("FacilityName", name);
        lRow.addProperty("FacilityImage", "");
        lRow.addProperty("NeedBook", true);
        lRow.addProperty("BookLargerThan", String.valueOf(nearestDay));
        lRow.addProperty("BookSmallerThan", String.valueOf(furthestDay));
        lRow.addProperty("MaxUnitPerDay", maxUnitPerDay);
        lRow.addProperty("IsNeedClean", needClean);
        lRow.addProperty("Unit", "0");
        lRow.addProperty("NeedOpenTime", false);
        lRow.addProperty("ScheduleReamrk", "<table><tr><td>" + name + " 09:00-21:00</td></tr></table>");
        lRow.addProperty("ContactTel", "23456789");
        lRow.addProperty("ImageList", "");
        return lRow;
    }

    public static JsonObject slot(long facilityId, long slotId, int startHour, int bookType, boolean special, int firstSection) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("FacilityId", facilityId);
        lRow.addProperty("SessionFacilityTimeslotId", slotId);
        lRow.addProperty("StartTime", String.format(Locale.ROOT, "%02d:00", startHour));
        lRow.addProperty("CloseTime", String.format(Locale.ROOT, "%02d:00", startHour + (facilityId == BBQ ? 2 : 1)));
        lRow.addProperty("BookType", bookType);
        lRow.addProperty("BookRemark", "");
        lRow.addProperty("IsSpecial", special);
        lRow.addProperty("FirstSection", firstSection);
        lRow.addProperty("Price", 50);
        return lRow;
    }

    /** The rows of a backend table. */
    public List<JsonObject> rows(String table) {
        return backend.store().table(table).all();
    }

    /** Shows the page as the host's first page, as the clubhouse screen does. */
    public static Host open(FragmentBuilder<?> builder) {
        Host lHost = Robolectric.buildActivity(Host.class).setup().get();
        builder.setContext(lHost);
        builder.clearFragmentStack().display();
        idle();
        return lHost;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long lEnd = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < lEnd) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets requests that should not happen have their chance, then runs the main looper. */
    public static void settle() {
        for (int lI = 0; lI < 15; lI++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Host of the clubhouse pages on the module's activity layout: its title bar, and what the pages
     * hand over (kick-out, login ...) kept for the tests.
     */
    public static class Host extends CaBaseActivity implements ChbContainerView {
        public final List<String> kickOuts = new ArrayList<>();
        public final List<String> identityInvalidations = new ArrayList<>();
        public int loginRequests;
        private TitleBar mTitleBar;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.chb_activity_main);
            mTitleBar = new TitleBar((Toolbar) findViewById(R.id.toolbar_chb_activity_main));
        }

        @Override
        public ChbTitleBarView getChbToolBarView() {
            return mTitleBar;
        }

        public TitleBar getTitleBar() {
            return mTitleBar;
        }

        public Fragment currentPage() {
            return getSupportFragmentManager().findFragmentById(mContainerResID);
        }

        @Override
        public void showUserLoginUi() {
            loginRequests++;
        }

        @Override
        public void showIdentityInvalidationUi(String identityInvalidationMessage) {
            identityInvalidations.add(identityInvalidationMessage);
        }

        @Override
        public void showKickOutUi(String kickOutMessage) {
            kickOuts.add(kickOutMessage);
        }

        @Override
        public void showPermissionRejectUi(String PermissionRejectMessage) {
            kickOuts.add(PermissionRejectMessage);
        }
    }

    /** The title bar of the host layout: title and booking-rules icon. */
    public static class TitleBar implements ChbTitleBarView<TitleBar> {
        private final Toolbar mToolbar;
        private final TextView mTitleTv;
        private final View mRuleIv;
        private final View mSaveTv;

        TitleBar(Toolbar toolbar) {
            mToolbar = toolbar;
            mTitleTv = toolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
            mRuleIv = toolbar.findViewById(R.id.integer_rule);
            mSaveTv = toolbar.findViewById(R.id.save);
        }

        public String title() {
            return mTitleTv.getText().toString();
        }

        public View ruleIcon() {
            return mRuleIv;
        }

        @Override
        public TitleBar init() {
            renew();
            return this;
        }

        @Override
        public void renew() {
            showBookingRuleImg(false);
            showSave(false);
        }

        @Override
        public Toolbar getToolbar() {
            return mToolbar;
        }

        @Override
        public TextView getTitleView() {
            return mTitleTv;
        }

        @Override
        public void showToolBarView() {
            mToolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismissToolBarView() {
            mToolbar.setVisibility(View.GONE);
        }

        @Override
        public TitleBar setTitle(int titleResId) {
            return setTitle(mToolbar.getContext().getString(titleResId));
        }

        @Override
        public TitleBar setTitle(@Nullable String title) {
            mTitleTv.setText(title);
            return this;
        }

        @Override
        public TitleBar clickTitle(View.OnClickListener onClickListener) {
            mTitleTv.setOnClickListener(onClickListener);
            return this;
        }

        @Override
        public TitleBar showSave(boolean show) {
            mSaveTv.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public TitleBar clickSave(View.OnClickListener onClickListener) {
            mSaveTv.setOnClickListener(onClickListener);
            return this;
        }

        @Override
        public TitleBar showBookingRuleImg(boolean show) {
            mRuleIv.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public TitleBar clickBookingRuleImg(View.OnClickListener onClickListener) {
            mRuleIv.setOnClickListener(onClickListener);
            return this;
        }
    }

    /**
     * The device calendar (content://com.android.calendar): one calendar, and the events and
     * reminders inserted into it.
     */
    public static class CalendarProvider extends ContentProvider {
        public static final List<ContentValues> sEvents = new ArrayList<>();

        @Override
        public boolean onCreate() {
            sEvents.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor lCursor = new MatrixCursor(new String[]{"_id", "name"});
            if (uri.getPath().startsWith("/calendars")) {
                lCursor.addRow(new Object[]{"1", "alice@example.com"});
            }
            return lCursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/events")) {
                sEvents.add(values);
                return ContentUris.withAppendedId(uri, sEvents.size());
            }
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
