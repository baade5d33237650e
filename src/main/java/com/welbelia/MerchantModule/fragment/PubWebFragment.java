/*
 * Shows a web page inside the merchant module. The nested Builder normalises the address and
 * passes it as fragment arguments, together with a zoom flag and an analytics page name. The
 * annotation processor injects those arguments and the views before AfterViews configures the
 * WebView and loads the page. Load progress drives a progress bar, and the back key walks the page
 * history. Page script can call into the fragment to launch an installed app or open its store
 * listing, and analytics page timing follows onResume and onPause.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welbelia.MerchantModule.OnMerchantModuleShellListener;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_web")
public class PubWebFragment extends MerchantBaseFragment implements OnMerchantModuleShellListener {
    /**
     * Simple class name, returned by the Builder as the page tag that identifies this screen.
     */
    private static final String PAGE_TAG = PubWebFragment.class.getSimpleName();

    @ViewById(resName = "LifeModule_NecessityDetail_webview")
    WebView mWebView;
    @ViewById(resName = "LifeModule_NecessityDetail_webview_pb")
    ProgressBar mProgressBar;

    /**
     * Address to load; it is filled from the fragment arguments before AfterViews runs, so it is
     * available when the page is loaded there.
     */
    @FragmentArg
    String mWebsite;
    @FragmentArg
    boolean mIfZoomable;
    /**
     * Analytics page name; the paired start and end calls in onResume and onPause time how long
     * this screen is in the foreground.
     */
    @FragmentArg
    String mUmengPageName;

    @AfterInject
    void AfterInject() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mUmengPageName);
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mUmengPageName);
        MobclickAgent.onPause(getContext());
    }

    @AfterViews
    void AfterViews() {
        // Starts the bar at 10 so it is visible before the first progress callback;
        // onProgressChanged keeps the same floor.
        mProgressBar.setProgress(10);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        // Script must run for the page to reach the methods exposed through the interface added at
        // the end of this method.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared width and then scales
        // it to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Zoom support and the built-in controls are switched together, so the page is either
        // fully zoomable or fixed.
        if (mIfZoomable) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        }
        mWebView.loadUrl(mWebsite);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                localBuilder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                localBuilder.setPositiveButton(R.string.util_text_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                localBuilder.setNegativeButton(R.string.util_text_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                AlertDialog dialog = localBuilder.create();
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                // At 100 the load is complete and the bar is hidden; any lower value shows it
                // again, which matters when a new page starts after an earlier one finished.
                // Values below 10 are raised to 10, so 4 shows as 10 while 37 shows as 37.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress >= 10 ? newProgress : 10);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {//设置返回键动作

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key press, not its release, is consumed, and only while the WebView
                // has history; otherwise false lets the host handle back.
                boolean result = false;

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                    mWebView.goBack();
                    result = true;
                }

                return result;
            }
        });

        // run android function in js
        mWebView.addJavascriptInterface(this, "android");
    }

    /**
     * Called from page script as android.openAppByPackageName. It records the click, then launches
     * the app if checkPackage finds it installed, or opens its store listing through a market URI
     * otherwise. An installed app without a launch intent is left unopened.
     */
    @JavascriptInterface
    public void openAppByPackageName(String packageName) {
        getServicesGAPresenter().sendServicesTracker_PromotionLink_ClickDownload("", packageName);
        if (checkPackage(packageName)) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openLazy() {
    }

    /**
     * Scans every installed application and stops at the first exact package-name match; it
     * returns false when none matches.
     */
    public boolean checkPackage(String packageName) {
        boolean result = false;
        PackageManager packageManager = getActivity().getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : installedApplications) {
            if (packageName.equals(info.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void popBack() {
        // Undoes the most recent transaction on the hosting activity's fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
    }

    /**
     * The equals call on the literal runs first and yields false for null, so the result is true
     * only for a non-null address other than N/A.
     */
    public static boolean isWebsiteExist(String website) {
        return !"N/A".equals(website) && website != null;
    }

    /**
     * Collects the arguments for a PubWebFragment; zoom stays off unless setIfZoomable is called
     * before create.
     */
    public static class Builder extends MerchantFragmentBuilder<PubWebFragment> {
        private String mWebsite;
        private boolean mIfZoomable;
        private String mUmengPageName;
        private MerchantConfiguration mConfiguration;

        private static OnModuleFragmentListener mListener;

        public Builder(Context context, String website, String umengPageName) {
            super(context);
            mWebsite = website;
            mUmengPageName = umengPageName;

            mConfiguration = MerchantConfiguration.getInstance();
            mListener = mConfiguration.getOnModuleFragmentListener();
        }

        public Builder setIfZoomable(boolean ifZoomable) {
            mIfZoomable = ifZoomable;
            return this;
        }

        @Override
        public PubWebFragment create() {
            try {
                if (!"http".equals(mWebsite.substring(0, 4))) {
                    mWebsite = "http://" + mWebsite;
                }
            } catch (Exception e) {
                Toast.Short(getContext(), R.string.util_toast_no_data);
                L.e(this, e, "后台数据错误，网址错误：【%1$s】", mWebsite);
            }
            // Hands the values to the generated builder, which stores them as the arguments later
            // injected into the @FragmentArg fields.
            return PubWebFragment_.builder()
                    .mIfZoomable(mIfZoomable)
                    .mWebsite(mWebsite)
                    .mUmengPageName(mUmengPageName)
                    .build();
        }

        @Override
        public String getPageTag() {
            return PubWebFragment.PAGE_TAG;
        }

        @Override
        public void display() {
            // Shows the fragment only for a non-null address other than N/A; otherwise it just
            // logs an error.
            if (!isWebsiteExist(mWebsite)) {
                L.e(getPageTag(), "网址为空");
            } else {
                super.display();
            }
        }
    }
}
