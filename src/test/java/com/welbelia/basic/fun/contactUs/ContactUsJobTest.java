/*
 * Tests the contact-us page from the home's side menu. setUp logs user 101 in and launches the
 * home, and openContactUs opens the side menu, taps its contact entry and builds the page it
 * starts. The first test seeds one office with a phone, a mail and a web contact, then checks the
 * title row, the phone row's label and number, and the intent each row starts. The second test
 * seeds nothing and checks that the page shows the network-failure toast and never gets an
 * adapter.
 */
package com.welbelia.basic.fun.contactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact us: the side menu opens the estate's contact list (phone, e-mail and web rows),
 * and each row calls, writes or opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsJobTest {

    /**
     * Created in setUp for every test and stopped in tearDown.
     */
    private ShellTestApp mApp;
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        mApp.addUser("101", "alice", "secret1");
        mApp.logIn("101");
        mHome = mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Every item uses ContactClassID 1, the same id as the office row it is nested under.
     */
    private static JsonObject contact(String type, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("ContactClassID", 1);
        item.addProperty("ContactType", type);
        item.addProperty("ContactName", text);
        return item;
    }

    private ContactUsActivity openContactUs() {
        // The menu icon is tapped first, because tap refuses the contact entry until the open side
        // menu shows it.
        ShellTestApp.tap(mHome.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(mHome.findViewById(R.id.contact_us_main_fragment_left_menu));
        return mApp.startedActivity(mHome, ContactUsActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080x1920 measure and layout makes the RecyclerView bind its view holders.
        // Without the layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theContactRowsCallWriteAndOpenTheWebPage() {
        JsonArray items = new JsonArray();
        items.add(contact("Tel", "21234567"));
        items.add(contact("Mail", "office@example.com"));
        items.add(contact("Weburl", "https://estate.example.com/"));
        JsonObject office = new JsonObject();
        office.addProperty("ContactClassID", 1);
        office.addProperty("ContactClassName", "Management Office");
        office.add("Contact", items);
        // One office with three contacts gives four adapter rows: the class title at 0, then
        // phone, mail and web at 1 to 3.
        mApp.table(AccountMethods.TABLE_CONTACT_US_INFO).insert(office);
        // Granted before the page opens, so tapping the phone row can start the call directly.
        shadowOf(mApp.app).grantPermissions(Manifest.permission.CALL_PHONE);

        ContactUsActivity page = openContactUs();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.lv_contact_us_fragment_main);
        // The list fills only after the backend answer arrives on the main thread, so the row
        // count is polled.
        ShellTestApp.waitUntil("the contact list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("Management Office", ((TextView) row(list, 0).findViewById(R.id.tv_contact_us_item_class_title)).getText().toString());
        View phone = row(list, 1);
        assertEquals(page.getString(com.welbelia.basic.R.string.contactUs_phone),
                ((TextView) phone.findViewById(R.id.nameTv_contact_us_item_item_content)).getText().toString());
        assertEquals("21234567", ((TextView) phone.findViewById(R.id.contentTv_contact_us_item_item_content)).getText().toString());

        ShellTestApp.tap(phone);
        // The call and mail intents are read straight from the page's shadow after tap has
        // settled. The web row goes through startedIntent, which also accepts a start made from
        // the application.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown in the row becomes the tel: URI unchanged.
        assertEquals("tel:21234567", call.getDataString());

        ShellTestApp.tap(row(list, 2));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@example.com", mail.getDataString());

        ShellTestApp.tap(row(list, 3));
        Intent web = mApp.startedIntent(page, WebViewActivity.class);
        assertEquals("https://estate.example.com/", web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));
    }

    @Test
    public void anEstateWithoutContactsShowsTheNetworkNoticeAndAnEmptyPage() {
        // Nothing is inserted into the contact table in this test.
        ContactUsActivity page = openContactUs();

        ShellTestApp.waitUntil("the notice", () -> page.getString(R.string.util_toast_network_fail).equals(ShellTestApp.lastToast()));
        // After the failure the adapter stays null, not merely empty.
        assertNull(((RecyclerView) page.findViewById(R.id.lv_contact_us_fragment_main)).getAdapter());
    }
}
