/*
 * Checks the weather widget embedded in the home layout. showWidget hosts that layout inside a
 * WeatherActivity and starts the widget's load, and the tests poll with waitUntil until its icon
 * list matches the open data stored for CurrentWeather and WeatherWarning. The first test checks
 * the temperature and humidity text, and that tapping a warning icon starts WebViewActivity with
 * the warning's HTML. The second checks that without current weather the temperature block stays
 * invisible and only warnings are listed. Each test gets a fresh fixture and backend.
 */
package com.welbelia.fun.weather;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static com.welbelia.fun.weather.MiscTestApp.weatherItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.impl.WeatherActivity;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home page's weather widget (WeatherWrapperCv, as HomeFragment4TM shows it) loads the
 * current weather and the warnings (GetHKObservatoryOpenData), shows the temperature and humidity
 * and an icon per entry; tapping a warning opens its text as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetJobTest {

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

    /** The home page's layout with its widget, in an app page (the widget's WebOpenView). */
    private WeatherWrapperCv showWidget() {
        // WeatherActivity serves only as a host activity for the inflated layout, which is added
        // on top of its own content.
        WeatherActivity.startWeatherListPage(mApp);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        WeatherActivity host = Robolectric.buildActivity(WeatherActivity.class, started).setup().get();
        // The layout comes from another module's R and is inflated with a null parent, so it is
        // attached to the content view by hand below.
        View home = LayoutInflater.from(host).inflate(com.welbelia.sino.theMediterranean.R.layout.main_fragment_home_4_tm, null);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(home);
        WeatherWrapperCv widget = home.findViewById(com.welbelia.sino.theMediterranean.R.id.WeatherWrapperCv_main_fragment_home_4_the_icon);
        // Icons are set up first, then the detail update; the tests then wait on the icon list's
        // adapter, which this load fills.
        widget.initWeatherIconListViews();
        widget.updateWeatherDetail();
        return widget;
    }

    @Test
    public void showsCurrentWeatherAndWarningsAndOpensAWarningsText() {
        mTestApp.keepOpenData("CurrentWeather", "Current weather",
                weatherItem("Hong Kong Observatory", "<p>Mainly fine.</p>", "28", "65"));
        mTestApp.keepOpenData("WeatherWarning", "Warnings",
                weatherItem("Very Hot Weather Warning", "<p>Drink enough water.</p>", null, null));

        WeatherWrapperCv widget = showWidget();
        RecyclerView icons = widget.findViewById(R.id.list_rv_main_fragment_home_4_the_icon);
        // A count of 2 means one icon per stored entry: one current weather item and one warning.
        waitUntil("both sets shown", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 2);

        // The widget shows the stored strings 28 and 65 with ℃ and % appended.
        assertEquals("28℃", ((TextView) widget.findViewById(R.id.temperatureTv_main_fragment_home_4_the_icon)).getText().toString());
        assertEquals("65%", ((TextView) widget.findViewById(R.id.humidityTv_main_fragment_home_4_the_icon)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.CurrentWeatherLl_main_fragment_home).getVisibility());

        waitUntil("icons laid out", () -> icons.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the warning, after the current weather at position 0; this start is read
        // from the application's shadow, not the activity's.
        icons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The warning's Description reaches the page unchanged as its HTML content.
        assertEquals("<p>Drink enough water.</p>", page.getStringExtra(WebViewActivity.INTENT_GET_HTML_CONTENT));
    }

    @Test
    public void withoutCurrentWeatherTheTemperatureStaysHiddenAndOnlyWarningsShow() {
        mTestApp.keepOpenData("WeatherWarning", "Warnings",
                weatherItem("Strong Monsoon Signal", "<p>Strong winds.</p>", null, null));

        WeatherWrapperCv widget = showWidget();
        RecyclerView icons = widget.findViewById(R.id.list_rv_main_fragment_home_4_the_icon);
        waitUntil("the warning shown", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 1);
        // INVISIBLE rather than GONE, so the block still takes its space in the layout.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.CurrentWeatherLl_main_fragment_home).getVisibility());
    }
}
