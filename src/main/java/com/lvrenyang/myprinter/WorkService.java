/*
 * Starts WorkThread when the service is created and stops it when the service is destroyed. The
 * thread sits in a static field, so callers reach it without binding. Callers register Handlers in
 * a static list, and the work thread reports results through notifyHandlers, which posts a
 * separate Message to each registered Handler.
 */
package com.lvrenyang.myprinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印服務：創建時啟動工作線程 workThread，由它連接藍牙打印機並發送打印命令；
 * 工作線程的結果（如連接結果）以 Message 發給所有登記的 Handler。
 */
public class WorkService extends Service {

    /**
     * 服務運行期間的工作線程；服務未創建或已銷毀時為 null
     */
    public static WorkThread workThread = null;

    /**
     * UI callers add and remove Handlers while the work thread notifies them, so every access
     * locks on the list itself.
     */
    private static final List<Handler> targetsHandler = new ArrayList<>();

    public static void addHandler(Handler handler) {
        synchronized (targetsHandler) {
            // Null is ignored and a Handler already present is not added again, so each Handler
            // receives each message once.
            if (handler != null && !targetsHandler.contains(handler)) {
                targetsHandler.add(handler);
            }
        }
    }

    public static void delHandler(Handler handler) {
        synchronized (targetsHandler) {
            targetsHandler.remove(handler);
        }
    }

    /**
     * 把工作線程的消息分發給每個登記的 Handler
     */
    static void notifyHandlers(int what, int arg1, int arg2, Object obj) {
        synchronized (targetsHandler) {
            for (Handler handler : targetsHandler) {
                // Each Handler gets its own Message because one Message instance can be queued
                // only once; the message is handled on that Handler's own thread.
                Message msg = handler.obtainMessage(what, arg1, arg2, obj);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Global.toast_connecting = getString(R.string.toast_connecting);
        // An existing thread is kept, so a repeated onCreate never starts a second one.
        if (workThread == null) {
            workThread = new WorkThread();
            workThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WorkThread lWorkThread = workThread;
        // The static field is cleared before the shutdown calls, so new callers see null at once.
        workThread = null;
        if (lWorkThread != null) {
            lWorkThread.disconnectBt();
            // quitSafely still runs the tasks already queued, so the disconnect posted just above
            // runs before the looper stops.
            lWorkThread.quitSafely();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
