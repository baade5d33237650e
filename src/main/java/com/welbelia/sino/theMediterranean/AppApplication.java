/*
 * Sets up the app process. onCreate stores the instance for getContext, builds the saved
 * configuration and starts the request layer, the image loaders, the local database and the
 * Facebook and analytics SDKs. initModules then passes every feature module the background server
 * option, estate, locale and logged-in user read from AppConfiguration, and setModulesUser later
 * passes on login changes. Pages are added to and removed from a static list through
 * addActivity2List and removeActivity4List; goBackPage, back2MainActivity and closeApp walk that
 * list to finish pages. The class also receives analytics events and bridges the repair module to
 * logout, home, login, web and map pages.
 */
package com.welbelia.sino.theMediterranean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.basic.fun.login.UserModule;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.do_visit.save_upload.VisitRecordModule;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.interestclass.course.CourseModule;
import com.welbelia.fun.interestclass.courseregisterotherinfo.CourseRegisterOtherInfoModule;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.trademoudle.trade.TradeModule;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.model.HkServerUtils;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.RepairModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionContainerApp;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx_activity_result.Result;

/**
 * The app's start: builds the configuration that the modules read (server request, image loaders, the
 * module singletons with the selected estate, language and user) and keeps the stack of open pages for
 * goBackPage, back2MainActivity and closeApp.
 */
public class AppApplication extends Application implements GoogleAnalyticsView, MalfunctionContainerApp {

    /**
     * Read by the modules as their release flag, and passed negated as the first argument of the
     * request configuration.
     */
    public static final boolean IS_RELEASE = false;

    /**
     * Set at the start of onCreate; getContext returns null before that.
     */
    private static AppApplication sInstance;
    /**
     * Holds pages in the order they were added; goBackPage relies on the newest page being last.
     * It is static and unlocked, so it is meant for main-thread use.
     */
    private static final List<Activity> sActivityList = new ArrayList<>();

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run during the rest of start-up can call getContext.
        sInstance = this;
        // The configuration is created before anything below calls AppConfiguration.getInstance.
        new AppConfiguration.InnerBuilder().create(this);
        InnerAPI.context = this;
        // The request layer is initialised before initModules hands the modules their server
        // options.
        ServerRequest.getInstance().init(new ServerRequestConfiguration(!IS_RELEASE, ServerUtil.getBgServerOption()));
        initImageLoader(this);
        ImageBuilder.initImageBuilder(this);
        LitePal.initialize(this);
        // the merchant pages' share button (the app id is the manifest's com.facebook.sdk.ApplicationId)
        FacebookSdk.sdkInitialize(this);
        // The tracker is made before initModules, which registers this class as the analytics view
        // of two modules; sendTracker uses it.
        mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        initModules();
        // Push registration runs last, after the configuration and the modules are in place.
        AppJpushManager.registerJpushManager();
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

    /**
     * Hands every module the background service, the selected estate, the language and the user. Run at
     * start and again when the estate or the language changes.
     */
    public void initModules() {
        // Everything is read again from the configuration on each call, so running this after a
        // change passes the new estate and language.
        AppConfiguration lConfiguration = AppConfiguration.getInstance();
        EstateBean lEstate = lConfiguration.getCurrentSelectedEstate();
        Locale lLocale = lConfiguration.getLanguageMode();
        ServerOption lBg = ServerUtil.getBgServerOption();
        // Used only by the announce and inbox modules below.
        ServerOption lMerchant = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(IS_RELEASE);
        // Null when nobody is logged in; several modules also get lUser == null as their own flag.
        UserBean lUser = getLoginUser();

        // The callback reads the user at each call instead of capturing lUser, so it follows later
        // logins and logouts; setUserJsonStr saves the updated user string.
        HkUtilsModule.getInstance().init(this, lBg, ServerUtil.APP_MERCHANT_ID, lEstate, lLocale,
                new HkUtilsModule.PcHKCallBack() {
                    @Override
                    public UserHK getUserHK() throws UserNotLoginException {
                        // Throws UserNotLoginException when no user is saved, passing it on to the
                        // module.
                        return UserBean.newUserHKInstance(AppConfiguration.getInstance().getUserLoginBean());
                    }

                    @Override
                    public void setUserJsonStr(String userJsonStr) {
                        AppConfiguration.getInstance().setUserLoginBeanStr(userJsonStr).commitSave();
                    }
                }, IS_RELEASE);
        UserModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        QrCodeModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        FulModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        RepairModule.getInstance().init(this, lBg, lLocale);
        FuaModule.getInstance().init(this, lBg, lLocale, lEstate);
        HoaModule.getInstance().init(this, lBg, lLocale, lEstate);
        LocationSelectionModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        MalfunctionToDoBookModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        WorkTrayIssueModule.getInstance().init(this, lBg, lEstate, lLocale, true);
        MalfunctionModule.getInstance().init(this, lBg, lLocale, this);
        AnnounceMvpModule.getInstance().init(this, lBg, lMerchant, lEstate, lUser, lUser == null, lLocale,
                SysRes.getDeviceInfo(this), AnnounceMvpModule.INT_HttpRequestType_v2);
        // lEstate is dereferenced here and on the next line, so initModules needs a selected
        // estate.
        InboxMvpModule.getInstance().init(this, lBg, lMerchant, lEstate.getEstateCode(), lUser, lUser == null, lLocale);
        MerchantMvpModule.getInstance().init(this, lEstate.getAppCode4Old(), lEstate.getEstateCode(), lLocale, "", IS_RELEASE);
        MerchantMvpModule.setGoogleAnalyticsView(this);
        LifeModule.setGoogleAnalyticsView(this);
        UniversalAnnounceModule.getInstance().init(this, lBg, lEstate, lLocale, new AnnounceConfigurator.Builder().create());
        ClubHouseMvpModule.getInstance().init(this, lBg, lEstate, lUser, lLocale,
                ClubHouseMvpModule.INT_HttpRequestType_VJ, true, true);
        ActivityRegisterModule.getInstance().init(this, lBg, lLocale, IS_RELEASE);
        CircleUtilsModule.getInstance().init(this, lBg, lLocale);
        CompanyListModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        WeatherModule.getInstance().init(this, ServerUtil.APP_MERCHANT_ID, lLocale, lEstate, true, IS_RELEASE);
        CbNewsModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        CbMerchantModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        ReportRepairModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        LeaseModule.getInstance().init(this, lBg, lEstate, true);
        TradeModule.getInstance().init(this, lBg, lEstate, true);
        FeedbackModule.getInstance().init(this, lBg, lLocale, lEstate, true);
        EmModule.getInstance().init(this, lBg, lLocale);
        CourseModule.getInstance().init(this, lBg, lEstate, true);
        CourseRegisterOtherInfoModule.getInstance().init(this, lBg, lEstate, true);
        com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule.getInstance().init(this, lBg, lEstate, true);
        com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule.getInstance().init(this, lBg, lEstate, true);
        VisitRecordModule.getInstance().init(getString(R.string.app_name));
        // The e-commerce module gets its own shop server option and the app theme for its pages.
        ECommerce.getInstance().init(this, new ECommerce.EcConfiguration(lEstate, ServerUtil.APP_MERCHANT_ID,
                        HkServerUtils.getGoShopServerOption(IS_RELEASE), lBg, IS_RELEASE, lLocale, true, null)
                        .setCustomActivityTheme(R.style.AppTheme),
                new AppPersonalCenterModule());
        // The user hand-off is repeated at the end. This also reaches modules whose init takes no
        // user, and it runs the circle module's user-state action.
        setModulesUser(lUser);
    }

