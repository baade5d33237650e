/*
 * Robolectric tests of the Bluetooth printer chooser. Each test grants the Bluetooth permissions,
 * enables a shadow adapter, resets the BtPrinterLink printers, then opens the activity with print
 * text and starts the WorkService it asks for by hand. Paired and discovered devices are faked
 * through the adapter's shadow and ACTION_FOUND broadcasts, and printing is checked against the
 * bytes the linked printer records. Because the print service answers from its own thread,
 * waitUntil polls with the main looper idled between checks.
 */
package com.lvrenyang.cardapp.bt_printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lvrenyang.myprinter.R;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.printer.BtPrinterLink;

@RunWith(RobolectricTestRunner.class)
public class ChooseBtDeviceActivityTest {
    /**
     * Its prefix is one of the two marks that the chooser accepts as a printer.
     */
    private static final String PRINTER_ADDRESS = "00:02:0A:12:34:56";
    /**
     * Bytes expected right before the slip text; the tests compare them as given.
     */
    private static final byte[] TEXT_HEADER = {0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x39, 0x01};

    private Application mApp;
    private BluetoothAdapter mAdapter;
    private ActivityController<ChooseBtDeviceActivity> mActivityController;
    private ServiceController<WorkService> mServiceController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(mAdapter).setEnabled(true);
        // Called in both setUp and tearDown, so printer state does not carry over between tests.
        BtPrinterLink.switchAllOff();
    }

    @After
    public void tearDown() {
        if (mActivityController != null) {
            // Ends the activity's lifecycle before the service is destroyed.
            mActivityController.pause().stop().destroy();
        }
        if (mServiceController != null) {
            mServiceController.destroy();
        }
        BtPrinterLink.switchAllOff();
    }

    /** Job: pick the paired printer, connect, print the logo and the slip, then return RESULT_OK. */
    @Test
    public void printsLogoAndSlipOnPairedPrinter() {
        // Switched on before the tap, so the connection attempt finds a printer that answers.
        BtPrinterLink.Printer printer = BtPrinterLink.switchOn(PRINTER_ADDRESS);
        pair(PRINTER_ADDRESS, "MPT-II");

        ChooseBtDeviceActivity activity = open("Slip 42: lift repaired");
        // Tapping the first paired row starts connecting and printing the intent's text.
        clickItem(activity, R.id.choose_bt_device_paired_list_rv, 0);

        final byte[] slip = DataUtils.byteArraysToBytes(new byte[][]{TEXT_HEADER,
                "Slip 42: lift repaired".getBytes(StandardCharsets.UTF_8)});
        // Waits for the slip bytes at the end of what was received, since the logo comes before
        // them.
        waitUntil("the slip", () -> endsWith(printer.getReceivedBytes(), slip));
        byte[] received = printer.getReceivedBytes();
        // logo first: an ESC/POS raster image (GS v 0), 384 dots = 48 bytes a row
        assertEquals(0x1D, received[0]);
        assertEquals(0x76, received[1]);
        assertEquals(0x30, received[2]);
        assertEquals(48, received[4]);
        // The row count is little-endian in bytes 6 and 7; e.g. 0x40 then 0x00 gives 64 rows.
        int rows = (received[6] & 0xFF) | ((received[7] & 0xFF) << 8);
        assertTrue(rows > 0);
        // 8 header bytes plus 48 bytes per row; with 64 rows the text starts at byte 3080.
        int imageLength = 8 + 48 * rows;
        // then the header and the UTF-8 text
        byte[] text = Arrays.copyOfRange(received, imageLength, received.length);
        assertArrayEquals(slip, text);
        assertEquals(mApp.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());

        // Advances the main looper clock by two seconds, so work posted with a delay runs before
        // the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A paired device with no printer answering: failure toast, nothing printed, the page stays. */
    @Test
    public void failedConnectionKeepsThePageOpen() {
        // Paired but never switched on, so the connection attempt fails.
        pair(PRINTER_ADDRESS, "MPT-II");

        ChooseBtDeviceActivity activity = open("Slip");
        clickItem(activity, R.id.choose_bt_device_paired_list_rv, 0);

        String fail = mApp.getString(R.string.toast_fail);
        waitUntil("the failure toast", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        // Lets any delayed work run for three seconds, to show the page still stays open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertFalse(WorkService.workThread.isConnected());
    }

    /** Bonded devices are listed by the last two address characters, descending. */
    @Test
    public void pairedDevicesAreSortedByAddressEndDescending() {
        // Given in mixed order so the assertions prove the sorting: 9F, 5C, 0A is descending by
        // the last two characters.
        pair("00:11:22:33:44:0A", "A", "00:11:22:33:44:9F", "B", "00:11:22:33:44:5C", "C");

        ChooseBtDeviceActivity activity = open("Slip");
        RecyclerView list = activity.findViewById(R.id.choose_bt_device_paired_list_rv);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("00:11:22:33:44:9F", addressAt(list, 0));
        assertEquals("00:11:22:33:44:5C", addressAt(list, 1));
        assertEquals("00:11:22:33:44:0A", addressAt(list, 2));
    }

    /** Discovery keeps only the printer kind: address prefix 00:02:0A or the name MPT-II. */
    @Test
    public void discoveryListsOnlyPrinters() {
        ChooseBtDeviceActivity activity = open("Slip");
        View searchList = activity.findViewById(R.id.choose_bt_device_search_list_ly);
        // The search list is hidden until the search button is pressed.
        assertEquals(View.GONE, searchList.getVisibility());

        activity.findViewById(R.id.choose_bt_device_search_btn).performClick();
        assertEquals(View.VISIBLE, searchList.getVisibility());
        assertTrue(mAdapter.isDiscovering());

        // The first device passes by its address prefix, the second by its name, and the third by
        // neither, hence two rows.
        found("00:02:0A:00:00:01", "anything");
        found("11:22:33:44:55:66", "MPT-II");
        found("11:22:33:44:55:77", "Headset");
        RecyclerView list = activity.findViewById(R.id.choose_bt_device_search_list_rv);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Printing with no connection sends nothing and tells the user. */
    @Test
    public void printWithoutConnectionOnlyWarns() {
        ChooseBtDeviceActivity activity = open("Slip");
        ChooseBtDeviceActivity.printPlainText(activity, "text");
        assertEquals(mApp.getString(R.string.toast_notconnect), ShadowToast.getTextOfLatestToast());
    }

    private ChooseBtDeviceActivity open(String printContent) {
        Intent intent = new Intent(mApp, ChooseBtDeviceActivity.class)
                .putExtra("EXTRA_PRINT_CONTENT_STRING", printContent);
        // setup runs the activity up to resumed and visible, by which point it has asked for
        // WorkService.
        mActivityController = Robolectric.buildActivity(ChooseBtDeviceActivity.class, intent).setup();
        ChooseBtDeviceActivity activity = mActivityController.get();
        // the activity starts the print service; the system creates it
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        assertEquals(WorkService.class.getName(), service.getComponent().getClassName());
        mServiceController = Robolectric.buildService(WorkService.class, service).create();
        // Lets work posted to the main looper by the activity or the service run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void pair(String... addressesAndNames) {
        HashSet<BluetoothDevice> devices = new HashSet<>();
        // Arguments come in address and name pairs, so their count must be even.
        for (int i = 0; i < addressesAndNames.length; i += 2) {
            BluetoothDevice device = mAdapter.getRemoteDevice(addressesAndNames[i]);
            shadowOf(device).setName(addressesAndNames[i + 1]);
            devices.add(device);
        }
        shadowOf(mAdapter).setBondedDevices(devices);
    }

    private void found(String address, String name) {
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Delivers the discovery as the system does, through a broadcast that the activity's
        // receiver handles once the looper is idled.
        mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String addressAt(RecyclerView list, int position) {
        // Measures and lays out the list by hand so that view holders exist for
        // findViewHolderForAdapterPosition; a 1000 x 2000 area fits every row used here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.choose_bt_device_item_address_tv)).getText().toString();
    }

    private static void clickItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The print service works on its own thread; its messages come back through the main looper. */
    private static void waitUntil(String what, BooleanSupplier condition) {
        // Polls for up to five seconds of real time, every 10 ms; on timeout the error names what
        // was awaited.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static boolean endsWith(byte[] bytes, byte[] end) {
        // False when the array is shorter than the expected end.
        return bytes.length >= end.length
                && Arrays.equals(Arrays.copyOfRange(bytes, bytes.length - end.length, bytes.length), end);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure instead of ignoring it.
            throw new AssertionError(e);
        }
    }
}
