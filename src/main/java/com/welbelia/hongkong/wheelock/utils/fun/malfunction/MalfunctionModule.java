/*
 * Process-wide holder for the malfunction feature. init stores the context, server option, locale
 * and host app, and passes the first three on to the class-selection module; changeLanguageMode
 * keeps both modules on the same locale. Pages read this state through getInstance and the
 * getters. The page-start methods decide navigation from the user stored with setUser: the clerk
 * pages need a manager holding staff permission "1", the editor opens for managers or user type 1,
 * and the resident list opens with no check. Two helpers turn the current locale into separate
 * language ids for local use and for the server.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.MalfunctionClassListActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.CheckPostListActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.MalfunctionEditorActivity;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class MalfunctionModule {
    public static final long BTN_CLICK_SHAKE_PERIOD = 2;

    public static String MasterSecret = "YOUR_MASTER_SECRET";
    public static String Version = "1.0.0";
    public static String ClientType = "2";

    /**
     * The single shared instance, created lazily by getInstance; its fields stay null until init
     * and setUser run.
     */
    private static MalfunctionModule sECardModule;
    private Context                    mContext;
    private ServerOption               mBgServerOption;
    private Locale                     mLanguageMode;
    private MalfunctionContainerApp mMalfunctionContainerApp;
    private MalfunctionClerk mUser;

    /**
     * Passes the current locale and four candidate ids to LanguageHelper, which picks one of them.
     * The local set (0,1,2,1) and the server set (3,2,1,1) differ, so an id from one must not be
     * sent where the other is expected. Both helpers need init to have set the locale.
     */
    public static Integer getLanguageId4Local() {
        final Locale lLanguageMode = MalfunctionModule.getInstance().getLanguageMode();
        return LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, 0, 1, 2, 1);
    }
    public static Integer getLanguageId4server() {
        final Locale lLanguageMode = MalfunctionModule.getInstance().getLanguageMode();
        return LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, 3, 2, 1, 1);
    }

    public void init(Context context, ServerOption bgServerOption, Locale languageMode, MalfunctionContainerApp malfunctionContainerApp) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mMalfunctionContainerApp = malfunctionContainerApp;

        // The sub-module gets the same context, server option and locale, so both modules use one
        // backend and one language.
        MalClassSelectionModule.getInstance().init(context, bgServerOption, languageMode);
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        MalClassSelectionModule.getInstance().changeLanguageMode(languageMode);
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static MalfunctionModule getInstance() {
        if (sECardModule == null) {
            synchronized (MalfunctionModule.class) {
                if (sECardModule == null) {
                    sECardModule = new MalfunctionModule();
                }
            }
        }
        return sECardModule;

    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public MalfunctionClerk getUser() {
        return mUser;
    }

    /**
     * Every page-start method except startUserMalfunctionListPage reads this user, so it must be
     * set before any of them is called.
     */
    public void setUser(MalfunctionClerk user) {
        this.mUser = user;
    }

    public MalfunctionContainerApp getMalfunctionContainerApp() {
        return mMalfunctionContainerApp;
    }

    /**
     * 启动员工报修清单页面
     * @param context
     */
    public void startClerkMalfunctionListPage(final Context context) {
        final MalfunctionClerk lUser =  MalfunctionModule.getInstance().getUser();
        // A non-manager and a manager without permission "1" get the same no-permission toast.
        if(lUser.isManager()) {
            final String[] lAppStaffPermission = lUser.getAppStaffPermission();
            final boolean lAppStaffPermissionInclude = isAppStaffPermissionInclude("1", lAppStaffPermission);
            if(lAppStaffPermissionInclude) {
                MalfunctionClassListActivity.start(context);
            } else {
                Toast.Short(context, R.string.malfunction_no_permission);
            }
        } else {
            Toast.Short(context, R.string.malfunction_no_permission);
        }
    }


    /**
     * 启动员工报修事件详情页
     * @param context
     */
    public void startClerkMalfunctionDetailPage(final Context context) {
        final MalfunctionClerk lUser =  MalfunctionModule.getInstance().getUser();
        if(lUser.isManager()) {
            final String[] lAppStaffPermission = lUser.getAppStaffPermission();
            final boolean lAppStaffPermissionInclude = isAppStaffPermissionInclude("1", lAppStaffPermission);
            if(lAppStaffPermissionInclude) {
                MalfunctionActivity.startMalfunctionDetail(context);
            } else {
                Toast.Short(context, R.string.malfunction_no_permission);
            }
        } else {
            Toast.Short(context, R.string.malfunction_no_permission);
        }
    }

    /**
     * Linear scan for an exact, case-sensitive match, and an empty array gives false. For example,
     * "1" in {"3","1"} is found at the second element and returns true, while "1" in {"10"}
     * returns false.
     */
    public static boolean isAppStaffPermissionInclude(String appStaffPermission, String[] staffPermission) {
        boolean isAppStaffPermissionInclude = false;
        for (String lS : staffPermission) {
            if (appStaffPermission.equals(lS)) {
                isAppStaffPermissionInclude = true;
                break;
            }
        }
        return isAppStaffPermissionInclude;
    }

    /**
     * 启动住户报修清单页面
     * @param context
     */
    public void startUserMalfunctionListPage(Context context) {
        CheckPostListActivity.start(context);
    }

    public void startMalfunctionEditorPage(Context context) {
        MalfunctionClerk  lUser =  MalfunctionModule.getInstance().getUser();
        // Managers go straight to the editor. Other users reach it only with user type 1, and
        // every other type gets the no-permission toast.
        if(lUser.isManager()) {
            MalfunctionEditorActivity.startReportRepair(context);
        } else {
            final int lUserType = lUser.getUserType();
            switch (lUserType) {
                case 1 :
                    MalfunctionEditorActivity.startReportRepair(context);
                    break;
                default:
                    Toast.Short(context, R.string.utils_User_tips_You_do_not_have_permission_to_access_this_function);
                    break;
            }
        }
    }
}
