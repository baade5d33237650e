/*
 * Runs every printer operation on one background looper. connectBt, disconnectBt and handleCmd
 * only post a task, so operations run one at a time in the order they were called. doConnectBt
 * opens the printer's output stream through BtPrinterLink and stores it together with the address.
 * write sends bytes to that stream and drops the connection on any write error. Connection results
 * go back to callers through WorkService.notifyHandlers, and imageToRasterBytes turns a bitmap
 * into the raster command that handleCmd writes.
 */
package com.lvrenyang.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import standin.printer.BtPrinterLink;

/**
 * 打印服務的工作線程：命令按調用順序在本線程依次執行。
 * 與打印機的連接經藍牙 SPP 鏈路（BtPrinterLink）建立，打印命令以 ESC/POS 字節寫給打印機。
 */
public class WorkThread extends HandlerThread {
    private static final String TAG = WorkThread.class.getSimpleName();

    /**
     * Created on the first post. getLooper waits until the started thread has prepared its looper,
     * so the thread must be started before any call that posts.
     */
    private Handler mWorkHandler;
    /**
     * Written only on the work thread but read by isConnected and getConnectedAddress from other
     * threads, hence volatile; null means not connected.
     */
    private volatile OutputStream mPrinterStream;
    private volatile String mConnectedAddress;

    public WorkThread() {
        super(TAG);
    }

    private synchronized Handler getWorkHandler() {
        if (mWorkHandler == null) {
            mWorkHandler = new Handler(getLooper());
        }
        return mWorkHandler;
    }

    public boolean isConnected() {
        return mPrinterStream != null;
    }

    public String getConnectedAddress() {
        return mConnectedAddress;
    }