    /**
     * Turns the not-logged-in exception into null, the value that setModulesUser and the modules
     * take as no user.
     */
    private static UserBean getLoginUser() {
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            return null;
        }
    }

    /**
     * Hands the logged-in user (null after a logout) to the modules that keep their own copy.
     */
    public static void setModulesUser(UserBean user) {
        // Modules that take a flag get true whenever user is null.
        ClubHouseMvpModule.getInstance().setUser(user, user == null);
        ActivityRegisterModule.getInstance().setUser(user);
        AnnounceMvpModule.getInstance().setUser(user, user == null);
        InboxMvpModule.getInstance().setUser(user, user == null);
        MerchantMvpModule.getInstance().setUser(user);
        MalfunctionModule.getInstance().setUser(user);
        ECommerce.getInstance().setUser(user);
        // Run last, after the other modules hold the new user.
        CircleUtilsModule.getInstance().callDataActionAfterUserStateChange();
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Pages must be added when created and removed when destroyed; otherwise the walks below miss
     * them or finish stale ones.
     */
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
        // Walks down from the newest page. Example: with pages [Main, A, B, C] and pageCount 2, C
        // and B are finished. A count above the list size stops at index 0, and 0 or less finishes
        // nothing.
        for (int i = sActivityList.size() - 1; i >= 0 && pageCount > 0; i--, pageCount--) {
            sActivityList.get(i).finish();
        }
    }

    /**
     * Closes every open page above the task's root, the home page.
     */
    public static void back2MainActivity() {
        // Iterates over a copy, so removeActivity4List calls during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(sActivityList)) {
            // The task's root page stays; every other listed page is finished, wherever it sits in
            // the list.
            if (!activity.isTaskRoot()) {
                activity.finish();
            }
        }
    }

    public static void closeApp() {
        // Also iterates over a copy; pages are only finished, and the process is left running.
        for (Activity activity : new ArrayList<>(sActivityList)) {
            activity.finish();
        }
    }

    /**
     * Receives the events that the pages' analytics presenters build.
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // The int value widens to the long that the event builder takes.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    // <editor-fold desc="MalfunctionContainerApp: the repair pages' way back into the app">

    @Override
    public void dealLogout(Activity activity) {
        // Clears and saves the login, then registers push again as at start-up.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
    }

    @Override
    public void backHomeUi(Activity activity) {
        MainActivity.start(activity);
    }

    @Override
    public Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity) {
        // Whatever the login page returns, the saved user is read again; UserBean is usable as a
        // MalfunctionClerk.
        return LoginActivity.start(activity).map(new Func1<Result<Activity>, MalfunctionClerk>() {
            @Override
            public MalfunctionClerk call(Result<Activity> result) {
                return getLoginUser();
            }
        }).filter(new Func1<MalfunctionClerk, Boolean>() {
            @Override
            public Boolean call(MalfunctionClerk clerk) {
                // A cancelled or failed login leaves no saved user, so nothing is emitted for it.
                return clerk != null;
            }
        });
    }

    @Override
    public void startWebPage(Activity activity, Uri uri) {
        // The web page takes the address as a string.
        WebViewActivity.start(activity, uri.toString());
    }

    @Override
    public void startMapUi(Activity activity, String addressName, double longitude, double latitude, String addressDetail) {
        // The arguments are reordered because MapActivity.start takes latitude before longitude.
        MapActivity.start(activity, latitude, longitude, addressName, addressDetail);
    }

    // </editor-fold>
}
