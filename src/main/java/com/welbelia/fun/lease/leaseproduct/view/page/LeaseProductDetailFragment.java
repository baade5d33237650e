/*
 * Shows a lease-registration page for one product and sends the booking the user builds there. The
 * product comes either as a parcelled bean in the arguments or, given only an id, is fetched
 * first, and the page is then set up as if the bean had been passed. Five presenters, each built
 * from the product's class id, report back through the view callbacks below: lease rules, free
 * time periods, bookable count, declaration text and the upload itself. Each user choice is
 * written both to a visible field and to the shared upload argument, and then the submit button's
 * look is refreshed from that argument's own check. Rules must load before the time pickers are
 * used, and a period must be chosen before a count is asked for.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leasedeclaration.presenter.LeaseDeclarationDetailPresenter;
import com.welbelia.fun.lease.leasedeclaration.view.LeaseDeclarationDialog;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationDetailView;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.presenter.LeaseInfoDetailPresenter;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoDetailView;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseUserInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductCreatorPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.fun.lease.num.presenter.NumDetailPresenter;
import com.welbelia.fun.lease.num.view.inter.NumDetailView;
import com.welbelia.fun.lease.time.inter.TimeDetailView;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
import com.welbelia.fun.lease.time.presenter.TimeDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements each presenter's view interface, so results arrive through the show*Ui callbacks. For
 * the lease rules, the page ViewAnimator shows child 0 for content, 1 for loading, 2 for empty and
 * 3 for failure.
 */
