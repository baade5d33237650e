/*
 * Shows one web page inside a fragment whose views and arguments are injected by
 * AndroidAnnotations. The nested Builder adds a scheme to the address, creates the generated
 * PubWebFragment_ with the zoom flag and address as fragment arguments, and only displays it when
 * isWebsiteExist accepts the address. Once the views are bound, AfterViews configures the WebView,
 * starts the load, and attaches three handlers: an SSL-error dialog, a progress bar driven by load
 * progress, and back-key navigation through the page history. popBack pops the top entry of the
 * host activity's fragment back stack.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welbelia.InboxModule.OnLifeModuleShellListener;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.utils.resource.L;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_web")
public class PubWebFragment extends Fragment implements OnLifeModuleShellListener {
    /**
     * The class's simple name, which Builder returns as its page tag and which display uses as the
     * log tag.
     */
    private static final String PAGE_TAG = PubWebFragment.class.getSimpleName();

    @ViewById(resName = "LifeModule_NecessityDetail_webview")
    WebView mWebView;
    @ViewById(resName = "LifeModule_NecessityDetail_webview_pb")
    ProgressBar mProgressBar;

    @FragmentArg
    boolean mIfZoomable;
    @FragmentArg
    String mWebsite;

    @AfterViews
    void AfterViews() {
        // Starts the bar at 10 so it is not empty before the first progress callback;
        // onProgressChanged keeps the same floor of 10.
        mProgressBar.setProgress(10);
        mWebView.requestFocus();
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // With these two settings the page is laid out at its declared viewport width and zoomed
        // out until it fits the WebView.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        if (mIfZoomable) {
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
        } else {
            webSetting.setSupportZoom(false);
            webSetting.setBuiltInZoomControls(false);
        }
        mWebView.loadUrl(mWebsite);
        // 证书有问题时提示用户并取消加载
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog is built on getActivity(), so this callback relies on the fragment
                // still being attached when an SSL error arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.util_text_continue,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(R.string.util_text_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and a later value below 100 (a new navigation) shows
                // it again. Values under 10 are raised to 10: 5 shows as 10 and 40 shows as 40.
                if(newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                else{
                    if(mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress >= 10?newProgress : 10);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-down event of BACK, and only while the WebView has
                // history. Returning false otherwise lets the activity handle the back press as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) { //表示按返回键 时的操作
                    mWebView.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });
    }

    @Override
    public void onShare() {

    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void reAttach() {

    }

    /**
     * Returns true unless the address is null or the literal "N/A". The equals call runs first and
     * is safe on null because it is invoked on the constant.
     */
    public static boolean isWebsiteExist(String website) {
        return !"N/A".equals(website) && website != null;
    }

    public static class Builder extends NecessityFragmentBuilder<PubWebFragment> {
        private String mWebsite;
        private boolean mIfZoomable;

        public Builder(Context context, String website) {
            super(context);
            mWebsite = website;
        }

        public Builder setIfZoomable(boolean ifZoomable) {
            mIfZoomable = ifZoomable;
            return this;
        }

        @Override
        public PubWebFragment create() {
            if (mWebsite != null && !mWebsite.startsWith("http")) {
                mWebsite = "http://" + mWebsite;
            }
            return PubWebFragment_.builder()
                    .mIfZoomable(mIfZoomable)
                    .mWebsite(mWebsite)
                    .build();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void display() {
            // A null or "N/A" address is logged and display returns without calling super, so no
            // fragment is shown.
            if (!isWebsiteExist(mWebsite)) {
                L.e(getPageTag(), "网址为空");
                return;
            }
            super.display();
        }
    }

}
