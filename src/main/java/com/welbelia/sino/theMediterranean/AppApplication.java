package com.welbelia.sino.theMediterranean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: builds the configuration that the modules read (server request, image loader,
 * module singletons) and keeps the stack of open pages for goBackPage, back2MainActivity and closeApp.
 */
public class AppApplication extends Application implements GoogleAnalyticsView {

    public static final boolean IS_RELEASE = false;

    private static AppApplication sInstance;
    private static final List<Activity> sActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ServerRequest.getInstance().init(new ServerRequestConfiguration(!IS_RELEASE, ServerUtil.getBgServerOption()));
        initImageLoader(this);
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
    }

    private Tracker mTracker;

    /**
     * Receives the events that the pages' analytics presenters build.
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return sInstance;
    }

    public static void addActivity2List(Activity activity) {
        sActivityList.add(activity);
    }

    public static void removeActivity4List(Activity activity) {
        sActivityList.remove(activity);
    }

    /**
     * Closes the top pageCount pages that are open.
     */
    public static void goBackPage(int pageCount) {
        for (int i = sActivityList.size() - 1; i >= 0 && pageCount > 0; i--, pageCount--) {
            sActivityList.get(i).finish();
        }
    }

    /**
     * Closes every open page above the task's root, the home page.
     */
    public static void back2MainActivity() {
        for (Activity activity : new ArrayList<>(sActivityList)) {
            if (!activity.isTaskRoot()) {
                activity.finish();
            }
        }
    }

    public static void closeApp() {
        for (Activity activity : new ArrayList<>(sActivityList)) {
            activity.finish();
        }
    }
}
