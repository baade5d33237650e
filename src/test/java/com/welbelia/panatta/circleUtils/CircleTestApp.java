/*
 * Runs the app's circle pages against a SOAP test backend for tests. start creates the backend and
 * clears the circle's static caches and SocialActivity's back-stack count, which would otherwise
 * carry over from earlier tests. Tests then seed rows (addUser, addMessage, table), log a user in
 * through AppConfiguration, and open pages with openStarted, which records each controller so stop
 * can tear them down before clearing the login and stopping the backend. waitUntil and settle
 * drive the main looper with its clock moving forward, so delayed posts run as well as the
 * backend's answers.
 */
package com.welbelia.panatta.circleUtils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.CircleMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.social.SocialActivity;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The circle as the app reaches it, for the tests: the app's start (AppApplication, which sets up
 * CircleUtilsModule with its background service) against the backend stand-in on this machine, a
 * user logged in through the app's configuration, and the circle's pages opened in SocialActivity
 * by its starters. The circle's caches are static and outlive one test: they are emptied here.
 */
public final class CircleTestApp {

    public final SoapBackend backend;
    /**
     * Controllers in the order the pages were opened; stop destroys them newest first.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    private CircleTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static CircleTestApp start() throws Exception {
        CircleTestApp app = new CircleTestApp(SoapBackend.start(0).useForApp());
        // The count is static, so it is reset to 1 before each test rather than left at the value
        // a previous test reached.
        SocialActivity.BACKSTACKENTRYCOUNT = 1;
        ScMessageDataManager.destroyAllCache();
        ScCommentDataManager.destroyAllCache();
        ScDoLikeDataManager.destroyAllCache();
        ScMessageNoticeListDataManager.destroyAllCache();
        return app;
    }

    public void stop() {
        // Tearing down newest first mirrors a back stack; a controller whose activity already
        // finished can throw, and that is ignored so the remaining pages, the login and the
        // backend are still cleaned up.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            try {
                mControllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The empty login string is saved before the backend stops, so the next test starts logged
        // out.
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        backend.stop();
    }

    /** An account with a nickname (its English name is "user" + id) in the stand-in. */
    public void addUser(String userId, String nickName) {
        JsonObject row = AccountMethods.userRow(userId, "user" + userId, "pw", userId + "@example.com");
        row.addProperty("NickName", nickName);
        row.addProperty("UserEngDisplayName", "user" + userId);
        row.addProperty("Avatar", "");
        row.addProperty("UserToken", "T-" + userId);
        table(AccountMethods.TABLE_USERS).insert(row);
    }

    /** The account is logged in, as after a login: the app keeps the user the stand-in returned. */
    public void logIn(String userId) {
        // deepCopy keeps the stored row intact while the salt and password hash are stripped from
        // what the app stores as the logged-in user.
        JsonObject user = table(AccountMethods.TABLE_USERS).first("UserId", userId).deepCopy();
        user.remove("Salt");
        user.remove("PasswordHash");
        AppConfiguration.getInstance().saveNoFirstLogin(userId);
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
    }

    /** A message the user posted minutesAgo minutes ago; returns its id. */
    public long addMessage(String userId, String content, String imageList, int minutesAgo) {
        JsonObject message = new JsonObject();
        message.addProperty("UserId", userId);
        message.addProperty("MessageType", 1);
        message.addProperty("MessageContent", content);
        message.addProperty("MessageImageList", imageList);
        message.addProperty("MessageImageListYS", imageList);
        // PostTime is the current time minus minutesAgo as an ISO offset date-time, so 90 gives a
        // message posted an hour and a half before the test runs.
        message.addProperty("PostTime", OffsetDateTime.now().minusMinutes(minutesAgo).toString());
        message.addProperty("IsTop", false);
        // The id is read from the MessageId of the row that insert returns, asked to fill that
        // key, so callers can refer to the new message.
        return table(CircleMethods.TABLE_MESSAGES).insert(message, "MessageId").get("MessageId").getAsLong();
    }

    public Store.Table table(String name) {
        return backend.store().table(name);
    }

    /** The calls of the method received so far. */
    public List<SoapCall> calls(String method) {
        List<SoapCall> found = new ArrayList<>();
        for (SoapCall call : backend.calls()) {
            if (call.method().equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The application, the context the app's other parts start the circle from. */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The SocialActivity that was started last from the context (a starter or a page), shown. */
    public SocialActivity openStarted(Context from) {
        // Starts from an activity are recorded on that activity's shadow, and starts from any
        // other context on the application's, so the matching shadow is read; the intent is
        // consumed, so each call sees the next start.
        Intent intent = shadowOf(from instanceof Activity ? (Activity) from : RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no page was opened");
        }
        if (!SocialActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        // The controller is recorded before settling, so stop can tear the page down even if a
        // later assertion fails.
        ActivityController<SocialActivity> controller = Robolectric.buildActivity(SocialActivity.class, intent).setup();
        mControllers.add(controller);
        settle();
        return controller.get();
    }

    /** The next page the activity opened, of any kind. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no page was opened");
        }
        return intent;
    }

    /** Lays the view out on a phone-sized screen (1080 x 1920) so that its rows are bound. */
    public static void layOut(View view) {
        // Without a measure and layout pass a RecyclerView binds no rows, so the helpers lay views
        // out at a fixed 1080 by 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static int rows(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The list's row at the position, once it is laid out and bound. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitUntil("row " + position + " laid out", () -> {
            // The layout is repeated on every poll, because rows bind only during layout and the
            // adapter's data may arrive between polls.
            layOut(list);
            holder[0] = list.findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /**
     * Runs the main looper until the condition holds (the app's answers arrive on the main thread); its
     * clock goes on with the time waited, so delayed work (the home page's title bar) runs too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The ten-second limit is wall-clock time; the looper clock moves 20 ms per round
        // regardless of how long the round really took.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward by 20 ms as well as running what is due, so
            // work posted with a delay becomes due as the wait goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Gives requests that may still run their chance, then runs the main looper. */
    public static void settle() {
        // In-flight requests are awaited first, then 25 rounds of 20 ms move the looper clock
        // about half a second, with a real 20 ms sleep each round for answers still on other
        // threads.
        SoapBackend.awaitAnswered(10000);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
