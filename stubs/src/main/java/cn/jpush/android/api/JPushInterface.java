/*
 * Stand-in for the JPush SDK (cn.jpush, push service, not served by any registry). There is no
 * push server here: the registration id is made and kept on the device, the push switch, alias and
 * tags are kept in preferences, and local notifications are shown by the app itself at their time,
 * announced with the SDK's broadcasts (ACTION_NOTIFICATION_RECEIVED, and ACTION_NOTIFICATION_OPENED
 * when tapped) sent to this app's own package. Only the members the app uses.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

/**
 * Only the push switch, alias and tags are stored here; nothing is sent to a push server, so no
 * remote message ever arrives.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String CHANNEL_ID = "jpush_local";

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<Long, Runnable> sScheduled = new HashMap<>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This device's id, made once and kept. */
    public static synchronized String getRegistrationID(Context context) {
        // The id is made here on the first call, so it is never empty; the SDK returns an empty
        // string until the device has registered with its push server.
        SharedPreferences lPrefs = prefs(context);
        String lId = lPrefs.getString(KEY_REGISTRATION_ID, null);
        if (lId == null) {
            lId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            lPrefs.edit().putString(KEY_REGISTRATION_ID, lId).apply();
        }
        return lId;
    }

    public static void stopPush(Context context) {
        // Only a flag is stored, and queued local notifications check it at show time and skip
        // showing; the SDK stops its push service here.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** Keeps the alias (null clears it) and tags (null clears them) that pushes are aimed at. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // Nothing is sent or confirmed here; the SDK registers alias and tags with its server in
        // the background.
        SharedPreferences.Editor lEditor = prefs(context).edit();
        lEditor.putString(KEY_ALIAS, alias);
        lEditor.putStringSet(KEY_TAGS, tags == null ? null : new LinkedHashSet<>(tags));
        lEditor.apply();
    }

    /** Shows the notification at its broadcast time (at once when that has passed). */
    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context lApp = context.getApplicationContext();
        final long lId = notification.getNotificationId();
        removeLocalNotification(lApp, lId);
        Runnable lShow = new Runnable() {
            @Override
            public void run() {
                synchronized (sScheduled) {
                    sScheduled.remove(lId);
                }
                if (!isPushStopped(lApp)) {
                    show(lApp, notification);
                }
            }
        };
        synchronized (sScheduled) {
            sScheduled.put(lId, lShow);
        }
        long lDelay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
        sHandler.postDelayed(lShow, lDelay);
    }

    /** Cancels a local notification that has not shown yet, and takes it off the screen if it has. */
    public static void removeLocalNotification(Context context, long notificationId) {
        synchronized (sScheduled) {
            Runnable lOld = sScheduled.remove(notificationId);
            if (lOld != null) {
                sHandler.removeCallbacks(lOld);
            }
        }
        NotificationManager lManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (lManager != null) {
            lManager.cancel((int) notificationId);
        }
    }

    private static void show(Context context, JPushLocalNotification notification) {
        int lId = (int) notification.getNotificationId();
        Intent lOpened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName());
        fill(lOpened, notification);
        PendingIntent lContent = PendingIntent.getBroadcast(context, lId, lOpened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager lManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (lManager != null) {
            Notification.Builder lBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
                lBuilder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                lBuilder = new Notification.Builder(context);
            }
            int lIcon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
            lBuilder.setSmallIcon(lIcon)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getContent())
                    .setAutoCancel(true)
                    .setContentIntent(lContent);
            lManager.notify(lId, lBuilder.build());
        }
        Intent lReceived = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName());
        fill(lReceived, notification);
        context.sendBroadcast(lReceived);
    }

    private static void fill(Intent intent, JPushLocalNotification notification) {
        intent.putExtra(EXTRA_EXTRA, notification.getExtras());
        intent.putExtra(EXTRA_ALERT, notification.getContent());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle());
        intent.putExtra(EXTRA_NOTIFICATION_ID, (int) notification.getNotificationId());
    }
}
