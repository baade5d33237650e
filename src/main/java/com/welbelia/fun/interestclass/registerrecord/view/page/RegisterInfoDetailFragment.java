/*
 * Inflates a registration detail layout with creator fields and an other-applier list, and links
 * it to a RegisterRecordDetailPresenter for the record id passed in the arguments. onViewCreated
 * attaches the fragment to the presenter, sets the toolbar title, then requests the detail.
 * onDestroyView detaches it again, so the presenter's view is tied to the fragment's view lifetime
 * and not to the fragment's own. The nested adapter and holder inflate the same row layout and use
 * the same view ids as the course info page.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;

/**
 * desc 报名记录详情包括报名信息和其他报名信息界面
 */
public class RegisterInfoDetailFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView {
    public static final String PAGE_TAG = RegisterInfoDetailFragment.class.getSimpleName();
    /**
     * Container of the other-applier list, paired with the RecyclerView below.
     */
    LinearLayout mOtherApplierLlFragmentRegisterInfoDetail;
    RecyclerView mOtherApplierRvFragmentRegisterInfoDetail;
    TextView mUserNameTv, mUserNoDateTv, mUserAgeTv, mUserSexTv, mUserApplierTypeDateTv, mUserPhoneTv, mUserEmailTv;
    private LayoutInflater mLayoutInflater;
    /**
     * Created in onViewCreated for the current record id and detached in onDestroyView.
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
        View view = inflater.inflate(R.layout.register_info_fragment_detail, container, false);

        mOtherApplierLlFragmentRegisterInfoDetail = (LinearLayout) view.findViewById(R.id.other_applier_ll_fragment_register_info_detail);
        mOtherApplierRvFragmentRegisterInfoDetail = (RecyclerView) view.findViewById(R.id.other_applier_rv_fragment_register_info_detail);

        mUserEmailTv = (TextView) view.findViewById(R.id.user_email_tv_fragment_register_info_detail_creator);
        mUserPhoneTv = (TextView) view.findViewById(R.id.user_phone_tv_fragment_register_info_detail_creator);
        mUserApplierTypeDateTv = (TextView) view.findViewById(R.id.user_applier_type_date_tv_fragment_register_info_detail_creator);
        mUserSexTv = (TextView) view.findViewById(R.id.user_sex_tv_fragment_register_info_detail_creator);
        mUserAgeTv = (TextView) view.findViewById(R.id.user_age_tv_fragment_register_info_detail_creator);
        mUserNoDateTv = (TextView) view.findViewById(R.id.user_no_date_tv_fragment_register_info_detail_creator);
        mUserNameTv = (TextView) view.findViewById(R.id.user_name_tv_fragment_register_info_detail_creator);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same argument key that Builder.create writes. This throws if the fragment has no
        // arguments.
        String lRegisterRecordId = getArguments().getString("ARG_RegisterRecordId");
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(lRegisterRecordId);
        // The view is attached before the detail request so the presenter's show* callbacks have a
        // target, and uiAction sets the title before any data arrives.
        mRegisterRecordDetailPresenter.attachView(this);
        uiAction();
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
        // Captured last, and used only by the adapter's onCreateViewHolder.
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, so a recreated view attaches to a new presenter
        // created in the next onViewCreated.
        mRegisterRecordDetailPresenter.detachView(false);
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
        // Uses the same title string as the course info page.
        getToolBarManager().setTitle(getString(R.string.course_register_info));
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showRegisterRecordDetailUi() {

    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {

    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {

    }

    @Override
    public void showFailRegisterRecordDetailUi() {

    }

    /**
     * getItemCount returns 0, so the RecyclerView never asks this adapter to create or bind a row.
     */
    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterApplierVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns RegisterApplierVh.
            RegisterApplierVh lRegisterApplierVh = (RegisterApplierVh) holder;
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    /**
     * Row holder that caches six text views from the shared other-applier row layout.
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
            // Inflated without attaching to the parent, since the RecyclerView adds the row
            // itself.
            return new RegisterApplierVh(inflater.inflate(R.layout.register_applier_others_item_list, parent, false));
        }
    }

    /**
     * Carries the record id for this page, and is Parcelable so the builder can be saved and
     * rebuilt.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterInfoDetailFragment> implements Parcelable {
        private String mRegisterRecordId;

        public Builder(Context context, String registerrecordId) {
            super(context);
            mRegisterRecordId = registerrecordId;
        }

        @Override
        public RegisterInfoDetailFragment create() {
            RegisterInfoDetailFragment lFragment = new RegisterInfoDetailFragment();
            Bundle lArgs = new Bundle();
            // Key read back by onViewCreated. A null id is stored as is.
            lArgs.putString("ARG_RegisterRecordId", mRegisterRecordId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return RegisterInfoDetailFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the id crosses the Parcel, so the context given to the public constructor is
            // not restored.
            dest.writeString(this.mRegisterRecordId);
        }

        protected Builder(Parcel in) {
            this.mRegisterRecordId = in.readString();
        }

        /**
         * Rebuilds a Builder from a Parcel through the protected constructor, which reads back
         * only the id.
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