public class LeaseProductDetailFragment extends LeaseProductBaseFragment implements
        LeaseProductCreatorView,
        LeaseInfoDetailView,
        NumDetailView, TimeDetailView,LeaseDeclarationDetailView {
    private static final String ARG_ProductClassId = "ARG_ProductClassId";
    /**
     * Key for the parcelled product bean; when it holds a bean, onViewCreated skips the load-by-id
     * route.
     */
    private static final String ARG_LeaseProductBean = "ARG_LeaseProductBean";
    /**
     * Tag that the Builder reports through getPageTag.
     */
    public static final String PAGE_TAG = LeaseProductDetailFragment.class.getSimpleName();

    TextView mRentDateTv;

    TextView mSubmitRentBtn;

    TextView mRuleDescription;

    LinearLayout mLlRentDate;

    CheckBox mAgreeToUseCb;

    LinearLayout mLlDailiesRent;

    TextView mRentCountTv;

    TextView mRentEndTimeTv;

    TextView mRentStartTimeTv;

    TextView mRentTimeTv;

    private LinearLayout mRentCountLl;

    private LinearLayout mRentEndTimeLl;

    private LinearLayout mRentStartTimeLl;

    private LinearLayout mRentTimeLl;

    private LinearLayout mRentDateLl;

    private LinearLayout mRentPeriodLl;

    LinearLayout mLlDailyRent;

    EditText mContactEdt;

    TextView mBorrowerTv;

    TextView mUnitTv;

    TextView mNameTv;

    ImageView mIconIv;

    TextView mFailTv;

    TextView mEmptyTv;

    ViewAnimator mViewAnimator;

    private FrameLayout mRentSingleDayLl;

    private TextView mRentSingleDayTv;

    private ImageView mRentSingleDayIv;

    private FrameLayout mRentPeroidDaysLl;

    private TextView mRentPeroidDaysTv;

    private ImageView mRentPeroidDaysIv;


    /**
     * Created on the first tap of the rule text and then kept, so later taps only show it again;
     * the declaration callbacks write into it and so need it to exist first.
     */
    LeaseDeclarationDialog mLeaseDeclarationDialog;

    /**
     * Belongs to the time-selection dialog and is replaced each time showSelectRVList builds a new
     * dialog; child 0 shows the list, child 1 the empty notice.
     */
    private ViewAnimator mViewAnimatorSelectRentPeroid;

    private LeaseProductCreatorPresenter mLeaseProductCreatorPresenter;
    private LeaseInfoDetailPresenter mLeaseInfoDetailPresenter;
    private NumDetailPresenter mNumDetailPresenter;
    private TimeDetailPresenter mTimeDetailPresenter;
    private LeaseDeclarationDetailPresenter mLeaseDeclarationDetailPresenter;

    /**
     * Lease rules from the info presenter, set in showLeaseInfoDetailUi; the date and time pickers
     * read its server time and opening hours from it.
     */
    private LeaseInfoBean mLeaseInfoBean;
    /**
     * Longest hourly booking in hours, taken from getSingleHour when the borrow way is not 2.
     */
    private int mMaxRentHour;
    /**
     * Longest multi-day span in days, taken from the same getSingleHour when the borrow way is 2.
     */
    private int mMaxRentDay;
    /**
     * Start and end of the current choice; seeded from the lease rules, then replaced by picks and
     * set to null when a pick is rejected.
     */
    private DateTime mStartTime;
    private DateTime mEndTime;
    private boolean isCanBorrowManyDays;
    private String mRentWay = "1"; //租借模式 1为按時計算 2為按天计算


    /**
     * Request being built for upload, taken from the creator presenter, so the presenter sees
     * every value set on it here; submit and the button check read it back.
     */
    private LeaseProductServerInterface.UploadLeaseProductArg lUploadBuzObjArg;

    private LeaseProductBean lLeaseProductBean;

    /**
     * Held so onDestroyView can cancel a product load that is still running.
     */
    private Subscription mLoadLeaseProductSubscription;

    /**
     * Request objects owned by the num and time presenters; fields set on them here are read by
     * those presenters on their next update call.
     */
    private NumServerInterface.GetNumDetailArg mGetNumDetailArg;
    private TimeServerInterface.GetTimeDetailArg mTimeDetailArg;


    /**
     * Recycler inside the latest time dialog; showTimeDetailUi attaches the adapter to it.
     */
    private RecyclerView rvSelect;

    private LayoutInflater mLayoutInflater;
    /**
     * Outlives single dialogs; showTimeDetailUi makes a new one when the current recycler has no
     * adapter yet.
     */
    private TimeListAdapter mTimeListAdapter;


    public LeaseProductDetailFragment() {
    }

    /**
     * Builds the fragment for one of two routes: with an id only, the page loads the product
     * itself; with a bean, it uses it directly. The field not given by the chosen constructor
     * stays null.
     */
    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductDetailFragment> implements Parcelable {
        private String mLeaseRecordId;
        private LeaseProductBean mLeaseProductBean;

        /**
         * Route where only the record id is known; the bean stays null.
         */
        public Builder(
                Context context,
                String leaseRecordId) {
            super(context);
            mLeaseRecordId = leaseRecordId;
        }

        /**
         * Route with a ready bean; the id stays null.
         */
        public Builder(
                Context context,
                LeaseProductBean lLeaseProductBean
        ) {
            super(context);
            mLeaseProductBean = lLeaseProductBean;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public LeaseProductDetailFragment create() {
            LeaseProductDetailFragment lFragment = new LeaseProductDetailFragment();
            final Bundle lArgs = new Bundle();
            // The product id goes under the key that onViewCreated reads when no bean was given.
            lArgs.putString(ARG_LeaseProductId, mLeaseRecordId);
            // A null bean is stored as null, and that null is what sends onViewCreated down the
            // load-by-id route.
            lArgs.putParcelable(ARG_LeaseProductBean, mLeaseProductBean);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the bean first and the id second; the Parcel constructor must read them in
            // that same order.
            dest.writeParcelable(this.mLeaseProductBean, flags);
            dest.writeString(this.mLeaseRecordId);
        }

        /**
         * Rebuilds a builder from a parcel by reading the bean and then the id, mirroring
         * writeToParcel.
         */
        protected Builder(Parcel in) {
            this.mLeaseProductBean = (LeaseProductBean) in.readParcelable(LeaseProductBean.class.getClassLoader());
            this.mLeaseRecordId = in.readString();
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so nothing started here may touch views.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; all binding happens in onViewCreated.
        return inflater.inflate(R.layout.leaseproduct_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read on every pass, including the second pass that starts after the by-id load stores
        // the fetched bean here.
        lLeaseProductBean = getArguments().getParcelable(ARG_LeaseProductBean);
        if (lLeaseProductBean == null) {
            // Opened by id (the app page link): the product is loaded first, then the page is
            // set up with it.
            loadLeaseProduct8Id(getArguments().getString(ARG_LeaseProductId), view, savedInstanceState);
            return;
        }
        String lProductClassId = lLeaseProductBean.getProductClassId();
        // Each presenter is keyed by the product's class id; the declaration presenter gets a
        // fixed id instead.
        mLeaseProductCreatorPresenter = new LeaseProductCreatorPresenter(lProductClassId);
        mLeaseInfoDetailPresenter = new LeaseInfoDetailPresenter(lProductClassId);
        mNumDetailPresenter = new NumDetailPresenter(lProductClassId);
        mTimeDetailPresenter = new TimeDetailPresenter(lProductClassId);
        mLeaseDeclarationDetailPresenter = new LeaseDeclarationDetailPresenter("34");
        mLeaseDeclarationDetailPresenter.attachView(this);
        mLeaseProductCreatorPresenter.attachView(this);
        // Must be taken before uiAction, because initViews writes the phone number into it right
        // away.
        lUploadBuzObjArg = mLeaseProductCreatorPresenter.getUploadBuzObjArg();
        mTimeDetailPresenter.attachView(this);
        mLeaseInfoDetailPresenter.attachView(this);
        mNumDetailPresenter.attachView(this);
        // Binds views and listeners; the rules request comes after, and its loading callback keeps
        // the page on child 1 until they arrive.
        uiAction();

        // These argument objects belong to the presenters, so setting fields on them later
        // configures the next num and time requests.
        mTimeDetailArg = mTimeDetailPresenter.getTimeDetailArg();
        mGetNumDetailArg = mNumDetailPresenter.getNumDetailArg();
        // Starts the rules request; the result comes back through showLeaseInfoDetailUi or its
        // loading, empty and fail siblings.
        mLeaseInfoDetailPresenter.updateLeaseInfoDetail();
    }

    /**
     * Loads the product (GetLeaseProductDetails) for the id route, keeps it in the arguments and
     * sets the page up as if it had been opened with the bean.
     */
    private void loadLeaseProduct8Id(String productId, final View view, final Bundle savedInstanceState) {
        // Views are found now so the ViewAnimator can show loading; on success, onViewCreated runs
        // uiAction, which finds them again.
        findViews(view);
        mViewAnimator.setDisplayedChild(1);
        final LeaseProductServerInterface.GetLeaseProductDetailArg lArg = new LeaseProductServerInterface.GetLeaseProductDetailArg(productId);
        // Waits for a logged-in user, attaches that user to the request, then switches to the
        // product-detail observable.
        mLoadLeaseProductSubscription = showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<LeaseProductBean>>() {
                    @Override
                    public Observable<LeaseProductBean> call(UserInterface user) {
                        // The user is set inside the chain, so each load uses whoever is logged in
                        // when it fires.
                        lArg.setUser(user);
                        return LeaseProductDataManager.sLeaseProductDataModel.getBuzObjDetailObservable(lArg).Observable();
                    }
                })
                .subscribe(new Action1<LeaseProductBean>() {
                    @Override
                    public void call(LeaseProductBean leaseProductBean) {
                        // Storing the bean in the arguments makes the repeated onViewCreated take
                        // the bean route, and keeps the bean if the view is created again.
                        getArguments().putParcelable(ARG_LeaseProductBean, leaseProductBean);
                        onViewCreated(view, savedInstanceState);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The shared helper returns true when it has handled a common error
                        // itself; only when it returns false is the generic fetch-failure toast
                        // shown.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, LeaseProductDetailFragment.this)) {
                            showInfo(R.string.util_toast_failed_get_data);
                        }
                        // Child 3 is the failure state, the same one showFailLeaseInfoDetailUi
                        // uses.
                        mViewAnimator.setDisplayedChild(3);
                    }
                });
    }

    private String getProductClassId() {
        return getArguments().getString(ARG_ProductClassId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the page was opened with a bean, because only the by-id route subscribes.
        if (mLoadLeaseProductSubscription != null) {
            mLoadLeaseProductSubscription.unsubscribe();
        }
        // The id route may leave before the product has loaded, with no presenters yet.
        if (mLeaseProductCreatorPresenter == null) {
            return;
        }
        // All five presenters are detached so none of them calls back into a view that is gone.
        mLeaseProductCreatorPresenter.detachView(true);
        mLeaseInfoDetailPresenter.detachView(true);
        mNumDetailPresenter.detachView(true);
        mTimeDetailPresenter.detachView(true);
        mLeaseDeclarationDetailPresenter.detachView(true);
    }


    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }


    /**
     * Needs getView(), so it can only run from onViewCreated or later.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Binds every page field; it runs on both routes, and the by-id route runs it again when it
     * re-enters onViewCreated.
     */
    private void findViews(View view) {

        mRentDateTv = (TextView) view.findViewById(R.id.rent_date_tv_leaseproduct_fragment_detail);
        mSubmitRentBtn = (TextView) view.findViewById(R.id.submit_rent_tv_leaseproduct_fragment_detail);
        mRuleDescription = (TextView) view.findViewById(R.id.rule_description_tv_leaseproduct_fragment_detail);
        mLlRentDate = (LinearLayout) view.findViewById(R.id.ll_rent_date_leaseproduct_fragment_detail);
        mAgreeToUseCb = (CheckBox) view.findViewById(R.id.agree_to_use_cb_leaseproduct_fragment_detail);
        mLlDailiesRent = (LinearLayout) view.findViewById(R.id.ll_dailies_rent_leaseproduct_fragment_detail);
        mRentCountTv = (TextView) view.findViewById(R.id.rent_count_tv_leaseproduct_fragment_detail);
        mRentEndTimeTv = (TextView) view.findViewById(R.id.rent_end_time_tv_leaseproduct_fragment_detail);
        mRentStartTimeTv = (TextView) view.findViewById(R.id.rent_start_time_tv_leaseproduct_fragment_detail);
        mRentTimeTv = (TextView) view.findViewById(R.id.rent_time_tv_leaseproduct_fragment_detail);
        mRentCountLl = (LinearLayout) view.findViewById(R.id.rent_count_ll_leaseproduct_fragment_detail);
        mRentEndTimeLl = (LinearLayout) view.findViewById(R.id.rent_end_time_ll_leaseproduct_fragment_detail);
        mRentStartTimeLl = (LinearLayout) view.findViewById(R.id.rent_start_time_ll_leaseproduct_fragment_detail);
        mRentTimeLl = (LinearLayout) view.findViewById(R.id.rent_time_ll_leaseproduct_fragment_detail);
        mRentDateLl = (LinearLayout) view.findViewById(R.id.rent_date_ll_leaseproduct_fragment_detail);
        mRentPeriodLl = (LinearLayout) view.findViewById(R.id.rent_peroid_ll_lease_product_fragment_detail);
        mLlDailyRent = (LinearLayout) view.findViewById(R.id.ll_daily_rent_leaseproduct_fragment_detail);
        mContactEdt = (EditText) view.findViewById(R.id.contact_edt_leaseproduct_fragment_detail);
        mBorrowerTv = (TextView) view.findViewById(R.id.borrower_tv_leaseproduct_fragment_detail);
        mUnitTv = (TextView) view.findViewById(R.id.unit_tv_leaseproduct_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_leaseproduct_fragment_detail);
        mIconIv = (ImageView) view.findViewById(R.id.iconIv_leaseproduct_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseproduct_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseproduct_fragment_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseproduct_fragment_detail);
        mRentSingleDayLl = (FrameLayout) view.findViewById(R.id.borrow_single_day_fl_leaseproduct_fragment_detail);
        mRentSingleDayTv = (TextView) view.findViewById(R.id.borrow_single_day_tv_leaseproduct_fragment_detail);
        mRentSingleDayIv = (ImageView) view.findViewById(R.id.borrow_single_day_iv_leaseproduct_fragment_detail);
        mRentPeroidDaysLl = (FrameLayout) view.findViewById(R.id.borrow_peroid_days_fl_leaseproduct_fragment_detail);
        mRentPeroidDaysTv = (TextView) view.findViewById(R.id.borrow_peroid_days_tv_leaseproduct_fragment_detail);
        mRentPeroidDaysIv = (ImageView) view.findViewById(R.id.borrow_peroid_days_iv_leaseproduct_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Kept for TimeListAdapter, which inflates its rows with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
        // The toolbar shows the product-info action, which opens the bean's content in a web page.
        getToolBarManager()
                .showLeaseRecord(false)
                .showProductInfo(true)
                .clickProductInfo(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        getContainerView().startWebActivity(lLeaseProductBean.getContent());
                    }
                })
                .setTitle(getString(R.string.leaseproduct_registration));
        // Shows today's date as the default rent day.
        mRentDateTv.setText(DateTime.now().toString("yyyy/MM/dd"));
        mNameTv.setText(lLeaseProductBean.getName());
        final ImageBuilder lImageBuilder = new ImageBuilder();
        lImageBuilder.display(mIconIv, lLeaseProductBean.getImageURL());
        // The cast assumes the logged-in user is a LeaseUserInterface; when no one is logged in,
        // the exception is only printed and the address, name and phone stay blank.
        try {
            LeaseUserInterface lUser = (LeaseUserInterface) getUser_2();
            String lAddressFormatString = Helper_address.getAddressFormatString(
                    getActivity(),
                    lUser.getBuilding(),
                    lUser.getFloor(),
                    lUser.getUnit()
            );
            mUnitTv.setText(lAddressFormatString);
            mBorrowerTv.setText(lUser.getUserName8LanguageMode(getLanguageMode()));
            // A phone that fails SysRes.isNotNAstring becomes an empty string in both the field
            // and the request, so the submit length check then counts zero characters.
            mContactEdt.setText(SysRes.isNotNAstring(lUser.getMobilePhone()) ? lUser.getMobilePhone() : "");
            lUploadBuzObjArg.setTelPhone(SysRes.isNotNAstring(lUser.getMobilePhone()) ? lUser.getMobilePhone() : "");
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }


    }

    private void setOnInteractListener() {
        // Single-day (hourly) mode shows the date and time rows, hides the multi-day rows and
        // clears earlier time and count choices, since those belong to the other mode.
        mRentSingleDayLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mLlRentDate.setVisibility(View.VISIBLE);
                mLlDailyRent.setVisibility(View.VISIBLE);
                mLlDailiesRent.setVisibility(View.GONE);
                mRentStartTimeTv.setText("");
                mRentEndTimeTv.setText("");
                mRentCountTv.setText("");
                // Request values are blanked as well as the labels, so checkArgAvaiable cannot
                // pass on a choice made in the other mode.
                lUploadBuzObjArg.setRentWay("1");
                lUploadBuzObjArg.setNum("");
                lUploadBuzObjArg.setStartTime("");
                lUploadBuzObjArg.setEndTime("");
                // mRentWay is the borrow way that the count and time requests send.
                mRentWay = "1";
                SysRes.setVisibleOrGone(mRentSingleDayIv, true);
                SysRes.setVisibleOrGone(mRentPeroidDaysIv, false);
                mRentSingleDayTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mRentPeroidDaysTv.setTextColor(Color.parseColor("#333333"));
            }
        });
        // Multi-day mode mirrors the single-day handler: it hides the date and time rows and
        // clears the hourly pick and the count from the screen and the request.
        mRentPeriodLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mLlDailiesRent.setVisibility(View.VISIBLE);
                mLlDailyRent.setVisibility(View.GONE);
                mLlRentDate.setVisibility(View.GONE);
                mRentCountTv.setText("");
                mRentTimeTv.setText("");
                lUploadBuzObjArg.setNum("");
                lUploadBuzObjArg.setRentWay("2");
                lUploadBuzObjArg.setStartTime("");
                lUploadBuzObjArg.setEndTime("");
                mRentWay = "2";
                SysRes.setVisibleOrGone(mRentPeroidDaysIv, true);
                SysRes.setVisibleOrGone(mRentSingleDayIv, false);
                mRentPeroidDaysTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mRentSingleDayTv.setTextColor(Color.parseColor("#333333"));
            }
        });
        mRuleDescription.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The first tap builds the dialog and requests the text, which the declaration
                // callbacks then fill in; later taps reuse the dialog without fetching again.
                if (mLeaseDeclarationDialog == null) {
                    mLeaseDeclarationDialog = new LeaseDeclarationDialog(getContext(), getString(R.string.leasedeclaretion_title), true, null);
                    mLeaseDeclarationDetailPresenter.updateLeaseDeclarationDetail();
                } else {
                    mLeaseDeclarationDialog.showDeclarationDialog();
                }
            }
        });
        // Each edit copies the text into the request and refreshes the button look.
        mContactEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lUploadBuzObjArg.setTelPhone(s.toString());
                checkSubmitBtnClickable();

            }
        });
        // The button can be tapped in every state and its background is only a hint, so the checks
        // run again here in order: phone length, agreement, then the request's own check, which
        // shows no message when it fails.
        mSubmitRentBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // Length is counted after trimming: " 1234567 " counts 7 and is rejected, while
                // "12345678" counts 8 and passes.
                if (lUploadBuzObjArg.getTelPhone().trim().toString().length() < 8) {
                    showInfo(R.string.lease_client_input_number_is_short);
                } else if (!lUploadBuzObjArg.isAgrre()) {
                    showInfo(R.string.leaseproduct_accept_borrow_return);
                } else if (lUploadBuzObjArg.checkArgAvaiable()) {
                    mLeaseProductCreatorPresenter.uploadEditedLeaseProduct();
                }
            }
        });

        // The count depends on the chosen period, so it is requested only once a period is set;
        // the answer arrives in showNumDetailUi.
        mRentCountLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Hourly mode needs the time row filled; multi-day mode needs both the start row
                // and the end row.
                if ("1".equals(mRentWay)) {
                    if ("".equals(mRentTimeTv.getText().toString())) {
                        showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                    } else {
                        // mStartTime and mEndTime were set by the time dialog's confirm or by the
                        // date-time pickers.
                        mGetNumDetailArg.setStartTime(mStartTime.toString("yyyy/MM/dd HH:mm"));
                        mGetNumDetailArg.setEndTime(mEndTime.toString("yyyy/MM/dd HH:mm"));
                        mGetNumDetailArg.setBrorrowWay(mRentWay);
                        mNumDetailPresenter.updateNumDetail();
                    }

                } else {
                    if ("".equals(mRentStartTimeTv.getText().toString()) || "".equals(mRentEndTimeTv.getText().toString())) {
                        showInfo(getResourceString(R.string.lease_client_select_borrow_start_and_end_date));
                    } else {
                        mGetNumDetailArg.setStartTime(mStartTime.toString("yyyy/MM/dd HH:mm"));
                        mGetNumDetailArg.setEndTime(mEndTime.toString("yyyy/MM/dd HH:mm"));
                        mGetNumDetailArg.setBrorrowWay(mRentWay);
                        mNumDetailPresenter.updateNumDetail();
                    }
                }
            }
        });
        mRentStartTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DateTime currentServerTime;
                // The earliest pickable moment is the later of the server time and the rules'
                // start; for example, a server time of 10:00 with a start of 08:00 gives 10:00.
                if (mLeaseInfoBean.getCurrentServerTime().isAfter(mLeaseInfoBean.getStartTime())) {
                    currentServerTime = mLeaseInfoBean.getCurrentServerTime();
                } else {
                    currentServerTime = mLeaseInfoBean.getStartTime();
                }
                // The third argument is null here, while the end picker passes a latest moment;
                // the chosen DateTime arrives in the first action.
                showDateTimePickerUiAction(currentServerTime, currentServerTime, null).subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime pDateTime) {
                        // Only the text field decides whether an end is filled, which is why every
                        // branch that nulls mEndTime also clears that field.
                        boolean isEndTimeFilled = !mRentEndTimeTv.getText().toString().trim().equals("");
                        if (isEndTimeFilled) {
                            // the end time is dropped when the new start lies more than the allowed days away from it
                            if ((mEndTime.isAfter(pDateTime) && pDateTime.plusDays(mMaxRentDay).isBefore(mEndTime))) {
                                mRentEndTimeTv.setText("");
                                lUploadBuzObjArg.setEndTime("");
                                mEndTime = null;
                            } else if ((pDateTime.isAfter(mEndTime) && mEndTime.plusDays(mMaxRentDay).isBefore(pDateTime))) {
                                mRentEndTimeTv.setText("");
                                lUploadBuzObjArg.setEndTime("");
                                mEndTime = null;
                            }

                            // A start is kept only when no end remains or the start is strictly
                            // before it; an equal or later start is cleared with a warning, and
                            // the end stays.
                            if (mEndTime == null || pDateTime.toDate().before(mEndTime.toDate())) {
                                mRentStartTimeTv.setText(pDateTime.toString("yyyy/MM/dd HH:mm"));
                                lUploadBuzObjArg.setStartTime(pDateTime.toString("yyyy/MM/dd HH:mm"));
                                mStartTime = pDateTime;
                            } else {
                                mRentStartTimeTv.setText("");
                                lUploadBuzObjArg.setStartTime("");
                                mStartTime = null;
                                showInfo(R.string.lease_staff_time_compare);
                            }
                        } else {
                            // With no end chosen yet, any pick from the picker is accepted.
                            mRentStartTimeTv.setText(pDateTime.toString("yyyy/MM/dd HH:mm"));
                            lUploadBuzObjArg.setStartTime(pDateTime.toString("yyyy/MM/dd HH:mm"));
                            mStartTime = pDateTime;
                        }
                        // Refreshes the button after each pick, including a rejected one.
                        checkSubmitBtnClickable();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


            }
        });
        mRentEndTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Relies on the start text field and mStartTime being kept in step, because the
                // end picker's limits are built from mStartTime.
                boolean isStartTimeFilled = !mRentStartTimeTv.getText().toString().trim().equals("");

                if (isStartTimeFilled) {
                    // The latest end is the start plus the allowed days; for example, a start on
                    // the 1st at 09:00 with 3 days gives the 4th at 09:00.
                    final DateTime mTrueEndTime = mStartTime.plusDays(mMaxRentDay);
                    // Joda's plus(long) adds milliseconds, so the earliest end offered is 60 ms
                    // after the start.
                    showDateTimePickerUiAction(mStartTime.plus(60), mStartTime.plus(60), mTrueEndTime).subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime pDateTime) {
                            // The end is stored first and undone below if it fails the check.
                            mRentEndTimeTv.setText(pDateTime.toString("yyyy/MM/dd HH:mm"));
                            lUploadBuzObjArg.setEndTime(pDateTime.toString("yyyy/MM/dd HH:mm"));
                            mEndTime = pDateTime;
                            // An end that is not strictly after the start is undone with a
                            // warning; this check uses the stored start, not the picker's limits.
                            if (!mEndTime.toDate().after(mStartTime.toDate())) {
                                mRentEndTimeTv.setText("");
                                lUploadBuzObjArg.setEndTime("");
                                mEndTime = null;
                                showInfo(R.string.lease_staff_time_compare);
                            }
                            checkSubmitBtnClickable();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                } else {
                    // An end can only be chosen once a start exists, because its limits come from
                    // the start.
                    showInfo(R.string.lease_please_select_start_time_first);
                }
            }
        });
        mRentTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only the clock part of the rules' opening and closing times is kept, and it is
                // joined to the chosen rent date.
                String mStartStr = mLeaseInfoBean.getStartTime().toString("HH:mm");
                String mEndStr = mLeaseInfoBean.getEndTime().toString("HH:mm");
                // The HH:mm text contains no letters, so Joda copies it into the pattern as
                // literal text; the result is the same date-plus-time form that the end line
                // builds by concatenation.
                mTimeDetailArg.setStartTime(lUploadBuzObjArg.getRentDate().toString("yyyy/MM/dd " + mStartStr));
                mTimeDetailArg.setEndTime(lUploadBuzObjArg.getRentDate().toString("yyyy/MM/dd") + " " + mEndStr);
                mTimeDetailArg.setBrorrowWay(mRentWay);
                // Asks for the free periods in that window; the dialog opened next is filled by
                // showTimeDetailUi.
                mTimeDetailPresenter.updateTimeDetail();
                showSelectRVList();
            }
        });
        mRentDateLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // The picker's limits come from the server time and the rules' start; the chosen
                // day goes to the screen and the request as yyyy-MM-dd.
                showDatePickerUiAction(mLeaseInfoBean.getCurrentServerTime(), mLeaseInfoBean.getStartTime(), null).subscribe(new Action1<DateTime>() {
                    @Override
                    public void call(DateTime pDateTime) {
                        mRentDateTv.setText(pDateTime.toString("yyyy-MM-dd"));
                        lUploadBuzObjArg.setRentDate(pDateTime.toString("yyyy-MM-dd"));
                        checkSubmitBtnClickable();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });
        mAgreeToUseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Agreement is stored on the request, where both the submit handler and
                // checkArgAvaiable read it.
                lUploadBuzObjArg.setAgrre(isChecked);
                checkSubmitBtnClickable();
            }
        });

    }

    /**
     * Only the background changes; the button can be tapped in both states.
     */
    private void checkSubmitBtnClickable() {
        if (lUploadBuzObjArg.checkArgAvaiable()) {
            mSubmitRentBtn.setBackgroundResource(R.drawable.utils_selector_btn_bg);
        } else {
            mSubmitRentBtn.setBackgroundResource(R.drawable.common_btn_lease_shape_un_clickable);
        }
    }

    @Override
    public void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg arg) {

    }

    /**
     * On success the page closes, and the record page opens with the reservation id the server
     * returned.
     */
    @Override
    public void showUploadEditedLeaseProductSuccUi(LeaseProductServerInterface.UploadLeaseProductArg arg, ResultBean resultBean) {
        getContainerView().pageBack();
        getContainerView().startLeaseRecordDetailPage(
                getActivity(),
                resultBean.getReservationRecordId()
        );
    }

    @Override
    public void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg arg) {


    }

    /**
     * Each call builds a new dialog and recycler, which showTimeDetailUi fills once the periods
     * arrive.
     */
    private void showSelectRVList() {
        mTimeDetailPresenter.updateTimeDetail();
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.lease_dialog_time_select, null, false);
        LinearLayout dismissIV = (LinearLayout) lView.findViewById(R.id.dismiss_ll_dialog_time_select);
        TextView mDateTv = (TextView) lView.findViewById(R.id.date_tv_lease_dialog_time_select);
        mDateTv.setText(mRentDateTv.getText().toString());
        TextView commitSelectTV = (TextView) lView.findViewById(R.id.commit_select);
        TextView mMaxRentTime = (TextView) lView.findViewById(R.id.max_rent_time_dialog_time_select);
        // The per-booking hour limit is shown only when the borrow way is not 2, which is when
        // mMaxRentHour applies.
        mMaxRentTime.setVisibility(mLeaseInfoBean.getBrorrowWay()==2?View.GONE:View.VISIBLE);
        // The hint shows the product's own single-hour value.
        mMaxRentTime.setText(String.format(getResourceString(R.string.lease_client_single_most_use_time), lLeaseProductBean.getSingleHour()));
        mViewAnimatorSelectRentPeroid = (ViewAnimator) lView.findViewById(R.id.viewAnimator_select_rent_period);
        rvSelect = (RecyclerView) lView.findViewById(R.id.rv_select_dialog_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setCancelable(false) stops back presses and outside taps from closing it, so only the
        // dismiss row or an accepted confirm does.
        final AlertDialog lShow = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(lView).show();
        dismissIV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                lShow.dismiss();
            }
        });
        commitSelectTV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // Selection flags live on the presenter's period objects and are toggled through
                // isTimeSeleted; they are collected in list order, so the first holds the start
                // and the last the end.
                List<TimeBean.PeriodOfAmount> periodOfAmountList = mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity();
                List<TimeBean.PeriodOfAmount> lPeriodOfAmountListSelected = new ArrayList<>();
                for (
                        TimeBean.PeriodOfAmount lPeriodOfAmount : periodOfAmountList
                        ) {
                    if (lPeriodOfAmount.isSelected()) {
                        lPeriodOfAmountListSelected.add(lPeriodOfAmount);
                    }
                }
                // Borrow way 1 limits the span from the first selected start to the last selected
                // end, counting any unselected gap between them.
                if (mLeaseInfoBean.getBrorrowWay() == 1) {
                    if (lPeriodOfAmountListSelected.size() == 0) {
                        showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                    } else {
                        DateTime startTimeTemp = lPeriodOfAmountListSelected.get(0).getStartTime();
                        DateTime endTimeTemp = lPeriodOfAmountListSelected.get(lPeriodOfAmountListSelected.size() - 1).getEndTime();
                        // For example, a 2-hour limit allows 7,200,000 ms: 09:00-10:00 plus
                        // 10:00-11:00 fits exactly, while adding 11:00-12:00 is refused with the
                        // limit message.
                        if ((endTimeTemp.toDate().getTime() - startTimeTemp.toDate().getTime()) <= mMaxRentHour * 3600 * 1000) {
                            lShow.dismiss();
                            mStartTime = lPeriodOfAmountListSelected.get(0).getStartTime();
                            mEndTime = lPeriodOfAmountListSelected.get(lPeriodOfAmountListSelected.size() - 1).getEndTime();
                            // The leading space in the pattern is literal, so the row reads like "
                            // 09:00-11:00".
                            mRentTimeTv.setText(mStartTime.toString(" HH:mm") + "-" + mEndTime.toString("HH:mm"));
                            lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy/MM/dd HH:mm"));
                            lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy/MM/dd HH:mm"));
                        } else {
                            showInfo(String.format(getResourceString(R.string.lease_client_single_most_use_time, mMaxRentHour)));
                        }

                    }

                } else {
                    // Under borrow way 2, hourly mode needs at least one period and applies no
                    // hour check.
                    if ("1".equals(mRentWay)) {
                        if (lPeriodOfAmountListSelected.size() == 0) {
                            showInfo(getResourceString(R.string.lease_client_select_time_for_borrow));
                        } else {
                            lShow.dismiss();
                            mStartTime = lPeriodOfAmountListSelected.get(0).getStartTime();
                            mEndTime = lPeriodOfAmountListSelected.get(lPeriodOfAmountListSelected.size() - 1).getEndTime();
                            mRentTimeTv.setText(mStartTime.toString(" HH:mm") + "-" + mEndTime.toString("HH:mm"));
                            lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy/MM/dd HH:mm"));
                            lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy/MM/dd HH:mm"));
                        }


                    } else {
                        // In multi-day mode the span is taken from the first and last selected
                        // entries, with no hour limit.
                        DateTime startTimeTemp = lPeriodOfAmountListSelected.get(0).getStartTime();
                        DateTime endTimeTemp = lPeriodOfAmountListSelected.get(lPeriodOfAmountListSelected.size() - 1).getEndTime();

                        lShow.dismiss();
                        mStartTime = lPeriodOfAmountListSelected.get(0).getStartTime();
                        mEndTime = lPeriodOfAmountListSelected.get(lPeriodOfAmountListSelected.size() - 1).getEndTime();
                        mRentTimeTv.setText(mStartTime.toString(" HH:mm") + "-" + mEndTime.toString("HH:mm"));
                        lUploadBuzObjArg.setStartTime(mStartTime.toString("yyyy/MM/dd HH:mm"));
                        lUploadBuzObjArg.setEndTime(mEndTime.toString("yyyy/MM/dd HH:mm"));

                    }


                }
                // Runs after every confirm, including a refused one, since any earlier count was
                // tied to the old period.
                mRentCountTv.setText("");
                lUploadBuzObjArg.setNum("");
                checkSubmitBtnClickable();

            }
        });

    }

    /**
     * Offers the counts "1" up to the free count; the per-booking limit is checked on confirm, not
     * when the list is built.
     */
    public void showNumListDialogUi(String[] items) {

        // A one-slot array lets the listener update the chosen index; -1 means nothing is chosen
        // yet.
        final int[] index = {-1};
        new AlertDialog.Builder(getActivity()).setTitle(R.string.leaserecord_please_select_the_number)
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        index[0] = which;
                    }
                }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm with nothing chosen changes nothing.
                if (index[0] >= 0) {
                    // For example, with a free count of 5 and a per-booking limit of 3, choosing
                    // "4" shows the limit and clears the count, while choosing "2" stores it.
                    if (Integer.parseInt(items[index[0]]) > mLeaseInfoBean.getSingleBorrowNum()) {
                        showInfo(String.format(getResourceString(R.string.lease_client_current_max_num), mLeaseInfoBean.getSingleBorrowNum()));
                        mRentCountTv.setText("");
                        lUploadBuzObjArg.setNum("");
                    } else {
                        mRentCountTv.setText(items[index[0]]);
                        lUploadBuzObjArg.setNum(items[index[0]]);
                        checkSubmitBtnClickable();
                        dialog.dismiss();
                    }
                }
            }
        }).setNegativeButton(R.string.util_text_cancel, null).show();
    }

    @Override
    public void showLeaseInfoDetailUi() {
        // Borrow way 2 allows multi-day booking: getSingleHour is then read as the day limit and
        // the mode row is shown. Otherwise it is the hour limit and the row is hidden. Both cases
        // start in hourly mode.
        mLeaseInfoBean = mLeaseInfoDetailPresenter.getLeaseInfoBean();
        if (mLeaseInfoBean.getBrorrowWay() == 2) {
            mMaxRentDay = mLeaseInfoBean.getSingleHour();
            SysRes.setVisibleOrGone(mRentPeriodLl, true);
            mRentWay = "1";
            SysRes.setVisibleOrGone(mRentSingleDayIv, true);
            SysRes.setVisibleOrGone(mRentPeroidDaysIv, false);
            mRentSingleDayTv.setTextColor(getResources().getColor(R.color.colorAccent));
            mRentPeroidDaysTv.setTextColor(Color.parseColor("#333333"));
        } else {
            SysRes.setVisibleOrGone(mRentPeriodLl, false);
            mMaxRentHour = mLeaseInfoBean.getSingleHour();
            mRentWay = "1";
        }
        isCanBorrowManyDays = true;
        // The rules' own start and end seed the period until the user picks one; the page then
        // leaves loading for the content child.
        mStartTime = mLeaseInfoBean.getStartTime();
        mEndTime = mLeaseInfoBean.getEndTime();
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseInfoDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showNumDetailUi() {

        // The free count comes as a numeric string and is parsed here.
        int num = Integer.parseInt(mNumDetailPresenter.getNumBean().getQuantity());
        // Zero or less means nothing is free: the first clashing period is shown if the server
        // sent one, otherwise the server's result message.
        if (num <= 0) {
            if (mNumDetailPresenter.getNumBean().getPeriodOfAmountEntity().size() != 0) {
                NumBean.PeriodOfAmountEntityBean lPeriodOfAmountEntityBean = mNumDetailPresenter.getNumBean().getPeriodOfAmountEntity().get(0);
                showInfo(String.format(getString(R.string.lease_client_time_is_booked), lPeriodOfAmountEntityBean.getStartTime().toString("yyyy/MM/dd HH:mm") + "-" + lPeriodOfAmountEntityBean.getEndTime().toString("HH:mm")));
            } else {
                showInfo(mNumDetailPresenter.getNumBean().getResultMessage());
            }

        } else {
            // Fills the choices so that index i-1 holds i; a count of 3 gives "1", "2", "3".
            String[] numString = new String[num];
            for (int i = num; i > 0; i--) {
                numString[i - 1] = String.valueOf(i);
            }
            showNumListDialogUi(numString);
        }

    }

    @Override
    public void showLoadingNumDetailUi() {

    }

    @Override
    public void showEmptyNumDetailUi() {
    }

    @Override
    public void showFailNumDetailUi() {

    }


    @Override
    public void showTimeDetailUi() {
        // A new dialog brings a recycler with no adapter, so a fresh adapter is attached; within
        // the same dialog the existing adapter is only refreshed.
        if (mTimeListAdapter != null && rvSelect.getAdapter() != null) {
            mTimeListAdapter.notifyDataSetChanged();
        } else {
            mTimeListAdapter = new TimeListAdapter();
            rvSelect.setAdapter(mTimeListAdapter);
        }
        // Child 0 shows the list; the empty callback switches to child 1, a no-periods notice.
        mViewAnimatorSelectRentPeroid.setDisplayedChild(0);
    }

    @Override
    public void showLoadingTimeDetailUi() {

    }

    @Override
    public void showEmptyTimeDetailUi() {
        mViewAnimatorSelectRentPeroid.setDisplayedChild(1);
    }

    @Override
    public void showFailTimeDetailUi() {

    }

    @Override
    public void showLeaseDeclarationDetailUi() {
        // Relies on the dialog already existing, which the rule-text tap ensures by creating it
        // before it requests the text.
        mLeaseDeclarationDialog.setViewAnimatorChild(0);
        // The presenter's declaration text replaces the dialog's loading child.
        String mContent = mLeaseDeclarationDetailPresenter.getLeaseDeclarationBean().getContent();
        mLeaseDeclarationDialog.setContent(mContent);
    }

    @Override
    public void showLoadingLeaseDeclarationDetailUi() {
        mLeaseDeclarationDialog.setViewAnimatorChild(1);
    }

    @Override
    public void showEmptyLeaseDeclarationDetailUi() {

    }

    @Override
    public void showFailLeaseDeclarationDetailUi() {

    }

    /**
     * Reads straight from the time presenter's current bean, so each bind shows its latest list
     * and selection flags.
     */
    public class TimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TimeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TimeVh lHolder = (TimeVh) holder;
            // The position indexes the presenter's list directly, the same list getItemCount
            // sizes.
            TimeBean.PeriodOfAmount lTimeBean = mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity().get(position);
            lHolder.mBorrowCount.setText(getString(R.string.lease_client_can_borrow) + lTimeBean.getNum());
            String lText = lTimeBean.getStartTime().toString("HH:mm") + "-" + lTimeBean.getEndTime().toString("HH:mm");
            lHolder.mBorrowTime.setText(lText);
            boolean lSelected = lTimeBean.isSelected();
            // Selected rows get white text, the tick and the highlight background; other rows use
            // dark text and hide both.
            lHolder.mBorrowTime.setTextColor(lSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black_4b4b4b));
            lHolder.mTimeSelectIv.setVisibility(lSelected ? View.VISIBLE : View.INVISIBLE);
            lHolder.mBorrowCount.setTextColor(lSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black_4b4b4b));
            SysRes.setVisibleOrGone(lHolder.mBg, lSelected);
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The presenter toggles the selection at the tapped position; when it returns
                    // true, the whole list is redrawn through showTimeDetailUi. getAdapterPosition
                    // gives the row's current position rather than the position it was bound at.
                    if (mTimeDetailPresenter.isTimeSeleted(holder.getAdapterPosition())) {
                        showTimeDetailUi();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTimeDetailPresenter.getTimeBean().getPeriodOfAmountEntity().size();
        }
    }

    /**
     * Holds one period row's views.
     */
    static class TimeVh extends RecyclerView.ViewHolder {

        LinearLayout mLlTime;
        ImageView mTimeSelectIv;
        TextView mBorrowCount;
        TextView mBorrowTime;
        View mBg;

        /**
         * Looks up each row view once, so binding only sets values.
         */
        TimeVh(View itemView) {
            super(itemView);
            this.mLlTime = (LinearLayout) itemView.findViewById(R.id.ll_time_item_list);
            this.mTimeSelectIv = (ImageView) itemView.findViewById(R.id.time_select_iv_time_item_list);
            this.mBorrowCount = (TextView) itemView.findViewById(R.id.borrow_count_time_item_list);
            this.mBorrowTime = (TextView) itemView.findViewById(R.id.borrow_time_time_item_list);
            this.mBg = itemView.findViewById(R.id.bg_time_item_list);
        }

        private static TimeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches rows itself.
            return new TimeVh(inflater.inflate(R.layout.lease_time_item_list, parent, false));
        }
    }


}