    /**
     * 連接指定地址的藍牙打印機；結果以 Global.MSG_WORKTHREAD_SEND_CONNECTBTRESULT 發給各 Handler
     */
    public void connectBt(final String address) {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Reported with arg1 set to 1 on success and 0 on failure, and the requested
                // address as obj, also when the address was rejected before any attempt.
                boolean isSucc = doConnectBt(address);
                WorkService.notifyHandlers(Global.MSG_WORKTHREAD_SEND_CONNECTBTRESULT,
                        isSucc ? 1 : 0, 0, address);
            }
        });
    }

    public void disconnectBt() {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                doDisconnectBt();
            }
        });
    }

    /**
     * 執行打印命令
     *
     * @param cmd  Global.CMD_POS_PRINTPICTURE 或 Global.CMD_POS_WRITE
     * @param data 命令參數，見 Global 的參數鍵
     */
    public void handleCmd(final int cmd, final Bundle data) {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (cmd) {
                    case Global.CMD_POS_PRINTPICTURE: {
                        Bitmap lBitmap = data.getParcelable(Global.PARCE1);
                        int lPaperWidth = data.getInt(Global.INTPARA1);
                        int lMode = data.getInt(Global.INTPARA2);
                        // A missing bitmap or byte array is ignored and nothing is sent.
                        if (lBitmap != null) {
                            write(imageToRasterBytes(lBitmap, lPaperWidth, lMode));
                        }
                        break;
                    }
                    case Global.CMD_POS_WRITE: {
                        byte[] lBuffer = data.getByteArray(Global.BYTESPARA1);
                        int lOffset = data.getInt(Global.INTPARA1);
                        int lCount = data.getInt(Global.INTPARA2);
                        if (lBuffer != null) {
                            // Offset and count must lie within the buffer. The slice is copied so
                            // that only count bytes are written: for a 10-byte buffer with offset
                            // 2 and count 4, bytes 2 to 5 are sent.
                            byte[] lPart = new byte[lCount];
                            System.arraycopy(lBuffer, lOffset, lPart, 0, lCount);
                            write(lPart);
                        }
                        break;
                    }
                    default:
                        Log.w(TAG, "unknown command " + cmd);
                        break;
                }
            }
        });
    }

    private boolean doConnectBt(String address) {
        // Any earlier connection is closed first, so a failed attempt still leaves the thread
        // disconnected.
        doDisconnectBt();
        BluetoothAdapter lAdapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only the upper-case colon-separated form, so any other
        // spelling fails here without a connection attempt.
        if (lAdapter == null || !lAdapter.isEnabled()
                || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // 連接前停止搜索，搜索會拖慢連接
        lAdapter.cancelDiscovery();
        BluetoothDevice lDevice = lAdapter.getRemoteDevice(address);
        try {
            mPrinterStream = BtPrinterLink.open(lDevice);
            // The address is recorded only after the stream opened, so getConnectedAddress never
            // names a failed target.
            mConnectedAddress = address;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "connect " + address + " failed: " + e.getMessage());
            return false;
        }
    }

    private void doDisconnectBt() {
        // The fields are cleared before close, so isConnected reports false even if close throws.
        OutputStream lStream = mPrinterStream;
        mPrinterStream = null;
        mConnectedAddress = null;
        if (lStream != null) {
            try {
                lStream.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    private void write(byte[] bytes) {
        OutputStream lStream = mPrinterStream;
        // Bytes sent while disconnected are dropped without notice.
        if (lStream == null) {
            return;
        }
        try {
            lStream.write(bytes);
            lStream.flush();
        } catch (IOException e) {
            Log.w(TAG, "write failed, disconnect: " + e.getMessage());
            // A failed write closes the stream, so later writes are skipped until connectBt
            // succeeds again.
            doDisconnectBt();
        }
    }

    /**
     * 把圖片縮放到紙寬，轉成黑白點陣，生成 ESC/POS 光柵位圖命令 GS v 0
     *
     * @param paperWidth 紙寬（點數），如 384
     * @param mode       0 正常，1 倍寬，2 倍高，3 倍寬倍高
     */
    static byte[] imageToRasterBytes(Bitmap bitmap, int paperWidth, int mode) {
        // A non-positive paper width keeps the bitmap's own width. The height keeps the aspect
        // ratio and is at least 1 row: a 200 by 100 bitmap at width 384 gives 100 * 384 / 200 =
        // 192 rows.
        int lWidth = paperWidth > 0 ? paperWidth : bitmap.getWidth();
        int lHeight = Math.max(1, bitmap.getHeight() * lWidth / bitmap.getWidth());
        Bitmap lScaled = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        Canvas lCanvas = new Canvas(lScaled);
        // Painting white first makes transparent pixels print as blank paper.
        lCanvas.drawColor(Color.WHITE);
        lCanvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, lWidth, lHeight, true), 0, 0, null);

        // Each row packs 8 dots per byte, rounded up. 384 dots need 48 bytes; 380 dots also need
        // 48, with the last 4 bits left clear.
        int lBytesPerRow = (lWidth + 7) / 8;
        byte[] lData = new byte[8 + lBytesPerRow * lHeight];
        // GS v 0 header: the command bytes, then the mode with only its low 2 bits kept, then
        // width in bytes and height in rows, each as low byte then high byte. For 48 by 192 this
        // gives 48, 0, 192, 0, and the array holds 8 + 48 * 192 = 9224 bytes.
        lData[0] = 0x1D;
        lData[1] = 0x76;
        lData[2] = 0x30;
        lData[3] = (byte) (mode & 0x03);
        lData[4] = (byte) (lBytesPerRow & 0xFF);
        lData[5] = (byte) ((lBytesPerRow >> 8) & 0xFF);
        lData[6] = (byte) (lHeight & 0xFF);
        lData[7] = (byte) ((lHeight >> 8) & 0xFF);
        int[] lRow = new int[lWidth];
        for (int y = 0; y < lHeight; y++) {
            lScaled.getPixels(lRow, 0, lWidth, 0, y, lWidth, 1);
            for (int x = 0; x < lWidth; x++) {
                int lPixel = lRow[x];
                // Weighted luminance from 0 to 255; a pixel darker than 128 becomes a printed dot.
                // Gray (100, 100, 100) gives 100, so it prints.
                int lGray = (Color.red(lPixel) * 299 + Color.green(lPixel) * 587
                        + Color.blue(lPixel) * 114) / 1000;
                if (lGray < 128) {
                    // The leftmost dot is the byte's high bit: x = 10 sets bit 0x80 >> 2 = 0x20 in
                    // byte 1 of its row.
                    lData[8 + y * lBytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return lData;
    }
}
