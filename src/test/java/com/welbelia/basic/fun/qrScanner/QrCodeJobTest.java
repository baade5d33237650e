/*
 * Drives the side menu's scan entry in Robolectric. Each test logs a user in and launches the
 * home. It then feeds a scan result back to the home as the scanner activity's result, and checks
 * what QrCodeResultActivity starts, what toast it shows and whether it finishes. Every case goes
 * through scan, so the order of menu taps, capturing the scanner intent, delivering the result and
 * settling holds for all of them.
 */
package com.welbelia.basic.fun.qrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ShellMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.qrscanner.QrScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scanning a QR code from the side menu: the scanner (a camera, here the test) hands back
 * the code's text, QrCodeResultActivity has the server check it (QRCodeScanner) and opens the page
 * the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobTest {

    private ShellTestApp mApp;
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // The user is added before logIn, because logIn picks the user by the id "101" given here.
        mApp.addUser("101", "alice", "secret1");
        mApp.logIn("101");
        mHome = mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** Taps the scan row of the side menu; the scanner reads the text (null: the user leaves it). */
    private void scan(String text) {
        ShellTestApp.tap(mHome.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(mHome.findViewById(R.id.qrScanRl_main_fragment_left_menu));
        // The scanner intent is captured first because receiveResult must be given the very intent
        // the home started, so the result matches that request.
        Intent scanner = mApp.startedIntent(mHome, QrScannerActivity.class);
        // A null text models leaving the scanner: RESULT_CANCELED with no data, which the last
        // test expects to start nothing.
        if (text == null) {
            shadowOf(mHome).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(mHome).receiveResult(scanner, Activity.RESULT_OK,
                    new Intent().putExtra(QrScannerActivity.EXTRA_RESULT, text));
        }
        // Settling lets the home react to the result before the caller looks for the started
        // result page.
        ShellTestApp.settle();
    }

    @Test
    public void aKnownCodeOpensThePageTheServerNames() {
        JsonObject plant = new JsonObject();
        plant.addProperty("QRCodeLinkAddress", "https://estate.example.com/qr/plant-7");
        plant.addProperty("FileUrl", "https://estate.example.com/plants/7.html");
        plant.addProperty("ResultMessage", "Bauhinia");
        // The row ties the scanned text (QRCodeLinkAddress) to the page to open (FileUrl) and to
        // the toast text (ResultMessage); the scan below uses the same text so the lookup matches
        // it.
        mApp.table(ShellMethods.TABLE_QR_CODES).insert(plant);

        scan("https://estate.example.com/qr/plant-7");
        QrCodeResultActivity result = mApp.startedActivity(mHome, QrCodeResultActivity.class);

        Intent web = mApp.startedIntent(result, WebViewActivity.class);
        Uri page = Uri.parse(web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));
        // Only the path and the Language parameter are checked, so the result page may add other
        // query parameters without breaking this test.
        assertEquals("/plants/7.html", page.getPath());
        assertEquals("the app's language goes along", "1", page.getQueryParameter("Language"));
        assertEquals("Bauhinia", ShellTestApp.lastToast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void anUnknownCodeIsRefusedAndThePageCloses() {
        scan("just some text");
        QrCodeResultActivity result = mApp.startedActivity(mHome, QrCodeResultActivity.class);

        // The code is checked asynchronously, so the test waits for the page to finish before it
        // reads the toast.
        ShellTestApp.waitUntil("the answer", result::isFinishing);
        assertEquals("Invalid QR code", ShellTestApp.lastToast());
        // No next started activity shows that the refused code opened no web page.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void aScannerLeftWithoutACodeOpensNoResultPage() {
        scan(null);

        assertNull(shadowOf(mHome).getNextStartedActivity());
    }
}
