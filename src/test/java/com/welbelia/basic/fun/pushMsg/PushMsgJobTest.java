/*
 * Acts out tapping a JPush notification. tapPush posts a local notification whose extras carry
 * classID and msgID, waits until the NotificationManager has it, checks its text, and sends its
 * content intent, which starts AppPushMsgActivity. The tests then read what that activity starts:
 * class ids 301 and 304 open HandoverAppointmentActivity exactly once, an unknown class opens
 * nothing, and an announcement with nobody logged in only shows a toast. In every case the
 * activity must finish.
 */
package com.welbelia.basic.fun.pushMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

/**
 * A push message arrives (the push stand-in shows it, the user taps it), AppPushMsgActivity
 * opens and PushMsgPresenter routes it by its class id.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgJobTest {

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

    /** The push service shows the message as a notification and the user taps it. */
    private AppPushMsgActivity tapPush(int classId, String msgId, String alert) throws Exception {
        JPushLocalNotification push = new JPushLocalNotification();
        // Each class gets its own notification id, 7000 plus the class id (7301 for class 301), so
        // two pushes in one test keep separate ids.
        push.setNotificationId(7000 + classId);
        push.setTitle("Notice");
        push.setContent(alert);
        push.setBroadcastTime(System.currentTimeMillis());
        // The extras are JSON text; for class 301 and message "55" they read
        // {"classID":301,"msgID":"55"}.
        push.setExtras("{\"classID\":" + classId + ",\"msgID\":\"" + msgId + "\"}");
        JPushInterface.addLocalNotification(mApp.app, push);
        NotificationManager manager = (NotificationManager) mApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShellTestApp.waitUntil("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The last notification in the list is taken as the one just posted, which matters when a
        // test sends a second push.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals(alert, shadowOf(notification).getContentText().toString());
        // Sending the content PendingIntent acts as the user's tap and leads to AppPushMsgActivity
        // being started.
        notification.contentIntent.send();
        return mApp.startedActivity(mHome, AppPushMsgActivity.class);
    }

    @Test
    public void aTappedHandoverPushOpensTheHandoverRecordsOnce() throws Exception {
        AppPushMsgActivity page = tapPush(301, "55", "Your handover result is out");

        Intent records = mApp.startedIntent(page, HandoverAppointmentActivity.class);
        assertTrue(records.getBooleanExtra(HandoverAppointmentActivity.EXTRA_OpenFromJpush, false));
        // one page only: the HOA routing does not call itself again
        ShellTestApp.settle();
        // After settle, an empty queue shows the records page was started only once.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void class304AlsoOpensTheRecordsOnceAndUnknownClassesJustClose() throws Exception {
        AppPushMsgActivity page = tapPush(304, "56", "Handover rebooked");
        mApp.startedIntent(page, HandoverAppointmentActivity.class);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());

        // An unknown class id, 999, starts nothing, but the page still finishes.
        AppPushMsgActivity unknown = tapPush(999, "1", "Something new");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void anAnnouncementPushWithoutLoginOnlyAsksToLogIn() throws Exception {
        // Clears the stored login and commits it, so the announcement push is handled with nobody
        // logged in.
        com.welbelia.basic.pub.model.AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppPushMsgActivity page = tapPush(1, "42", "New notice");
        assertNull(shadowOf(page).getNextStartedActivity());
        // Neither the page nor the application started anything; the only effect is the
        // please-login toast.
        assertNull(shadowOf(mApp.app).getNextStartedActivity());
        assertEquals(mApp.app.getString(com.welbelia.basic.R.string.login_please_login), ShellTestApp.lastToast());
        assertTrue(page.isFinishing());
    }
}
