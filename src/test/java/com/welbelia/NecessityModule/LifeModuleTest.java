/*
 * Opens LifeModule through its builder on Robolectric, against a local SOAP backend holding two
 * necessity classes and two clinics in class 7. The tests walk from the class list to a class's
 * items and show those items on a map. They open an item's detail, where the phone button leads
 * through dialogs to a call intent, or to a toast when no phone or website is usable. Detail pages
 * are also opened by id, both in the host's own container and in the module's NecessityActivity.
 * Pages are found by fragment tag, and waitForList polls until a page's list holds the expected
 * count.
 */
package com.welbelia.NecessityModule;

import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.itemAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityList;
import com.welbelia.NecessityModule.fragment.MapFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;
import com.welbelia.NecessityModule.fragment.NecessityItemListFragment;
import com.welbelia.NecessityModule.test.FangxieUiFactory;
import com.welbelia.backend.SoapBackend;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.backend.parts.OldModulesMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * From LifeModule's builder: the estate's necessity classes, one class's items, an item's
 * detail with its phone chooser, and the class's places on a map.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeModuleTest {
    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        // as the app does at its start
        ImageBuilder.initImageBuilder(RuntimeEnvironment.getApplication());
        // Two classes give the class list two rows; only class 7 gets items here.
        mBackend.store().table(OldModulesMethods.TABLE_NECESSITY_CLASSES).insert(necessityClass(7, "診所"));
        mBackend.store().table(OldModulesMethods.TABLE_NECESSITY_CLASSES).insert(necessityClass(8, "郵局"));
        // Item 71's phone field holds two numbers separated by a bar, so its detail offers a
        // chooser with two entries; item 72 has one plain number.
        mBackend.store().table(OldModulesMethods.TABLE_NECESSITIES).insert(
                necessity(71, 7, "海港診所", "日診,日诊,Day,23456789|夜診,夜诊,Night,34567890", "22.28,114.15"));
        mBackend.store().table(OldModulesMethods.TABLE_NECESSITIES).insert(
                necessity(72, 7, "山頂診所", "45678901", "22.27,114.14"));
    }

    @After
    public void tearDown() {
        // The configuration is reached through getInstance, so it is destroyed after each test
        // before the backend stops.
        NecessityConfiguration.getInstance().destroyInstance();
        mBackend.stop();
    }

    @Test
    public void browsesClassesItemsAndADetailWithItsPhones() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LifeModule.Builder(lHost, estate(), new FangxieUiFactory())
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        // The module's start is only recorded, so NecessityActivity is built from that intent
        // here.
        FragmentActivity lActivity = Robolectric.buildActivity(NecessityActivity.class, lStarted).setup().get();

        ListView lClasses = lActivity.findViewById(R.id.LifeModule_NecessityClassList_Listview);
        waitUntil("the classes", () -> lClasses.getAdapter() != null && dataCount(lClasses) == 2);
        assertEquals("診所", ((NecessityClass) itemAt(lClasses, 0)).getNecessityClassChiName());

        click(lClasses, 0);
        // Class 7 has exactly items 71 and 72, so the item page must list two.
        ListView lItems = waitForList(lActivity, NecessityItemListFragment.PAGE_TAG, 2);
        assertEquals("海港診所", ((NecessityItem) itemAt(lItems, 0)).getNecessityChiName());

        // the places of the class on one map
        page(lActivity, NecessityItemListFragment.PAGE_TAG).getView()
                .findViewById(R.id.LifeModule_NecessityItemList_btn_map).performClick();
        waitUntil("the map", () -> page(lActivity, "MapFragment") instanceof MapFragment);
        MapFragment lMap = (MapFragment) page(lActivity, "MapFragment");
        // The markers come in item order, one per place, and their titles are the items' Chinese
        // names.
        waitUntil("the places on the map", () -> lMap.getMap() != null && lMap.getMap().getMarkers().size() == 2);
        assertEquals("海港診所", lMap.getMap().getMarkers().get(0).getTitle());
        assertEquals("山頂診所", lMap.getMap().getMarkers().get(1).getTitle());
        // once laid out, the camera fits both places
        LatLngBounds lPlaces = new LatLngBounds(new LatLng(22.27, 114.14), new LatLng(22.28, 114.15));
        waitUntil("the camera on the places", () -> lPlaces.contains(lMap.getMap().getCameraPosition().target)
                && lMap.getMap().getCameraPosition().zoom > 10);
        // The map is popped and the main looper idled so the item list is back on top before its
        // row is clicked.
        lActivity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // the detail lists the item's entries; its two phones come up in a chooser, then a call
        click(lItems, 0);
        // Each item from necessity() carries one NecessityList entry, so the detail's list holds
        // exactly one.
        ListView lEntries = waitForList(lActivity, "NecessityDetailFragment", 1);
        assertEquals("門診", ((NecessityList) itemAt(lEntries, 0)).getChiName());
        page(lActivity, "NecessityDetailFragment").getView()
                .findViewById(R.id.LifeModule_NecessityDetail_btn_phone).performClick();
        AlertDialog lChooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, lChooser.getListView().getAdapter().getCount());
        assertEquals("夜診", lChooser.getListView().getAdapter().getItem(1).toString());
        // Picking the second entry should lead to a separate confirm dialog, and confirming it
        // should call item 71's second number.
        shadowOf(lChooser.getListView()).performItemClick(1);
        AlertDialog lConfirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(lConfirm != lChooser);
        lConfirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent is only recorded after the main looper has run the click's work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lCall = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, lCall.getAction());
        assertEquals("tel:34567890", lCall.getDataString());
    }

    /** An item without a phone or a website says so instead of dialling or opening a page. */
    @Test
    public void detailWithoutPhoneOrWebsite() {
        // Item 73 is put in class 8 with an empty phone field.
        JsonObject lItem = necessity(73, 8, "郵政局", "", "22.27,114.16");
        // The website set by necessity() is overwritten for this item.
        lItem.addProperty("WebSite", "00000000");
        mBackend.store().table(OldModulesMethods.TABLE_NECESSITIES).insert(lItem);
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LifeModule lModule = new LifeModule.Builder(lHost, estate(), new FangxieUiFactory())
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .create();

        // opened by its id, in the host's own page
        lModule.displayNeceDetailInFragment(android.R.id.content, 73, null);
        waitForList(lHost, "NecessityDetailFragment", 1);
        View lDetail = page(lHost, "NecessityDetailFragment").getView();
        lDetail.findViewById(R.id.LifeModule_NecessityDetail_btn_phone).performClick();
        // Neither button opens anything; each shows its own toast, and afterwards no activity has
        // been started.
        assertEquals(lHost.getString(R.string.no_phone_data), ShadowToast.getTextOfLatestToast());
        lDetail.findViewById(R.id.LifeModule_NecessityDetail_btn_web).performClick();
        assertEquals(lHost.getString(R.string.util_toast_web_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lHost).getNextStartedActivity());
    }

    /** Asked for one necessity's detail as an activity, the module opens that detail. */
    @Test
    public void detailByIdInItsOwnActivity() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LifeModule lModule = new LifeModule.Builder(lHost, estate(), new FangxieUiFactory())
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .create();

        // Item 72 has one number, so after idling the latest dialog is taken as the confirm and
        // its positive button leads straight to the call.
        lModule.displayNeceDetailInActivity(72, null);
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        FragmentActivity lActivity = Robolectric.buildActivity(NecessityActivity.class, lStarted).setup().get();
        ListView lEntries = waitForList(lActivity, "NecessityDetailFragment", 1);
        assertEquals("門診", ((NecessityList) itemAt(lEntries, 0)).getChiName());
        page(lActivity, "NecessityDetailFragment").getView()
                .findViewById(R.id.LifeModule_NecessityDetail_btn_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:45678901", shadowOf(lActivity).getNextStartedActivity().getDataString());
    }

    private static Estate estate() {
        return new Estate.Builder(ESTATE, ESTATE).create();
    }

    private static JsonObject necessityClass(long id, String name) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("NecessityClassId", id);
        lRow.addProperty("Estate", ESTATE);
        lRow.addProperty("NecessityClassChiName", name);
        lRow.addProperty("NecessityClassSimChiName", name);
        lRow.addProperty("NecessityClassEngName", "Class " + id);
        // Fixed type values shared by both test classes.
        lRow.addProperty("NecessityClassType", 2);
        lRow.addProperty("Type", 5);
        return lRow;
    }

    private static JsonObject necessity(long id, long classId, String name, String phone, String location) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("NecessityId", id);
        lRow.addProperty("NecessityClassId", classId);
        lRow.addProperty("NecessityChiName", name);
        lRow.addProperty("NecessitySimChiName", name);
        lRow.addProperty("NecessityEngName", "Item " + id);
        lRow.addProperty("NecessityPhone", phone);
        lRow.addProperty("WebSite", "www.clinic.example");
        lRow.addProperty("Location", location);
        lRow.addProperty("ImageList", "http://img.example/" + id + ".jpg");
        // Every item gets one list entry, with id ten times the item's id (71 gives 710), and its
        // Chinese name is what the detail tests assert.
        JsonObject lEntry = new JsonObject();
        lEntry.addProperty("NecessityListId", id * 10);
        lEntry.addProperty("NecessityId", id);
        lEntry.addProperty("ChiName", "門診");
        lEntry.addProperty("SimChiName", "门诊");
        lEntry.addProperty("EngName", "Clinic hours");
        JsonArray lEntries = new JsonArray();
        lEntries.add(lEntry);
        lRow.add("NecessityList", lEntries);
        return lRow;
    }

    private static Fragment page(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * One-slot array so the polling lambda can hand back the list it found; it returns null
     * fragments or views as not ready yet, and only accepts a list with exactly count items.
     */
    private static ListView waitForList(FragmentActivity activity, String tag, int count) {
        final ListView[] lList = new ListView[1];
        waitUntil("the list " + tag, () -> {
            Fragment lPage = page(activity, tag);
            if (lPage == null || lPage.getView() == null) {
                return false;
            }
            lList[0] = findList(lPage.getView());
            return lList[0] != null && dataCount(lList[0]) == count;
        });
        return lList[0];
    }
}
