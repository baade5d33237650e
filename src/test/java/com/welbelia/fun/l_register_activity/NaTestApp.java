/*
 * Builds the app state for the Na activity-registration tests on top of ShellTestApp. start stores
 * two users and a free activity with two required form properties. It also stores a paid activity
 * with two ticket types, one required property and two images, then saves the first user as logged
 * in and clears NaDataManager's cache. The open methods reach pages the way a user would, by
 * starting an app-page link from MainActivity or tapping the news screen's title-bar button, and
 * next turns the started intent into a created NaActivity. Static helpers read the page, title and
 * buttons, and drive Robolectric's main looper.
 */
package com.welbelia.fun.l_register_activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.cbNews.CbNewsActivity;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.view.inter.NaContainerView;

import org.joda.time.DateTime;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as it runs for the activity registration jobs: AppApplication (which initialises
 * ActivityRegisterModule with the background service), the backend stand-in on this machine with an
 * estate's activities (a free one with a form, a paid one with tickets and a disclaimer), and a
 * logged-in user (the login hands the user to the module). The pages open in NaActivity, from the
 * app's home through the /easyActivity/* links that AppBaseActivity routes, or from the news
 * screen's title-bar button; each page a page asks for opens in a NaActivity of its own.
 */
public final class NaTestApp {

    /**
     * Ids used both to seed rows and by tests to refer to them. Activities, tickets and properties
     * each use their own range, so no two rows share an id.
     */
    public static final String USER_ID = "U5";
    public static final String TOKEN = "T-U5";
    public static final long FREE_ACTIVITY = 1;
    public static final long PAID_ACTIVITY = 2;
    public static final long TICKET_ADULT = 21;
    public static final long TICKET_CHILD = 22;
    public static final long PROPERTY_NAME = 101;
    public static final long PROPERTY_PHONE = 102;
    public static final long PROPERTY_MEAL = 103;

    public final SoapBackend backend;
    /**
     * The shell owns the backend, launches the home screen and finds started activities; stop goes
     * through it too.
     */
    private final ShellTestApp mShell;

    private NaTestApp(ShellTestApp shell) {
        this.mShell = shell;
        this.backend = shell.backend;
    }

