/*
 * Shows a key box disclaimer dialog that the user cannot cancel, with HTML text and buttons to
 * disagree, agree or close. Each button dismisses the dialog first and then reports its choice
 * through ViewLister, which may be null. show() attaches the dialog to a GetOtherInfoPresenter and
 * requests the TYPE_10_PUT_IN_KEY_BOX_NOTICE info. showOtherInfoUi then loads the presenter's
 * stored content into the web view.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class KeyBoxDisclaimerDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    /**
     * May be null; each of the three handlers checks it before calling.
     */
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    Button mDisagreeBtn;
    ImageView mDismissBtn;
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    public KeyBoxDisclaimerDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Back and outside taps cannot close the dialog, so one of the three buttons must be used.
        setCancelable(false);
        View lView = inflater.inflate(R.layout.ful_defect_dialog_key_box_disclaimer, null, false);
        setView(lView);

        mDisagreeBtn=(Button)lView.findViewById(R.id.disagreeBtn_ful_defect_dialog_key_box_disclaimer);
        mDismissBtn=(ImageView)lView.findViewById(R.id.dismissBtn_ful_defect_dialog_key_box_disclaimer);
        mAgreeBtn=(Button)lView.findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer);
        mMsgWv=(CaBaseWebview) lView.findViewById(R.id.msgWv_ful_defect_dialog_key_box_disclaimer);

        // Only disagree is throttled. The first click passes and any click within the next 1000 ms
        // is dropped, so taps at 0 ms and 300 ms give one callback.
        RxView.clicks(mDisagreeBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The dialog is dismissed before the listener is told, so the listener runs with
                // the dialog already closed.
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onDisagreeBtnClick();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A stream error is printed and ends this subscription, after which disagree taps
                // are no longer delivered.
                throwable.printStackTrace();
            }
        });

        // Agree and close use plain click listeners with no throttling.
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onAgreeBtnClick();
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
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void show() {
        super.show();
        // The view is attached after the dialog is shown and before the request, so showing the
        // dialog again sends a fresh request.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_10_PUT_IN_KEY_BOX_NOTICE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showOtherInfoUi(int otherInfoType) {
        // The HTML is taken from the presenter's bean, not from otherInfoType, which is unused.
        OtherInfoBean lOtherInfoBean =mGetOtherInfoPresenter.getOtherInfoBean();
        String lContent=lOtherInfoBean.getContent();
        mMsgWv.loadHtmlContent(lContent);
    }

    /**
     * Loading, empty and failure states leave the web view unchanged, because these bodies are
     * empty.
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
    /**
     * Callbacks for the three buttons; each fires only after the dialog has been dismissed.
     */
    public interface ViewLister{
        void onDisagreeBtnClick();
        void onAgreeBtnClick();
        void onDismissBtnClick();
    }
}
