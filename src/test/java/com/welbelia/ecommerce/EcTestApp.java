/*
 * Sets up and tears down one shop test. start() brings up a SoapBackend for the app to use and
 * clears the shop's static caches. The add, set and logIn helpers write rows into the backend's
 * store tables. hostPage and startedActivity build Robolectric activities, and waitUntil and
 * settle run the main looper until asynchronous answers have landed. Every activity built here is
 * kept so stop() can take it down before the backend stops, so call start() in setup and stop() in
 * teardown.
 */
package com.welbelia.ecommerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The shop in the app as it starts (AppApplication: the app configuration that keeps the logged-in
 * user, and ECommerce.init with the GoShop merchant service, the estate service, the selected estate
 * and the app's personal centre, AppPersonalCenterModule), for the tests: the backend stand-in on
 * this machine, and the shop's data in it (shops, products, ...), as the shop's back office enters it.
 */
public final class EcTestApp {

    /**
     * Tests read the backend's tables and its recorded calls through this field.
     */
    public final SoapBackend backend;
    public final Application app;
    /**
     * Holds every controller built by hostPage and startedActivity, in creation order, so stop()
     * can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    /**
     * Private, so start() is the only way to get an instance and the caches are always cleared.
     */
    private EcTestApp(SoapBackend backend, Application app) {
        this.backend = backend;
        this.app = app;
    }

    public static EcTestApp start() throws Exception {
        // the app as the manifest starts it (AppApplication): its configuration, ECommerce.init with
        // AppPersonalCenterModule, hkUtils' user callback; nobody is logged in on a fresh install
        Application app = RuntimeEnvironment.getApplication();
        // The backend exists before any page is built, because pages request their data as soon as
        // they are set up.
        EcTestApp ec = new EcTestApp(SoapBackend.start(0).useForApp(), app);

        // the shop's data managers keep their caches in static fields: a fresh start has none
        EcHomeDataManager.destroyEcHomeDataCache();
        // If a cache were left over from an earlier test in the same JVM, it would show that
        // test's data instead of this backend's rows.
        EcHomeDataManager.destroyEcHomeMerchantProductCache();
        FlashSaleDataManager.destroyFlashSaleDataCache();
        EcFavoriteDataManager.destroyFavoriteDataCache();
        AdsDataManager.destroyVisitRecordDataCache();
        AddressDataManager.destroyAddressMultiCache();
        return ec;
    }

    /**
     * Activities go down before the backend, so nothing torn down here talks to a stopped backend.
     * A controller that throws a RuntimeException is skipped, and the remaining controllers are
     * still taken down.
     */
    public void stop() {
        for (ActivityController<?> controller : mControllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped last, after every activity is gone.
        backend.stop();
    }

    /**
     * Every table helper in these tests goes through this lookup in the backend's store.
     */
    public Store.Table table(String name) {
        return backend.store().table(name);
    }

    /** A user of the app with an account in the stand-in, logged in as after a login: returns its token. */
    public String logIn(String userId, String userName) {
        // Password and email are derived from the arguments, so user 101 named alice gets the
        // password pw-101.
        JsonObject row = AccountMethods.userRow(userId, userName, "pw-" + userId, userName + "@example.com");
        // For user 101 this gives the token T-101. A test can end the session by overwriting
        // UserToken in the users table, as the review test does.
        String token = "T-" + userId;
        row.addProperty("UserToken", token);
        // The backend row goes in first, so requests made after the login find this user.
        table(AccountMethods.TABLE_USERS).insert(row);
        // as the app's login page keeps the user the server returns (LoginFragment.loginSuccess)
        UserBean user = new Gson().fromJson(row, UserBean.class);
        // Gson maps the same JSON row onto UserBean, so the user saved in the app's configuration
        // carries exactly the row's fields, token included.
        AppConfiguration.getInstance().setUserLoginBean(user).commitSave();
        return token;
    }

    // ----------------------------------------------------------------- shop data

    public JsonObject addShop(long shopId, String name, int shopType) {
        // The logo URL and introduction are derived from the id and name, and shopType is stored
        // as given. The method returns whatever the table's insert returns.
        JsonObject shop = new JsonObject();
        shop.addProperty("ShopId", shopId);
        shop.addProperty("ShopName", name);
        shop.addProperty("ShopLogo", "http://127.0.0.1/logo/" + shopId + ".png");
        shop.addProperty("ShopIntroduct", "About " + name);
        shop.addProperty("ShopType", shopType);
        return table(EcommerceMethods.TABLE_SHOPS).insert(shop);
    }

    /**
     * Prices come in as strings and are stored as doubles, so "12.5" becomes 12.5. A non-numeric
     * string throws NumberFormatException before anything is inserted.
     */
    public JsonObject addProduct(long productId, long shopId, String name, String price, String originalPrice) {
        JsonObject product = new JsonObject();
        product.addProperty("ProductId", productId);
        product.addProperty("ShopId", shopId);
        product.addProperty("ProductName", name);
        product.addProperty("Price", Double.parseDouble(price));
        product.addProperty("OriginalPrice", Double.parseDouble(originalPrice));
        product.addProperty("LogoImage", "http://127.0.0.1/product/" + productId + ".png");
        return table(EcommerceMethods.TABLE_PRODUCTS).insert(product);
    }

    /**
     * Changes one field of the row whose idField matches id, with the id compared as a string (1
     * becomes "1"). Numbers and booleans keep their JSON type, so 5 is stored as a number and true
     * as a boolean. Anything else is stored through toString, and null as a JSON null.
     */
    public void set(String tableName, String idField, Object id, String field, Object value) {
        JsonObject change = new JsonObject();
        if (value instanceof Number) {
            change.addProperty(field, (Number) value);
        } else if (value instanceof Boolean) {
            change.addProperty(field, (Boolean) value);
        } else {
            change.addProperty(field, value == null ? null : value.toString());
        }
        table(tableName).update(idField, String.valueOf(id), change);
    }

    // ----------------------------------------------------------------- pages

    /** A page of the app from which the shop's entries are called. */
    public FragmentActivity hostPage() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup runs onCreate, so the page's views are created with it.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** The activity the page started last, created and shown. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // A start request may be queued on the page or on the application context. The wait ends
        // on either one, and the page's queue is read first.
        try {
            waitUntil("a page to start", () -> shadowOf(from).peekNextStartedActivity() != null
                    || shadowOf(app).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            // A timeout from waitUntil is replaced by a message that says what was missing.
            throw new AssertionError("no activity was started");
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        // The intent must target exactly the requested class. The new activity is built from that
        // same intent, so it receives the extras the calling page put in.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds (the app's answers arrive on the main thread);
     * the looper's clock goes on with the time waited, so delayed work runs too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of wall time. Each round advances the looper's clock by 20
        // ms and then sleeps 20 ms of real time, which lets the backend's threads answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than leaving the loop half run.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets requests that may still be on their way arrive, then runs the main looper. */
    public static void settle() {
        // Unlike waitUntil there is no condition to meet. It waits for pending answers, then runs
        // 20 rounds of 20 ms looper time and 20 ms of sleep, about 400 ms of each.
        SoapBackend.awaitAnswered(10000);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
