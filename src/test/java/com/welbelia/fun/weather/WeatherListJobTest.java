/*
 * Drives the weather list and detail pages end to end against the backend. A test stores rows in
 * the weathers and weather_open_data tables, starts WeatherActivity through its static starter,
 * builds an activity from the captured intent with Robolectric and polls with waitUntil until the
 * views show the backend's answers. It then checks the shown text and the requests the backend
 * recorded, matched by method name and JSON payload. setUp gives each test a fresh fixture and
 * tearDown stops its backend.
 */
package com.welbelia.fun.weather;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static com.welbelia.fun.weather.MiscTestApp.weatherItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.impl.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weather list (WeatherActivity, GetWeatherList with its JSON: page 1) and one
 * weather's detail (GetHKObservatoryOpenData for the weather's id).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherListJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MiscTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = MiscTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * One row per weather in the backend's weathers table; the list test expects the second row
     * stored to appear at adapter position 1.
     */
    private void keepWeather(String id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("WeatherId", id);
        row.addProperty("Name", name);
        mTestApp.backend.store().table("weathers").insert(row);
    }

    @Test
    public void listsTheWeathersAndOpensOnesDetail() {
        keepWeather("CurrentWeather", "Current weather");
        keepWeather("LocalWeatherForecast", "Local forecast");
        // Only the forecast gets open data, so only its detail has an item to show; its
        // temperature and humidity are stored as JSON null.
        mTestApp.keepOpenData("LocalWeatherForecast", "Local forecast",
                weatherItem("Forecast", "<p>Sunny periods.</p>", null, null));

        WeatherActivity.startWeatherListPage(mApp);
        // startWeatherListPage only records an intent on the shadow application; building the
        // activity from that intent gives it the same extras the starter set.
        WeatherActivity list = Robolectric.buildActivity(WeatherActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_rv_weather_fragment_list);
        // Two waits are needed: the adapter count can reach 2 before the RecyclerView has laid out
        // and bound position 1, whose holder is null until then.
        waitUntil("two weathers", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        waitUntil("rows laid out", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Local forecast", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.titleTv_weather_item_list)).getText().toString());

        // findFirst().get() throws if the list never asked for GetWeatherList, failing the test;
        // that request must ask for page 1.
        SoapCall call = mTestApp.backend.calls().stream().filter(c -> c.method().equals("GetWeatherList")).findFirst().get();
        assertEquals(1, call.json("JsonData").get("page").getAsInt());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The detail page is started for result from a holder fragment, added on the main looper.
        MiscTestApp.settle();
        // Read from the list activity's shadow rather than the application's, since the start goes
        // through the activity.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        WeatherActivity detail = Robolectric.buildActivity(WeatherActivity.class, detailIntent).setup().get();
        ViewAnimator states = detail.findViewById(R.id.viewAnimator_weather_fragment_detail);
        // The tests treat child 0 of this ViewAnimator as the loaded detail and child 2 as the
        // empty state.
        waitUntil("the detail", () -> states.getDisplayedChild() == 0);
        assertEquals("Local forecast", ((TextView) detail.findViewById(R.id.nameTv_weather_fragment_detail)).getText().toString());
        RecyclerView items = detail.findViewById(R.id.list_rv_weather_fragment_detail);
        assertEquals(1, items.getAdapter().getItemCount());
        // Both the method and the OpenDataType in JsonData must match, so a request for another
        // weather's data does not satisfy the check.
        assertTrue(mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetHKObservatoryOpenData")
                && "LocalWeatherForecast".equals(c.json("JsonData").get("OpenDataType").getAsString())));
    }

    @Test
    public void aWeatherWithoutDataShowsTheEmptyState() {
        // No weather_open_data row is stored for WeatherWarning, so its detail has nothing to show
        // and must end on child 2; the page is opened directly by id, skipping the list.
        keepWeather("WeatherWarning", "Warnings");
        WeatherActivity.startWeatherDetailPage(mApp, "WeatherWarning");
        WeatherActivity detail = Robolectric.buildActivity(WeatherActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        ViewAnimator states = detail.findViewById(R.id.viewAnimator_weather_fragment_detail);
        waitUntil("the empty state", () -> states.getDisplayedChild() == 2);
    }
}
