/*
 * Prepares a Robolectric test for the announcement pages the way the app's start would. start()
 * launches a SoapBackend, builds AppConfiguration, initialises the request and image singletons,
 * stores a logged-in user, and initialises both announcement modules with the same server option
 * and estate. It also clears the static caches of both data managers. The instance keeps the
 * backend and estate so that noticeClass and notice can put rows for that estate into the
 * backend's tables, and calls can read back what the pages asked for. The static helpers open
 * started pages and drive the paused main looper until the backend's answers have reached the
 * views.
 */
package com.welbelia.fun.oldAnnounce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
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
 * What the app's start does for the announcement and merchant pages, for the tests: the backend
 * stand-in on this machine, the app's configuration with a logged-in resident of the app's estate,
 * and AnnounceMvpModule and UniversalAnnounceModule initialised with the app's background service,
 * that estate and the user.
 */
public final class AnnounceTestApp {

    /**
     * The id and token stored as the login in start(); tests can compare them with what the pages
     * send.
     */
    public static final String USER_ID = "701";
    public static final String USER_TOKEN = "tok-701";

    /**
     * The running backend; stop() shuts it down, so each test needs its own instance.
     */
    public final SoapBackend backend;
    public final EstateBean estate;

    private AnnounceTestApp(SoapBackend backend, EstateBean estate) {
        this.backend = backend;
        this.estate = estate;
    }

    /**
     * The order of steps matters. The configuration must exist before anything reads
     * AppConfiguration.getInstance(), and the login must be saved before it is read back as a
     * UserBean and before the modules are given that bean.
     */
    public static AnnounceTestApp start(Application context, AnnounceConfigurator configurator) throws Exception {
        SoapBackend backend = SoapBackend.start(0).useForApp();
        new AppConfiguration.InnerBuilder().create(context);
        ServerOption option = ServerUtil.getBgServerOption();
        // The request and image singletons live for the whole JVM across tests, so each is
        // initialised only when it is not yet initialised.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        ImageBuilder.initImageBuilder(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        }
        // Stored as a JSON string, the same form in which the configuration keeps the login;
        // getUserLoginBean() then parses it into the UserBean that AnnounceMvpModule receives.
        JsonObject user = new JsonObject();
        user.addProperty("UserId", USER_ID);
        user.addProperty("UserName", "Lee");
        user.addProperty("UserToken", USER_TOKEN);
        user.addProperty("UserDisplayName", "Lee Siu Ming");
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
        UserBean userBean = AppConfiguration.getInstance().getUserLoginBean();
        // The estate comes from the configuration, not from the backend, and noticeClass and
        // notice stamp its app estate id onto every row.
        EstateBean estate = AppConfiguration.getInstance().getCurrentSelectedEstate();
        AnnounceMvpModule.getInstance().init(context, option, option, estate, userBean, false,
                Locale.ENGLISH, "test-device", AnnounceMvpModule.INT_HttpRequestType_v2);
        UniversalAnnounceModule.getInstance().init(context, option, estate, Locale.ENGLISH, configurator);
        // Both the older AnnounceModule and the universal module keep static announcement and
        // item-list caches. Without these calls, data from an earlier test could appear instead of
        // this test's rows.
        com.welbelia.AnnounceModule.model.AnnounceDataManager.destroyAnnounceDataCache();
        com.welbelia.AnnounceModule.model.AnnounceDataManager.destroyAnnounceItemListCache();
        AnnounceDataManager.destroyAnnounceDataCache();
        AnnounceDataManager.destroyAnnounceItemListCache();
        return new AnnounceTestApp(backend, estate);
    }

    /**
     * Overwrites the saved login before stopping the backend, so the next start() begins without
     * this user.
     */
    public void stop() {
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        backend.stop();
    }

    /**
     * The same name goes into the Chinese, simplified Chinese and English columns, so the class
     * shows under any locale. The row returned is whatever the table's insert gives back.
     */
    public JsonObject noticeClass(long id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("NoticeClassId", id);
        row.addProperty("EstateId", estate.getAppEstateId());
        row.addProperty("NoticeClassChiName", name);
        row.addProperty("NoticeClassSimChiName", name);
        row.addProperty("NoticeClassEngName", name);
        return backend.store().table(OldModulesMethods.TABLE_NOTICE_CLASSES).insert(row);
    }

    /**
     * A notice of the estate: content type 1 PDF, 2 HTML, 3 picture, 4 link (format pdf, richText,
     * picture, webLink) with its content.
     */
    public JsonObject notice(long id, long classId, String title, String pubDate, int contentType, String format, String content) {
        // classId must match an id passed to noticeClass for the notice to appear under that
        // class. Title and content are copied into all three languages, so the ENGLISH locale set
        // in start() finds them.
        JsonObject row = new JsonObject();
        row.addProperty("NoticeId", id);
        row.addProperty("NoticeClassid", classId);
        row.addProperty("EstateId", estate.getAppEstateId());
        row.addProperty("ChiTitle", title);
        row.addProperty("SimChiTitle", title);
        row.addProperty("EngTitle", title);
        row.addProperty("ContentType", contentType);
        row.addProperty("ContentFormat", format);
        row.addProperty("MobileChiContent", content);
        row.addProperty("MobileSimChiContent", content);
        row.addProperty("MobileEngContent", content);
        row.addProperty("PubDate", pubDate);
        return backend.store().table(OldModulesMethods.TABLE_NOTICES).insert(row);
    }

    /**
     * Keeps the backend's recorded calls whose method name matches exactly, in the order the
     * backend lists them. The result is an empty list when there are none.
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

    /**
     * Fails with a clear message if no page was started or the wrong one was. Otherwise it builds
     * the activity through setup() (create, start, resume, visible) and runs settle() so that the
     * first requests have been answered.
     */
    public static <A extends Activity> A open(Intent intent, Class<A> type) {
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

    /** Lays the list out at phone size and taps its row. */
    public static void tapRow(RecyclerView list, int position) {
        // A RecyclerView has no child views until it is measured and laid out. After a 1080x1920
        // layout, getChildAt counts only the rows that fit on screen, so position must be one of
        // those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
        settle();
    }

    /**
     * Polls for up to ten seconds of wall time. Each round advances the paused main looper by 50
     * ms, checks the condition, then sleeps 20 ms so the request threads can run. If the condition
     * first holds on the third round, the looper has moved 150 ms. If it never holds, the
     * AssertionError names what.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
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

    /**
     * Waits for outstanding backend answers, then runs 15 rounds of a 20 ms looper advance and a
     * 20 ms sleep. That is 300 ms of looper time, enough for posted callbacks and short delays to
     * run.
     */
    public static void settle() {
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
