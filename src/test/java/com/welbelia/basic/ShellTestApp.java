/*
 * Builds one app session per test and tears it down again. start() resets the push singleton if
 * this test's application has no push receiver, then starts a SoapBackend and attaches it to the
 * app with useForApp. Tests seed accounts with addUser, mark one as logged in with logIn, open
 * MainActivity with launch, and open further pages with show or startedActivity. Every activity
 * built is kept in mControllers so that stop() can close them newest first before it stops the
 * backend. Backend answers reach the main looper, so tap, settle and waitUntil all wait on
 * SoapBackend.awaitAnswered and advance that looper in 20 ms steps.
 */
package com.welbelia.basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.utils.thirdParty.jPush.JpushManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as the launcher starts it (AppApplication with its configuration and modules, then
 * MainActivity from the launcher intent), against the backend stand-in on this machine, for the
 * shell's job tests: accounts in the stand-in, the pages the program opens, and waiting for the
 * answers that come back on the main thread.
 */
public final class ShellTestApp {

    /**
     * The running backend. Its store holds the tables that tests seed before acting and read back
     * afterwards.
     */
    public final SoapBackend backend;
    public final Application app;
    /**
     * Every controller built by launch or show, in creation order, so that stop() can close them
     * in reverse.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    private ShellTestApp(SoapBackend backend, Application app) {
        this.backend = backend;
        this.app = app;
    }

    /**
     * The push manager is reset before anything else, so its listeners attach to the Application
     * that Robolectric created for this test.
     */
    public static ShellTestApp start() throws Exception {
        freshPushManager();
        return new ShellTestApp(SoapBackend.start(0).useForApp(), RuntimeEnvironment.getApplication());
    }

    /**
     * The push manager is a process singleton that registers its receiver on the first application
     * it sees; each test has its own application, so when this one has no push receiver the manager
     * starts over with the app's listeners.
     */
    private static void freshPushManager() throws Exception {
        // If a JpushReceiver is already registered on this application, the manager already
        // belongs to it, and returning early avoids a second registration.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof JpushManager.JpushReceiver) {
                return;
            }
        }
        // Clearing the static sInstance by reflection makes registerJpushManager build a new
        // manager instead of reusing the one bound to an earlier test's application.
        java.lang.reflect.Field instance = JpushManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppJpushManager.registerJpushManager();
    }

    public void stop() {
        // Reverse order closes pages above the home before the home itself. A controller whose
        // activity has already finished throws; that is ignored so the remaining pages still close
        // and the backend still stops.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            try {
                mControllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The backend stops last, once no activity is left to send it requests.
        backend.stop();
    }

    public Store.Table table(String name) {
        return backend.store().table(name);
    }

    /** An account in the stand-in (as the back office enters it). */
    public JsonObject addUser(String userId, String userName, String password) {
        // userRow builds the stored account from the id, name and password, with an e-mail address
        // derived from the user name.
        JsonObject row = AccountMethods.userRow(userId, userName, password, userName + "@example.com");
        // the push alias and tags that the server hands out with the user (AppJpushManager sets them)
        row.addProperty("Alias", "user" + userId);
        // For user 101 this gives the alias user101 and the tags Estate101 and Owner.
        row.addProperty("TagsList", "Estate" + userId + ",Owner");
        row.addProperty("UserType", 1);
        // insert returns the stored row.
        return table(AccountMethods.TABLE_USERS).insert(row);
    }

    /**
     * The account is logged in, as after a login: the stand-in gave it a token, the app keeps the
     * user it returned and the user's first login has been handled.
     */
    public void logIn(String userId) {
        // System.nanoTime makes every login's token different, for example T-101-<nanos>. A later
        // change to UserToken in the table therefore no longer matches the copy the app saved.
        JsonObject token = new JsonObject();
        token.addProperty("UserToken", "T-" + userId + "-" + System.nanoTime());
        table(AccountMethods.TABLE_USERS).update("UserId", userId, token);
        // deepCopy keeps the removals below from touching the stored row. The saved login bean
        // then carries the token but no salt or password hash.
        JsonObject user = table(AccountMethods.TABLE_USERS).first("UserId", userId).deepCopy();
        user.remove("Salt");
        user.remove("PasswordHash");
        // The first login is marked as handled before the bean is saved, so launch() finds a
        // logged-in user whose first login needs nothing more.
        AppConfiguration.getInstance().saveNoFirstLogin(userId);
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
    }

    /** The launcher's activity, started as the launcher starts it. */
    public MainActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit class reproduces the intent the
        // launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        // setup() runs create, start, postCreate, resume and visible in turn. settle() then lets
        // the home's first backend answers arrive.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        mControllers.add(controller);
        settle();
        return controller.get();
    }

    /** Creates and shows the activity of the intent, a page above the home in the app's task. */
    public <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Set before setup, so that from onCreate on the page sees itself as above the home rather
        // than as the root of the task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        mControllers.add(controller);
        settle();
        return controller.get();
    }

    /** The intent of the page that was started last from the activity (or the app), if of that type. */
    public Intent startedIntent(Activity from, Class<? extends Activity> type) {
        // Either the activity or the application context may have started the page, so both
        // shadows are polled. The peek calls leave the intent in place for the get calls below.
        waitUntil("a page to start", () -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(app).peekNextStartedActivity() != null);
        // The get calls consume the intent, so each started page is returned only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // A page of another class fails here, and the message names both classes.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return intent;
    }

    /** The page that the activity started last, created and shown. */
    public <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // The started intent is checked against type and then built through show, so the page is
        // tracked and closed by stop().
        return show(type, startedIntent(from, type));
    }

    /** Taps the view (its click listener) as a user can: a view that is shown and enabled. */
    public static void tap(View view) {
        // A null view usually means findViewById found no such id in the current layout.
        if (view == null) {
            throw new AssertionError("no such view");
        }
        // isShown needs the view and all its ancestors to be visible and attached. A hidden or
        // disabled view fails with its reason instead of being clicked anyway.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("a user cannot tap " + view + (view.isShown() ? ": disabled" : ": not shown"));
        }
        // performClick runs the listener directly. settle() afterwards lets any request the
        // listener sent be answered and delivered.
        view.performClick();
        settle();
        // The window draws frames, as a screen does, while something in it moves (a side menu opening).
        View window = view.getRootView();
        // A 1x1 bitmap is enough, because the pixels are never read. The draw pass is what
        // advances animations and clears the dirty flag.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // At most 50 frames of 20 ms, about one second of looper time, stopping as soon as the
        // window is no longer dirty.
        for (int i = 0; i < 50 && window.isDirty(); i++) {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static String lastToast() {
        // Text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on the main thread); its clock
     * goes on with the time waited, so delayed work runs too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time. Each pass idles the looper for 20 ms and sleeps for 20
        // ms, so at most about 250 passes run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after the looper step, so a result posted during that step
            // is seen.
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                // The real sleep gives the backend's threads time to answer between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets requests that may be on their way arrive, then runs the main looper. */
    public static void settle() {
        // Waits for answers already requested before running the looper. The 15 rounds of 20 ms
        // looper time plus 20 ms sleep then let callbacks, and any follow-up requests, run.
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