    public static NaTestApp start() throws Exception {
        ShellTestApp lShell = ShellTestApp.start();
        SoapBackend lBackend = lShell.backend;
        Store lStore = lBackend.store();
        JsonObject lUser = AccountMethods.userRow(USER_ID, "chan", "abc123", "chan@example.com");
        lUser.addProperty("UserToken", TOKEN);
        lStore.table(AccountMethods.TABLE_USERS).insert(lUser);
        // A second user, U6, with its own token, is stored but never logged in.
        JsonObject lOther = AccountMethods.userRow("U6", "lee", "abc123", "lee@example.com");
        lOther.addProperty("UserToken", "T-U6");
        lStore.table(AccountMethods.TABLE_USERS).insert(lOther);

        // Milliseconds are zeroed because the rows keep times only to the second, so the seeded
        // strings match these DateTimes exactly.
        DateTime lNow = DateTime.now().withMillisOfSecond(0);
        // free: registration open, 30 places, a name and a phone are required
        JsonObject lFree = activity(FREE_ACTIVITY, "Harbour Walk", lNow.minusDays(1), lNow.plusDays(5), lNow.plusDays(10), false, false);
        lFree.addProperty("Capacity", 30);
        lStore.table(ActivityRegisterMethods.TABLE_ACTIVITIES).insert(lFree);
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_NAME, FREE_ACTIVITY, "Name", "Text", true, 1));
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_PHONE, FREE_ACTIVITY, "Phone", "Telphone", true, 2));
        // paid: registration open, tickets, a disclaimer, one required name
        JsonObject lPaid = activity(PAID_ACTIVITY, "Cooking Class", lNow.minusDays(1), lNow.plusDays(5), lNow.plusDays(10), true, true);
        lPaid.addProperty("Capacity", 20);
        lStore.table(ActivityRegisterMethods.TABLE_ACTIVITIES).insert(lPaid);
        // Both tickets allow at most 4 per purchase. Adult has 10 in stock, while Child has 0.
        lStore.table(ActivityRegisterMethods.TABLE_TICKETS).insert(ticket(TICKET_ADULT, PAID_ACTIVITY, "Adult", "120.00", 10, 4));
        lStore.table(ActivityRegisterMethods.TABLE_TICKETS).insert(ticket(TICKET_CHILD, PAID_ACTIVITY, "Child", "60.00", 0, 4));
        // PROPERTY_MEAL is a required Text property whose label is "Name", sorted first for the
        // paid activity.
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_MEAL, PAID_ACTIVITY, "Name", "Text", true, 1));
        // Two images for the paid activity, with Type 5, served from the backend's /files path and
        // sorted 1 then 2.
        for (int lI = 1; lI <= 2; lI++) {
            JsonObject lImage = new JsonObject();
            lImage.addProperty("ImageId", lI);
            lImage.addProperty("Type", 5);
            lImage.addProperty("PointId", PAID_ACTIVITY);
            lImage.addProperty("ImageUrl", lBackend.url() + "/files/cooking" + lI + ".jpg");
            lImage.addProperty("Sort", lI);
            lStore.table(ActivityRegisterMethods.TABLE_IMAGES).insert(lImage);
        }

        // logged in, as after a login: the app keeps the user the server returned
        JsonObject lLoggedIn = lUser.deepCopy();
        lLoggedIn.remove("Salt");
        lLoggedIn.remove("PasswordHash");
        AppConfiguration.getInstance().saveNoFirstLogin(USER_ID);
        AppConfiguration.getInstance().setUserLoginBeanStr(lLoggedIn.toString()).commitSave();
        // The cache is cleared after the rows exist, so the first page loads them from the
        // backend.
        NaDataManager.destroyAllCache();
        return new NaTestApp(lShell);
    }

    public void stop() {
        mShell.stop();
    }

    /**
     * All times are written to the second with no zone. EndTime is always three hours after start,
     * so a start at 10:00 gives an EndTime of 13:00. The Disclaimer text is empty unless
     * disclaimer is true.
     */
    public static JsonObject activity(long id, String name, DateTime joinStart, DateTime joinEnd, DateTime start,
                                      boolean paid, boolean disclaimer) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("EasyActivityId", id);
        lRow.addProperty("Name", name);
        lRow.addProperty("ViceName", name + " for residents");
        lRow.addProperty("ImageUrl", "");
        lRow.addProperty("JoinStartTime", joinStart.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("JoinEndTime", joinEnd.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("StartTime", start.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("EndTime", start.plusHours(3).toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("Addr", "Clubhouse Hall");
        lRow.addProperty("Lat", "22.28552");
        lRow.addProperty("Lng", "114.15769");
        lRow.addProperty("Content", "<p>" + name + " with our chef.</p>");
        lRow.addProperty("CanOnlineEnlist", true);
        lRow.addProperty("IsNeedpayment", paid);
        lRow.addProperty("IsOfflinePayment", false);
        lRow.addProperty("NeedDisclaimer", disclaimer);
        lRow.addProperty("Disclaimer", disclaimer ? "<p>Take part at your own risk.</p>" : "");
        lRow.addProperty("LimitNumType", 1);
        lRow.addProperty("DaysBeforeCancel", 2);
        lRow.addProperty("TipsText", "Please pay within 15 minutes.");
        lRow.addProperty("PageViews", 0);
        return lRow;
    }

    public static JsonObject ticket(long id, long activityId, String name, String price, int inventory, int limitedBuy) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("TicketId", id);
        lRow.addProperty("EasyActivityId", activityId);
        lRow.addProperty("Name", name);
        lRow.addProperty("Instruction", name + " ticket");
        // Parsing the string keeps the price as a JSON number with its digits as written, so
        // "120.00" stays 120.00 rather than becoming a double's 120.0.
        lRow.add("Price", JsonParser.parseString(price));
        lRow.addProperty("Inventory", inventory);
        lRow.addProperty("LimitedBuy", limitedBuy);
        return lRow;
    }

    /**
     * Both PointId and TemplateId are the activity id. Each property allows 50 characters and has
     * an empty ItemList.
     */
    public static JsonObject property(long id, long activityId, String name, String type, boolean required, int sort) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("TemplatePropertyId", id);
        lRow.addProperty("PropertyContentType", "EasyActivity");
        lRow.addProperty("PointId", activityId);
        lRow.addProperty("TemplateId", activityId);
        lRow.addProperty("PropertyName", name);
        lRow.addProperty("PropertyType", type);
        lRow.addProperty("RequiredNeed", required);
        lRow.addProperty("LimitedLength", 50);
        lRow.add("ItemList", new JsonArray());
        lRow.addProperty("Sort", sort);
        return lRow;
    }

    /**
     * Every row of a store table, so tests can check what the pages sent to the backend.
     */
    public List<JsonObject> rows(String table) {
        return backend.store().table(table).all();
    }

    /** The activity list, from the link /easyActivity/easyActivityList on the app's home. */
    public NaActivity openList() {
        return follow(AppPageUrls.EasyActivity.EasyActivityList.newAppLocalInstance());
    }

    /** An activity's detail, from the link /easyActivity/easyActivityDetails on the app's home. */
    public NaActivity openDetail(long easyActivityId) {
        return follow(AppPageUrls.EasyActivity.EasyActivityDetails.newAppLocalInstance(String.valueOf(easyActivityId)));
    }

    /** The user's registrations, from the title-bar button of the news screen. */
    public NaActivity openOrders() {
        // The home screen is launched first because CbNewsActivity is started from it, and the
        // NaActivity is then started from the news screen.
        MainActivity lHome = mShell.launch();
        CbNewsActivity.start(lHome);
        CbNewsActivity lNews = mShell.startedActivity(lHome, CbNewsActivity.class);
        TextView lButton = lNews.mToolbar.findViewById(com.welbelia.fun.cbNews.impl.R.id.ActivityRegistrationListIv_news_title_bar);
        lButton.performClick();
        return next(lNews);
    }

    /**
     * Each call launches MainActivity again and hands the link to its app-page presenter, which
     * starts the NaActivity read by next.
     */
    private NaActivity follow(String link) {
        MainActivity lHome = mShell.launch();
        lHome.getAppPageStarterPresenter().startAppPage(link);
        return next(lHome);
    }

    /** The registration screen that the page started last, created and shown. */
    public NaActivity next(android.app.Activity from) {
        // After the activity is created, the looper is idled so the work its pages posted runs
        // before the test looks at it.
        NaActivity lNext = mShell.startedActivity(from, NaActivity.class);
        idle();
        // the pages start each other for a result: that start is logged among the starts for a
        // result too; take it off, so only later ones (the payment screen...) are left there
        org.robolectric.shadows.ShadowActivity lShadow = shadowOf(from);
        // Only NaActivity starts at the head of the queue are removed. The loop stops at the first
        // start of another activity, which stays queued for the test.
        while (lShadow.peekNextStartedActivityForResult() != null && NaActivity.class.getName().equals(
                lShadow.peekNextStartedActivityForResult().intent.getComponent().getClassName())) {
            lShadow.getNextStartedActivityForResult();
        }
        return lNext;
    }

    /** The intent of the registration screen that the page started last (not shown). */
    public Intent nextIntent(android.app.Activity from) {
        return mShell.startedIntent(from, NaActivity.class);
    }

    /** The page tag of a registration screen's intent. */
    public static String pageOf(Intent intent) {
        return intent.getStringExtra(NaActivity.EXTRA_PAGE_TAG);
    }

    /** The page shown in the registration screen. */
    public static Fragment currentPage(NaActivity host) {
        // The container id is static, so any NaActivity's current page is found the same way.
        return host.getSupportFragmentManager().findFragmentById(NaContainerView.mContainerResID);
    }

    /** The title in the screen's title bar. */
    public static String title(NaActivity host) {
        return host.getNaToolBarView().getTitleView().getText().toString();
    }

    /** The title bar's "my registrations" button. */
    public static TextView myOrderList(NaActivity host) {
        return host.getNaToolBarView().getToolbar().findViewById(R.id.myOrderListTv_na_title_bar);
    }

    /**
     * Runs only the main-looper tasks that are due now; delayed ones need advance.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's delayed tasks due within the time run. */
    public static void advance(long millis) {
        // Moves Robolectric's clock forward by millis, running each task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (the answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is eight seconds of wall-clock time, checked every 20 ms. Both a timeout and
        // an interrupt end in an AssertionError, and a timeout names what was awaited.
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
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

}
