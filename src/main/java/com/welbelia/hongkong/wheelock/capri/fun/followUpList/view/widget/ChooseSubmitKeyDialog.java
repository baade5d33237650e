/*
 * Shows a dialog the user cannot cancel, offering a key appointment, a key box or closing, with
 * notice text in a web view. The constructor inflates the layout and wires each button. A button
 * first dismisses the dialog, then calls the matching ViewLister method. The constructor also
 * picks which ViewAnimator page is visible. show() attaches the dialog to a GetOtherInfoPresenter
 * and requests the key notice, and showOtherInfoUi loads the presenter's stored content as HTML.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ChooseSubmitKeyDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    /**
     * May be null; every handler that calls out checks it first.
     */
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    Button mKeyAppointmentBtn;
    Button mKeyBoxBtn;
    ImageView mDismissBtn;
    CaBaseWebview mMsgWv;
    ViewAnimator mViewAnimator;

    Button mConfirmBtn;


    public ChooseSubmitKeyDialog(Context context, ViewLister viewLister, boolean showChooseBtn) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // With cancelable turned off, the back key and taps outside do not close the dialog, so
        // only its buttons dismiss it.
        setCancelable(false);
        View lView = inflater.inflate(R.layout.ful_defect_dialog_choose_submit_key, null, false);
        // The content view is set in the constructor, before any show(), so the AlertDialog is
        // built with this layout.
        setView(lView);

        mKeyAppointmentBtn=(Button)lView.findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key);
        mKeyBoxBtn=(Button)lView.findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key);
        mDismissBtn=(ImageView)lView.findViewById(R.id.dismissBtn_ful_defect_dialog_choose_submit_key);
        mMsgWv=(CaBaseWebview) lView.findViewById(R.id.msgWv_ful_defect_dialog_choose_submit_key);
        mViewAnimator=(ViewAnimator)lView.findViewById(R.id.ViewAnimator_ful_defect_dialog_choose_submit_key);
        mConfirmBtn=(Button)lView.findViewById(R.id.confirmBtn_ful_defect_dialog_choose_submit_key);

        // throttleFirst lets the first click through and drops further clicks for 1000 ms. Taps at
        // 0 ms and 400 ms fire once; a tap at 1200 ms fires again. The key box and close buttons
        // use plain listeners without this guard.
        RxView.clicks(mKeyAppointmentBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // closed.
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onKeyAppointmentBtnClick();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error in the click stream is only printed. It also ends the subscription, so
                // later taps on this button are no longer delivered.
                throwable.printStackTrace();
            }
        });

        mKeyBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onKeyBoxBtnClick();
                }
            }
        });
        mDismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onDismissBtnClick();
                }
            }
        });
        // Confirm only closes the dialog and notifies no listener.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();

        // Example: showChooseBtn true displays child 0 and false displays child 1. This is set
        // once, after all handlers are wired.
        mViewAnimator.setDisplayedChild(showChooseBtn?0:1);
    }

    @Override
    public void show() {
        super.show();
        // The dialog attaches as the view after super.show() and before the request, and both
        // steps repeat on every show().
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_9_HO_KEY_NOTICE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showOtherInfoUi(int otherInfoType) {
        // The content comes from the bean held by the presenter, not from the parameter;
        // otherInfoType is not used here.
        OtherInfoBean lOtherInfoBean =mGetOtherInfoPresenter.getOtherInfoBean();
        String lContent=lOtherInfoBean.getContent();
        mMsgWv.loadHtmlContent(lContent);
    }

    /**
     * The loading, empty and failure callbacks have empty bodies, so the web view keeps whatever
     * content it already had.
     */
    @Override
    public void showLoadingOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showEmptyOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showFailOtherInfoUi(int otherInfoType) {

    }
    public interface ViewLister{
        void onKeyAppointmentBtnClick();
        void onKeyBoxBtnClick();
        void onDismissBtnClick();
    }
}
