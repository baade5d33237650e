/*
 * Robolectric tests of the shopping-address pages, reached from the checkout's address chooser or
 * directly in management mode. Each test stores rows in the backend's address table through
 * address(), logs user 101 in, opens AddressManagerActivity and drives it by clicks, then checks
 * both the screen and the stored rows. The helpers depend on one another: waitForList polls the
 * title bar and the receivers in list order, row and receivers lay the list out before reading
 * holders, and every change to an area wheel needs the main looper advanced. mOrderListener
 * reports the chooser's outcome into mPicked and mFailures. setUp resets the static region and
 * address caches so that no earlier test's state reaches the next.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.EcommerceAddressMethods;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.RegionDataManager;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.goShop.R;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;
import com.welbelia.mainland.publibs.widget.area_wheel_widget.WheelView;
import com.welbelia.utils.serverrequest.TranProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shopping addresses from the checkout's address chooser: listed, one added
 * with its province, city and district from the area wheel, edited, made the default, another
 * deleted, and one picked for the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    /**
     * Receives the address the chooser hands back; the pick test polls it through waitUntil.
     */
    private EcTestApp mApp;
    private final AtomicReference<AddressInterface> mPicked = new AtomicReference<>();
    /**
     * Counts failure callbacks: 0 after a normal pick, 1 when the chooser opens without a login.
     */
    private final AtomicInteger mFailures = new AtomicInteger();
    /**
     * Passed to chooserAddr: a success stores the picked address and a failure increments the
     * counter.
     */
    private final OrderListener mOrderListener = new OrderListener() {
        @Override
        public void getAddressSuccess(AddressInterface addressInterface) {
            mPicked.set(addressInterface);
        }

        @Override
        public void getAddressFailure() {
            mFailures.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        // the region tree and the chosen row are kept in static caches: a fresh start has none
        RegionDataManager.destroyCache();
        AddressDataManager.sCache = new AddressDataManager.AddressCache();
        // Seeds the region tree that the area wheel and the region labels read. With it, ids
        // 1/12/122 show as "Nanshan,Shenzhen,Guangdong" and wheel indices 1/1/1 map to ids
        // 2/22/222, as the first test asserts.
        EcommerceAddressMethods.seedRegions(mApp.backend.store());
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Stores one address for user 101 with a fixed phone, street, zip code and region ids
     * 1/12/122. Only the id, the receiver and the default flag vary. The keys must match the
     * table's own spelling.
     */
    private void address(String id, String receiver, boolean isDefault) {
        JsonObject address = new JsonObject();
        address.addProperty("UserShoppingAddressId", id);
        address.addProperty("UserId", "101");
        address.addProperty("Recevier", receiver);
        address.addProperty("RecevierPhone", "13800000000");
        address.addProperty("AddressDetail", "1 Sea Road");
        address.addProperty("ZipCode", "999077");
        address.addProperty("ProvinceId", "1");
        address.addProperty("CityId", "12");
        address.addProperty("AreaId", "122");
        address.addProperty("IsDefault", isDefault);
        mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).insert(address);
    }

    /**
     * RecyclerView creates row holders only after a measure and layout pass. This pass uses an
     * exact 1080x1920 size, and without it findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns null when the view is not on the current page, for example before the editor
     * appears. Wait conditions therefore call equals on the expected string, which keeps them
     * null-safe.
     */
    private static String text(FragmentActivity page, int id) {
        View view = page.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The list's rows once laid out: the receivers, in order. */
    private static String receivers(FragmentActivity page) {
        // Returns null until the list exists, has an adapter and has a holder for every position,
        // so waitForList keeps polling. Otherwise it returns the receivers joined by commas, such
        // as "Bob,Carol".
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_rv_address_manager_fragment_list);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        layOut(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) {
                return null;
            }
            names.append(i == 0 ? "" : ",").append(((TextView) row.itemView.findViewById(R.id.title_tv_address_manager_item_list)).getText());
        }
        return names.toString();
    }

    /**
     * Assumes the position is already laid out and throws a NullPointerException if it is not.
     * Callers use it only after waitForList has seen the rows.
     */
    private static View row(FragmentActivity page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_rv_address_manager_fragment_list);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The title and the rows must both match. The title tells choose mode from management mode,
     * and the rows show that the list reloaded after a save or delete.
     */
    private static void waitForList(FragmentActivity page, String title, String rows) {
        waitUntil("the list " + title + " of " + rows, () -> title.equals(text(page, R.id.titleTv_address_manager_title_bar))
                && rows.equals(receivers(page)));
    }

    /** Lets the wheels' lists follow the last change (they are refilled with delays). */
    private static void letTheWheelsSettle() {
        // idleFor advances the main looper's clock by a second, which runs the delayed refills
        // that idle() alone would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sets the wheel without animation, then lets the dependent wheels refill before the next pick
     * reads them.
     */
    private static void pick(Dialog regions, int wheelId, int index) {
        ((WheelView) regions.findViewById(wheelId)).setCurrentItem(index, false);
        letTheWheelsSettle();
    }

    /**
     * Idles first so the confirmation dialog is shown, then clicks the positive button of the
     * latest dialog, which must be an AlertDialog.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Whether the page's loading dialog shows. */
    private static boolean loading() {
        // Checks every shown dialog, because the loading dialog need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TranProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The management list of the user's addresses, and the editor of its first row. */
    private AddressManagerActivity editFirstAddress(String rows) {
        FragmentActivity host = mApp.hostPage();
        AddressManagerActivity.startManager(host);
        AddressManagerActivity page = mApp.startedActivity(host, AddressManagerActivity.class);
        waitForList(page, page.getString(R.string.AddrManager_address_management), rows);
        row(page, 0).performClick();
        waitUntil("the address", () -> "1 Sea Road".equals(text(page, R.id.detailedAddrTv_address_fragment_detail)) && !loading());
        return page;
    }

    /**
     * Returns the first stored row with that receiver, or null; the delete step relies on the
     * null.
     */
    private static JsonObject byReceiver(List<JsonObject> addresses, String receiver) {
        for (JsonObject address : addresses) {
            if (receiver.equals(address.get("Recevier").getAsString())) {
                return address;
            }
        }
        return null;
    }

    @Test
    public void addressesAreKeptFromTheCheckoutsChooserAndOneIsPickedForTheOrder() {
        mApp.logIn("101", "alice");
        address("7", "Bob", true);
        FragmentActivity checkout = mApp.hostPage();
        // chooserAddr opens the list in choose mode with mOrderListener attached; the checkout
        // page only hosts the start.
        ECommerce.getInstance().getPersonalCenterModule().chooserAddr(checkout, true, null, mOrderListener);
        AddressManagerActivity page = mApp.startedActivity(checkout, AddressManagerActivity.class);
        String choose = page.getString(R.string.AddrManager_choose_address);
        String manage = page.getString(R.string.AddrManager_address_management);
        waitForList(page, choose, "Bob");
        assertEquals("1 Sea Road", ((TextView) row(page, 0).findViewById(R.id.detailed_tv_address_manager_item_list)).getText().toString());
        // The region label lists district, city and province, in that order, for ids 122, 12 and
        // 1.
        assertEquals("Nanshan,Shenzhen,Guangdong", ((TextView) row(page, 0).findViewById(R.id.province_tv_address_manager_item_list)).getText().toString());

        // add: the management list, its Add, the district from the area wheel, the contact, Save
        View manager = page.findViewById(R.id.managerTv_address_manager_title_bar);
        assertTrue(manager.isShown());
        manager.performClick();
        waitForList(page, manage, "Bob");
        View add = page.findViewById(R.id.addTv_address_manager_title_bar);
        assertTrue(add.isShown());
        add.performClick();
        // A new address opens with a default region already filled in, so seeing it shows that the
        // editor and the region tree have loaded.
        waitUntil("the regions", () -> "Tianhe,Guangzhou,Guangdong".equals(text(page, R.id.provinceTv_address_fragment_detail)));
        assertEquals(page.getString(R.string.AddrManager_add_address), text(page, R.id.titleTv_address_manager_title_bar));
        page.findViewById(R.id.provinceTv_address_fragment_detail).performClick();
        letTheWheelsSettle();
        Dialog regions = ShadowDialog.getLatestDialog();
        assertTrue(regions.isShowing());
        // Changing the province to index 1 resets the city and district to their first entries, so
        // the label updates at once. City 1 and district 1 then give "Mong Kok,Kowloon,Hong Kong".
        pick(regions, R.id.id_province, 1);
        assertEquals("Central,Hong Kong Island,Hong Kong", text(page, R.id.provinceTv_address_fragment_detail));
        pick(regions, R.id.id_city, 1);
        pick(regions, R.id.id_district, 1);
        assertEquals("Mong Kok,Kowloon,Hong Kong", text(page, R.id.provinceTv_address_fragment_detail));
        regions.findViewById(R.id.btn_confirm).performClick();
        assertFalse(regions.isShowing());
        ((EditText) page.findViewById(R.id.detailedAddrTv_address_fragment_detail)).setText("8 Nathan Road");
        ((EditText) page.findViewById(R.id.contactsNameTv_address_fragment_detail)).setText("Carol");
        ((EditText) page.findViewById(R.id.contactNumberTv_address_fragment_detail)).setText("91234567");
        View save = page.findViewById(R.id.saveTv_address_manager_title_bar);
        assertTrue(save.isShown());
        // Saving a new address returns to the chooser list with the new row after the existing
        // one.
        save.performClick();

        waitForList(page, choose, "Bob,Carol");
        JsonObject carol = byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Carol");
        // Wheel indices 1/1/1 are stored as region ids 2/22/222.
        assertEquals("2", carol.get("ProvinceId").getAsString());
        assertEquals("22", carol.get("CityId").getAsString());
        assertEquals("222", carol.get("AreaId").getAsString());
        assertEquals("91234567", carol.get("RecevierPhone").getAsString());
        assertFalse(carol.get("IsDefault").getAsBoolean());

        // edit: Carol's street changed, and she is made the default
        page.findViewById(R.id.managerTv_address_manager_title_bar).performClick();
        waitForList(page, manage, "Bob,Carol");
        row(page, 1).performClick();
        waitUntil("Carol's address", () -> "Mong Kok,Kowloon,Hong Kong".equals(text(page, R.id.provinceTv_address_fragment_detail))
                && "8 Nathan Road".equals(text(page, R.id.detailedAddrTv_address_fragment_detail)));
        assertEquals(page.getString(R.string.AddrManager_alter_address), text(page, R.id.titleTv_address_manager_title_bar));
        Button setDefault = (Button) page.findViewById(R.id.setDefaultBtn_address_fragment_detail);
        assertTrue(setDefault.isShown() && setDefault.isEnabled());
        setDefault.performClick();
        // Setting the default flips the stored flags so that only Carol's row is the default.
        waitUntil("Carol the default", () -> byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Carol").get("IsDefault").getAsBoolean());
        assertFalse(byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Bob").get("IsDefault").getAsBoolean());
        // The button stays on screen but becomes disabled and is relabelled once the address shown
        // is the default.
        waitUntil("the button of a default address", () -> !setDefault.isEnabled());
        assertEquals(page.getString(R.string.AddrManager_is_default_address), setDefault.getText().toString());
        ((EditText) page.findViewById(R.id.detailedAddrTv_address_fragment_detail)).setText("10 Nathan Road");
        page.findViewById(R.id.saveTv_address_manager_title_bar).performClick();
        // After the save the default row lists first. A table size of 2 shows that the edit
        // updated Carol's row instead of inserting a new one.
        waitForList(page, choose, "Carol,Bob");
        assertEquals("10 Nathan Road", byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Carol").get("AddressDetail").getAsString());
        assertEquals(2, mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).size());

        // delete: Bob's address, after the confirmation
        page.findViewById(R.id.managerTv_address_manager_title_bar).performClick();
        waitForList(page, manage, "Carol,Bob");
        row(page, 1).performClick();
        waitUntil("Bob's address", () -> "1 Sea Road".equals(text(page, R.id.detailedAddrTv_address_fragment_detail)));
        // Deleting asks for confirmation first; the row is removed only after confirm() clicks the
        // positive button.
        page.findViewById(R.id.deleteBtn_address_fragment_detail).performClick();
        confirm();
        waitForList(page, choose, "Carol");
        assertNull(byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Bob"));

        // pick: Carol's address goes back to the checkout and the chooser closes
        row(page, 0).performClick();
        waitUntil("the picked address", () -> mPicked.get() != null);
        assertTrue(page.isFinishing());
        assertEquals("Carol", mPicked.get().getReceiver());
        assertEquals("91234567", mPicked.get().getReceiverPhone());
        // The full address joins province, city, district and street with no separators.
        assertEquals("Hong KongKowloonMong Kok10 Nathan Road", mPicked.get().getFullAddress());
        assertEquals(0, mFailures.get());
    }

    @Test
    public void theLoadingDialogShowsWhileAnEditIsSaved() {
        mApp.logIn("101", "alice");
        address("7", "Bob", true);
        AddressManagerActivity page = editFirstAddress("Bob");
        ((EditText) page.findViewById(R.id.detailedAddrTv_address_fragment_detail)).setText("2 Sea Road");
        View save = page.findViewById(R.id.saveTv_address_manager_title_bar);
        assertTrue(save.isShown());
        save.performClick();
        // The loading dialog must be up right after the click, before the backend answers, and
        // must be gone once the save lands.
        assertTrue(loading());
        waitUntil("the edit saved", () -> "2 Sea Road".equals(byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Bob").get("AddressDetail").getAsString()) && !loading());
    }

    @Test
    public void theLoadingDialogShowsWhileTheDefaultIsSet() {
        mApp.logIn("101", "alice");
        address("7", "Bob", false);
        AddressManagerActivity page = editFirstAddress("Bob");
        Button setDefault = (Button) page.findViewById(R.id.setDefaultBtn_address_fragment_detail);
        assertTrue(setDefault.isShown() && setDefault.isEnabled());
        setDefault.performClick();
        assertTrue(loading());
        waitUntil("Bob the default", () -> byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Bob").get("IsDefault").getAsBoolean() && !loading());
    }

    @Test
    public void settingTheDefaultAfterALogoutLeavesNoLoadingDialog() {
        mApp.logIn("101", "alice");
        address("7", "Bob", false);
        AddressManagerActivity page = editFirstAddress("Bob");
        // The stored login is cleared before the tap. Afterwards no loading dialog may remain, and
        // the stored flag must stay false.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        page.findViewById(R.id.setDefaultBtn_address_fragment_detail).performClick();
        EcTestApp.settle();
        assertFalse(loading());
        assertFalse(byReceiver(mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).all(), "Bob").get("IsDefault").getAsBoolean());
    }

    @Test
    public void anIncompleteAddressOrABadPhoneNumberIsNotSent() {
        mApp.logIn("101", "alice");
        FragmentActivity host = mApp.hostPage();
        AddressManagerActivity.startManager(host);
        AddressManagerActivity page = mApp.startedActivity(host, AddressManagerActivity.class);
        // With no rows, the list's empty view shows instead.
        waitUntil("the empty list", () -> page.findViewById(R.id.emptyTv_address_manager_fragment) != null
                && page.findViewById(R.id.emptyTv_address_manager_fragment).isShown());
        page.findViewById(R.id.addTv_address_manager_title_bar).performClick();
        waitUntil("the regions", () -> "Tianhe,Guangzhou,Guangdong".equals(text(page, R.id.provinceTv_address_fragment_detail)));

        ((EditText) page.findViewById(R.id.detailedAddrTv_address_fragment_detail)).setText("8 Nathan Road");
        ((EditText) page.findViewById(R.id.contactNumberTv_address_fragment_detail)).setText("91234567");
        // Without a contact name, saving only shows write_complete. With the name filled in, a
        // 15-digit phone only shows error_phone_number.
        page.findViewById(R.id.saveTv_address_manager_title_bar).performClick();
        assertEquals(page.getString(R.string.AddrManager_write_complete), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.contactsNameTv_address_fragment_detail)).setText("Carol");
        ((EditText) page.findViewById(R.id.contactNumberTv_address_fragment_detail)).setText("912345678901234");
        page.findViewById(R.id.saveTv_address_manager_title_bar).performClick();
        assertEquals(page.getString(R.string.AddrManager_error_phone_number), ShadowToast.getTextOfLatestToast());

        EcTestApp.settle();
        // After settling, no backend call whose method ends with "UserShoppingAddress" was made,
        // the table is still empty and the editor remains open.
        for (SoapCall call : mApp.backend.calls()) {
            assertFalse(call.method().endsWith("UserShoppingAddress"));
        }
        assertEquals(0, mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).size());
        assertNotNull(page.findViewById(R.id.provinceTv_address_fragment_detail));
    }

    @Test
    public void noMoreThanSixAddressesAreKept() {
        mApp.logIn("101", "alice");
        // Six rows, of which only the first is the default.
        for (int i = 1; i <= 6; i++) {
            address(String.valueOf(i), "Bob " + i, i == 1);
        }
        FragmentActivity host = mApp.hostPage();
        AddressManagerActivity.startManager(host);
        AddressManagerActivity page = mApp.startedActivity(host, AddressManagerActivity.class);
        waitForList(page, page.getString(R.string.AddrManager_address_management), "Bob 1,Bob 2,Bob 3,Bob 4,Bob 5,Bob 6");
        // At six addresses Add shows the max_address toast and the editor never opens.
        page.findViewById(R.id.addTv_address_manager_title_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.AddrManager_max_address), ShadowToast.getTextOfLatestToast());
        assertNull(page.findViewById(R.id.provinceTv_address_fragment_detail));
    }

    @Test
    public void withoutALoginTheChooserAnswersAFailureAndOpensNothing() {
        // Without a login the chooser reports a failure at once and starts no activity.
        FragmentActivity checkout = mApp.hostPage();
        ECommerce.getInstance().getPersonalCenterModule().chooserAddr(checkout, true, null, mOrderListener);
        assertEquals(1, mFailures.get());
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }
}
