package com.welbelia.panatta.circleUtils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for the circle, for the tests: the backend stand-in on this machine,
 * the image builder and CircleUtilsModule initialised with the app's background service, and the circle's shared caches
 * emptied (they are static and outlive one test).
 */
public final class CircleTestApp {

    public final SoapBackend backend;

    private CircleTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static CircleTestApp start() throws Exception {
        CircleTestApp app = new CircleTestApp(SoapBackend.start(0).useForApp());
        ImageBuilder.initImageBuilder(RuntimeEnvironment.getApplication());
        CircleUtilsModule.getInstance().init(RuntimeEnvironment.getApplication(),
                new ServerOption("http://app.example/AppService.svc", "IAppService", "secret"), Locale.ENGLISH);
        ScMessageDataManager.destroyAllCache();
        ScCommentDataManager.destroyAllCache();
        ScDoLikeDataManager.destroyAllCache();
        ScMessageNoticeListDataManager.destroyAllCache();
        CircleTestHost.sUser = null;
        return app;
    }

    public void stop() {
        CircleTestHost.sUser = null;
        backend.stop();
    }

    /** An account with a nickname, logged in (it holds a token); returns the user the app keeps. */
    public CircleTestUser addUser(String userId, String nickName) {
        JsonObject row = AccountMethods.userRow(userId, "user" + userId, "pw", userId + "@example.com");
        row.addProperty("NickName", nickName);
        row.addProperty("Avatar", "");
        row.addProperty("UserToken", "T-" + userId);
        backend.store().table(AccountMethods.TABLE_USERS).insert(row);
        return new CircleTestUser(userId, "T-" + userId, "user" + userId);
    }

    /** The user whose pages the test opens. */
    public CircleTestUser logIn(CircleTestUser user) {
        CircleTestHost.sUser = user;
        return user;
    }

    /** A message the user posted minutesAgo minutes ago; returns its id. */
    public long addMessage(String userId, String content, String imageList, int minutesAgo) {
        JsonObject message = new JsonObject();
        message.addProperty("UserId", userId);
        message.addProperty("MessageType", 1);
        message.addProperty("MessageContent", content);
        message.addProperty("MessageImageList", imageList);
        message.addProperty("MessageImageListYS", imageList);
        message.addProperty("PostTime", OffsetDateTime.now().minusMinutes(minutesAgo).toString());
        message.addProperty("IsTop", false);
        return backend.store().table(CircleMethods.TABLE_MESSAGES).insert(message, "MessageId").get("MessageId").getAsLong();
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

    /** Opens the host the intent starts, as the system would, and waits for its page. */
    public static CircleTestHost open(Intent intent) {
        CircleTestHost host = Robolectric.buildActivity(CircleTestHost.class, intent).setup().get();
        settle();
        return host;
    }

    /** The next page the activity opened (as a new host). */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no page was opened");
        }
        return intent;
    }

    /** Lays the view out on a phone-sized screen (1080 x 1920) so that its rows are bound. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Gives requests that may still run their chance, then runs the main looper. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
