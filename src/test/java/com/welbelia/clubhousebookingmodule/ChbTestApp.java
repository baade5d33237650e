/*
 * Builds the shared setup for the clubhouse booking tests on top of ShellTestApp. start seeds the
 * backend store with two users, two facilities with their sessions and an estate remark, grants
 * calendar and account permissions, saves a logged-in user in AppConfiguration, and drops the
 * module's cached facility and reservation data so nothing leaks in from an earlier test. The open
 * methods launch the app's home, have its presenter follow a /clubBooking link, and return the
 * ClubHouseBookingActivity it starts after idling the main looper. Static helpers read the shown
 * page, title and rule icon, and waitUntil pumps the main looper for asynchronous answers.
 * CalendarProvider records the calendar events the app inserts.
 */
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.ClubhouseMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.clubhousebookingmodule.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.view.base.ChbContainerView;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The app as it runs for the clubhouse jobs: AppApplication (which initialises ClubHouseMvpModule
 * with the background service, the app's estate and the VJ protocol), the backend stand-in on this
 * machine with the estate's facilities, sessions and booking rules, and a logged-in user (the login
 * hands the user to the module). The pages open from the app's home through the /clubBooking/*
 * links, which AppBaseActivity routes to ClubHouseBookingActivity.
 */
public final class ChbTestApp {

    public static final String USER_ID = "U7";
    public static final String ESTATE_ID = ServerUtil.DEFAULT_ESTATE_ID;
    public static final String APP_ESTATE_ID = ServerUtil.DEFAULT_APP_ESTATE_ID;
    /**
     * TENNIS and BBQ are the FacilityId values of the seeded facilities; slot also compares
     * against BBQ to give that facility two-hour sessions.
     */
    public static final long TENNIS = 1;
    public static final long BBQ = 2;

    public final SoapBackend backend;
    private final ShellTestApp mShell;

    private ChbTestApp(ShellTestApp shell) {
        this.mShell = shell;
        // backend is the shell's own SoapBackend, so rows seeded here are what the app's calls
        // read.
        this.backend = shell.backend;
    }

    public static ChbTestApp start() throws Exception {
        ShellTestApp lShell = ShellTestApp.start();
        SoapBackend lBackend = lShell.backend;
        Store lStore = lBackend.store();
        JsonObject lUserRow = AccountMethods.userRow(USER_ID, "alice", "abc123", "alice@example.com");
        // The token is put on the row before it is copied below, so the saved login carries it
        // too.
        lUserRow.addProperty("UserToken", "T-" + USER_ID);
        lStore.table(AccountMethods.TABLE_USERS).insert(lUserRow);
        JsonObject lOther = AccountMethods.userRow("U8", "bob", "abc123", "bob@example.com");
        lOther.addProperty("UserToken", "T-U8");
        // A second user exists in the users table, although only USER_ID is logged in.
        lStore.table(AccountMethods.TABLE_USERS).insert(lOther);

        // Tennis court: bookable 1 to 7 days ahead, at most 3 sessions a day, four one-hour sessions.
        lStore.table(ClubhouseMethods.TABLE_FACILITIES).insert(facility(TENNIS, "Tennis Court", 1, 7, 3, false));
        for (int lI = 0; lI < 4; lI++) {
            // Slot ids 100 to 103 start at 09:00, 10:00, 11:00 and 12:00, and each closes an hour
            // later, at 10:00 to 13:00.
            lStore.table(ClubhouseMethods.TABLE_TIMESLOTS).insert(slot(TENNIS, 100 + lI, 9 + lI, 0, false, 0));
        }
        // BBQ pit: one session kept for cleaning after each booking.
        lStore.table(ClubhouseMethods.TABLE_FACILITIES).insert(facility(BBQ, "BBQ Pit", 1, 14, 0, true));
        for (int lI = 0; lI < 3; lI++) {
            // Slot ids 200 to 202 start at 12:00, 14:00 and 16:00 and last two hours each, so the
            // three sessions run back to back until 18:00.
            lStore.table(ClubhouseMethods.TABLE_TIMESLOTS).insert(slot(BBQ, 200 + lI, 12 + 2 * lI, 0, false, 0));
        }
        JsonObject lRemark = new JsonObject();
        lRemark.addProperty("EstateId", ESTATE_ID);
        lRemark.addProperty("Remark", "<p>Residents only. Cancel at least one day ahead.</p>");
        lStore.table(ClubhouseMethods.TABLE_REMARKS).insert(lRemark);

        Application lApp = RuntimeEnvironment.getApplication();
        // Granting these permissions up front means any permission check the app makes sees them
        // as granted.
        shadowOf(lApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.GET_ACCOUNTS);
        // logged in, as after a login: the app keeps the user the server returned
        JsonObject lLoggedIn = lUserRow.deepCopy();
        // deepCopy leaves the seeded row untouched while the saved login drops Salt and
        // PasswordHash.
        lLoggedIn.remove("Salt");
        lLoggedIn.remove("PasswordHash");
        AppConfiguration.getInstance().saveNoFirstLogin(USER_ID);
        AppConfiguration.getInstance().setUserLoginBeanStr(lLoggedIn.toString()).commitSave();
        // Both caches are cleared through static calls, so they outlive a single activity;
        // clearing them makes each test fetch from the store seeded above.
        ClubHouseBookingDataManager.destroyFacilityDataCache();
        ChbDataManager.destroyResDataCache();
        return new ChbTestApp(lShell);
    }

