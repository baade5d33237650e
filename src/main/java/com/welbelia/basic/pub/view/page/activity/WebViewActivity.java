/*
 * Shows a web page or an HTML string in an AppPageWebviewX5, with an optional toolbar. The start
 * methods put the URL, HTML, title and title-bar flag into the Intent. onCreate reads them, sets
 * up the toolbar, and attaches an AppPageStarterPresenter that receives app-page links from the
 * web view. It then loads the URL, or the HTML when no URL is given. When no title was passed, the
 * toolbar title and icon are taken from each finished page's title, and back navigates inside the
 * web view before finishing the activity.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.widget.AppPageWebviewX5;
import com.welbelia.utils.view.CaBaseWebviewX5;

public class WebViewActivity extends AppBaseActivity {
    public static final String INTENT_GET_WEB_URL = "com.welbelia.cic_hp.intent.get_web_url";
    public static final String INTENT_GET_HTML_CONTENT = "INTENT_GET_HTML_CONTENT";
    public static final String INTENT_GET_TITLE = "INTENT_GET_TITLE";

    public static final String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";


    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private AppPageWebviewX5 mWebView;

    private String mCurrentUrl;


    public static void start(Context context, String url) {
        // The URL-only overloads pass an empty title, so the toolbar title later comes from the
        // loaded page.
        start(context, url, null, "", true);
    }

    public static void start(Context context, String url, boolean showTitlebar) {
        start(context, url, null, "", showTitlebar);
    }

    public static void start4htmlContent(Context context, String htmlContent, String title) {
        // A null URL makes onCreate fall through to loading the HTML content.
        start(context, null, htmlContent, title, true);
    }

    public static void start(Context context, String url, String htmlContent, String title, boolean
            ifShowTitlebar) {
        Intent starter = new Intent(context, WebViewActivity.class);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(INTENT_GET_HTML_CONTENT, htmlContent);
        starter.putExtra(INTENT_GET_WEB_URL, url);
        starter.putExtra(INTENT_GET_TITLE, title);
        starter.putExtra(INTENT_IF_SHOW_TITLE_BAR, ifShowTitlebar);
        context.startActivity(starter);
    }

    PubToolBarManager mToolBarManager;


    /**
     * Hides the toolbar in landscape and shows it in portrait; any other orientation value leaves
     * it as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToolBarManager != null) {
            Toolbar lToolbar = mToolBarManager.getToolbar();
            if (lToolbar != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lToolbar.setVisibility(View.GONE);
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lToolbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Created and attached in onCreate and detached in onDestroy; the web view listener routes
     * app-page links to it.
     */
    private AppPageStarterPresenter mAppPageStarterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welbelia.sino.theMediterranean.R.layout.pub_activity_webview);


        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);


        Intent intent = getIntent();


        final String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);
        Toolbar mToolbar = (Toolbar) findViewById(com.welbelia.sino.theMediterranean.R.id.toolbar_pub_title_bar);
        // Defaults to showing the title bar when the extra is absent.
        boolean lShowTitleBar = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);

        mToolBarManager = new PubToolBarManager(this, mToolbar);
        // A hidden title bar skips init, the back listener and the title.
        if (!lShowTitleBar) {
            mToolBarManager.getToolbar().setVisibility(View.GONE);
        } else {
            mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
            mToolBarManager.init();
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mToolBarManager.setTitle(lPageTitle);
        }


        String webUrl = intent.getStringExtra(INTENT_GET_WEB_URL);

        final String lHtmlContent = intent.getStringExtra(INTENT_GET_HTML_CONTENT);


        Log.d("网页网址", "websize URL:" + webUrl);


        mWebView = (AppPageWebviewX5) findViewById(com.welbelia.sino.theMediterranean.R.id.webview_pub_activity_webview);

        mWebView.setZoomable(true);

        mWebView.setAppPageWebviewListener(new AppPageWebviewX5.AppPageWebviewListener() {
            @Override
            public void startAppPage(String uriString) {
                // Forwards the link with the source tag "html" to the presenter attached above.
                mAppPageStarterPresenter.startAppPage(uriString, "html");
            }
        });


        mWebView.setCaBaseWebviewListener(new CaBaseWebviewX5.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String title, final String url) {

                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + url);
                    mCurrentUrl = url;
                    String[] lTitleImgStringArray = title.split("\\|");
                    if (lTitleImgStringArray.length > 0) {
                        mToolBarManager.setTitle(lTitleImgStringArray[0]);
                        if (lTitleImgStringArray.length > 1) {
                            String lImgUrl = lTitleImgStringArray[1];
                            if (!TextUtils.isEmpty(lImgUrl)) {
                                mToolBarManager.showIconImg(true).setIconImg(lImgUrl);
                            }
                        } else {
                            mToolBarManager.showIconImg(false);
                        }
                    }

                }
            }
        });


        // A non-empty URL takes precedence over HTML content; if both are empty, nothing is
        // loaded.
        if (!TextUtils.isEmpty(webUrl)) {
            Log.d("网页网址", "websize URL:" + webUrl);
            mWebView.loadUrl(Uri.parse(webUrl));
        } else if (!TextUtils.isEmpty(lHtmlContent)) {
            mWebView.loadHtmlContent(lHtmlContent);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        mAppPageStarterPresenter.detachView(false);
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false, AppConfiguration.initLanguage runs before finish; a true
        // result keeps the activity open.
        if (!mWebView.goBack()) {
            AppConfiguration.initLanguage();
            finish();
        }

    }
}
