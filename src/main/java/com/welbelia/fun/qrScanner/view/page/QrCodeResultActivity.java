/*
 * Receives a scanned QR code string and passes it straight on. startQrScanner launches the scanner
 * and, for each result string, starts this activity with the code in the QRCODE extra. onCreate
 * attaches the presenter, reads the extra, asks the app page starter to open a page for it, and
 * finishes at once. The presenter is detached in onStop.
 */
package com.welbelia.fun.qrScanner.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.qrScanner.presenter.QrCodeResultPresenter;
import com.welbelia.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.qrscanner.QrScanner;

import rx.Subscription;
import rx.functions.Action1;

public class QrCodeResultActivity extends AppBaseActivity implements QrCodeResultView {


  public static final String QRCODE = "qrcode";
  public static final String MERCHANT_BEAN = "MERCHANT_BEAN";

  private String mResultString;
  private QrCodeResultPresenter mQrCodeResultPresenter;
  private UserBean mUserBean;
  private User mUser;
  private Subscription mSubscription;

  /**
   * A scanner error reaches the empty handler below, so nothing is started.
   */
  public static void startQrScanner(final Activity activity) {
    QrScanner.start(activity, true).subscribe(new Action1<String>() {
      @Override public void call(final String string) {
        start(activity, string);
      }
    }, new Action1<Throwable>() {
      @Override public void call(final Throwable throwable) {

      }
    });
  }

  /**
   * A null qrCode still starts the activity; getStringExtra then returns null in onCreate.
   */
  public static void start(Context context, String qrCode) {
    Intent starter = new Intent(context, QrCodeResultActivity.class);
    if (!(context instanceof Activity)) {
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    starter.putExtra(QRCODE, qrCode);
    context.startActivity(starter);
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mQrCodeResultPresenter = new QrCodeResultPresenter();
    // Attaching first gives the inner AppPageStarterPresenter this view before startAppPage runs.
    mQrCodeResultPresenter.attachView(this);
    setContentView(com.welbelia.sino.theMediterranean.R.layout.home_activity_qrcode_result);
    mResultString = getIntent().getStringExtra(QRCODE);
    // Hand the scanned code to the app page starter and close this page
    mQrCodeResultPresenter.getAppPageStarterPresenter().startAppPage(mResultString);
    finish();
  }

  @Override protected void onStop() {
    super.onStop();
    // QrCodeResultPresenter forwards this call, so the inner AppPageStarterPresenter is detached
    // too.
    mQrCodeResultPresenter.detachView(false);
  }

  private void onResultHandler() {
    if (TextUtils.isEmpty(mResultString)) {
      showQrDialog("无效二维码");
    } else {
      getQRCodeScanningInfo1();
    }
  }

  private void getQRCodeScanningInfo1() {
    showQrDialog(mResultString);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes only when a subscription exists and is still active.
    if (null != mSubscription && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  /**
   * Both the confirm button and cancelling the dialog, by back or an outside tap, finish the
   * activity.
   */
  public void showQrDialog(String title) {
    new AlertDialog.Builder(this).setTitle(title)
        .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override public void onCancel(final DialogInterface dialog) {
            finish();
          }
        })
        .show();
  }
}
