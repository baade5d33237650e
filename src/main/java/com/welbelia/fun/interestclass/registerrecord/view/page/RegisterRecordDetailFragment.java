/*
 * Shows the details of one course registration record and lets the user cancel it while that is
 * still allowed. The record id comes from the fragment arguments and is passed to a detail
 * presenter. The presenter reports back through the show*Ui callbacks, which switch a ViewAnimator
 * between content (0), loading (1), empty (2) and failure (3). A cost breakdown appears in a
 * separate AlertDialog whose RecyclerView reads the presenter's cost list. Cancelling goes through
 * a second presenter's confirm dialog and, on success, reloads the detail. The dialog views must
 * exist before the first detail callback, because that callback writes into them.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordOperationPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordOperationsView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements both view interfaces, so each presenter calls back into this same instance after
 * attachView(this).
 */
public class RegisterRecordDetailFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView, RegisterRecordOperationsView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = RegisterRecordDetailFragment.class.getSimpleName();
    /**
     * Page views are bound in onCreateView from registerrecord_fragment_detail. The dialog views
     * mCostRv, mDismissDialogTv and mCourseTotalCostTv are bound separately in buildDialog.
     */
    LinearLayout mCourseLl;
    TextView mCostDetailTv;
    LinearLayout mCostDescriptionLl;
    ViewAnimator mViewAnimator;
    TextView mCancelBtn;
    TextView mRegisterNoTv;
    TextView mSubmitTimeTv;
    LinearLayout mCancelTimeLl;
    TextView mCancelTimeTv;
    LinearLayout mPayTimeLl;
    TextView mCostTimeTv;
    LinearLayout mRegisterInfoLl;
    TextView mCostDescription;
    LinearLayout mCostLl;
    TextView mPlaceTv;
    TextView mTimeTv;
    TextView mWeekTv;
    TextView mCourseDateTv;
    TextView mNoTv;
    TextView mStatusTv;
    TextView mNameTv;

    TextView mFailTv;
    TextView mEmptyTv;

    /**
     * Created in onViewCreated. It owns the RegisterRecordBean and the cost list that both this
     * fragment and its adapter read.
     */
    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;

    /**
     * Sends the cancel request and reports the result through showEditRegisterRecordSuccUi and
     * showEditRegisterRecordFailUi.
     */
    private RegisterRecordOperationPresenter mRegisterRecordOperationPresenter;

    RecyclerView mCostRv;

    ImageView mDismissDialogTv;

    TextView mCourseTotalCostTv;

    /**
     * Created on the first showRegisterRecordDetailUi call. Later calls only refresh it.
     */
    RegisterCostTypeAdapter lAdapter;

    /**
     * Set at the end of onViewCreated and used by the adapter to inflate cost rows.
     */
    private LayoutInflater mLayoutInflater;

    private boolean isShow = false;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View lView = inflater.inflate(R.layout.registerrecord_fragment_detail, container, false);
        mCourseLl = (LinearLayout) lView.findViewById(R.id.course_ll_registerrecord_fragment_detail);
        mCostDetailTv = (TextView) lView.findViewById(R.id.cost_detail_tv_registerrecord_fragment_detail);
        mCostDescriptionLl = (LinearLayout) lView.findViewById(R.id.cost_description_ll_registerrecord_fragment_detail);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_registerrecord_fragment_detail);
        // The failure and empty text views use shared ids without the page suffix used by the
        // other views.
        mFailTv = (TextView) lView.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_);

        mCancelBtn = (TextView) lView.findViewById(R.id.cancel_btn_registerrecord_fragment_detail);
        mRegisterNoTv = (TextView) lView.findViewById(R.id.register_no_tv_registerrecord_fragment_detail);
        mSubmitTimeTv = (TextView) lView.findViewById(R.id.submit_time_tv_register_record_fragment_detail);
        mCancelTimeLl = (LinearLayout) lView.findViewById(R.id.cancel_time_ll_registerrecord_fragment_detail);
        mCancelTimeTv = (TextView) lView.findViewById(R.id.cancel_time_tv_registerrecord_fragment_detail);
        mPayTimeLl = (LinearLayout) lView.findViewById(R.id.pay_time_ll_registerrecord_fragment_detail);
        mCostTimeTv = (TextView) lView.findViewById(R.id.cost_time_tv_registerrecord_fragment_detail);
        mRegisterInfoLl= (LinearLayout) lView.findViewById(R.id.register_info_ll_registerrecord_fragment_detail);
        mCostDescription = (TextView) lView.findViewById(R.id.cost_description_tv_registerrecord_fragment_detail);
        mCostLl = (LinearLayout) lView.findViewById(R.id.cost_ll_register_record_fragment_detail);
        mPlaceTv = (TextView) lView.findViewById(R.id.place_tv_registerrecord_fragment_detail);
        mTimeTv = (TextView) lView.findViewById(R.id.time_tv_registerrecord_fragment_detail);
        mWeekTv = (TextView) lView.findViewById(R.id.week_tv_registerrecord_fragment_detail);
        mCourseDateTv = (TextView) lView.findViewById(R.id.course_date_tv_registerrecord_fragment_detail);
        mNoTv = (TextView) lView.findViewById(R.id.no_tv_registerrecord_fragment_detail);
        mStatusTv = (TextView) lView.findViewById(R.id.status_tv_registerrecord_fragment_detail);
        mNameTv = (TextView) lView.findViewById(R.id.name_tv_registerrecord_fragment_detail);

        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the argument set by Builder.create. A fragment created without arguments fails
        // here on getArguments().
        String lRegisterRecordId = getArguments().getString(Builder.ARG_RegisterRecordId);
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(lRegisterRecordId);
        mRegisterRecordDetailPresenter.attachView(this);
        // Runs before the first detail request, so buildDialog has already created mCostRv and
        // mCourseTotalCostTv when showRegisterRecordDetailUi writes into them.
        uiAction();
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
        mRegisterRecordOperationPresenter = new RegisterRecordOperationPresenter();
        mRegisterRecordOperationPresenter.attachView(this);
        // Inflates from the activity's context for the cost rows in the dialog.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters are detached so that late results no longer reach views that are being
        // torn down.
        mRegisterRecordDetailPresenter.detachView(false);
        mRegisterRecordOperationPresenter.detachView(false);
    }


    void dataAction(){
        initArgs();
    }
    private void initArgs() {
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar belongs to the base fragment, and this page only sets its title.
        getToolBarManager().setTitle(getString(R.string.course_regsiter_detail));
        // Builds the dialog once per view creation. It is shown later from the cost row.
        buildDialog();
    }

    private void setOnInteractListener() {
        // The close icon inside the cost dialog dismisses it. Debounced listeners are used
        // throughout to ignore rapid repeat taps.
        mDismissDialogTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                lShowDialog.dismiss();
            }
        });
        mRegisterInfoLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the course info using the record id from the arguments, not a value from
                // the loaded bean.
                getContainerView().showRegisterCourseInfo(getContext(),getCourseBookedId());
            }
        });
        mCostLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Shows the breakdown only for a nonzero charge. For a free record the row does
                // nothing.
                if (mRegisterRecordDetailPresenter.getRegisterRecordBean().getChargeAmount() !=0){
                    lShowDialog.show();
                }
            }
        });
        mCostDescriptionLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getContainerView().showCoursePayDescriptionFragmentPage(getActivity());
            }
        });
        mCourseLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The numeric course id is converted to a String for the description page.
                getContainerView().showCourseDescriptionPage(getActivity(),String.valueOf(mRegisterRecordDetailPresenter.getRegisterRecordBean().getCourseId()));
            }
        });
        mCancelBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The confirm callback sends the cancel request for this record. A successful
                // result reloads the detail through showEditRegisterRecordSuccUi.
                mRegisterRecordOperationPresenter.showDialogWithCancel(getString(R.string.course_confirm_to_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRegisterRecordOperationPresenter.editRegisterRecord(getCourseBookedId());
                    }
                });
            }
        });
    }

    @Override
    public void showRegisterRecordDetailUi() {
        // Called when the presenter has data. It reads the presenter's current bean rather than a
        // passed argument.
        RegisterRecordBean lRegisterRecordBean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        mNameTv.setText(lRegisterRecordBean.getCourseName());
        mNoTv.setText(lRegisterRecordBean.getCourseNo());
        // Shows the valid period as two yyyy/MM/dd dates joined by a hyphen.
        mCourseDateTv.setText(lRegisterRecordBean.getValidStartTime().toString("yyyy/MM/dd") + "-" + lRegisterRecordBean.getValidEndTime().toString("yyyy/MM/dd"));
        mWeekTv.setText(lRegisterRecordBean.getWeekNameList());
        mTimeTv.setText(lRegisterRecordBean.getStartTime().toString("HH:mm") + "-" + lRegisterRecordBean.getEndTime().toString("HH:mm"));
        mPlaceTv.setText(lRegisterRecordBean.getAdd());
        mSubmitTimeTv.setText(lRegisterRecordBean.getBookTime().toString("yyyy/MM/dd HH:mm"));
        mRegisterNoTv.setText(lRegisterRecordBean.getCourseBookNo());
        // A charge of 0 shows the course_free text; any other value shows "$" plus the number, so
        // 150 shows "$150". The dialog total repeats the same text.
        mCostDetailTv.setText(lRegisterRecordBean.getChargeAmount() == 0 ? getString(R.string.course_free) : "$" + String.valueOf(lRegisterRecordBean.getChargeAmount()));
        mCourseTotalCostTv.setText(lRegisterRecordBean.getChargeAmount() == 0 ? getString(R.string.course_free) : "$" + String.valueOf(lRegisterRecordBean.getChargeAmount()));

        // Hides the pay description row when the price is 0. No branch here makes it visible
        // again.
        if (lRegisterRecordBean.getPrice() == 0) {
            SysRes.setVisibleOrGone(mCostDescriptionLl, false);
        }

        // Status arrives as a string code: "1" awaiting payment, "2" paid, "3" overdue, "4"
        // cancelled, "5" completed. For any other code the status text and cancel button are left
        // unchanged.
        switch (lRegisterRecordBean.getStatus()) {
            case "1":
                // pay type 1 shows the deadline as a date, pay type 2 with the time
                if (mRegisterRecordDetailPresenter.getRegisterRecordBean().getLatestPayType() == 1) {
                    // The cancel deadline is the book time plus cancelLargerThan days, compared
                    // with the server's current time rather than the device clock. Type 1 first
                    // cuts the deadline to midnight. A booking at 15:30 with 3 days allows
                    // cancelling until 00:00 three days later, while type 2 allows it until 15:30
                    // three days later.
                    if (getZoreTime(lRegisterRecordBean.getBookTime().plusDays(lRegisterRecordBean.getCancelLargerThan()).toDate()).after(lRegisterRecordBean.getCurrentServerTime().toDate())) {
                        SysRes.setVisibleOrGone(mCancelBtn, true);
                    } else {
                        SysRes.setVisibleOrGone(mCancelBtn, false);
                    }
                    // Inserts the payment deadline, date only, into the course_pay_before_time
                    // text.
                    mStatusTv.setText(String.format(getString(R.string.course_pay_before_time), lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd")));
                } else if (mRegisterRecordDetailPresenter.getRegisterRecordBean().getLatestPayType() == 2) {
                    if (lRegisterRecordBean.getBookTime().plusDays(lRegisterRecordBean.getCancelLargerThan()).toDate().after(lRegisterRecordBean.getCurrentServerTime().toDate())) {
                        SysRes.setVisibleOrGone(mCancelBtn, true);
                    } else {
                        SysRes.setVisibleOrGone(mCancelBtn, false);
                    }
                    mStatusTv.setText(String.format(getString(R.string.course_pay_before_time), lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd HH:mm")));
                }
                break;
            case "2":
                mStatusTv.setText(getString(R.string.course_pay_success));
                // Only the paid state fills in and reveals the payment time row.
                mCostTimeTv.setText(lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd HH:mm"));
                SysRes.setVisibleOrGone(mPayTimeLl, true);
                SysRes.setVisibleOrGone(mCancelBtn, false);
                break;
            case "3":
                mStatusTv.setText(getString(R.string.course_pay_overdue));
                SysRes.setVisibleOrGone(mCancelBtn, false);
                break;
            case "4":
                mStatusTv.setText(getString(R.string.course_canceled));
                // Only the cancelled state fills in and reveals the cancel time row.
                mCancelTimeTv.setText(lRegisterRecordBean.getCancelTime().toString("yyyy/MM/dd HH:mm"));
                SysRes.setVisibleOrGone(mCancelTimeLl, true);
                SysRes.setVisibleOrGone(mCancelBtn, false);
                break;
            case "5":
                mStatusTv.setText(getString(R.string.course_completed));
                SysRes.setVisibleOrGone(mCancelBtn, false);
                break;
        }
        // The adapter holds no copy of the data, so after a reload (for example after cancelling)
        // notifyDataSetChanged is enough to show the presenter's new list.
        if (lAdapter != null && mCostRv.getAdapter() != null) {
            lAdapter.notifyDataSetChanged();
        } else {
            lAdapter = new RegisterCostTypeAdapter();
            mCostRv.setAdapter(lAdapter);
        }
        // Child 0 of the ViewAnimator is the content layout.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Keeps the date but sets the hour, minute and second to zero in the default time zone.
     * Milliseconds are not touched, so 15:30:12.345 becomes 00:00:00.345.
     */
    public static Date getZoreTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0); //小时
        cal.set(Calendar.MINUTE, 0); //分
        cal.set(Calendar.SECOND, 0); //秒
        Log.d("getZoreTime", cal.getTime().toString());
        return cal.getTime();
    }

    /**
     * Built in buildDialog and shared by the cost-row and close-icon listeners.
     */
    private AlertDialog lShowDialog;

    public void buildDialog() {
        // Inflated with no parent because the dialog hosts this view.
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.course_register_cost_dialog, null, false);
        mCostRv = (RecyclerView) lView.findViewById(R.id.cost_rv_course_register_cost_dialog);
        // A RecyclerView lays out no rows without a layout manager.
        mCostRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseTotalCostTv = (TextView) lView.findViewById(R.id.course_total_cost_tv_course_register_cost_dialog);
        mDismissDialogTv = (ImageView) lView.findViewById(R.id.dialog_dismiss_iv);

        // Cancelable, so back or an outside tap closes it as well as the close icon.
        lShowDialog = new AlertDialog
                .Builder(getActivity())
                .setCancelable(true)
                .setView(lView)
                .create();
    }

    /**
     * Returns today's moment shifted by addDay days, with the given hour, minute and second.
     * Milliseconds change only when exactly one extra value is passed. For example, (23, 59, 59,
     * 1) gives tomorrow at 23:59:59 with the current milliseconds.
     */
    private Date getNeedTime(int hour, int minute, int second, int addDay, int... millis) {
        Calendar lCalendar = Calendar.getInstance();
        if (addDay != 0) {
            lCalendar.add(Calendar.DATE, addDay);
        }
        lCalendar.set(Calendar.HOUR_OF_DAY, hour);
        lCalendar.set(Calendar.MINUTE, minute);
        lCalendar.set(Calendar.SECOND, second);
        if (millis.length == 1) {
            lCalendar.set(Calendar.MILLISECOND, millis[0]);
        }
        return lCalendar.getTime();
    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {
        // Child 1 is the loading state.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        // Child 2 is the empty state.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        // Child 3 is the failure state.
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Same argument read in onViewCreated, so the presenters and navigation use one id.
     */
    public String getCourseBookedId() {
        return getArguments().getString(Builder.ARG_RegisterRecordId);
    }

    @Override
    public void showEditRegisterRecordSuccUi(RegisterRecordServerInterface.EditRegisterRecordArg pEditRegisterRecordArg, ResultBean pResultBean) {
        // Reloads after a successful cancel so the status and cancel button reflect the new state.
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
    }

    @Override
    public void showEditRegisterRecordFailUi(RegisterRecordServerInterface.EditRegisterRecordArg pEditRegisterRecordArg) {

    }

    /**
     * Reads the presenter's cost list on every call, so its item count always matches the latest
     * load.
     */
    public class RegisterCostTypeAdapter extends RecyclerView.Adapter<RegisterCostTypeVh> {
        @Override
        public RegisterCostTypeVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterCostTypeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterCostTypeVh holder, final int position) {
            // Formats each row as price times count; a price of 50 with count 2 gives "$50*2", and
            // a price of 0 uses the course_free text.
            ApplierBean lApplierBean = mRegisterRecordDetailPresenter.getCostApplierBeanList().get(position);
            holder.mCostNameTv.setText(lApplierBean.getCourseFeeName());
            String lShowCost = lApplierBean.getPrice() == 0 ? getString(R.string.course_free) : "$" + String.valueOf(lApplierBean.getPrice());
            holder.mCostValueTv.setText(lShowCost + "*" + lApplierBean.getNum());
        }

        @Override
        public int getItemCount() {
            return mRegisterRecordDetailPresenter.getCostApplierBeanList().size();
        }
    }

    /**
     * Static holder that caches the two text views of a cost row.
     */
    static class RegisterCostTypeVh extends RecyclerView.ViewHolder {
        TextView mCostValueTv;
        TextView mCostNameTv;

        RegisterCostTypeVh(View pView) {
            super(pView);
            mCostValueTv = (TextView) pView.findViewById(R.id.cost_value_register_cost_item_list);
            mCostNameTv = (TextView) pView.findViewById(R.id.cost_name_register_cost_item_list);
        }

        /**
         * attachToRoot is false because the RecyclerView adds the row itself.
         */
        private static RegisterCostTypeVh newHolder(LayoutInflater pLayoutInflater, ViewGroup pViewGroup) {
            return new RegisterCostTypeVh(pLayoutInflater.inflate(R.layout.course_cost_detail_dialog_item_list, pViewGroup, false));
        }
    }

    /**
     * Carries the record id until the fragment is created. It is Parcelable so the builder itself
     * can be written to a Parcel.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordDetailFragment> implements Parcelable {
        public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";
        private String mRegisterRecordId;

        /**
         * The Context goes to the base builder; only the id is kept here.
         */
        public Builder(Context pRegisterRecordFragmentPage, String pRegisterRecordId) {
            super(pRegisterRecordFragmentPage);
            mRegisterRecordId = pRegisterRecordId;
        }

        @Override
        public RegisterRecordDetailFragment create() {
            RegisterRecordDetailFragment lFragment = new RegisterRecordDetailFragment();
            Bundle lArgs = new Bundle();
            // Stores the id under the key that onViewCreated and getCourseBookedId read back.
            lArgs.putString(Builder.ARG_RegisterRecordId, mRegisterRecordId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Rebuilds the builder from a Parcel. Only the id is restored, since this constructor
         * implicitly calls the base class's no-argument constructor and no Context is written.
         */
        protected Builder(Parcel in) {
            mRegisterRecordId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the id, in the same order the Parcel constructor reads it.
            dest.writeString(mRegisterRecordId);
        }

        /**
         * Required by Parcelable to recreate Builder instances and arrays from a Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
}
