/*
 * Static helpers for the UI layer: picking content by locale, string and email checks, view
 * visibility, the soft keyboard, dp conversion, device and network information, and launching mail
 * or other apps. Only the ViewPager carousel keeps state: sSwitchTasks maps each pager to its
 * running task, and every task runs on sMainHandler. A detach listener removes the task again. The
 * mail and app-launch methods go through startActivitySafely, which adds the new-task flag for
 * non-Activity contexts and reports whether an app accepted the intent.
 */
package com.welbelia.utils.resource;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * 系統資源及常用工具方法（靜態）：語言選擇、顯示/隱藏、鍵盤、設備資訊、網絡、郵件等。
 */
public final class SysRes {

    private SysRes() {
    }

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    /** ViewPager 自動輪播任務，一個 ViewPager 只有一個 */
    private static final Map<ViewPager, Runnable> sSwitchTasks = new WeakHashMap<>();

    /**
     * Carousel tasks change views, so they are all posted to the main looper.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    // ------------------------------------------------------------------ 語言

    /**
     * 根據語言選擇內容：英文返回 engObject，簡體中文返回 simChiObject，其它（繁體中文及未知語言）返回 chiObject。
     */
    public static <T> T chooseContentAccordingToLanguageMode(Locale languageMode, T simChiObject, T chiObject, T engObject) {
        // A missing locale falls back to the traditional Chinese content.
        if (languageMode == null) {
            return chiObject;
        }
        String lLanguage = languageMode.getLanguage();
        if (Locale.ENGLISH.getLanguage().equals(lLanguage)) {
            return engObject;
        }
        if (Locale.CHINESE.getLanguage().equals(lLanguage)) {
            String lCountry = languageMode.getCountry();
            String lScript = languageMode.getScript();
            // Simplified content is chosen by the Hans script or by country CN or SG. For example,
            // zh_CN gives simChiObject, while zh_TW, zh_HK and zh-Hant give chiObject.
            if ("Hans".equals(lScript) || "CN".equals(lCountry) || "SG".equals(lCountry)) {
                return simChiObject;
            }
        }
        return chiObject;
    }

    /**
     * 與 {@link #chooseContentAccordingToLanguageMode} 相同，但參數順序為 繁體、簡體、英文。
     */
    public static <T> T getObjByLocale(Locale languageMode, T chiObject, T simChiObject, T engObject) {
        // Only reorders the arguments. The choice itself is made by
        // chooseContentAccordingToLanguageMode.
        return chooseContentAccordingToLanguageMode(languageMode, simChiObject, chiObject, engObject);
    }

    // ------------------------------------------------------------------ 字符串

    /**
     * 字符串是否有內容：null、空白、"NA"、"N/A" 均視為無內容。
     */
    public static boolean isNotNAstring(String str) {
        if (str == null) {
            return false;
        }
        String lTrim = str.trim();
        // The comparison ignores case and runs after trimming, so " n/a " and "na" both count as
        // having no content.
        return lTrim.length() > 0 && !"NA".equalsIgnoreCase(lTrim) && !"N/A".equalsIgnoreCase(lTrim);
    }

    public static boolean isEmailStrValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    public static String formatResString(Context context, int resId, Object... formatArgs) {
        return context.getResources().getString(resId, formatArgs);
    }

