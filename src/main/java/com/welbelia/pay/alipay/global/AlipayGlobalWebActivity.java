/*
 * Runs a payment page inside a WebView and reports the result once. In onCreate it reads the
 * order, locale, creation time and server time from the launching Intent, builds the payment URL
 * through GlobalAlipayManager, loads it, and starts a countdown presenter. There are three ways
 * the result comes back, all through a static callback that ABuilder sets before launch: a
 * redirect to RETURN_URL_TAG is parsed for trade_status, the back key reports a cancel, and the
 * presenter's timeout dialog reports a timeout. isPaymentFinish and nulling the callback keep an
 * order from being reported twice. Launch through ABuilder, so that the extras and the callback
 * are in place before onCreate runs.
 */
package com.welbelia.pay.alipay.global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.R;
import com.welbelia.pay.bean.AliGlobalPayOrder;
import com.welbelia.pay.payOrder.presenter.PayOrderCountDownPresenter;
import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;
import com.welbelia.utils.resource.SysRes;
import com.nostra13.universalimageloader.utils.L;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.joda.time.DateTime;

public class AlipayGlobalWebActivity extends CaBaseActivity implements PayOrderCountDownView {

    /**
     * Static so ABuilder can hand it over before any instance exists. It is shared by all
     * instances and nulled after the first report, so no later event can report the same order
     * again.
     */
    private static OrderPayment.OnFragmentCallBack mOnPayCallBack;

    WebView mPayWebView;
    View mProgressLL;
    TextView mProgressTv;
    TextView mCloseTv;
    AliGlobalPayOrder mAliGlobalPayOrder;

    /**
     * Built in dataAction and loaded in initView, so dataAction must run before uiAction.
     */
    private String url2PayGoods;
    private Context mContext;
    private Locale mLanguageMode;
    /**
     * Passed as the return URL. A navigation whose part before '?' equals this string is read as
     * the payment result.
     */
    private static final String RETURN_URL_TAG = "http://www.baidu.com/";
    private static final String EXTRA_AliGlobalPayOrder = "EXTRA_AliGlobalPayOrder";
    private static final String EXTRA_LanguageMode = "EXTRA_LanguageMode";
    private static final String EXTRA_OrderCreateTime = "EXTRA_OrderCreateTime";
    private static final String EXTRA_CurrentServerTime = "EXTRA_CurrentServerTime";
    /**
     * Set once a result is reported. callBack and catchReturnUrl check it so that at most one
     * report is made.
     */
    private boolean isPaymentFinish;
    private String mOrderCreateTime;
    private PayOrderCountDownPresenter mPayOrderCountDownPresenter;
    private AlertDialog mTimeoutAlertDialog;

    public static void setOnPayCallBack(OrderPayment.OnFragmentCallBack onPayCallBack) {
        mOnPayCallBack = onPayCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: the presenter needs mOrderCreateTime, and dataAction reads
        // mAliGlobalPayOrder.
        initArgs();
        mPayOrderCountDownPresenter = new PayOrderCountDownPresenter(mOrderCreateTime);
        mPayOrderCountDownPresenter.attachView(this);
        setContentView(R.layout.activity_alipay_global_web);
        dataAction();
        uiAction();
        // Joda parses the ISO string here. ABuilder's four-argument constructor fills it with the
        // device clock, so in that case the countdown runs from local time.
        DateTime lCurrentServerTime = new DateTime(getIntent().getStringExtra(EXTRA_CurrentServerTime));
        mPayOrderCountDownPresenter.startCount(lCurrentServerTime);
    }

    private void initArgs() {
        mContext = this;
        mAliGlobalPayOrder = (AliGlobalPayOrder) getIntent().getSerializableExtra(EXTRA_AliGlobalPayOrder);
        mLanguageMode = (Locale) getIntent().getSerializableExtra(EXTRA_LanguageMode);
        mOrderCreateTime = getIntent().getStringExtra(EXTRA_OrderCreateTime);
    }

    /**
     * Gathers the order fields for the payment URL. merchant_url is passed as null, and
     * RETURN_URL_TAG is passed so the result redirect can be caught.
     */
    private void dataAction() {
        String merchant_url = null;
        String lTotalFee = mAliGlobalPayOrder.getTotalPrice().toString();
        String lSubject = mAliGlobalPayOrder.getOrderName8LanguageMode(mLanguageMode);
        if (lSubject != null) {
            // Percent signs are stripped, so a subject "50% off" becomes "50 off".
            lSubject = lSubject.replace("%", "");
        }
        String lBody = mAliGlobalPayOrder.getOrderDescription();
        String lOutTradeNo = mAliGlobalPayOrder.getOrderNo();
        String lAlipayPid = mAliGlobalPayOrder.getAliPayPartnerId();
        String lAlipayKey = mAliGlobalPayOrder.getAliPayKey();
        String lNotify_url = mAliGlobalPayOrder.getNotifyUrl();

        GlobalAlipayManager mGlobalAlipayManager = new GlobalAlipayManager(lAlipayPid, lAlipayKey);
        url2PayGoods = mGlobalAlipayManager.getUrl2PayGoods(lOutTradeNo, lTotalFee, lSubject, lBody, merchant_url, RETURN_URL_TAG, lNotify_url);
    }

