/*
 * Prepares a Robolectric test for the repair pages the way the app's start would. start() turns on
 * real spinner selection, launches a SoapBackend and builds AppConfiguration. It initialises the
 * request, image and ReportRepairModule singletons and clears the four data managers' static
 * caches, then seed() writes the owner and the catalogue into the backend and saves the same owner
 * as the app's login. request, change and requestRow let tests place and inspect repair requests
 * in the backend. The static helpers open started pages, pick spinner entries and run the paused
 * main looper until answers arrive; stop() undoes the login, the backend and the system property.
 */
package com.welbelia.fun.reportRepair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.ReportRepairMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.fun.reportRepair.malfuctionClass.model.MalfunctionTypeDataManager;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.MalfunctionPropertyDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.materialClass.model.MaterialClassDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for the repair part, for the tests: the backend stand-in on this
 * machine with a small catalogue (two repair types with their classes, two material classes, two
 * score classes), ReportRepairModule initialised with the app's background service and estate on
 * the owner side, and an owner of flat 8A of tower 1 logged in (the users table the account part
 * keeps, and AppConfiguration's login).
 */
public final class ReportRepairTestApp {

    /**
     * The same id and token appear in the users table and in the saved login, so the app and the
     * backend agree on who is logged in.
     */
    public static final String OWNER_ID = "501";
    public static final String OWNER_TOKEN = "tok-501";
    public static final String NEIGHBOUR_ID = "502";

    /**
     * A system property read by Robolectric; start() sets it and stop() clears it, so it holds
     * only while this app is running.
     */
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

    public final SoapBackend backend;

    private ReportRepairTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static ReportRepairTestApp start(Application context) throws Exception {
        // A spinner selects as on a device: Robolectric's default AbsSpinner shadow calls the listener on
        // every setSelection, so the editor's listener, which sets its own selection, would never end.
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // The backend is started before the configuration and the modules, which are given its
        // server option.
        ReportRepairTestApp app = new ReportRepairTestApp(SoapBackend.start(0).useForApp());
        new AppConfiguration.InnerBuilder().create(context);
        ServerOption option = ServerUtil.getBgServerOption();
        // The request and image singletons outlive each test in the JVM, so each is initialised
        // only when it is not yet initialised.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        ImageBuilder.initImageBuilder(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        }
        // The estate comes from the configuration just built; the module is given the same
        // background option as ServerRequest.
        ReportRepairModule.getInstance().init(context, option, Locale.ENGLISH,
                AppConfiguration.getInstance().getCurrentSelectedEstate(), true);
        // Clears the static caches of all four data managers so one test's catalogue or requests
        // cannot appear in the next.
        MalfunctionDataManager.destroyAllCache();
        MalfunctionTypeDataManager.destroyAllCache();
        MaterialClassDataManager.destroyAllCache();
        MalfunctionPropertyDataManager.destroyAllCache();
        // Seeding comes last, because it writes to the backend's store and saves the login through
        // the configuration built above.
        app.seed();
        return app;
    }

    /**
     * Clears the request cache and the saved login before stopping the backend, then restores
     * Robolectric's default spinner behaviour for later tests.
     */
    public void stop() {
        MalfunctionDataManager.destroyAllCache();
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        backend.stop();
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    /**
     * Builds one owner with a single unit mapping for tower T1, floor 8, unit A. The same JSON
     * object goes into the users table and, at the end, into the app's saved login.
     */
    private void seed() {
        JsonObject owner = new JsonObject();
        owner.addProperty("UserId", OWNER_ID);
        owner.addProperty("UserName", "Chan");
        owner.addProperty("UserToken", OWNER_TOKEN);
        owner.addProperty("UserType", 1);
        owner.addProperty("UserDisplayName", "Chan Tai Man");
        owner.addProperty("MobilePhone", "91234567");
        JsonArray units = new JsonArray();
        JsonObject unit = new JsonObject();
        unit.addProperty("UserUnitMappingId", 11);
        unit.addProperty("UserId", OWNER_ID);
        unit.addProperty("Building", "T1");
        unit.addProperty("Floor", "8");
        unit.addProperty("Unit", "A");
        unit.addProperty("PropertySource", "T1-8A");
        units.add(unit);
        owner.add("UserUnitMapping", units);
        backend.store().table(ReportRepairMethods.TABLE_USERS).insert(owner);

        // Types 1 and 2. The second argument of classRow names the type: classes 11 and 12 belong
        // to Plumbing (1), and 21 to Electrical (2).
        backend.store().table(ReportRepairMethods.TABLE_TYPES).insert(ReportRepairMethods.typeRow(1, "Plumbing"));
        backend.store().table(ReportRepairMethods.TABLE_TYPES).insert(ReportRepairMethods.typeRow(2, "Electrical"));
        backend.store().table(ReportRepairMethods.TABLE_CLASSES).insert(ReportRepairMethods.classRow(11, 1, "Water leak"));
        backend.store().table(ReportRepairMethods.TABLE_CLASSES).insert(ReportRepairMethods.classRow(12, 1, "Blocked drain"));
        backend.store().table(ReportRepairMethods.TABLE_CLASSES).insert(ReportRepairMethods.classRow(21, 2, "Lighting"));
        backend.store().table(ReportRepairMethods.TABLE_MATERIAL_CLASSES).insert(ReportRepairMethods.materialClassRow(1, "Pipe"));
        backend.store().table(ReportRepairMethods.TABLE_MATERIAL_CLASSES).insert(ReportRepairMethods.materialClassRow(2, "Tile"));
        backend.store().table(ReportRepairMethods.TABLE_SCORE_CLASSES).insert(ReportRepairMethods.scoreClassRow(1, "Speed", 5));
        backend.store().table(ReportRepairMethods.TABLE_SCORE_CLASSES).insert(ReportRepairMethods.scoreClassRow(2, "Quality", 5));

        // Saved after the rows exist, so whatever reads the login finds a user the backend already
        // knows.
        AppConfiguration.getInstance().setUserLoginBeanStr(owner.toString()).commitSave();
    }

    /** A request kept by the backend (as if sent earlier and moved on by the staff) in this state. */
    public JsonObject request(String userId, String status, String addTime) {
        // The type, class and material ids are sent as strings matching the seeded rows:
        // 1/Plumbing, 11/Water leak, 1/Pipe.
        JsonObject row = new JsonObject();
        row.addProperty("UserId", userId);
        row.addProperty("Status", status);
        row.addProperty("ReportRepairTypeId", "1");
        row.addProperty("ReportRepairTypeName", "Plumbing");
        row.addProperty("ReportRepairClassId", "11");
        row.addProperty("ReportRepairClassName", "Water leak");
        row.addProperty("MaterialClassId", "1");
        row.addProperty("MaterialClassName", "Pipe");
        row.addProperty("Remark", "The bathroom ceiling drips");
        row.addProperty("AreaType", 1);
        row.addProperty("Building", "T1");
        row.addProperty("Floor", "8");
        row.addProperty("Unit", "A");
        row.addProperty("FirstName", "Tai Man");
        row.addProperty("LastName", "Chan");
        row.addProperty("ContactNumber", "91234567");
        row.addProperty("AddTime", addTime);
        row.addProperty("FollowUpResult", "0");
        // insert is given "ReportRepairId" as the key, and the row it returns carries that id. The
        // id is then used to build the request number.
        JsonObject row2 = backend.store().table(ReportRepairMethods.TABLE_REQUESTS).insert(row, "ReportRepairId");
        JsonObject number = new JsonObject();
        // The number is "RR-" followed by the id: id 3 gives "RR-3". It is written in a second
        // update because the id exists only after the insert.
        number.addProperty("ReportRepairNo", "RR-" + row2.get("ReportRepairId").getAsString());
        backend.store().table(ReportRepairMethods.TABLE_REQUESTS).update("ReportRepairId", row2.get("ReportRepairId").getAsString(), number);
        // The row is read again so the returned object includes the number written by the update.
        return requestRow(row2.get("ReportRepairId").getAsString());
    }

    /** Changes fields of a kept request (what the staff side would set). */
    public void change(String requestId, JsonObject changes) {
        // Only the fields present in changes are passed to update for the row whose ReportRepairId
        // matches requestId.
        backend.store().table(ReportRepairMethods.TABLE_REQUESTS).update("ReportRepairId", requestId, changes);
    }

    public JsonObject requestRow(String requestId) {
        // Returns the first row whose ReportRepairId equals requestId.
        return backend.store().table(ReportRepairMethods.TABLE_REQUESTS).first("ReportRepairId", requestId);
    }

    /**
     * Keeps the backend's recorded calls whose method name matches exactly, in the order the
     * backend lists them. The result is empty when there are none.
     */
    public List<SoapCall> calls(String method) {
        List<SoapCall> found = new ArrayList<>();
        for (SoapCall call : backend.calls()) {
            if (call.method().equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ page helpers

    /** The page the app started last, created. */
    public static <A extends Activity> A openNext(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(intent, type);
    }

    /**
     * The same as above, but for pages started from the application context.
     */
    public static <A extends Activity> A openNext(Application app, Class<A> type) {
        return open(shadowOf(app).getNextStartedActivity(), type);
    }

    /**
     * Fails if no page was started or a different class was started. Otherwise it builds the
     * activity through setup() and runs settle() so its first requests are answered.
     */
    private static <A extends Activity> A open(Intent intent, Class<A> type) {
        if (intent == null) {
            throw new AssertionError("no page was started");
        }
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The user picks the entry at this position of a spinner. */
    public static void pick(AdapterView<?> spinner, int position) {
        spinner.setSelection(position);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        if (listener == null) {
            throw new AssertionError("the spinner takes no choice yet");
        }
        listener.onItemSelected(spinner, spinner.getChildAt(0), position, position);
        settle();
    }

    /**
     * Returns 0 when the spinner has no adapter yet, so a test can poll it before the data
     * arrives.
     */
    public static int count(AdapterView<?> spinner) {
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    /**
     * Checks only this view's own flag, not its parents': both INVISIBLE and GONE give false.
     */
    public static boolean isShown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Polls for up to ten seconds of wall time. Each round advances the main looper by 50 ms,
        // checks the condition, then sleeps 20 ms so request threads can run. On timeout the
        // AssertionError names what.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** Lets pending work have its chance, then runs the main looper. */
    public static void settle() {
        // Waits for outstanding backend answers first, then runs 15 rounds of a 20 ms looper
        // advance and a 20 ms sleep, which is 300 ms of looper time in all.
        SoapBackend.awaitAnswered(10000);
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
