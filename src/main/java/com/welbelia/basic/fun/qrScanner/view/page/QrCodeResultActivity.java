/*
 * Shows the outcome of a QR scan. onCreate reads the scanned text from the intent, creates the
 * presenter, attaches itself as the view and starts the check at once. On success it asks the
 * presenter's page starter to open the result's file URL and then finishes; on failure it finishes
 * straight away, so the screen is only a short stop after scanning. startQrScanner opens the
 * scanner and starts this activity with each string it returns. showQrDialog shows a title and
 * closes the activity on confirm or cancel.
 */
package com.welbelia.basic.fun.qrScanner.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.basic.fun.qrScanner.presenter.QrCodeResultPresenter;
import com.welbelia.basic.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.qrscanner.QrScanner;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 处理二维码扫描结果
 */

public class QrCodeResultActivity extends AppBaseActivity implements QrCodeResultView {

    /**
     * Intent extra key under which start stores the scanned text.
     */
    public static final String QRCODE = "qrcode";//二维码内容传递 key
    public static final String MERCHANT_BEAN = "MERCHANT_BEAN";

    private UserBean mUserBean;

    /**
     * 启动二维码扫描界面方法
     * @param activity 跳转至开启扫描界面Activity
     */
    public static void startQrScanner(final Activity activity) {
        // An empty error action means a failed scan opens nothing; without one, RxJava 1 would
        // raise OnErrorNotImplementedException.
        QrScanner.start(activity, false).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                QrCodeResultActivity.start(activity,result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public static void start(Context context, String result) {
        Intent starter = new Intent(context, QrCodeResultActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        starter.putExtra(QRCODE, result);
        context.startActivity(starter);
    }


    private String mResultString;

    private Subscription mSubscription;

    private QrCodeResultPresenter mQrCodeResultPresenter;

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQrCodeResultPresenter = new QrCodeResultPresenter();
        // Attached before scan runs, so the presenter's isViewAttached check passes.
        mQrCodeResultPresenter.attachView(this);

        setContentView(com.welbelia.sino.theMediterranean.R.layout.home_activity_qrcode_result);

          /*结果处理界面传递值*/
        mResultString = getIntent().getStringExtra(QRCODE);

        // The extra is null if the activity was started without it, and that null is passed on as
        // the QR code.
        mQrCodeResultPresenter.scan(mResultString);

    }

    /**
     * 展示结果弹窗点击按钮，跳转操作
     */
    private void onResultHandler() {
        // A null or empty code shows an "invalid QR code" dialog; otherwise the raw code becomes
        // the dialog title.
        if (TextUtils.isEmpty(mResultString)) {
            //二维码数据为空，展示 无效二维码界面 提示

            showQrDialog("无效二维码");

        } else {
            getQRCodeScanningInfo1();
        }
    }

    /**
     * 以二维码内容为标题展示弹窗
     */
    private void getQRCodeScanningInfo1() {
        showQrDialog(mResultString);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // After detaching, late results find no view and skip all UI updates.
        mQrCodeResultPresenter.detachView(false);
    }

    /**
     * Confirm and cancel (back key or an outside tap) both finish the activity, so closing the
     * dialog also leaves the screen.
     */
    public void showQrDialog(String title) {
        new AlertDialog.Builder(this).setTitle(title).setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();
    }

    @Override
    public void showCheckQrCodeSuccUi(QrCodeServerInterface.CheckQrCodeArg checkQrCodeArg, ResultBean resultBean) {
        // Opens the page for the returned file URL, then finishes so this screen is not left in
        // the back stack.
        mQrCodeResultPresenter.getAppPageStarterPresenter().startAppPage(resultBean.getFileUrl());
        finish();
    }

    @Override
    public void showCheckQrCodeFailUi(QrCodeServerInterface.CheckQrCodeArg checkQrCodeArg) {
        finish();
    }

    /**
     * Left empty; the presenter's login retry calls showUserLoginUiAction instead.
     */
    @Override
    public void go2LoginThenBack() {
    }
}
