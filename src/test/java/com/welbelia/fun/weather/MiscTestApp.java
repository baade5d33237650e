/*
 * Builds the shared fixture the weather tests run against. start creates a SoapBackend,
 * initialises ServerRequest once, the image loader and the weather, news and merchant modules with
 * one estate, then clears their caches so each test sees only the rows it stores. Tests seed data
 * through keepOpenData and weatherItem, which write rows into the backend's weather_open_data
 * table, and call stop in their teardown. settle and waitUntil drive progress: they wait for the
 * backend's outstanding answers and drain the Robolectric main looper, where the app delivers
 * results, and waitUntil polls a condition for up to ten seconds.
 */
package com.welbelia.fun.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.fun.cbNews.model.CbNewsDataManager;
import com.welbelia.fun.estate.model.EstateDataManager;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for the weather, news, retail-centre and estate parts, for the tests:
 * the backend stand-in on this machine, the app's background service as the default, the image
 * loader, and WeatherModule, CbNewsModule and CbMerchantModule initialised as AppApplication does,
 * for the app's estate, in English, on the owner's side.
 */
public final class MiscTestApp {

    /**
     * Public so tests can read the calls the backend recorded and write rows straight into its
     * store.
     */
    public final SoapBackend backend;

    private MiscTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static MiscTestApp start(Context context) throws Exception {
        MiscTestApp app = new MiscTestApp(SoapBackend.start(0).useForApp());
        // ServerRequest.getInstance() is shared across tests, so init runs only while ifHasInited
        // reports false, and later starts keep the first configuration.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, ServerUtil.getBgServerOption()));
        }
        ImageBuilder.initImageBuilder(context);
        EstateBean estate = new EstateBean(ServerUtil.DEFAULT_APP_ESTATE_ID, "Harbour View", ServerUtil.DEFAULT_ESTATE_ID,
                ServerUtil.DEFAULT_ESTATE_CODE, ServerUtil.DEFAULT_APP_CODE, ServerUtil.DEFAULT_ESTATE_CSS);
        WeatherModule.getInstance().init(context, ServerUtil.APP_MERCHANT_ID, Locale.ENGLISH, estate, true, false);
        CbNewsModule.getInstance().init(context, ServerUtil.getBgServerOption(), Locale.ENGLISH, estate, true);
        CbMerchantModule.getInstance().init(context, ServerUtil.getBgServerOption(), Locale.ENGLISH, estate, true);
        // Caches are cleared after the modules are initialised, so data cached by an earlier test
        // cannot answer this test's requests in place of the new backend; the weather model's
        // multi-object cache is cleared on its own, apart from the data manager's caches.
        WeatherDataManager.destroyAllCache();
        WeatherDataManager.sWeatherDataModel.destroyBuzObjMultiCache();
        CbNewsDataManager.destroyAllCache();
        CbMerchantDataManager.destroyAllCache();
        EstateDataManager.destroyAllCache();
        return app;
    }

    public void stop() {
        backend.stop();
    }

    /** A Hong Kong Observatory open data set as the backend keeps it. */
    public void keepOpenData(String type, String name, JsonObject... items) {
        // Each call inserts one row; the items keep their argument order in the Item array, and
        // zero items give an empty array.
        JsonObject row = new JsonObject();
        row.addProperty("OpenDataType", type);
        row.addProperty("Name", name);
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        row.add("Item", list);
        backend.store().table("weather_open_data").insert(row);
    }

    public static JsonObject weatherItem(String title, String description, String temperature, String humidity) {
        JsonObject item = new JsonObject();
        item.addProperty("Title", title);
        item.addProperty("Description", description);
        // Image is always empty; a null temperature or humidity is stored by Gson's addProperty as
        // JSON null.
        item.addProperty("Image", "");
        item.addProperty("AirTemperature", temperature);
        item.addProperty("Humidity", humidity);
        return item;
    }

    public static void settle() {
        // Pending backend answers are awaited first, up to 10000 ms, so their replies are already
        // posted when the main looper is drained and get delivered in the same settle.
        SoapBackend.awaitAnswered(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock deadline of 10 s; each pass settles, checks the condition, then sleeps 20 ms,
        // and after the deadline the what text names the failed wait in the AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
