/*
 * Sets up and tears down the backend, users and module wiring that the repair-report tests run
 * against, and gives them helpers to drive the UI. The constructor seeds the store with the
 * catalogue, four users and one house for the owner, then clears the data managers' caches.
 * startInApp wraps a running ShellTestApp. start(Context) starts its own backend and initialises
 * ServerRequest and MalfunctionModule, with this object as the container. login and stop take one
 * path or the other depending on whether a shell is held. calls, report, addReport and set read
 * and change the store, while settle, waitUntil and the drop-down helpers let a test wait for
 * answers and pick list rows.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.HongKongMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.PostFormDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import org.robolectric.shadows.ShadowApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import rx.Observable;

/**
 * The repair-report part for the tests: the backend stand-in on this machine with a small estate
 * (HongKongMethods.seedCatalogue), its users (an owner and the three staff roles) and the owner's
 * house. The owner's side runs from the app's start (startInApp: ShellTestApp, whose AppApplication
 * initialises MalfunctionModule with the background service, is its MalfunctionContainerApp and
 * hands it the user that logs in). The staff side is a host the program doesn't hold (its users
 * are never staff): start() initialises MalfunctionModule on a plain Application with this class
 * as the container and hands it the staff member that logs in.
 */
public final class MalfunctionTestApp implements MalfunctionContainerApp {

    /**
     * The service address the staff side's ServerOption carries; start(Context) gives that option
     * to both ServerRequest and MalfunctionModule.
     */
    public static final String SERVICE_URL = "http://hk.example/HuarunService.svc";

    /**
     * Each user has an id, a token, a position type (0 to 3), a manager flag and a name; the
     * constructor writes a users-table row matching each one's id and token.
     */
    public static final Clerk OWNER = new Clerk("100", "tok-owner", 0, false, "Owner Chan");
    /**
     * All three staff users are flagged as managers, so getAppStaffPermission gives each of them
     * {"1"}; only OWNER gets an empty permission list.
     */
    public static final Clerk SERVICE = new Clerk("201", "tok-cs", 1, true, "Service Wong");
    public static final Clerk MANAGER = new Clerk("202", "tok-mgr", 2, true, "Manager Lee");
    public static final Clerk WORKER = new Clerk("203", "tok-wkr", 3, true, "Worker Ho");

    /**
     * Public so tests can read recorded calls and store tables directly.
     */
    public final SoapBackend backend;
    /**
     * Null on the staff side; login and stop branch on it.
     */
    private final ShellTestApp mShell;

    private MalfunctionTestApp(SoapBackend backend, ShellTestApp shell) {
        this.backend = backend;
        mShell = shell;
        // The catalogue, users and house all go in before any page can ask for them.
        HongKongMethods.seedCatalogue(backend.store());
        for (Clerk clerk : new Clerk[]{OWNER, SERVICE, MANAGER, WORKER}) {
            JsonObject user = HongKongMethods.staffRow(clerk.id, clerk.token, clerk.positionType, clerk.manager, clerk.name);
            // UserType is set to 1 on every row, owner and staff alike, after staffRow builds it.
            user.addProperty("UserType", 1);
            backend.store().table(HongKongMethods.TABLE_USERS).insert(user);
        }
        // The owner's one house: its HouseNum is the room text the editor's room list offers, and
        // addReport refers to the same HouseId.
        JsonObject house = new JsonObject();
        house.addProperty("HouseId", "701");
        house.addProperty("HouseNum", "Tower 3 8F");
        house.addProperty("UserName", OWNER.name);
        house.addProperty("UserId", OWNER.id);
        backend.store().table(HongKongMethods.TABLE_HOUSES).insert(house);
        // Both caches are cleared on every construction, after the rows are in, so this test's
        // pages work from the newly seeded store.
        MalfunctionDataManager.destroyAllCache();
        PostFormDataManager.destroyAllCache();
    }

    /** The owner's side: the app's start; login(OWNER) logs in through the app's configuration. */
    public static MalfunctionTestApp startInApp() throws Exception {
        ShellTestApp shell = ShellTestApp.start();
        // The shell owns the backend; this object reuses it so both see the same store.
        return new MalfunctionTestApp(shell.backend, shell);
    }

    /** The staff side (on a plain Application, @Config): this class plays the module's host. */
    public static MalfunctionTestApp start(Context context) throws Exception {
        // The staff side starts its own backend; with no shell held, stop() stops it directly.
        MalfunctionTestApp app = new MalfunctionTestApp(SoapBackend.start(0).useForApp(), null);
        ServerOption option = new ServerOption(SERVICE_URL, "IHuarun_RemoteInterface", "secret");
        // ServerRequest is a singleton that keeps its setup across tests in one JVM, so it is
        // initialised only the first time.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        // The app's start sets up image display once.
        com.welbelia.utils.imageUtils.ImageBuilder.initImageBuilder(context);
        // The module gets this object as its MalfunctionContainerApp, so logout and navigation
        // calls from staff pages reach the overrides below.
        MalfunctionModule.getInstance().init(context, option, Locale.ENGLISH, app);
        return app;
    }