    public void stop() {
        mShell.stop();
    }

    /**
     * nearestDay and furthestDay become BookLargerThan and BookSmallerThan as strings, giving the
     * window of days ahead in which booking is allowed. A maxUnitPerDay of 0, as for the BBQ pit,
     * sets no daily cap: the handler test picks three sessions under 0 but only two under 2.
     */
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

    /**
     * startHour is formatted with Locale.ROOT so the digits stay ASCII whatever the device locale
     * is. CloseTime is one hour later, or two for BBQ: BBQ at 14 gives 14:00 to 16:00. bookType,
     * special and firstSection pass through unchanged, and every slot costs 50.
     */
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
        // This reads the store directly, so tests can check what the app wrote to the backend.
        return backend.store().table(table).all();
    }

    /** The clubhouse home (the facility list), from the link /clubBooking/cbHome. */
    public ClubHouseBookingActivity openHome() {
        return openHome(() -> { });
    }

    /** The clubhouse home, with what happens while the app's home is shown, before the link is followed. */
    public ClubHouseBookingActivity openHome(Runnable beforeTheLink) {
        // beforeTheLink runs after the home is shown but before the link is followed, so a test
        // can change state that the clubhouse page sees on its first load.
        return follow(AppPageUrls.ClubBooking.CbHome.newAppLocalInstance(), beforeTheLink);
    }

    /** The booking records, from the link /clubBooking/cbRecordList. */
    public ClubHouseBookingActivity openRecords() {
        return follow(AppPageUrls.ClubBooking.CbRecordList.newAppLocalInstance());
    }

    /** A facility's booking page, from the link /clubBooking/cbFacilityBookingDetail. */
    public ClubHouseBookingActivity openFacility(long facilityId) {
        return follow(AppPageUrls.ClubBooking.CbFacilityBookingDetail.newAppLocalInstance(String.valueOf(facilityId)));
    }

    /** The app's home follows the link; the clubhouse screen it starts is shown. */
    private ClubHouseBookingActivity follow(String link) {
        return follow(link, () -> { });
    }

    private ClubHouseBookingActivity follow(String link, Runnable beforeTheLink) {
        // A fresh home is launched on every follow, so each open method starts from the app's
        // home.
        MainActivity lHome = mShell.launch();
        beforeTheLink.run();
        lHome.getAppPageStarterPresenter().startAppPage(link);
        ClubHouseBookingActivity lHost = mShell.startedActivity(lHome, ClubHouseBookingActivity.class);
        // One idle lets the started page run its pending main-thread work before it is returned;
        // answers that arrive later still need waitUntil.
        idle();
        return lHost;
    }

    /** The page shown in the clubhouse screen. */
    public static Fragment currentPage(ClubHouseBookingActivity host) {
        // Pages are support fragments placed in the container id that ChbContainerView holds
        // statically.
        return host.getSupportFragmentManager().findFragmentById(ChbContainerView.mContainerResID);
    }

    /** The title in the clubhouse screen's title bar. */
    public static String title(ClubHouseBookingActivity host) {
        return host.getChbToolBarView().getTitleView().getText().toString();
    }

    /** The booking-rules icon in the clubhouse screen's title bar. */
    public static View ruleIcon(ClubHouseBookingActivity host) {
        // The unimported R here resolves to this module's own R in
        // com.welbelia.clubhousebookingmodule, not the shell's.
        return host.getChbToolBarView().getToolbar().findViewById(R.id.integer_rule);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The loop polls every 20 ms for up to 8 seconds of wall-clock time, idling the main
        // looper before each check so that posted answers get delivered.
        long lEnd = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < lEnd) {
            idle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a failing assertion instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The device calendar (content://com.android.calendar): one calendar, and the events and
     * reminders inserted into it.
     */
    public static class CalendarProvider extends ContentProvider {
        /**
         * sEvents is static so tests can read the inserted events without reaching the provider
         * instance; onCreate clears it, so each new provider starts empty.
         */
        public static final List<ContentValues> sEvents = new ArrayList<>();

        @Override
        public boolean onCreate() {
            sEvents.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns the columns _id and name, and only paths under /calendars get
            // the single calendar row with id "1"; other paths get an empty cursor.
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
                // Event inserts are kept and get an id equal to the list size, so the first is 1
                // and the second 2; other inserts, such as reminders, are not kept and always get
                // id 1.
                return ContentUris.withAppendedId(uri, sEvents.size());
            }
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
