/*
 * Shows a web payment page for a URL passed by start, which launches this activity for a result.
 * onCreate reads the extras, builds a countdown presenter from the order-creation-time extra,
 * inflates the layout, sets up the toolbar and web view, and then starts the countdown. Every
 * outcome leaves through callBack, which returns a success flag and a reason under
 * RESULT_CODE_paypal_result and finishes. callBack fires when the web view reaches one of three
 * fixed URLs, when the timeout dialog is closed, or when a back press is confirmed. onDestroy
 * detaches the presenter.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.page;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentTitleBarManager;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.ActivityBaseActivity;
import com.welbelia.pay.payOrder.presenter.PayOrderCountDownPresenter;
import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;
import com.welbelia.utils.view.CaBaseWebview;
import com.nostra13.universalimageloader.utils.L;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class NaLibPaypalWebActivity extends ActivityBaseActivity implements PayOrderCountDownView {

    //region 常量
    private static final String EXTRA_LanguageMode = "EXTRA_LanguageMode";
    /**
     * Key for the page URL; initArgs reads it with getSerializableExtra, which works because a
     * String is Serializable.
     */
    public static final String EXTRA_paypalUrl = "EXTRA_paypalUrl";
    private static final String EXTRA_OrderCreateTime = "EXTRA_OrderCreateTime";
    private final static String RETURN_URL_TAG = "http://www.baidu.com/";
    public static final String EXTRA_isPaymentSucc = "EXTRA_isPaymentSucc";
    public static final String EXTRA_FailReason = "EXTRA_FailReason";
    /**
     * The same result code is used for success and failure, so the caller has to read
     * EXTRA_isPaymentSucc to tell them apart.
     */
    public static final int RESULT_CODE_paypal_result = 1;
    //endregion

    //region 字段
    private Locale mLanguageMode;
    private String mPaypalUrl;  //paypal支付的链接

//region 字段 /findViewById
CaBaseWebview mPayWebView;
    Toolbar mToolbar;