    public void login(Clerk clerk) {
        // On the owner's side the shell logs in by id and hands the user on; on the staff side the
        // Clerk is set on the module directly.
        if (mShell != null) {
            mShell.logIn(clerk.id);
        } else {
            MalfunctionModule.getInstance().setUser(clerk);
        }
    }

    public void stop() {
        // The module's user is cleared on both sides before the shell or backend is stopped.
        MalfunctionModule.getInstance().setUser(null);
        if (mShell != null) {
            mShell.stop();
        } else {
            backend.stop();
        }
    }

    /** The calls of one method received so far. */
    public List<SoapCall> calls(String method) {
        // Scans every call the backend has recorded and keeps those of the named method in arrival
        // order; a name never called gives an empty list.
        List<SoapCall> found = new ArrayList<>();
        for (SoapCall call : backend.calls()) {
            if (call.method().equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    public JsonObject report(long id) {
        // Finds the report by MalfunctionId in string form, so id 7 is looked up as "7".
        return backend.store().table(HongKongMethods.TABLE_REPORTS).first("MalfunctionId", String.valueOf(id));
    }

    /** Adds a report in status 1 for the owner, as SendMalfunctionVJ keeps it; returns its id. */
    public long addReport(String roomNo, String remark) {
        JsonObject report = new JsonObject();
        // The id is taken from the reports table before the row is built, so MalfunctionId and
        // MalfunctionNo agree with it.
        long id = backend.store().table(HongKongMethods.TABLE_REPORTS).nextId();
        report.addProperty("MalfunctionId", id);
        report.addProperty("MalfunctionNo", "R2024" + id);
        report.addProperty("Status", HongKongMethods.STATUS_NEW);
        report.addProperty("Deleted", false);
        report.addProperty("UserId", OWNER.id);
        // Each name comes in Chi, SimChi and Eng forms, e.g. UserChiName, UserSimChiName and
        // UserEngName; the three staff roles' names start empty.
        for (String s : new String[]{"Chi", "SimChi", "Eng"}) {
            report.addProperty("User" + s + "Name", OWNER.name);
            report.addProperty("MType" + s + "Name", "Plumbing");
            report.addProperty("MCategory" + s + "Name", "Water leak");
            report.addProperty("MClassify" + s + "Name", "");
            for (String role : new String[]{"ServiceUser", "DirectorUser", "ClerkUser"}) {
                report.addProperty(role + s + "Name", "");
            }
        }
        report.addProperty("IsManager", false);
        report.addProperty("BuildingName", "Tower 3");
        report.addProperty("RoomNo", roomNo);
        report.addProperty("ContactName", "Mr Chan");
        report.addProperty("Contact", "91234567");
        report.addProperty("HouseId", "701");
        report.addProperty("MType", 1);
        report.addProperty("MCategory", 11);
        report.addProperty("MClassify", 0);
        report.addProperty("URemark", remark);
        report.addProperty("SpecialNeeds", "");
        report.addProperty("BookTime", "2024-05-02T10:00:00");
        report.addProperty("ShowBookTime", true);
        // The seconds of AddTime are the id modulo 60 in two digits: id 7 gives 07 and id 65 gives
        // 05, so up to 60 reports added in a row get distinct times.
        report.addProperty("AddTime", "2024-05-01T09:30:" + String.format(Locale.ROOT, "%02d", id % 60));
        report.addProperty("ImageList", "");
        report.addProperty("AudioList", "");
        report.addProperty("ClerkImageList", "");
        report.addProperty("SRemark", "");
        report.addProperty("DRemark", "");
        report.addProperty("ServiceToTime", "");
        report.addProperty("DirectorToTime", "");
        report.addProperty("ClerkDoneTime", "");
        // WorkingList starts as an empty array; readsWorkLog replaces it through set.
        report.add("WorkingList", new com.google.gson.JsonArray());
        report.addProperty("LaborCost", 0);
        report.addProperty("MaterialCost", 0);
        report.addProperty("Price", 0);
        report.addProperty("Score", 0);
        report.addProperty("IsSystemScore", false);
        backend.store().table(HongKongMethods.TABLE_REPORTS).insert(report);
        return id;
    }

    /** Sets fields of a report (e.g. to put it in a state for a staff job). */
    public void set(long id, String field, Object value) {
        JsonObject changes = new JsonObject();
        // Gson turns the value into JSON: a number stays a number, a string a string, and a
        // JsonArray such as a work log goes in as that array; only the named field changes.
        changes.add(field, new com.google.gson.Gson().toJsonTree(value));
        backend.store().table(HongKongMethods.TABLE_REPORTS).update("MalfunctionId", String.valueOf(id), changes);
    }

    public static int status(JsonObject report) {
        // Reads Status as an int from a row that report() returned.
        return report.get("Status").getAsInt();
    }

    // ---------------------------------------------------------------- MalfunctionContainerApp

    @Override
    public void dealLogout(Activity activity) {
        // Logging out on the staff side only clears the module's user; tests wait for getUser() to
        // become null.
        MalfunctionModule.getInstance().setUser(null);
    }

    /**
     * Does nothing, so no home page is started under this host.
     */
    @Override
    public void backHomeUi(Activity activity) {
    }

    @Override
    public Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity) {
        // Completes without emitting a user, so a page that asks for a login gets none.
        return Observable.empty();
    }

    @Override
    public void startWebPage(Activity activity, Uri uri) {
    }

    @Override
    public void startMapUi(Activity activity, String addressName, double longitude, double latitude, String addressDetail) {
    }

    // ---------------------------------------------------------------- waiting

    public static void settle() {
        // Waits up to 10 s for the backend to finish answering, then runs what those answers
        // posted to the main looper; idling first would run the looper before the callbacks are
        // there.
        SoapBackend.awaitAnswered(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time from the call, however many passes that takes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass settles first, so the condition sees the effects of every answer so far.
            settle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                // A short pause between passes lets background answers arrive; an interrupt
                // becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition never held; the message names what was awaited.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Picks the row with this text in the drop-down list that is showing. */
    public static void pickFromDropDown(String text) {
        // The latest popup window the application recorded is the list the last tap opened.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no drop-down list is showing");
        }
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by comparing String.valueOf of each adapter item exactly with the
            // text; the first match is clicked with both position and id set to its index.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                // Settling after the click lets the listener's effects, and any request it sends,
                // finish before the caller goes on.
                settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the drop-down list");
    }

    /** Taps the anchor until its drop-down list (filled from the backend) offers the text, picks it. */
    public static void clickAndPick(android.view.View anchor, String text) {
        // Each pass taps the anchor and tries to pick; an AssertionError from pickFromDropDown
        // means the list is not showing or does not yet offer the text.
        waitUntil(text + " in the drop-down list", () -> {
            anchor.performClick();
            settle();
            try {
                pickFromDropDown(text);
                return true;
            } catch (AssertionError e) {
                // The popup that fell short is dismissed, so the next tap opens a fresh list that
                // becomes the latest popup window.
                PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                return false;
            }
        });
    }

    private static ListView findList(android.view.View view) {
        // Searches the popup's content depth-first, the view itself and then each child in order;
        // the first ListView found wins, and null means there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A logged-in user of this part, as the app hands it over. */
    public static final class Clerk implements MalfunctionClerk {
        /**
         * Package-visible so the constructor can build users-table rows from them.
         */
        final String id;
        final String token;
        final int positionType;
        final boolean manager;
        final String name;

        Clerk(String id, String token, int positionType, boolean manager, String name) {
            this.id = id;
            this.token = token;
            this.positionType = positionType;
            this.manager = manager;
            this.name = name;
        }

        @Override public int getPositionType() { return positionType; }
        @Override public boolean isManager() { return manager; }
        /**
         * Managers get {"1"} and others an empty array, never null.
         */
        @Override public String[] getAppStaffPermission() { return manager ? new String[]{"1"} : new String[0]; }
        /**
         * Every user gets the same labour unit price, 80.
         */
        @Override public BigDecimal getLaborUnitPrice() { return new BigDecimal("80"); }
        @Override public String getUserId() { return id; }
        @Override public String getUserToken() { return token; }
        @Override public String getUserName8LanguageMode(Locale languageMode) { return name; }
        /**
         * The setters ignore their arguments, so nothing the module sets changes what a Clerk
         * returns; getters give the constructor's values or fixed ones.
         */
        @Override public void setUserName8LanguageMode(Locale languageMode, String userName) { }
        @Override public String getNickName8LanguageMode(Locale languageMode) { return name; }
        @Override public void setNickName8LanguageMode(Locale languageMode, String nickName) { }
        @Override public String getPassword() { return null; }
        @Override public void setPassword(String password) { }
        @Override public void setUserId(String userId) { }
        @Override public void setUserToken(String id) { }
        /**
         * Always 1, the same UserType the constructor writes to every users-table row.
         */
        @Override public int getUserType() { return 1; }
        @Override public void setUserType(int userType) { }
        @Override public String getAvator() { return null; }
        @Override public void setAvator(String avator) { }
        @Override public String getMobilePhone() { return "91234567"; }
        @Override public void setMobilePhone(String mobilePhone) { }
        @Override public String getPayPassword() { return null; }
        @Override public void setPayPassword(String payPassword) { }
        @Override public String getAddress8LanguageMode(Locale languageMode) { return null; }
        @Override public void setAddress8LanguageMode(Locale languageMode, String address) { }
        @Override public String getLastLoginTime() { return null; }
        @Override public void setLastLoginTime(String lastLoginTime) { }
    }
}