    private void uiAction() {
        findViews();
        initView();
    }

    private void findViews() {
        mPayWebView = (WebView) findViewById(R.id.game_wv_hunter_game);
        mProgressLL = findViewById(R.id.progressLL_webview);
        mProgressTv = (TextView) findViewById(R.id.progressTv_webview);
        mCloseTv = (TextView) findViewById(R.id.closeTv_hunter_game);
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    protected void initView() {
        mPayWebView.setWebViewClient(new MyWebViewClient());
        mPayWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 50 picks R.string.loading and lower values pick
                // util_toast_Loading. Both are formatted with the percent: 30 shows
                // util_toast_Loading with 30, and 80 shows loading with 80.
                int textResId = newProgress > 50 ? R.string.loading : R.string.util_toast_Loading;
                mProgressTv.setText(SysRes.formatResString(mContext, textResId, newProgress));
                // The overlay is hidden only at exactly 100 and is never shown again for later
                // loads.
                if (newProgress == 100) {
                    mProgressLL.setVisibility(View.GONE);
                }
            }
        });
        WebSettings settings = mPayWebView.getSettings();
        settings.setJavaScriptEnabled(true); // run JavaScript
        settings.setUseWideViewPort(true); // 缩小屏幕
        settings.setLoadWithOverviewMode(true);

        L.e(url2PayGoods);
        mPayWebView.loadUrl(url2PayGoods);

        // The WebView needs focus for its key listener to receive the back key.
        mPayWebView.setFocusableInTouchMode(true);
        mPayWebView.requestFocus();
        mPayWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // While the WebView has history, back steps through the pages. Once history is
                // empty it returns false, so the activity's onBackPressed runs and reports a
                // cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK && mPayWebView.canGoBack()) {
                    mPayWebView.goBack();
                    result = true;
                }
                return result;
            }
        });

    }

    /**
     * Reports success or failure, then finishes the activity. The isPaymentFinish guard makes
     * repeat calls do nothing. finish() still runs when no callback is registered, for example
     * after onBackPressed has already nulled it.
     */
    private void callBack(boolean aIsPaySucc, String aReason) {
        if (!isPaymentFinish) {
            if (mOnPayCallBack != null) {
                if (aIsPaySucc) {
                    mOnPayCallBack.paySucc(mAliGlobalPayOrder, AlipayGlobalWebPayment.PAYMENT_TYPE, aReason);
                } else {
                    mOnPayCallBack.PayFail(AlipayGlobalWebPayment.PAYMENT_TYPE, aReason);
                }
                //很重要，否则能重复支付
                mOnPayCallBack = null;
            }
            isPaymentFinish = true;
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        private AlertDialog mDialog;

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // If a dialog from an earlier error is still showing, this new error's handler is
            // cancelled at once. Either branch ends by showing mDialog.
            if (mDialog != null && mDialog.isShowing()) {
                handler.cancel();
            } else {
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                // The English message is only logged; the dialog itself shows a string resource.
                message += " Do you want to continue anyway?";

                com.welbelia.utils.resource.L.e("", message);

                AlertDialog.Builder builder = new AlertDialog.Builder(AlipayGlobalWebActivity.this);
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.util_text_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                mDialog = builder.create();
            }

            mDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            catchReturnUrl(url);
            // The default returns false, so the WebView still loads every URL itself, including
            // the return URL after it has been reported.
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void catchReturnUrl(String url) {
            try {
                // For "<RETURN_URL_TAG>?trade_status=TRADE_FINISHED&x=1", preUrl is the tag and
                // the query map yields TRADE_FINISHED, so the result is success. Any other status,
                // or none at all, is reported as FAIL_CODE_FROM_ALIPAY.
                String[] split = url.split("\\?");
                String preUrl = split[0];

                // 只比较问号前的地址
                boolean isToCatch = RETURN_URL_TAG.equals(preUrl);
                if (!isPaymentFinish & isToCatch) {
                    L.e(url);

                    List<NameValuePair> parse;
                    // The query is decoded as UTF-8. When a name repeats, its last value wins
                    // because put overwrites.
                    parse = URLEncodedUtils.parse(new URI(url), "UTF-8");
                    Map<String, String> quetyMap = new HashMap<>();
                    for (NameValuePair pair : parse) {
                        quetyMap.put(pair.getName(), pair.getValue());
                    }

                    String trade_status = quetyMap.get("trade_status");
                    if ("TRADE_FINISHED".equals(trade_status)) {
                        callBack(true, AlipayGlobalWebPayment.SUCC_CODE_NORMAL);
                    } else {
                        callBack(false, AlipayGlobalWebPayment.FAIL_CODE_FROM_ALIPAY);
                    }

                }
            } catch (Exception e) {
                // A parse error, such as a URISyntaxException on unencoded characters, is only
                // printed. Nothing is reported and the page stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel only while no result has been sent. Nulling the callback, rather than
        // setting isPaymentFinish, is what stops a later callBack from reporting again.
        if (!isPaymentFinish && mOnPayCallBack != null) {
            mOnPayCallBack.PayFail(AlipayGlobalWebPayment.PAYMENT_TYPE, AlipayGlobalWebPayment.FAIL_CODE_USER_CANCELED);
            mOnPayCallBack = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView from onCreate.
        mPayOrderCountDownPresenter.detachView(true);
        super.onDestroy();
    }

    @Override
    public void setCountDownUi(boolean isShow, String minuteString, String secondString) {
    }

    @Override
    public void showTimeOutDialog() {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this);

        View lInflate = LayoutInflater.from(this).inflate(R.layout.payment_dialog_pay_time_out, null);
        TextView IknowTv = (TextView) lInflate.findViewById(R.id.i_know_tv_payment_dialog_pay_time_out);

        lBuilder.setView(lInflate);
        // Back cannot dismiss the dialog, so the button is the way out. Both listeners dismiss it
        // and report FAIL_CODE_out_time.
        lBuilder.setCancelable(false);

        IknowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeoutAlertDialog.dismiss();
                callBack(false, AlipayGlobalWebPayment.FAIL_CODE_out_time);
            }
        });

        lBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mTimeoutAlertDialog.dismiss();
                callBack(false, AlipayGlobalWebPayment.FAIL_CODE_out_time);
            }
        });

        // Assigned from show() before any click can run, so both listeners can dismiss it.
        mTimeoutAlertDialog = lBuilder.show();
    }

    /**
     * Gathers the launch arguments and puts them into the Intent under the activity's extra keys.
     * It also stores the callback in the activity's static field, since the callback cannot travel
     * in the Intent.
     */
    public static class ABuilder {
        private Context mContext;
        private AliGlobalPayOrder mAliGlobalPayOrder;
        private Locale mLanguageMode;
        private String mOrderCreateTime;
        private OrderPayment.OnFragmentCallBack mCallBack;
        private String mCurrentServerTime;

        public ABuilder(Context aContext, AliGlobalPayOrder aAliGlobalPayOrder, Locale mLanguageMode, String aOrderCreateTime) {
            // DateTime.now().toString() gives an ISO-8601 string that onCreate parses back with
            // new DateTime(String).
            this(aContext, aAliGlobalPayOrder, mLanguageMode, aOrderCreateTime, DateTime.now().toString());
        }

        public ABuilder(Context aContext, AliGlobalPayOrder aAliGlobalPayOrder, Locale mLanguageMode, String aOrderCreateTime, String aCurrentServerTime) {
            this.mContext = aContext;
            this.mAliGlobalPayOrder = aAliGlobalPayOrder;
            this.mLanguageMode = mLanguageMode;
            this.mOrderCreateTime = aOrderCreateTime;
            this.mCurrentServerTime = aCurrentServerTime;
        }

        public ABuilder setCallBack(OrderPayment.OnFragmentCallBack aCallBack) {
            this.mCallBack = aCallBack;
            return this;
        }

        public void disPlayActivity() {
            Intent lIntent = new Intent(mContext, AlipayGlobalWebActivity.class);
            lIntent.putExtra(EXTRA_AliGlobalPayOrder, mAliGlobalPayOrder);
            lIntent.putExtra(EXTRA_LanguageMode, mLanguageMode);
            lIntent.putExtra(EXTRA_OrderCreateTime, mOrderCreateTime);
            lIntent.putExtra(EXTRA_CurrentServerTime, mCurrentServerTime);
            // Launching again before the first activity reports replaces the earlier callback.
            AlipayGlobalWebActivity.setOnPayCallBack(mCallBack);
            mContext.startActivity(lIntent);
        }
    }
}