    // ------------------------------------------------------------------ 界面

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 顯示或隱藏軟鍵盤，show 為 true 時 view 先取得焦點。
     */
    public static void showSoftInputOrNot(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager lImm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (lImm == null) {
            return;
        }
        if (show) {
            // The view takes focus first so that the keyboard is shown for it.
            view.requestFocus();
            lImm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the window token, so it works whichever view in that window holds
            // focus.
            lImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float getDpDimen(Context context, float dp) {
        // Scales by the display density. For example, 10dp at density 2.0 gives 20f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showWarnToast(Context context, String text) {
        Toast.Long(context, text);
    }

    /**
     * 每隔 delayMillis 把 ViewPager 切換到下一頁（最後一頁之後回到第一頁），直到它從窗口移除。
     */
    public static void startSwitchViewPager(final ViewPager viewPager, final long delayMillis) {
        // A null pager or a non-positive delay starts nothing.
        if (viewPager == null || delayMillis <= 0) {
            return;
        }
        final Handler lHandler = sMainHandler;
        // Any earlier task for this pager is cancelled, so one pager never runs two loops. The map
        // is static and shared, so access is locked.
        synchronized (sSwitchTasks) {
            Runnable lOld = sSwitchTasks.remove(viewPager);
            if (lOld != null) {
                lHandler.removeCallbacks(lOld);
            }
        }
        final Runnable lTask = new Runnable() {
            @Override
            public void run() {
                PagerAdapter lAdapter = viewPager.getAdapter();
                if (lAdapter != null && lAdapter.getCount() > 1) {
                    // Wraps to the first page. For example, with 3 pages and current item 2, the
                    // next item is 0, and that jump back is made without smooth scrolling.
                    int lNext = (viewPager.getCurrentItem() + 1) % lAdapter.getCount();
                    viewPager.setCurrentItem(lNext, lNext != 0);
                }
                // Reposts itself even when there are fewer than two pages. The loop keeps checking
                // until the pager is detached.
                lHandler.postDelayed(this, delayMillis);
            }
        };
        synchronized (sSwitchTasks) {
            sSwitchTasks.put(viewPager, lTask);
        }
        // On detach, the task stops and the listener removes itself. The map entry is removed only
        // if it still holds this task, so a newer task started later for the same pager is kept.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                lHandler.removeCallbacks(lTask);
                synchronized (sSwitchTasks) {
                    if (sSwitchTasks.get(viewPager) == lTask) {
                        sSwitchTasks.remove(viewPager);
                    }
                }
                v.removeOnAttachStateChangeListener(this);
            }
        });
        // The first switch happens one delay after the call.
        lHandler.postDelayed(lTask, delayMillis);
    }

    // ------------------------------------------------------------------ 設備

    /**
     * 設備唯一標識（ANDROID_ID），取不到時用設備型號及序號組成。
     */
    public static String getDeviceUniqueID(Context context) {
        String lId = null;
        if (context != null) {
            lId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(lId)) {
            // Without an ANDROID_ID, the value is the hex hashCode of brand, model, device and
            // fingerprint joined together.
            lId = Integer.toHexString((Build.BRAND + Build.MODEL + Build.DEVICE + Build.FINGERPRINT).hashCode());
        }
        return lId;
    }

    /**
     * 設備資訊字符串，例如 "Android 14 (API 34); Google Pixel 8; App 1.0(1)"，隨請求發送給後台。
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder lSb = new StringBuilder();
        lSb.append("Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append("); ")
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL);
        if (context != null) {
            try {
                // Adds versionName(versionCode). If the package lookup fails, only the package
                // name is added.
                PackageInfo lInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                lSb.append("; App ").append(lInfo.versionName).append('(').append(lInfo.versionCode).append(')');
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                lSb.append("; App ").append(context.getPackageName());
            }
        }
        return lSb.toString();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo lInfo = context.getApplicationInfo();
        CharSequence lLabel = null;
        try {
            lLabel = context.getPackageManager().getApplicationLabel(lInfo);
        } catch (RuntimeException ignored) {
        }
        // Tries the package manager label first, then the label resource. If both fail, the
        // package name is returned.
        if (lLabel == null && lInfo.labelRes != 0) {
            lLabel = context.getString(lInfo.labelRes);
        }
        return lLabel == null ? context.getPackageName() : lLabel.toString();
    }

    // ------------------------------------------------------------------ 網絡

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager lCm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (lCm == null) {
            return false;
        }
        // Returns false when there is no active network.
        NetworkInfo lInfo = lCm.getActiveNetworkInfo();
        return lInfo != null && lInfo.isConnected();
    }

    /**
     * 本機第一個非回環地址。
     *
     * @param useIPv4 true 取 IPv4，false 取 IPv6
     * @return 地址，取不到時返回空字符串
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces are checked in the order they are listed, and the first matching
            // non-loopback address wins.
            List<NetworkInterface> lInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface lInterface : lInterfaces) {
                for (InetAddress lAddress : Collections.list(lInterface.getInetAddresses())) {
                    if (lAddress.isLoopbackAddress()) {
                        continue;
                    }
                    String lHost = lAddress.getHostAddress();
                    boolean lIsIPv4 = lAddress instanceof Inet4Address;
                    if (useIPv4 && lIsIPv4) {
                        return lHost;
                    }
                    if (!useIPv4 && !lIsIPv4) {
                        int lZone = lHost.indexOf('%');
                        // Cuts the zone suffix after '%' and uppercases the rest, e.g.
                        // "fe80::1%wlan0" becomes "FE80::1".
                        return (lZone < 0 ? lHost : lHost.substring(0, lZone)).toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when nothing matches, or when any exception is caught, including a null
        // interface enumeration.
        return "";
    }

    // ------------------------------------------------------------------ 其它應用

    /**
     * 打開郵件應用寫信；chooserTitle 非空時彈出應用選擇框。
     */
    public static void sendEmail(Context context, String address, String subject, String bodyText, String chooserTitle) {
        // ACTION_SENDTO with a mailto URI is offered only to mail apps. A null address gives a
        // bare "mailto:", and EXTRA_EMAIL is then left out.
        Intent lIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        if (address != null) {
            lIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        if (!TextUtils.isEmpty(subject)) {
            lIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(bodyText)) {
            lIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        }
        // An empty chooserTitle starts the mail intent directly. Otherwise the chooser is shown.
        Intent lStart = TextUtils.isEmpty(chooserTitle) ? lIntent : Intent.createChooser(lIntent, chooserTitle);
        startActivitySafely(context, lStart);
    }

    /**
     * 已安裝則打開該應用，否則打開應用商店的下載頁。
     */
    public static void openAppByPackageName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // This is null when the package is not installed or has no launcher activity.
        Intent lLaunch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (lLaunch != null) {
            startActivitySafely(context, lLaunch);
            return;
        }
        Intent lMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // If no app handles the market scheme, the store's web page is opened instead.
        if (!startActivitySafely(context, lMarket)) {
            startActivitySafely(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns true only if startActivity did not throw ActivityNotFoundException. The caller uses
     * that result to choose a fallback.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            L.e("SysRes", e, "沒有可處理 %s 的應用", intent);
            return false;
        }
    }
}
