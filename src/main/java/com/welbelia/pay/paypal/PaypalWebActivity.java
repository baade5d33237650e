/*
 * Hosts a WebView that posts a hosted PayPal payment form built from order values passed in the
 * launching intent, then watches navigation for the return page. ABuilder puts the order values
 * into intent extras and stores the result callback in a static field before starting the
 * activity. onCreate then reads the extras, wires the views, and initView builds and posts the
 * form. Failures and back-key cancellations reach the stored callback as PayFail calls, and the
 * activity finishes itself once the return page is seen.
 */
package com.welbelia.pay.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.R;
import com.welbelia.pay.alipay.global.AlipayCore;
import com.welbelia.utils.resource.SysRes;
import com.nostra13.universalimageloader.utils.L;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EncodingUtils;

public class PaypalWebActivity extends Activity implements
        View.OnKeyListener {
    private static final String EXTRA_ALI_PAY_KEY = "EXTRA_ALI_PAY_KEY";
    private static final String EXTRA_ALI_PAY_PID = "EXTRA_ALI_PAY_PID";
    private static final String EXTRA_OUT_TRADE_NO = "EXTRA_OUT_TRADE_NO";
    private static final String EXTRA_TOTAL_FEE = "EXTRA_TOTAL_FEE";
    private static final String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    private static final String EXTRA_BODY = "EXTRA_BODY";

    /**
     * Set only by callBack; catchReturnUrl also reads it, so the return page is ignored once
     * callBack has run.
     */
    private boolean isPaymentFinish;

    WebView mGameWebView;
    String mSubject;
    String mTotalFee;
    String mBody;
    String mOutTradeNo;

    View mProgressLL;
    TextView mProgressTv;
    TextView mCloseTv;

    /**
     * Static so that ABuilder can hand the callback over before the activity instance exists; each
     * launch through ABuilder replaces it, and callBack clears it after reporting.
     */
    private static OrderPayment.OnPayPalCallBack mOnPayCallBack;

    private Context mContext;
    private String url2PayGoods;

    private byte[] postData;
    private AlertDialog cancelDialog;


    /**
     * Sent as the notify_url, return and cancel_return form fields; return_url is also what
     * catchReturnUrl compares navigated URLs against.
     */
    private String notify_url;//通知回调url
    private String return_url;//回调url
    private String cancel_return;

    public static void setOnPayCallBack(OrderPayment.OnPayPalCallBack onPayCallBack) {
        mOnPayCallBack = onPayCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_global_web);
        mContext = this;
        // Extras must be read before the views are built, because initView immediately posts a
        // form that uses mTotalFee and mOutTradeNo.
        dataAction();
        uiAction();
    }


    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Any extra absent from the intent yields null here, and that null is passed on into the
        // form map.
        mOutTradeNo = getIntent().getStringExtra(EXTRA_OUT_TRADE_NO);
        mTotalFee = getIntent().getStringExtra(EXTRA_TOTAL_FEE);
        mSubject= getIntent().getStringExtra(EXTRA_SUBJECT);
        mBody= getIntent().getStringExtra(EXTRA_BODY);
    }

    private void uiAction() {
        findViews();
        initView();
    }


    private void findViews() {
        mGameWebView = (WebView) findViewById(R.id.game_wv_hunter_game);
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
        mGameWebView.setWebViewClient(new MyWebViewClient());
        mGameWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Picks the label by progress: at 30 the util_toast_Loading string is formatted
                // with 30, at 80 the loading string with 80. The panel is hidden only when
                // progress reaches exactly 100.
                int id;
                if (newProgress > 50) {
                    id = R.string.loading;
                } else {
                    id = R.string.util_toast_Loading;
                }
                mProgressTv.setText(SysRes.formatResString(mContext, id, newProgress));

                if (newProgress == 100) {
                    mProgressLL.setVisibility(View.GONE);
                }
            }
        });
        WebSettings settings = mGameWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        url2PayGoods = "https://securepayments.sandbox.paypal.com/webapps/HostedSoleSolutionApp/webflow/sparta/hostedSoleSolutionProcess";
        L.e(url2PayGoods);

        // Form fields for the hosted payment request: the order fee goes in as subtotal and the
        // trade number as invoice, alongside a fixed sale action, currency, locale and the three
        // callback URLs.
        Map<String,String> sParaTemp = new HashMap<>();
        sParaTemp.put("cmd","_hosted-payment");
        sParaTemp.put("subtotal",mTotalFee);
        sParaTemp.put("business","merchant@shop.example");
        sParaTemp.put("paymentaction","sale");
        sParaTemp.put("return",return_url);
        sParaTemp.put("METHOD","Pay");
        sParaTemp.put("currency_code","HKD");
        sParaTemp.put("invoice",mOutTradeNo);
        sParaTemp.put("lc","HK");
        sParaTemp.put("notify_url",notify_url);
        sParaTemp.put("cancel_return",cancel_return);
        String data = getUrl2PayGoods(sParaTemp);
        L.e(data);

        // The joined string is sent as a UTF-8 POST body, so the fields travel in the request body
        // rather than in the loaded URL.
        byte[] postData = EncodingUtils.getBytes(data, "UTF-8");
        mGameWebView.postUrl(url2PayGoods, postData);

    }

    /**
     * On the back key, with no WebView history left, the stored callback gets PayFail with
     * OP_RESULT_USER_CANCELED, which the PaypalWebPayment wrapper drops; otherwise the WebView
     * steps back one page. Only the back key returns true, so every other key keeps its normal
     * handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String top_tips = null;
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mGameWebView.canGoBack()) {
                top_tips = PaypalWebPayment.OP_RESULT_USER_CANCELED;
                mOnPayCallBack.PayFail(null,top_tips);
            } else {
                mGameWebView.goBack();
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Reports a user cancellation, clears the static callback so it cannot fire again, and
     * finishes; isPaymentFinish makes any repeat call do nothing.
     */
    private void callBack(String operationResult) {
        if (isPaymentFinish == false) {
            if ((mOnPayCallBack != null)) {
                mOnPayCallBack.PayFail(null, PaypalWebPayment.OP_RESULT_USER_CANCELED);
                mOnPayCallBack = null;
            }
            finish();

            isPaymentFinish = true;
        }
    }

    //支付宝提交形式
    public String getUrl2PayGoods(Map<String,String> sParaTemp) {

        // Entries first pass through AlipayCore.paraFilter, so the posted body holds only the
        // pairs that filter keeps.
        Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);
        //待请求参数数组
        String prestr = AlipayCore.createLinkString(sPara); //把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        return prestr;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both buttons cancel the handler, so whichever one the user taps, the page with the
            // certificate error is not loaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(PaypalWebActivity.this);
            builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
            builder.setPositiveButton(R.string.util_text_continue,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    }
            );
            builder.setNegativeButton(R.string.util_text_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    }
            );
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * The URL is inspected before delegating, and the super result is returned unchanged, so
         * navigation proceeds as usual even while the activity is finishing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            catchReturnUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void catchReturnUrl(String url) {
            try {
                // Only the part before the first '?' is compared, so the return page matches
                // whatever query it carries, for example return_url?trade_status=TRADE_FINISHED.
                String[] args = url.split("\\?");
                String url2 = args[0];
                boolean eq2 = return_url.equals(url2);
                // The single & evaluates both operands. After a match, the query is parsed into a
                // map in which a repeated key keeps its last value.
                if (isPaymentFinish == false & eq2) {
                    L.e(url);
                    URI uri = new URI(url);
                    List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");

                    Map<String, String> quetyMap = new HashMap<>();
                    for (NameValuePair nameValuePair : params) {
                        String key = nameValuePair.getName();
                        String value = nameValuePair.getValue();
                        quetyMap.put(key, value);
                    }
                    String trade_status = quetyMap.get("trade_status");
                    // Any trade_status other than TRADE_FINISHED, including a missing one, is
                    // reported as FAILCODE_FROM_PAYPAL. The activity finishes in both cases, and a
                    // finished trade sends no callback from here.
                    if (!"TRADE_FINISHED".equals(trade_status)) {
                        mOnPayCallBack.PayFail(PaypalWebPayment.PAYMENT_TYPE,PaypalWebPayment.FAILCODE_FROM_PAYPAL);
                    }
                    finish();
                }
            } catch (Exception e) {
                // Any exception in this check is printed and swallowed, leaving the navigation and
                // the activity as they were.
                e.printStackTrace();
            }
        }
    }


    /**
     * Collects the order values for one launch; setCallBack has to come before disPlayActivity,
     * since the callback is stored statically at launch.
     */
    public static class ABuilder{
        private Context mContext;
        private OrderPayment.OnPayPalCallBack mCallBack;

        private String mOutTradeNo;
        private String mTotalFee;
        private String mSubject;
        private String mBody;

        public ABuilder(Context context,
                       String OutTradeNo,
                       String TotalFee,
                       String Subject,
                       String Body) {
            mContext = context;
            this.mOutTradeNo = OutTradeNo;
            this.mTotalFee = TotalFee;
            this.mSubject = Subject;
            this.mBody = Body;
        }

        public ABuilder setCallBack(OrderPayment.OnPayPalCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public void disPlayActivity() {
            Intent lIntent = new Intent(mContext, PaypalWebActivity.class);
            lIntent.putExtra(EXTRA_OUT_TRADE_NO, mOutTradeNo);
            lIntent.putExtra(EXTRA_TOTAL_FEE, mTotalFee);
            lIntent.putExtra(EXTRA_SUBJECT, mSubject);
            lIntent.putExtra(EXTRA_BODY, mBody);
            // Stored before startActivity so that it is in place when the new activity starts
            // handling events; a builder without setCallBack overwrites any earlier callback with
            // null.
            setOnPayCallBack(mCallBack);
            mContext.startActivity(lIntent);
        }
    }
}
