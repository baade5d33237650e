/*
 * Stand-in for the JPush SDK (cn.jpush, push service, not served by any registry): a local
 * notification to show at a given time. Only the members the app uses.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

    private long mBuilderId;
    private String mContent;
    private String mTitle;
    private long mNotificationId;
    private long mBroadcastTime;
    private String mExtras;

    /**
     * The builder id is kept, but JPushInterface's show ignores it; the SDK uses it to pick a
     * notification builder.
     */
    public void setBuilderId(long builderId) {
        mBuilderId = builderId;
    }

    public long getBuilderId() {
        return mBuilderId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setNotificationId(long notificationId) {
        mNotificationId = notificationId;
    }

    public long getNotificationId() {
        return mNotificationId;
    }

    /** Wall-clock time (ms since 1970) at which the notification shows. */
    public void setBroadcastTime(long broadcastTime) {
        mBroadcastTime = broadcastTime;
    }

    public long getBroadcastTime() {
        return mBroadcastTime;
    }

    /** JSON text handed back with the notification. */
    public void setExtras(String extras) {
        mExtras = extras;
    }

    public String getExtras() {
        return mExtras;
    }
}
