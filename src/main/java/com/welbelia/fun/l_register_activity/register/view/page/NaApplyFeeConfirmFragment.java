/*
 * Shows the fee confirmation step of an activity sign-up: the date, time range, tip text and total
 * fee for the activity bean passed in the fragment arguments, plus a pay button. The total is unit
 * price times count, taken from the sign-up request cached in NaDataManager. Tapping pay fills in
 * that same cached request and submits it through the presenter. On success the presenter calls
 * showSubmitPropertyContentSuccUi, which clears the sign-up cache and either goes straight to the
 * order list (offline payment) or opens the payment screen first. createPresenter and the view
 * setup both read the bean, so it must first be read from the arguments in onAttach.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.Helper_Date;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NewsActivityInter;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaApplyFeeConfirmPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaApplyFeeConfirmView;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Modules fragment
 * EasyActivity缴费确认页
 */

public class NaApplyFeeConfirmFragment
        extends NaBaseFragment<NaApplyFeeConfirmView, NaApplyFeeConfirmPresenter>
        implements NaApplyFeeConfirmView {


    /**
     * Bundle key that Builder.create writes the activity bean under and initArgs reads it back
     * from, so both sides must use this same constant.
     */
    private static final String EXTRA_MEETING_ROOM_LIST_BEAN = "EXTRA_MEETING_ROOM_LIST_BEAN";
    /**
     * Tag the Builder reports through getPageTag; it is the class's simple name.
     */
    public static final String PAGE_TAG = NaApplyFeeConfirmFragment.class.getSimpleName();


    /**
     * These views are assigned by findViews from onViewCreated and are not set before then.
     */
    TextView mDateTv;
    TextView mTimeTv;
    LinearLayout mTotalFeeLy;
    TextView mTotalFeeTv;
    Button mPayBtn;
    TextView mTipTextTv;


    /**
     * Activity being paid for, read from the arguments; it supplies the id, start and end times,
     * tips text and the offline-payment flag.
     */
    private NaListBean mNaListBean;

    /**
     * Logged-in user from the module singleton; it stays null if reading it throws in
     * createPresenter, and the token lookup on pay then throws and is caught.
     */
    private NewsActivityInter mUserLoginBean;

    // region ==================== Fragment ====================

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ButterKnife.bind done in onCreateView while the view is being torn down.
        ButterKnife.unbind(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attach set to false, since the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.na_apply_fee_confirm_fragment,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page timing; onPageEnd in onPause must get the identical page name so the
        // two calls pair up.
        MobclickAgent.onPageStart( "EasyActivity费用确认页" ); //统计页面
        MobclickAgent.onResume( getActivity() );          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyActivity费用确认页");
        MobclickAgent.onPause( getActivity() );
    }

    @NonNull
    @Override
    public NaApplyFeeConfirmPresenter createPresenter() {
        // Defaults to an empty token, so the presenter is still built if the login bean is missing
        // or reading it throws.
        String lUserToken = "";
        try {
            mUserLoginBean =  ActivityRegisterModule.getInstance().getUserLoginBean();
            lUserToken = mUserLoginBean.getUserToken();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // Needs mNaListBean to have been set by initArgs in onAttach, otherwise this dereference
        // throws.
        long lEasyActivityId = mNaListBean.getEasyActivityId();

        long lOrdersId = 0;

        return new NaApplyFeeConfirmPresenter( lUserToken, lEasyActivityId, lOrdersId);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach( activity );
        // Reads the arguments as soon as the fragment attaches, so the bean is ready for
        // createPresenter and view setup.
        dataAction();
    }

    // region ========== dataAction ==========
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Cast from the Serializable stored by Builder.create; it is null if the fragment was
        // created without the Builder's arguments.
        mNaListBean = ( NaListBean ) getArguments().getSerializable(
                EXTRA_MEETING_ROOM_LIST_BEAN );
    }

    // endregion

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        uiAction();
    }

    // region ========== uiAction ==========
    void uiAction() {
        // getView() is non-null here because this runs from onViewCreated, after onCreateView has
        // returned the view.
        findViews( getView() );
        initUI();
    }

    private void findViews(View view) {
        mDateTv = ( TextView ) view.findViewById( R.id.na_apply_fee_confirm_meeting_date_tv );
        mTimeTv = ( TextView ) view.findViewById( R.id.na_apply_fee_confirm_meeting_time_tv );
        mTotalFeeLy = ( LinearLayout ) view.findViewById( R.id.na_apply_fee_confirm_total_fee_ly );
        mTotalFeeTv = ( TextView ) view.findViewById( R.id.na_apply_fee_confirm_total_fee_tv );
        mPayBtn = ( Button ) view.findViewById( R.id.na_apply_fee_confirm_pay_btn );
        mTipTextTv = ( TextView ) view.findViewById( R.id.na_apply_fee_confirm_tip_text_tv );
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
        // The total is computed last, from the cached request, after the labels and the click
        // handler are in place.
        updateTotalFeeView();
    }


    private void initViews() {
        mToolBarManager.setTitle(
                getString( R.string.na_apply_fee_confirm_title_string ) );

        // The date label shows only the start date; the time label below shows the full start and
        // end.
        mDateTv.setText( Helper_Date.Date_Transform_Date( mNaListBean.getStartTime() ) );

        String lStartTimeStr = Helper_Date.Date_Transform_ToSlashDateTime(
                mNaListBean.getStartTime() );
        String lEndTimeStr = Helper_Date.Date_Transform_ToSlashDateTime(
                 mNaListBean.getEndTime() );

        // Breaks the line after the dash so that start and end appear on separate lines.
        String lTimeRange = lStartTimeStr + " - \n" + lEndTimeStr;
        mTimeTv.setText( lTimeRange );
        mTipTextTv.setText( mNaListBean.getTipsText() );
    }


    private void setOnInteractListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap submits only once.
        RxView.clicks( mPayBtn ).throttleFirst( 1, TimeUnit.SECONDS )
                .subscribe( new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Earlier sign-up pages fill this cached request object; it is modified in
                        // place here and then submitted.
                        NaServerInterface.SubmitPropertyContentArg lArg =
                                NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache()
                                        .getSubmitPropertyContentArg();
                        // This is the same product the label shows. For example, price 12.50 with
                        // count 2 gives 25.00, which is sent as both the total and the online
                        // amount when paying online.
                        BigDecimal lTotalPrice = getTotalPrice();
                        lArg.setEasyActivityId(
                                mNaListBean.getEasyActivityId() );
                        lArg.setToTalPayment( lTotalPrice );

                        boolean lIsOfflinePayment = mNaListBean.isOfflinePayment();
                        // 线下支付，在线支付金额为0
                        if( lIsOfflinePayment ) {
                            // For an offline payment, a total of 25.00 is still sent as the total,
                            // but the online amount is 0.
                            lArg.setOnlinePayment( new BigDecimal( "0" ) );
                        }
                        // 在线支付全部费用
                        else {
                            lArg.setOnlinePayment( lTotalPrice );
                        }

                        try {
                            // A null login bean makes this throw; the exception is caught and the
                            // request's token is left as it was.
                            lArg.setUserToken( mUserLoginBean.getUserToken() );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }


                        ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg>
                                lResultData = lArg.getResultData();
                        // The attendee info list is sent as a JSON string field, serialized with
                        // default Gson settings.
                        String lPropertyContentJsonStr = new Gson().toJson( lResultData );
                        lArg.setPropertyContentJsonStr( lPropertyContentJsonStr );

                        // The outcome comes back through showSubmitPropertyContentSuccUi on
                        // success, or through the other submit callbacks.
                        presenter.getNaActivitySubmitPropertyContentPresenter()
                                .submitPropertyContent( lArg );
                    }
                } );
    }

    // region ========== ========== NaApplyFeeConfirmView ========== ==========
    @Override
    public void showEmBookFeeConfirmUi() {

    }

    @Override
    public void showLoadingEmBookFeeConfirmUi() {

    }

    @Override
    public void showEmptySampleEmBookFeeConfirmUi() {

    }

    @Override
    public void showFailSampleEmBookFeeConfirmUi() {

    }
    // endregion ========== ========== ========== ==========


    private void updateTotalFeeView() {
        // Recomputed from the cache each time rather than stored, so the label and the submitted
        // total come from the same values.
        BigDecimal lTotalPrice = getTotalPrice();

        mTotalFeeTv.setText( Helper_Price.getPriceString2show( lTotalPrice ) );
    }

    private BigDecimal getTotalPrice() {
        NaServerInterface.SubmitPropertyContentArg lArg =
                NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache()
                        .getSubmitPropertyContentArg();
        BigDecimal lPriceSingle = lArg.getPrice();
        BigDecimal lNum = new BigDecimal( lArg.getNum() );

        // A count of 0 gives a zero total; the scale of the result follows the unit price, for
        // example 12.50 times 3 gives 37.50.
        return lPriceSingle.multiply( lNum );
    }


    // region ========== ========== NaActivitySubmitPropertyContentView ========== ==========

    @Override
    public void showSubmitPropertyContentSuccUi() {
        // The sign-up cache is cleared first; the success bean used below comes from the
        // presenter, not from this cache, so it is still available.
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();

        boolean lOfflinePayment = mNaListBean.isOfflinePayment();

        // 线下支付订单，直接进入订单列表
        if( lOfflinePayment ) {
            gotoOrderList();
        }
        // 在线支付订单，先进入支付页
        else {
            SubmitApplyFormSuccBean lSubmitPropertyContentSuccBean =
                    presenter.getNaActivitySubmitPropertyContentPresenter()
                            .getSubmitPropertyContentSuccBean();

            // Opens the payment activity with the submit result and waits for it to return. Any
            // delivered result leads to the order list whatever its outcome, while an error is
            // only logged and leaves the user on this page.
            NaLibPaymentActivity.start( getActivity(),
                    this, lSubmitPropertyContentSuccBean
            ).subscribe( new Action1<Result<NaApplyFeeConfirmFragment>>() {
                @Override
                public void call( Result<NaApplyFeeConfirmFragment>
                                          naApplyFeeConfirmFragmentResult) {
                    gotoOrderList();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call( Throwable throwable ) {
                    throwable.printStackTrace();
                }
            } );
        }
    }

    // 提示报名成功，返回主界面并进入订单列表
    public void gotoOrderList() {
        // Shows the success toast, returns to the main activity, clears the order cache and only
        // then opens the order list page.
        Toast.Short( getActivity(),
                getString(R.string.na_apply_fee_confirm_apply_succ_toast) );

        back2MainActivity();

        // 清空相关缓存数据
        NaDataManager.sNaActivityOrderDataModel.destroyAllCache();

        startNaActivityOrderMultiListFragmentPage( getActivity(), this );
    }

    @Override
    public void showLoadingSubmitPropertyContentUi() {

    }

    @Override
    public void showEmptySubmitPropertyContentUi() {

    }

    @Override
    public void showFailSubmitPropertyContentSuccUi() {

    }
    // endregion ========== ========== ========== ==========

    // endregion


    public static class Builder extends NaFragmentBuilder<NaApplyFeeConfirmFragment>
            implements Parcelable {


        private NaListBean mNaListBean;

        /**
         * Holds the bean until create puts it into the fragment's arguments.
         */
        public Builder(Context context, NaListBean naListBean) {
            super( context );
            mNaListBean = naListBean;
        }

        @Override
        public NaApplyFeeConfirmFragment create() {
            NaApplyFeeConfirmFragment lFragment = new NaApplyFeeConfirmFragment();

            Bundle lArgs = new Bundle();
            // Stored as a Serializable in the arguments, so the fragment can read it back with
            // getSerializable, including after it is recreated.
            lArgs.putSerializable( EXTRA_MEETING_ROOM_LIST_BEAN, mNaListBean );

            lFragment.setArguments( lArgs );
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // region ========== ========== Parcelable 实现 ========== ==========

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the bean is written here; the parcel constructor reads that single value back,
            // so the two must stay in step.
            dest.writeSerializable( this.mNaListBean );
        }

        protected Builder( Parcel in ) {
            this.mNaListBean = ( NaListBean ) in.readSerializable();
        }

        /**
         * Factory required by Parcelable; it rebuilds a Builder through the protected parcel
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR =
                new Parcelable.Creator<Builder>() {
                    @Override
                    public Builder createFromParcel( Parcel source ) {
                        return new Builder( source );
                    }

                    @Override
                    public Builder[] newArray( int size ) {
                        return new Builder[ size ];
                    }
                };

        // endregion
    }
}
