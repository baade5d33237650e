/*
 * Payment-method page built by BuilderNaLib, which stores a SubmitApplyFormSuccBean in the
 * arguments; createPresenter reads it back and hands it to NaLibPaymentPresenter. After the base
 * class has wired the toolbar and container, onViewCreated binds the views, starts the countdown,
 * wires the two method rows to the presenter and asks the presenter for the payment info, which
 * returns through updatePaymentInfoUiAction. The presenter ends the page through close4paySucc or
 * showAliPayFail, which finish the activity with a result, or through showTimeOutDialog. A back
 * press must be confirmed before the container pops the page.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.PayModel.presenter.NaLibPaymentPresenter;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentBaseFragment;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentFragmentBuilder;
import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentView;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Function: 选择支付方式（支付宝 / Paypal）并显示支付倒计时
 */
public class NaLibNaLibPaymentFragment
        extends NaLibPaymentBaseFragment<NaLibPaymentView, NaLibPaymentPresenter>
        implements NaLibPaymentView{

    /**
     * Bundle key written by BuilderNaLib.create and read by createPresenter; both must use this
     * same constant.
     */
    private static final String EXTRA_SubmitApplyFormSuccBean = "EXTRA_SubmitApplyFormSuccBean";

    ImageView mAlipayIv;
    LinearLayout mAlipayLl;
    TextView mCountDownHourTv;
    TextView mCountDownMinuteTv;
    LinearLayout mCountDownTimeLy;
    TextView mCountTv;
    LinearLayout mPaypalLl;
    TextView mTypeTv;

    @Override
    public Observable<ActivityResultObj> createActivityResultObservable() {
        // Only delegates, so results reach this page exactly as the base class describes.
        return super.createActivityResultObservable();
    }

    /**
     * Simple class name, returned by BuilderNaLib.getPageTag to identify the page.
     */
    public static final String PAGE_TAG = NaLibNaLibPaymentFragment.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_lib_payment_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    ////////////////////////////////////////////////////////////////////////
    ///////////////////////// mvp funcs //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    @Override
    @NonNull
    public NaLibPaymentPresenter createPresenter() {
        // The fragment must be created through BuilderNaLib.create, because that is where the
        // arguments Bundle holding the bean is set.
        SubmitApplyFormSuccBean mSubmitApplyFormSuccBean
                = (SubmitApplyFormSuccBean)getArguments().getSerializable(EXTRA_SubmitApplyFormSuccBean);
        return new NaLibPaymentPresenter(mSubmitApplyFormSuccBean);
    }

    ////////////////////////////////////////////////////////////////////////
    ///////////////////////// func //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first so that mToolBarManager is assigned and this page is registered before
        // initViews uses the toolbar.
        super.onViewCreated(view, savedInstanceState);
        uiAction(view);

        // Requested only after findViews, because the presenter's answer writes into mCountTv and
        // mTypeTv.
        presenter.updatePayment();
    }

    void uiAction(View view) {
        findViews(view);
        initUI();
    }

    private void findViews(View view) {

        mAlipayLl = (LinearLayout)view.findViewById(R.id.alipayLl_na_lib_fragment_payment);
        mAlipayIv = (ImageView)view.findViewById(R.id.alipayIv_na_lib_fragment_payment);
        mPaypalLl = (LinearLayout)view.findViewById(R.id.paypalLl_na_lib_fragment_payment);
        mTypeTv = (TextView)view.findViewById(R.id.typeTv_na_lib_fragment_payment);
        mCountTv = (TextView)view.findViewById(R.id.countTv_na_lib_fragment_payment);
        mCountDownTimeLy = (LinearLayout)view.findViewById(R.id.countDown_timeLy_na_lib_fragment_payment);
        mCountDownHourTv = (TextView)view.findViewById(R.id.countDown_hourTv_na_lib_fragment_payment);
        mCountDownMinuteTv = (TextView)view.findViewById(R.id.countDown_minuteTv_na_lib_fragment_payment);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the container in the base onViewCreated.
        mToolBarManager.setTitle(getString(R.string.na_pay_way_select_title_string));
        mCountDownTimeLy.setVisibility(View.VISIBLE);
        // The countdown starts once its views exist; setCountDownUi and showTimeOutDialog on this
        // page are its display side.
        presenter.getPayOrderCountDownPresenter().startCount();
    }

    private void setOnInteractListener() {
        // throttleFirst passes the first click and drops further clicks for 5 seconds. Taps at 0 s
        // and 2 s call aliPayGlobal once, and a tap at 6 s calls it again, so a double tap cannot
        // start two payments.
        RxView.clicks(mAlipayLl)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        presenter.aliPayGlobal();
                    }
                });
        RxView.clicks(mPaypalLl)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        presenter.paypal();
                    }
                });
    }

    @Override
    public void updatePaymentInfoUiAction(SubmitApplyFormSuccBean submitApplyFormSuccBean, boolean showAlipay) {
        //更新金额
        String lPaymentCountStr = Helper_Price.getPriceString2show(submitApplyFormSuccBean.getActualOnlinePayment());
        mCountTv.setText(lPaymentCountStr);

        //更新票种和数量
        String lProductNameAndCntStr = submitApplyFormSuccBean.getTicketName()
                + "x" + submitApplyFormSuccBean.getNum();
        mTypeTv.setText(lProductNameAndCntStr);
    }

    @Override
    public void close4paySucc() {
        // RESULT_OK is set on the hosting activity before finishing it, so whoever started that
        // activity for a result sees success.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showAliPayFail() {
        // Failure is reported as RESULT_CANCELED, the same code the caller would see for a plain
        // cancel.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void setCountDownUi(boolean isShow, String hourString, String minuteString) {
        // The texts are shown as given, so the presenter does the formatting.
        mCountDownHourTv.setText(hourString);
        mCountDownMinuteTv.setText(minuteString);
    }

    @Override
    public void showTimeOutDialog() {
        createAlertDialog();
    }

    //超时建立Dialog
    private void createAlertDialog() {
        // Not cancelable, so back and outside taps cannot dismiss the timeout dialog; the only way
        // out is confirm, which pops the page through the container.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.na_activity_pay_out_of_time_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getContainerView().pageBack();
                    }
                });

        AlertDialog mInputPickCodeAlertDialog = builder.create();

        mInputPickCodeAlertDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled; the page leaves only on "yes" via
        // pageBack, while "no" has no listener and just closes the dialog.
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.payment_give_up_pay))
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContainerView().pageBack();
                    }
                })
                .setNegativeButton(R.string.util_text_no, null);
        showDialog(lBuilder);
        return true;
    }

    ////////////////////////////////////////////////////////////////////////
    ///////////////////////// Builder //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    public static class BuilderNaLib extends NaLibPaymentFragmentBuilder<NaLibNaLibPaymentFragment> implements Parcelable{
        /**
         * Parcelable so the builder itself can travel in a Bundle or Intent; only the bean is
         * carried, stored as a Serializable.
         */
        SubmitApplyFormSuccBean mSubmitApplyFormSuccBean;

        public BuilderNaLib(Context context, SubmitApplyFormSuccBean submitApplyFormSuccBean) {
            super(context);
            mSubmitApplyFormSuccBean = submitApplyFormSuccBean;
        }

        @Override
        public NaLibNaLibPaymentFragment create() {
            // Each call makes a new fragment; the bean goes into arguments rather than a field
            // because fragment arguments survive re-creation by the system.
            NaLibNaLibPaymentFragment lFragment = new NaLibNaLibPaymentFragment();
            Bundle lArgs = new Bundle();
            lArgs.putSerializable(EXTRA_SubmitApplyFormSuccBean, mSubmitApplyFormSuccBean);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors in the parcel, hence 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the bean is written; the parcel constructor reads exactly this one value back,
            // so the two must stay in step.
            dest.writeSerializable(this.mSubmitApplyFormSuccBean);
        }

        public static final Creator<BuilderNaLib> CREATOR = new Creator<BuilderNaLib>() {
            @Override
            public BuilderNaLib createFromParcel(Parcel source) {
                return new BuilderNaLib(source);
            }

            @Override
            public BuilderNaLib[] newArray(int size) {
                return new BuilderNaLib[size];
            }
        };

        protected BuilderNaLib(Parcel in) {
            this.mSubmitApplyFormSuccBean = (SubmitApplyFormSuccBean) in.readSerializable();
        }

    }

}