//endregion
//endregion

    //提示超时Dialog
    private AlertDialog mTimeoutAlertDialog;

    private PayOrderCountDownPresenter mPayOrderCountDownPresenter;

    /**
     * Only the URL is put in the Intent, so when launched this way the language-mode and
     * order-creation-time extras read as null.
     */
    public static void start(Activity context, String paypalUrl, int requestCode) {
        Intent starter = new Intent(context, NaLibPaypalWebActivity.class);
        starter.putExtra(EXTRA_paypalUrl, paypalUrl);
        //启动一个startActivityForResult
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();

        //获取订单建立时间
        String lOrderCreateTime = getIntent().getStringExtra(EXTRA_OrderCreateTime);
        //实例化Presenter
        mPayOrderCountDownPresenter = new PayOrderCountDownPresenter(lOrderCreateTime);
        // Attached before startCount, so the presenter has a view to report to from its first
        // update.
        mPayOrderCountDownPresenter.attachView(this);

        setContentView(R.layout.na_lib_payment_activity_paypal);

        dataAction();
        uiAction();

        // The countdown starts last, after the views exist, so a timeout can already show its
        // dialog.
        mPayOrderCountDownPresenter.startCount();
    }

    private void initArgs() {
        mLanguageMode = (Locale) getIntent().getSerializableExtra(EXTRA_LanguageMode);
        // The cast holds because start stored the URL with putExtra(String).
        mPaypalUrl = (String) getIntent().getSerializableExtra(EXTRA_paypalUrl);
    }

    private void dataAction() {

    }

    private void uiAction() {
        findViews();
        initView();
    }


    //region findViews and listeners

    private void findViews() {
        mPayWebView = (CaBaseWebview)findViewById(R.id.wv_payment_activity_paypal);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_payment_title_bar);
    }

    //endregion

    //region init views/data
    protected void initView() {
        NaLibPaymentTitleBarManager lToolBarManager = new NaLibPaymentTitleBarManager(this, mToolbar);
        // init gives the white title, back icon and hidden save button, and the chained setTitle
        // sets the page title.
        lToolBarManager.init()
                .setTitle(R.string.payment_Paypal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through the same confirmation dialog as the hardware back
                // key.
                onBackPressed();

            }
        });
        // The client is set before loading, so every navigation from the first page on passes
        // through catchReturnUrl.
        mPayWebView.setWebViewClient(new MyWebViewClient());
        L.e(mPaypalUrl);
        try {
            mPayWebView.loadUrl(new URL(mPaypalUrl));
        } catch (MalformedURLException ignore) {

        }
    }

    //endregion

    @Override
    public void setCountDownUi(boolean isShow, String minuteString, String secondString) {

    }

    //显示超时Dialog
    @Override
    public void showTimeOutDialog() {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this);
        //设置Dialog显示的布局
        View lInflate = LayoutInflater.from(this).inflate(R.layout.payment_dialog_pay_time_out, null);

        //"我知道了"按钮
        TextView IknowTv = (TextView) lInflate.findViewById(R.id.i_know_tv_payment_dialog_pay_time_out);

        // The dialog is built from a custom layout, so its only button is the TextView wired
        // below.
        lBuilder.setView(lInflate);
        lBuilder.setCancelable(false);

        //监听确定选择按钮
        IknowTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //撤销AlertDialog
                mTimeoutAlertDialog.dismiss();

                callBack(false, "超时下单时间15分钟");

            }

        });

        //监听取消
        lBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                //撤销AlertDialog
                mTimeoutAlertDialog.dismiss();

                callBack(false, "超时下单时间15分钟");

            }

        });

        //显示AlertDialog
        mTimeoutAlertDialog = lBuilder.show();

    }


    /**
     * @param isPaymentSucc
     * @param reason        result description passed back as EXTRA_FailReason
     */
    private void callBack(boolean isPaymentSucc, String reason) {
        // The reason goes under EXTRA_FailReason even when isPaymentSucc is true.
        Intent lData = new Intent();
        lData.putExtra(EXTRA_isPaymentSucc, isPaymentSucc);
        lData.putExtra(EXTRA_FailReason, reason);

        // A custom result code instead of RESULT_OK; finish then returns control to the caller of
        // start.
        setResult(RESULT_CODE_paypal_result, lData);
        finish();
    }

    //region inner MyWebViewClient
    private class MyWebViewClient extends WebViewClient {

        // 处理https请求
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The SSL decision is handed to CaBaseWebview, passing the handler it must proceed or
            // cancel.
            mPayWebView.onReceivedSslError(handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is checked first, then the default decision is returned, so a matching URL
            // still loads while the activity finishes.
            catchReturnUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void catchReturnUrl(String url) {
            L.e(url);

            String lSuccUrl = "http://payments.example/Paypal/Succ.aspx";
            // Exact string equality: the same address with a query string or an extra trailing
            // character does not match, and no result is sent.
            if (lSuccUrl.equals(url)) {
                callBack(true, "SUCC_CODE_NORMAL");
            }

            String lFailUrl = "http://payments.example/Paypal/Failure.aspx";
            // The failure and return URLs both report isPaymentSucc false, with the same reason
            // text as the success case.
            if (lFailUrl.equals(url)) {
                callBack(false, "SUCC_CODE_NORMAL");
            }

            String lReturnUrl = "http://payments.example/Chi/";
            if (lReturnUrl.equals(url)) {
                callBack(false, "SUCC_CODE_NORMAL");
            }
        }
    }

    //endregion

    //region 页面和生命周期处理
    @Override
    public void onBackPressed() {

        // Confirming reports a "user cancel" failure; the negative button has no listener and only
        // dismisses.
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.payment_give_up_pay))
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack(false, "user cancel");
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);

        showDialog(lBuilder);
    }


    @Override
    protected void onDestroy() {
        //分离View
        mPayOrderCountDownPresenter.detachView(true);
        // The presenter is detached before super.onDestroy so it stops reporting to this finished
        // activity.
        super.onDestroy();
    }

    //endregion

}
