/*
 * Shows an activity's disclaimer as HTML and lets the user accept it before signing up. The
 * activity bean arrives in the fragment arguments under ARG_NaListBean. initUI reads it to load
 * the disclaimer text, and the confirm click reads it again to choose the next page. Ticking the
 * checkbox enables the confirm button and unticking it disables the button. Confirming opens the
 * ticket list when the activity needs payment, otherwise the user-info form, and then finishes the
 * host activity half a second later; the detail view callbacks are empty.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityDetailPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityDetailView;
import com.welbelia.hkUtils.view.widget.CaHkWebview;

/**
 * Modules fragment
 * 免责声明 Fragment
 */

public class NaDisclaimerFragment
        extends NaBaseFragment<NaActivityDetailView, NaActivityDetailPresenter>
        implements NaActivityDetailView {


    /**
     * Public key that Builder.create writes under; any code that builds this fragment's arguments
     * another way must use it too.
     */
    public static final String ARG_NaListBean = "ARG_NaListBean";


    /**
     * Tag returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = NaDisclaimerFragment.class.getSimpleName();


    /**
     * Assigned by findViews from onViewCreated and not set before then.
     */
    CaHkWebview mContentWv;
    CheckBox mCb;
    Button mConfirmBtn;


    // region ==================== Fragment ====================

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.na_fragment_disclaimer,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @NonNull
    @Override
    public NaActivityDetailPresenter createPresenter() {
        // The presenter takes no arguments; this page only displays the bean it is given.
        return new NaActivityDetailPresenter( );
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach( activity );
        dataAction();
    }

    // region ========== dataAction ==========
    void dataAction() {
        initArgs();
    }

    /**
     * Empty: the bean is not kept in a field but read from the arguments during view setup and
     * again on confirm.
     */
    private void initArgs() {
    }

    // endregion

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        uiAction();
    }

    // region ========== uiAction ==========
    void uiAction() {
        // Runs from onViewCreated, so getView() already returns the inflated layout.
        findViews( getView() );
        initUI();
    }


    private void findViews(View view) {
        mContentWv = ( CaHkWebview ) view.findViewById( R.id.contentWv_na_fragment_disclaimer );
        mCb = ( CheckBox ) view.findViewById( R.id.cb_na_fragment_disclaimer );
        mConfirmBtn = ( Button ) view.findViewById( R.id.confirmBtn_na_fragment_disclaimer );
    }

    private void initUI() {
        // Null if the fragment was created without the Builder's arguments, in which case
        // initViews throws when it reads the disclaimer.
        NaListBean lNaListBean =
                ( NaListBean ) getArguments().getSerializable( ARG_NaListBean );

        initViews( lNaListBean );
        setOnInteractListener();
    }


    private void initViews( NaListBean naListBean ) {
        getToolBarManager().setTitle( R.string.na_disclaimer);

        // The disclaimer text is rendered as HTML content in the custom web view.
        mContentWv.loadHtmlContent( naListBean.getDisclaimer() );
    }

    private void setOnInteractListener() {

        // Keeps the button's enabled state equal to the checkbox's checked state on each change;
        // the starting state comes from the layout.
        mCb.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                    mConfirmBtn.setEnabled( isChecked );
            }
        } );


        mConfirmBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                NaListBean lNaListBean =
                        ( NaListBean ) getArguments().getSerializable( ARG_NaListBean );
                // The next page is started first, and finishing the current activity is deferred
                // below.
                go2RegisterPage( lNaListBean );

                // 延迟500毫秒关闭当前页
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Activity lActivity = getActivity();
                        // The fragment may have been detached during the 500 ms; getActivity() is
                        // then null and nothing is finished.
                        if( lActivity != null ) {
                            lActivity.finish();
                        }
                    }
                };
                // The Handler is created on the thread that handles the click, the main thread, so
                // the runnable runs there too.
                new Handler().postDelayed( runnable, 500 );
            }
        } );
    }


    private void go2RegisterPage( NaListBean naListBean ) {
        // Paid activities go through ticket selection first, while free ones go straight to the
        // user-info form.
        if( naListBean.isNeedpayment() ) {
            startNaActivityTicketListFragmentPage( getActivity(), NaDisclaimerFragment.this,
                    naListBean );
        } else {
            startNaActivityRegisterUserInfoFragmentPage( getActivity(),
                    NaDisclaimerFragment.this,
                    naListBean
            );
        }
    }

    // region ========== ========== NaActivityDetailView ========== ==========
    @Override
    public void showNaActivityDetailSucc( NaListBean naListBean ) {

    }

    @Override
    public void showNaActivityDetailFail() {

    }

    @Override
    public void showNaActivityDetailInvalid() {

    }

    @Override
    public void showImageListUi() {

    }

    @Override
    public void showLoadingImageListUi() {

    }

    @Override
    public void showEmptyImageListUi() {

    }

    @Override
    public void showFailImageListUi() {

    }
    // endregion ========== ========== ========== ==========

    // endregion


    public static class Builder extends NaFragmentBuilder<NaDisclaimerFragment>
            implements Parcelable {

        /**
         * Carries the bean until create places it into the arguments.
         */
        private NaListBean mNaListBean;

        public Builder(Context context,
                       NaListBean naListBean) {

            super( context );
            mNaListBean = naListBean;
        }

        @Override
        public NaDisclaimerFragment create() {

            NaDisclaimerFragment lFragment = new NaDisclaimerFragment();

            Bundle lArgs = new Bundle();
            // This is the same key the fragment reads in initUI and on confirm.
            lArgs.putSerializable( ARG_NaListBean, mNaListBean );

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
            // Only the bean is written; the parcel constructor reads that single value back, so
            // the two must stay in step.
            dest.writeSerializable( this.mNaListBean );
        }

        protected Builder( Parcel in ) {
            this.mNaListBean = ( NaListBean ) in.readSerializable();
        }

        /**
         * Parcelable factory that rebuilds Builders through the protected parcel constructor.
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
