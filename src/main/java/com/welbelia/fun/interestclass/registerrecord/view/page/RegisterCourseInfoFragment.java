/*
 * Shows one course booking record: the registrant's own fields and a list of the other appliers on
 * the same booking. The record id travels from Builder.create through the fragment arguments into
 * a RegisterRecordDetailPresenter, which loads the detail and calls back one of the four show*
 * methods. showRegisterRecordDetailUi fills the text views and the list, and the other three
 * switch the ViewAnimator to loading, empty or failure. The adapter keeps no copy of the data and
 * reads the presenter's record on every count and bind, so each refresh only needs
 * notifyDataSetChanged.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;

/**
 * desc 报名记录-预约课程信息页面
 */
public class RegisterCourseInfoFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView {
    /**
     * Simple class name, returned by Builder.getPageTag so the page can be identified by its
     * class.
     */
    public static final String PAGE_TAG = RegisterCourseInfoFragment.class.getSimpleName();
    TextView mUserNameTvRegister, mUserNoDateTvRegister, mUserAgeTvRegister, mUserSexTvRegister, mUserApplierTypeTvRegister,
            mUserPhoneTvRegister, mUserEmailTvRegister;
    RecyclerView mOtherApplierRv;
    TextView mEmptyTv, mFailTv;
    ViewAnimator mViewAnimator;
    LinearLayout mOtherApplierLl;
    private LayoutInflater mLayoutInflater;
    /**
     * Created on the first successful load in showRegisterRecordDetailUi and reused after that.
     */
    private RegisterApplierListAdapter lAdapter;
    /**
     * Built in onViewCreated, and every display and adapter method reads the record through it, so
     * none of them can run before onViewCreated.
     */
    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.register_course_info_fragment, container, false);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_register_course_info);
        mFailTv = (TextView) view.findViewById(R.id.failTv_register_course_info);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_register_course_info);

        mOtherApplierLl = (LinearLayout) view.findViewById(R.id.other_applier_ll_register_course_info_fragment);
        mOtherApplierRv = (RecyclerView) view.findViewById(R.id.other_applier_rv_register_record_submit_fragment);

        mUserEmailTvRegister = (TextView) view.findViewById(R.id.user_email_tv_register_course_info_fragment);
        mUserPhoneTvRegister = (TextView) view.findViewById(R.id.user_phone_tv_register_course_info_fragment);
        mUserApplierTypeTvRegister = (TextView) view.findViewById(R.id.user_applier_type_tv_register_course_info_fragment);
        mUserSexTvRegister = (TextView) view.findViewById(R.id.user_sex_tv_register_course_info_fragment);
        mUserAgeTvRegister = (TextView) view.findViewById(R.id.user_age_tv_register_course_info_fragment);
        mUserNoDateTvRegister = (TextView) view.findViewById(R.id.user_no_date_tv_register_course_info_fragment);
        mUserNameTvRegister = (TextView) view.findViewById(R.id.user_name_tv_register_course_info_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String courseBookedID = getCourseBookedId();
        // The order matters: the presenter is built from the argument id, and the inflater is
        // captured before any rows can be created. The view is attached before the detail request
        // so the presenter has a target for its show* callbacks, and uiAction then sets the
        // toolbar title and the list's layout manager.
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(courseBookedID);
        mLayoutInflater = LayoutInflater.from(getContext());
        mRegisterRecordDetailPresenter.attachView(this);
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
        uiAction();
    }

    private String getCourseBookedId() {
        // The key must match the one written in Builder.create. If the fragment was created
        // without arguments, getArguments() returns null and this call throws.
        return getArguments().getString("ARG_RegisterRecordId");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void dataAction() {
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
        getToolBarManager().setTitle(getString(R.string.course_register_info));
        // A LinearLayoutManager with its default vertical orientation stacks the other appliers
        // one per row.
        mOtherApplierRv.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void setOnInteractListener() {
    }

    @Override
    public void showRegisterRecordDetailUi() {
        RegisterRecordBean lRegisterRecordBean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        mUserNameTvRegister.setText(lRegisterRecordBean.getName());
        mUserNoDateTvRegister.setText(lRegisterRecordBean.getResidentCard());
        mUserAgeTvRegister.setText(String.valueOf(lRegisterRecordBean.getAge()));
        // Only the value 1 maps to the male string, and any other value, such as 0 or 2, is shown
        // as female.
        mUserSexTvRegister.setText(lRegisterRecordBean.getSex() == 1 ? getString(R.string.course_male) : getString(R.string.course_female));
        mUserApplierTypeTvRegister.setText(lRegisterRecordBean.getCourseFeeName());
        mUserPhoneTvRegister.setText(lRegisterRecordBean.getMobilePhone());
        mUserEmailTvRegister.setText(lRegisterRecordBean.getEmail());

        // On the first load, or if the RecyclerView has lost its adapter, a new adapter is
        // attached. Otherwise the existing one is told to rebind, because it reads fresh data from
        // the presenter anyway.
        if (lAdapter != null && mOtherApplierRv.getAdapter() != null) {
            lAdapter.notifyDataSetChanged();
        } else {
            lAdapter = new RegisterApplierListAdapter();
            mOtherApplierRv.setAdapter(lAdapter);
        }

        // The whole other-applier section is hidden when the booking lists no further appliers.
        // For example, a size of 0 gives GONE and a size of 2 gives VISIBLE.
        if (lAdapter.getItemCount() == 0) {
            mOtherApplierLl.setVisibility(View.GONE);
        } else {
            mOtherApplierLl.setVisibility(View.VISIBLE);
        }
        // The four show* methods select ViewAnimator children 0 to 3 as content, loading, empty
        // and failure, so the layout's child order must match these indices.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RegisterApplierVh> {
        @Override
        public RegisterApplierVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterApplierVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterApplierVh holder, int position) {
            // Every row repeats the main registrant's name, card number and fee name beside one
            // other applier.
            holder.mResidentNameTv.setText(mRegisterRecordDetailPresenter.getRegisterRecordBean().getName());
            holder.mResidentNoTv.setText(mRegisterRecordDetailPresenter.getRegisterRecordBean().getResidentCard());
            holder.mUserApplierTypeTv.setText(mRegisterRecordDetailPresenter.getRegisterRecordBean().getCourseFeeName());
            // The row position indexes the same list whose size getItemCount reports.
            ApplierBean lApplierBean = mRegisterRecordDetailPresenter.getRegCourseBookItem8Position(position);
            holder.mVisitorNameTv.setText(lApplierBean.getName());
            // TextUtils.isEmpty treats both null and "" as missing and shows the not-provided
            // string instead.
            holder.mVisitorNoTv.setText(TextUtils.isEmpty(lApplierBean.getResidentCard()) ? getString(R.string.course_not_provided) : lApplierBean.getResidentCard());
            holder.mVisitorApplierTypeTv.setText(lApplierBean.getCourseFeeName());
        }

        @Override
        public int getItemCount() {
            // The count is read live from the presenter's record each time, so it changes as soon
            // as the presenter's data does.
            return mRegisterRecordDetailPresenter.getRegisterRecordBean().getRegCourseBookItem().size();
        }
    }

    /**
     * The holder caches the six text views of one row so binding does no further view lookups.
     */
    static class RegisterApplierVh extends RecyclerView.ViewHolder {
        TextView mVisitorApplierTypeTv, mVisitorNoTv, mVisitorNameTv, mUserApplierTypeTv, mResidentNoTv, mResidentNameTv;

        RegisterApplierVh(View view) {
            super(view);
            mVisitorApplierTypeTv = (TextView) view.findViewById(R.id.visitor_applier_type_tv_register_applier_other_item_list);
            mVisitorNoTv = (TextView) view.findViewById(R.id.visitor_no_tv_register_applier_other_item_list);
            mVisitorNameTv = (TextView) view.findViewById(R.id.visitor_name_tv_register_applier_other_item_list);
            mUserApplierTypeTv = (TextView) view.findViewById(R.id.user_applier_type_tv_register_applier_other_item_list);
            mResidentNoTv = (TextView) view.findViewById(R.id.resident_no_tv_register_applier_other_item_list);
            mResidentNameTv = (TextView) view.findViewById(R.id.resident_name_tv_register_applier_other_item_list);
        }

        private static RegisterApplierVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // The row is inflated without attaching it, because the RecyclerView adds it to the
            // parent itself.
            return new RegisterApplierVh(inflater.inflate(R.layout.register_applier_others_item_list, parent, false));
        }
    }

    /**
     * Carries the record id used to create this page, and is Parcelable so it can be passed around
     * and rebuilt later.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterCourseInfoFragment> implements Parcelable {
        private String mRegisterRecordId;

        public Builder(Context context, String registerrecordId) {
            super(context);
            mRegisterRecordId = registerrecordId;
        }

        @Override
        public RegisterCourseInfoFragment create() {
            RegisterCourseInfoFragment lFragment = new RegisterCourseInfoFragment();
            Bundle lArgs = new Bundle();
            // This key is the one getCourseBookedId reads back.
            lArgs.putString("ARG_RegisterRecordId", mRegisterRecordId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return RegisterCourseInfoFragment.PAGE_TAG;
        }

        /**
         * Both the context and the id are null here, so a fragment created from this builder gets
         * a null record id in its arguments.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null, null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the id is written, not the context, and writes and reads must stay in the same
            // order as the Parcel constructor below.
            dest.writeString(this.mRegisterRecordId);
        }

        protected Builder(Parcel in) {
            this.mRegisterRecordId = in.readString();
        }

        /**
         * Rebuilds a Builder from a Parcel through the protected constructor, which restores only
         * the id.
         */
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
}
