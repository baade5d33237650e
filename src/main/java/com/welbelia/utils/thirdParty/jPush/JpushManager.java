/*
 * A process-wide singleton that sits between the JPush SDK and the app. getInstance creates it
 * lazily and, on every call, tries once more to register a JpushReceiver on the application
 * context. The receiver, whether registered here or in the manifest, passes each intent to
 * dispatch. dispatch picks a listener list by action and calls the listeners outside the lock. The
 * push switch and setTagsAndAlias need the application context from BaseAppConfiguration. Without
 * it, they log and do nothing.
 */
package com.welbelia.utils.thirdParty.jPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.resource.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush push service: the on/off switch, the alias and tags that pushes are aimed at, and the
 * listeners for what JPush delivers.
 * <p>
 * JPush's broadcasts are received here (registered on the application context on first use, or
 * through {@link JpushReceiver} in the manifest). A tapped notification
 * (ACTION_NOTIFICATION_OPENED) goes to the receive listeners; every other JPush action (custom
 * message, notification arrived) goes to the "other action" listeners.
 */
public class JpushManager {

    /** startWay: JPush delivered it while the app runs */
    public static final int START_WAY_RECEIVED = 0;
    /** startWay: the user tapped the notification */
    public static final int START_WAY_OPENED = 1;

    /** Alias and tags of this device. */
    public static class TagAlia {
        private final String mAlias;
        /**
         * May be null, and is then passed on as null tags.
         */
        private final String[] mTags;

        public TagAlia(String alias, String[] tags) {
            mAlias = alias;
            mTags = tags;
        }

        public String getAlias() {
            return mAlias;
        }

        public String[] getTags() {
            return mTags;
        }
    }

    public interface JpushMessageReceiveListener {
        /**
         * @param actionType the JPush action, e.g. "cn.jpush.android.intent.MESSAGE_RECEIVED"
         * @param startWay   {@link #START_WAY_RECEIVED} or {@link #START_WAY_OPENED}
         * @param extras     the message's extras (JSON text), may be null
         * @param alertStr   the text shown to the user
         */
        void OnReceiveJpushMessage(String actionType, int startWay, String extras, String alertStr);
    }

    /** Forwards JPush's broadcasts to {@link JpushManager}. */
    public static class JpushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through getInstance, which also registers the dynamic receiver if that has not
            // happened yet.
            getInstance().dispatch(intent);
        }
    }

    /**
     * Volatile so that double-checked locking publishes a fully built instance.
     */
    private static volatile JpushManager sInstance;

    private final List<JpushMessageReceiveListener> mReceiveListeners = new ArrayList<>();
    private final List<JpushMessageReceiveListener> mOtherActionListeners = new ArrayList<>();
    /**
     * Set once registration succeeds and never reset, so only one receiver is ever registered.
     */
    private boolean mReceiverRegistered;

    public static JpushManager getInstance() {
        if (sInstance == null) {
            synchronized (JpushManager.class) {
                if (sInstance == null) {
                    sInstance = new JpushManager();
                }
            }
        }
        // Registration is retried on every call, so a context that was missing when the instance
        // was created is picked up later.
        sInstance.registerReceiverIfPossible();
        return sInstance;
    }

    private static Context appContext() {
        Context lContext = BaseAppConfiguration.getContext();
        return lContext == null ? null : lContext.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent getInstance calls cannot register two receivers.
     */
    private synchronized void registerReceiverIfPossible() {
        if (mReceiverRegistered) {
            return;
        }
        Context lContext = appContext();
        if (lContext == null) {
            return;
        }
        IntentFilter lFilter = new IntentFilter();
        lFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        lFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        lFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        JpushReceiver lReceiver = new JpushReceiver();
        // From API 33, an export flag is passed. RECEIVER_NOT_EXPORTED accepts broadcasts only
        // from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            lContext.registerReceiver(lReceiver, lFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            lContext.registerReceiver(lReceiver, lFilter);
        }
        mReceiverRegistered = true;
    }

    /** Turns pushes on (true) or off (false). */
    public void stopOrResumeJpush(boolean open) {
        Context lContext = appContext();
        if (lContext == null) {
            L.e(this, "no context yet, push switch not applied");
            return;
        }
        if (open) {
            JPushInterface.resumePush(lContext);
        } else {
            JPushInterface.stopPush(lContext);
        }
    }

    public void setTagsAndAlias(TagAlia tagAlia) {
        Context lContext = appContext();
        if (lContext == null || tagAlia == null) {
            L.e(this, "no context or tags yet, tags and alias not applied");
            return;
        }
        Set<String> lTags = null;
        if (tagAlia.getTags() != null) {
            // A LinkedHashSet drops duplicate tags but keeps their first order, e.g. ["a","b","a"]
            // becomes [a, b].
            lTags = new LinkedHashSet<>(Arrays.asList(tagAlia.getTags()));
        }
        JPushInterface.setAliasAndTags(lContext, tagAlia.getAlias(), lTags);
    }

    /**
     * A null listener is ignored. Duplicates are not checked, so adding the same listener twice
     * makes it fire twice.
     */
    public synchronized void addReceiveListener(JpushMessageReceiveListener listener) {
        if (listener != null) {
            mReceiveListeners.add(listener);
        }
    }

    public synchronized void clearReceiveListener() {
        mReceiveListeners.clear();
    }

    public synchronized void addOtherActionListener(JpushMessageReceiveListener listener) {
        if (listener != null) {
            mOtherActionListeners.add(listener);
        }
    }

    public synchronized void clearOtherActionListener() {
        mOtherActionListeners.clear();
    }

    /** Hands one JPush broadcast to the matching listeners. */
    void dispatch(Intent intent) {
        // Broadcasts without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String lAction = intent.getAction();
        String lExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        String lAlert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        boolean lOpened = JPushInterface.ACTION_NOTIFICATION_OPENED.equals(lAction);
        List<JpushMessageReceiveListener> lListeners;
        synchronized (this) {
            // The list is copied under the lock. Listeners can then add or clear listeners during
            // a callback without a ConcurrentModificationException, and callbacks run without
            // holding the lock.
            lListeners = new ArrayList<>(lOpened ? mReceiveListeners : mOtherActionListeners);
        }
        // Only a tapped notification counts as opened. Every other action is passed on as
        // received.
        int lStartWay = lOpened ? START_WAY_OPENED : START_WAY_RECEIVED;
        for (JpushMessageReceiveListener lListener : lListeners) {
            lListener.OnReceiveJpushMessage(lAction, lStartWay, lExtras, lAlert);
        }
    }
}
