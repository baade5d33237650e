/*
 * Tests the scanner route of the app pages. A WeatherActivity serves only as a page that owns an
 * AppPageStarterPresenter. The presenter is asked to start the scanner link, and the test checks
 * that the scanner was started for a result. It then delivers the scan result back through the
 * page's shadow and checks what is started next: QrCodeResultActivity with the scanned text, which
 * in turn starts WebViewActivity. Cancelling the scanner must start nothing.
 */
package com.welbelia.fun.qrScanner;

import static com.welbelia.fun.weather.MiscTestApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.fun.weather.MiscTestApp;
import com.welbelia.fun.weather.impl.WeatherActivity;
import com.welbelia.utils.qrscanner.QrScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * An app page's link /hongkongCommon/qrScanner opens the scanner (the camera is a device:
 * the test hands back the text a scan read), and the code's page opens (QrCodeResultActivity,
 * AppPageStarterPresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class QrScannerJobTest {

    /**
     * The application whose shadow records the started weather page.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private MiscTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // MiscTestApp sets up the app's shared parts; stop() in tearDown undoes them after each
        // test.
        mTestApp = MiscTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /** An app page follows the scanner link; the scanner screen is asked for its result. */
    private ShadowActivity.IntentForResult openScanner(WeatherActivity page) {
        // The scanner link's local instance goes through the same presenter call an app page's
        // link would use.
        page.getAppPageStarterPresenter().startAppPage(AppPageUrls.HongkongCommon.QrScanner.newAppLocalInstance());
        settle();
        ShadowActivity.IntentForResult scanner = shadowOf(page).getNextStartedActivityForResult();
        // The intent is kept, because receiveResult needs the same intent to route the result back
        // to the page.
        assertEquals(QrScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A start for result is also logged among the started pages: take it off, so only what the
        // result opens is left there.
        assertEquals(QrScannerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        return scanner;
    }

    /**
     * WeatherActivity.startWeatherListPage records its intent on the application's shadow, and the
     * page is built from that intent.
     */
    private WeatherActivity appPage() {
        WeatherActivity.startWeatherListPage(mApp);
        return Robolectric.buildActivity(WeatherActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scansACodeAndOpensItsPage() {
        WeatherActivity page = appPage();
        ShadowActivity.IntentForResult scanner = openScanner(page);

        // Stands in for the camera: the page receives RESULT_OK with the text under
        // QrScannerActivity.EXTRA_RESULT, as if a scan had read it.
        shadowOf(page).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra(QrScannerActivity.EXTRA_RESULT, "https://harbourview.example/notice/5"));
        settle();
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(QrCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://harbourview.example/notice/5", result.getStringExtra(QrCodeResultActivity.QRCODE));

        QrCodeResultActivity opened = Robolectric.buildActivity(QrCodeResultActivity.class, result).setup().get();
        // QrCodeResultActivity finishes itself during setup after starting the web page, so it
        // shows nothing of its own.
        assertTrue(opened.isFinishing());
        Intent web = shadowOf(opened).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the start of the address is checked, so the web page may receive the scanned
        // address with more appended.
        assertTrue(web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL).startsWith("https://harbourview.example/notice/5"));
    }

    @Test
    public void leavingTheScannerWithoutACodeOpensNothing() {
        WeatherActivity page = appPage();
        ShadowActivity.IntentForResult scanner = openScanner(page);
        // A cancelled scan comes back without data; the page must then start no further activity.
        shadowOf(page).receiveResult(scanner.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
