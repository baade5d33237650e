package com.welbelia.AnnounceModule.fragment;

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

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_web")
public class PubWebFragment extends Fragment implements OnAnnounceModuleShellListener {
    private static final String PAGE_TAG = PubWebFragment.class.getSimpleName();
    @FragmentArg
    boolean mIfZoomable;
    @FragmentArg
    String mWebsite;
    @ViewById(resName = "LifeModule_NecessityDetail_webview_pb")
    ProgressBar mProgressBar;
    @ViewById(resName = "LifeModule_NecessityDetail_webview")
    WebView mWebView;

    @AfterViews
    void AfterViews() {
        //Set up the webView
        mProgressBar.setProgress(10);
        mWebView.requestFocus();//触摸屏事件 焦点
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Zoom support and the built-in zoom controls are switched together from the one argument.
        if (mIfZoomable) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
        } else {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        }
        mWebView.loadUrl(mWebsite);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.util_text_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton(R.string.util_text_cancel,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden; below that it is shown again if a previous load hid
                // it, and values under 10 are raised to 10, so 5 shows as 10 and 60 as 60.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//隐藏ProgressBar
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress >= 10 ? newProgress : 10);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key down while the WebView has history; otherwise
                // returning false leaves the key to the rest of the view hierarchy and the
                // activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && mWebView.canGoBack()) {
                    mWebView.goBack(); //goBack()表示返回webView的上一页面
                    return true;
                }
                return false;
            }
        });

    }



    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void reAttach() {

    }

    public static boolean isWebsiteExist(String website) {
        // The literal is compared first, so a null website raises no exception: null and N/A
        // return false, and any other string returns true.
        return !("N/A".equals(website)) && (website != null);
    }

    public static class Builder extends AnnounceFragmentBuilder<PubWebFragment> {
        private String mWebsite;
        private boolean mIfZoomable;

        public Builder(Context context, String website) {
            super(context);
            mWebsite = website;
        }

        public Builder setIfZoomable(boolean ifZoomable) {
            this.mIfZoomable = ifZoomable;
            return this;
        }

        @Override
        public PubWebFragment create() {
            try {
                if (!("http".equals(mWebsite.substring(0, 4)))) {
                    mWebsite = "http://" + mWebsite;
                }
            } catch (Exception e) {
                Toast.Short(getContext(), R.string.util_toast_no_data);
                L.e(this, e, "后台数据错误，网址错误：【%1$s】", mWebsite);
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
            //检查网址是否存在
            if (!isWebsiteExist(mWebsite)) {
                // The fragment is only shown when isWebsiteExist passes; a null or N/A website is
                // only logged under the page tag.
                L.e(getPageTag(), "网址为空");
            } else {
                super.display();
            }
        }
    }
}
