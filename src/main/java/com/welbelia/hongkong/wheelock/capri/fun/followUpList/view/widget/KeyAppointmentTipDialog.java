/*
 * Shows a tip dialog the user cannot cancel, with HTML text in a web view and a single agree
 * button. Pressing agree dismisses the dialog and then calls ViewLister.onAgreeBtnClick. show()
 * attaches the dialog to its GetOtherInfoPresenter and requests the TYPE_11_APPOINT_HO_KEY info.
 * showOtherInfoUi then loads the content stored in the presenter.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;

public class KeyAppointmentTipDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    public KeyAppointmentTipDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the agree button can close the dialog, because back and outside taps are disabled.
        setCancelable(false);
        View lView = inflater.inflate(R.layout.ful_defect_dialog_key_appointment_tip, null, false);
        setView(lView);

        mAgreeBtn=(Button)lView.findViewById(R.id.agreeBtn_ful_defect_dialog_key_appointment_tip);
        mMsgWv=(CaBaseWebview)lView.findViewById(R.id.msgWv_ful_defect_dialog_key_appointment_tip);
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewLister is called here without a null check, so the constructor's viewLister
                // must not be null.
                dismiss();
                mViewLister.onAgreeBtnClick();
            }
        });
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void show() {
        super.show();
        // Attaching after super.show() means that each show() attaches again and sends a new
        // request.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_11_APPOINT_HO_KEY);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showOtherInfoUi(int otherInfoType) {
        // The content is read from the presenter's stored bean; otherInfoType is ignored.
        OtherInfoBean lOtherInfoBean =mGetOtherInfoPresenter.getOtherInfoBean();
        String lContent=lOtherInfoBean.getContent();
        mMsgWv.loadHtmlContent(lContent);
    }

    /**
     * The loading, empty and failure callbacks do nothing, leaving the web view as it was.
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
        void onAgreeBtnClick();
    }
}
