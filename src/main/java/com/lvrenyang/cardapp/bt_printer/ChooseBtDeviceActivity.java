/*
 * Lets the user pick a Bluetooth printer from the paired devices or from a fresh discovery scan,
 * connects to it through WorkService's shared work thread, and on success prints a logo and the
 * text passed in by the caller. Item clicks in either list disconnect any current link, show a
 * blocking progress dialog and call connectBt. The outcome comes back as message 100005 to the
 * static MHandler, which closes the dialog, prints, and two seconds later finishes with RESULT_OK.
 * A broadcast receiver feeds discovery results into the search list and drives the progress bar.
 * The caller's text is kept in a static field that the handler reads when printing.
 */
package com.lvrenyang.cardapp.bt_printer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.resource.Toast;
import com.lvrenyang.cardapp.bt_printer.bean.BtDevice;
import com.lvrenyang.myprinter.Global;
import com.lvrenyang.myprinter.R;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;
import com.lvrenyang.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class ChooseBtDeviceActivity extends CaBaseActivity {
    private static final String TAG = ChooseBtDeviceActivity.class.getSimpleName();

    private static final String EXTRA_PRINT_CONTENT_STRING = "EXTRA_PRINT_CONTENT_STRING";

    /**
     * Address prefix used by isLvRenYangPrinter; a discovered device is listed when its address
     * starts with this or its name equals DEVICE_NAME_LVRENLANG.
     */
    private static final String DEVICE_ADD_START_LVRENLANG = "00:02:0A";
    protected static final Object DEVICE_NAME_LVRENLANG = "MPT-II";



    private Button mSearchBtn;

    private LinearLayout mSearchListLy;

    private RecyclerView mSearchListRv;

    private LinearLayout mPairedListLy;

    private RecyclerView mPairedListRv;
    /**
     * Static so it is reachable from WorkService registration and removal; created in
     * initBtService, removed from WorkService and set to null in onDestroy.
     */
    private static Handler mHandler = null;
    private ProgressDialog dialog;
    private SearchListAdapter mSearchListAdapter;
    private ProgressBar progressBarSearchStatus;
    private BroadcastReceiver broadcastReceiver = null;
    private IntentFilter intentFilter = null;

    /**
     * Static so the static MHandler can read it when a connection succeeds; each onCreate
     * overwrites it with the new intent's extra.
     */
    private static String mPrintContentString;

    /**
     * Launches the chooser from an Activity and returns an Observable that emits when it finishes;
     * the result code is RESULT_OK only after a successful connection, otherwise whatever the
     * activity leaves by default.
     */
    public static <T extends Activity> Observable<Result<T>> start(Context context, T activity,
                                                                   String printContentString) {
        Intent lIntent = new Intent(context, ChooseBtDeviceActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only in that case.
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PRINT_CONTENT_STRING, printContentString);
        return RxActivityResult.on(activity).startIntent(lIntent);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the given support Fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment,
                                                                   String printContentString) {
        Intent lIntent = new Intent(context, ChooseBtDeviceActivity.class);
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PRINT_CONTENT_STRING, printContentString);
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bt_device);

        // Order matters: views must be found before they are configured or given listeners and
        // adapters, and the search adapter must exist before the receiver starts adding discovered
        // devices to it.
        initArgs();
        findViews();
        initViews();
        setOnclickListener();
        updatePairedBtList();
        initSearchBtList();
        initBtService();
        initBtBroadcast();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the handler first so WorkService stops delivering connection messages to an
        // activity being torn down, then drops the receiver and stops the service.
        WorkService.delHandler(mHandler);
        mHandler = null;

        unInitBroadcast();
        stopService(new Intent(this, WorkService.class));
    }

    /**
     * Does nothing for a null bitmap; otherwise, if the work thread reports a connection, sends
     * command 100108 with the bitmap and a width of 384 in intpara1, else shows a not-connected
     * toast.
     */
    public static void printPicture(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            if (WorkService.workThread.isConnected()) {
                Bundle data = new Bundle();
                data.putParcelable("parce1", bitmap);
                int nPaperWidth = 384;
                data.putInt("intpara1", nPaperWidth);
                data.putInt("intpara2", 0);
                WorkService.workThread.handleCmd(100108, data);
            } else {
                Toast.Short(context, R.string.toast_notconnect);
            }
        }
    }

    /**
     * Builds one buffer of the fixed 7-byte header followed by the UTF-8 bytes of the text, then
     * sends it as command 100304 with offset 0 and the full length; for "AB" that is 7 + 2 = 9
     * bytes and intpara2 = 9.
     */
    public static void printPlainText(Context context, String printContent) {
        byte[] header = new byte[]{0X1B, 0X40, 0X1C, 0X26, 0X1B, 0X39, 0X01};
        byte[] strbuf = null;
        // Java requires every platform to support UTF-8, so the catch branch below is not reached
        // in practice.
        try {
            strbuf = printContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] buffer = DataUtils.byteArraysToBytes(new byte[][]{header, strbuf});

        if (WorkService.workThread.isConnected()) {
            Bundle data = new Bundle();
            data.putByteArray("bytespara1", buffer);
            data.putInt("intpara1", 0);
            data.putInt("intpara2", buffer.length);
            WorkService.workThread.handleCmd(100304, data);
        } else {
            Toast.Short(context, R.string.toast_notconnect);
        }
    }

    private void initArgs() {
        mPrintContentString = getIntent().getStringExtra(EXTRA_PRINT_CONTENT_STRING);
    }

    /**
     * Fills the paired list once at startup; the list is not refreshed when pairing changes while
     * the screen is open.
     */
    private void updatePairedBtList() {

        ArrayList<BtDevice> lBoundedPrinters
                = getBoundedPrinters();

        PairedListAdapter lPairedListAdapter = new PairedListAdapter(lBoundedPrinters);
        lPairedListAdapter.setOnPairedListItemClickListener(new PairedListAdapter.OnPairedListItemClickListener() {
            @Override
            public void onItemClick(BtDevice btDevice) {
                // Drops any existing link and pauses 10 ms before connecting to the chosen
                // address.
                if (WorkService.workThread != null) {
                    WorkService.workThread.disconnectBt();
                    TimeUtils.WaitMs(10);
                }

                String address = btDevice.getBtDeviceAddress();
                // The dialog is made non-cancelable so the user waits for the connect result;
                // MHandler cancels it when message 100005 arrives.
                dialog.setMessage(Global.toast_connecting + " " + address);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                WorkService.workThread.connectBt(address);
            }
        });
        mPairedListRv.setAdapter(lPairedListAdapter);
    }

    private void findViews() {
        mSearchBtn = findViewById(R.id.choose_bt_device_search_btn);
        mSearchListLy = findViewById(R.id.choose_bt_device_search_list_ly);
        mSearchListRv = findViewById(R.id.choose_bt_device_search_list_rv);
        mPairedListLy = findViewById(R.id.choose_bt_device_paired_list_ly);
        mPairedListRv = findViewById(R.id.choose_bt_device_paired_list_rv);
        // The dialog is created here, before updatePairedBtList and initSearchBtList attach click
        // handlers that show it.
        dialog = new ProgressDialog(this);
        progressBarSearchStatus = findViewById(R.id.progressBarSearchStatus);

    }

    private void initViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.choose_printer_title);
        }

        mSearchListRv.setLayoutManager(new LinearLayoutManager(this));
        mPairedListRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setOnclickListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the search list section, which stays visible after the first tap.
                mSearchListLy.setVisibility(View.VISIBLE);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Without a Bluetooth adapter the screen simply closes; the same happens if
                // enabling the adapter is refused.
                if (adapter == null) finish();
                else {
                    if (!adapter.isEnabled()) {
                        if (!adapter.enable()) {
                            finish();
                            return;
                        }

                        while (!adapter.isEnabled()) ;
                        Log.v(TAG, "Enable BluetoothAdapter");
                    }

                    if (WorkService.workThread != null) {
                        WorkService.workThread.disconnectBt();
                        TimeUtils.WaitMs(10);
                    }

                    // Any running scan is cancelled and previous results cleared, so each tap
                    // starts a new scan with an empty list; found devices arrive through the
                    // receiver from initBtBroadcast.
                    adapter.cancelDiscovery();
                    if (mSearchListAdapter != null)
                        mSearchListAdapter.clear();
                    TimeUtils.WaitMs(10);
                    adapter.startDiscovery();
                }
            }
        });
    }

    /**
     * MHandler keeps only a weak reference to this activity; the service is started only when no
     * work thread exists yet.
     */
    private void initBtService() {
        mHandler = new MHandler(this);
        WorkService.addHandler(mHandler);
        if (null == WorkService.workThread) {
            Intent intent = new Intent(this, WorkService.class);
            startService(intent);
        }
    }

    /**
     * Either test is enough: an address such as "00:02:0A:12:34:56" matches on its prefix, and a
     * device named "MPT-II" matches with any address. A null name just fails the name test.
     */
    private boolean isLvRenYangPrinter(BtDevice device) {
        boolean lAddEquals = device.getBtDeviceAddress().startsWith(DEVICE_ADD_START_LVRENLANG);
        boolean lNameEquals = DEVICE_NAME_LVRENLANG.equals(device.getBtDeviceName());
        return lAddEquals || lNameEquals;
    }

    private void initBtBroadcast() {
        //广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device;
                // Each ACTION_FOUND report of a matching device is appended; there is no duplicate
                // check, so a device reported twice is listed twice.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        String lDeviceName = device.getName();
                        String lDeviceAddress =  device.getAddress();

                        BtDevice lBtDevice = new BtDevice();

                        lBtDevice.setBtDeviceName(lDeviceName);
                        lBtDevice.setBtDeviceAddress(lDeviceAddress);

                        if (isLvRenYangPrinter(lBtDevice) && mSearchListAdapter != null) {
                            mSearchListAdapter.addBtDevice(lBtDevice);
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    progressBarSearchStatus.setVisibility(View.VISIBLE);
                    progressBarSearchStatus.setIndeterminate(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    progressBarSearchStatus.setIndeterminate(false);
                    progressBarSearchStatus.setVisibility(View.GONE);
                }

            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Unregisters only if initBtBroadcast created a receiver.
     */
    private void unInitBroadcast() {
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    /**
     * Starts with an empty list that the receiver fills and the search button clears.
     */
    private void initSearchBtList() {
        mSearchListAdapter = new SearchListAdapter(new ArrayList<BtDevice>());
        mSearchListAdapter.setOnSearchListItemClickListener(new SearchListAdapter.OnSearchListItemClickListener() {
            @Override
            public void onItemClick(BtDevice btDevice) {
                // Disconnects before connecting to the chosen address, then shows the same
                // blocking dialog as the paired list.
                WorkService.workThread.disconnectBt();
                String lBtDeviceAddress = btDevice.getBtDeviceAddress();
                dialog.setMessage(Global.toast_connecting + " " + lBtDeviceAddress);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                WorkService.workThread.connectBt(lBtDeviceAddress);
            }
        });
        mSearchListRv.setAdapter(mSearchListAdapter);
    }

    /**
     * Converts every bonded device into a BtDevice without filtering by printer name or address;
     * returns an empty list when there is no adapter or nothing is paired.
     */
    private ArrayList<BtDevice> getBoundedPrinters()
    {
        ArrayList<BtDevice> list = new ArrayList<BtDevice>();
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {

                    BtDevice lBtDevice = new BtDevice();

                    lBtDevice.setBtDeviceName(device.getName());
                    lBtDevice.setBtDeviceAddress(device.getAddress());
                    list.add(lBtDevice);
                }
            }
            // Any exception thrown while sorting is printed and the list is still returned.
            try {
                // Sort descending by the last two characters of the address
                Collections.sort(list, new Comparator<BtDevice>() {
                    // Compares the last two characters as strings, with o2 first: for endings "3A"
                    // and "7F", "7F".compareTo("3A") is positive, so "..:7F" comes before "..:3A".
                    public int compare(BtDevice o1, BtDevice o2) {
                        String s1 = o1.getBtDeviceAddress();
                        s1 = s1.substring(s1.length() - 2, s1.length());
                        String s2 = o2.getBtDeviceAddress();
                        s2 = s2.substring(s2.length() - 2, s2.length());

                        return s2.compareTo(s1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Shows a fixed list of paired devices and forwards row taps to the listener with the row's
     * BtDevice.
     */
    public static class PairedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<BtDevice> mListBeans;
        OnPairedListItemClickListener mOnPairedListItemClickListener;

        /**
         * Replaces the list reference without calling notifyDataSetChanged, so the view changes
         * only when it is next redrawn.
         */
        public void setListBeans(ArrayList<BtDevice> listBeans) {
            mListBeans = listBeans;
        }

        public void setOnPairedListItemClickListener(OnPairedListItemClickListener onPairedListItemClickListener) {
            mOnPairedListItemClickListener = onPairedListItemClickListener;
        }

        public class PairedListVH extends RecyclerView.ViewHolder {
            TextView mNameTv;
            TextView mAddressTv;

            public PairedListVH(View itemView) {
                super(itemView);

                mNameTv = itemView.findViewById(R.id.choose_bt_device_item_name_tv);
                mAddressTv = itemView.findViewById(R.id.choose_bt_device_item_address_tv);
            }
        }

        public PairedListAdapter(ArrayList<BtDevice> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_bt_device_item_view, parent, false);

            return new PairedListVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PairedListVH lHolder = (PairedListVH) holder;

            // Each bind installs a fresh click listener capturing this position's device, so
            // recycled rows report the device they currently show.
            final BtDevice lBtDevice = mListBeans.get(position);

            lHolder.mNameTv.setText(lBtDevice.getBtDeviceName());
            lHolder.mAddressTv.setText(lBtDevice.getBtDeviceAddress());

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPairedListItemClickListener != null) {
                        mOnPairedListItemClickListener.onItemClick(lBtDevice);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Assumes a non-null list, which the constructor is given from getBoundedPrinters.
            return mListBeans.size();
        }

        public interface OnPairedListItemClickListener {
            void onItemClick(BtDevice btDevice);
        }
    }

    /**
     * Shows discovered devices; unlike the paired adapter it can grow and be cleared while the
     * screen is open.
     */
    public static class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<BtDevice> mListBeans;
        OnSearchListItemClickListener mOnSearchListItemClickListener;

        /**
         * Creates the list lazily if it is null, then redraws the whole list rather than notifying
         * a single insert.
         */
        public void addBtDevice(BtDevice btDevice) {
            if (mListBeans == null) {
                mListBeans = new ArrayList<>();
            }

            mListBeans.add(btDevice);

            notifyDataSetChanged();
        }

        public void setOnSearchListItemClickListener(OnSearchListItemClickListener onSearchListItemClickListener) {
            mOnSearchListItemClickListener = onSearchListItemClickListener;
        }

        public class SearchListVH extends RecyclerView.ViewHolder {
            TextView mNameTv;
            TextView mAddressTv;

            public SearchListVH(View itemView) {
                super(itemView);

                mNameTv = itemView.findViewById(R.id.choose_bt_device_item_name_tv);
                mAddressTv = itemView.findViewById(R.id.choose_bt_device_item_address_tv);
            }
        }

        public SearchListAdapter(ArrayList<BtDevice> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_bt_device_item_view, parent, false);

            return new SearchListVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchListVH lHolder = (SearchListVH) holder;

            // As in the paired adapter, the listener captures the device bound at this position.
            final BtDevice lBtDevice = mListBeans.get(position);

            lHolder.mNameTv.setText(lBtDevice.getBtDeviceName());
            lHolder.mAddressTv.setText(lBtDevice.getBtDeviceAddress());

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSearchListItemClickListener != null) {
                        mOnSearchListItemClickListener.onItemClick(lBtDevice);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mListBeans.size();
        }

        /**
         * Also creates the list when null, so a later getItemCount or addBtDevice has a list to
         * use.
         */
        public void clear() {
            if (mListBeans == null) {
                mListBeans = new ArrayList<>();
            }

            mListBeans.clear();

            notifyDataSetChanged();
        }

        public interface OnSearchListItemClickListener {
            void onItemClick(BtDevice btDevice);
        }
    }

    /**
     * Static with a weak reference, so a posted message does not keep a finished activity alive.
     */
    private static class MHandler extends android.os.Handler {
        WeakReference<ChooseBtDeviceActivity> mActivity;

        MHandler(ChooseBtDeviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChooseBtDeviceActivity theActivity = mActivity.get();
            switch (msg.what) {
                // connect result
                case 100005: {
                    // arg1 equal to 1 counts as success; any other value is treated as failure and
                    // only shows a toast.
                    final int result = msg.arg1;
                    if (result == 1) {
                        Toast.Short(theActivity, R.string.toast_success);
                    } else {
                        Toast.Short(theActivity, R.string.toast_fail);
                    }
                    Log.v(TAG, "Connect Result: " + result);
                    // Closes the blocking dialog opened by a list-item click, whatever the result.
                    theActivity.dialog.cancel();

                    if (result == 1) {
                        // On success the logo is printed first, if it decodes, then the caller's
                        // text from the static field.
                        Bitmap lBitmap = BitmapFactory.decodeResource(theActivity.getResources(), R.drawable.logo5);
                        if (lBitmap != null) {
                            printPicture(theActivity, lBitmap);
                        }

                        printPlainText(theActivity, mPrintContentString);
                    }

                    // The two-second delay gives the print commands time before the screen closes;
                    // on failure nothing is scheduled to happen, so the user can pick another
                    // device.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (result == 1) {
                                theActivity.setResult(Activity.RESULT_OK);
                                theActivity.finish();
                            }
                        }
                    }, 2000);
                }
                break;
                default:
                    break;
            }
        }
    }
}
