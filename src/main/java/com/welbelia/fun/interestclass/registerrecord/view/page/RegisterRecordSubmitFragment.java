/*
 * Shows a confirmation page that sums up a course registration before it is sent: course details,
 * the main applier, any extra appliers, a cost breakdown per fee type and a total. All shown data
 * comes from a RegisterRecordCreatorPresenter created in onViewCreated. Both list adapters also
 * query that presenter directly, so it must exist before either list binds. onCreateView looks up
 * the views, onViewCreated attaches the presenter and fills them, and onDestroyView detaches it.
 * Submitting opens a presenter confirmation dialog, then uploads; on success the presenter calls
 * showUploadEditedRegisterRecordSuccUi, which opens the success page.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class RegisterRecordSubmitFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView, CourseDetailView {

    /**
     * The simple class name, returned by the builder's getPageTag so callers can find this page by
     * tag.
     */
    public static final String PAGE_TAG = RegisterRecordSubmitFragment.class.getSimpleName();

    //CreatorView
    TextView mCourseTotalCostTv;
    RecyclerView mCostRv;
    /**
     * Wraps the extra-applier list; initViews hides the whole section, header included, when the
     * list has no rows.
     */
    LinearLayout mOtherApplierLl;
    TextView mSubmitBtn;
    RecyclerView mOtherApplierRv;
    TextView mUserEmailTv;
    TextView mUserPhoneTv;
    TextView mUserApplierTypeDTv;
    TextView mUserSexTv;
    TextView mUserAgeTv;
    TextView mUserNoTv;
    TextView mUserNameTv;
    TextView mTimeTv;
    TextView mWeekTv;
    TextView mCourseDateTv;
    TextView mCourseNoTv;
    TextView mCourseNameTv;

    //data
    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;
    /**
     * Set in onViewCreated before initViews attaches the adapters; both adapters'
     * onCreateViewHolder inflate their rows with it.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Both adapters are created anew in initViews each time the view is built, so they never
     * outlive the presenter they read from.
     */
    private RegisterApplierListAdapter lAdapter;
    private RegisterCostAdapter lRegisterCostAdapter;


    /**
     * Builds the fragment with the record id placed in its argument bundle, and is itself
     * Parcelable so it can be carried between components.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordSubmitFragment> implements Parcelable{

        private String mRegisterRecordId;

        public Builder(Context context, String registerrecordId) {
            super(context);

            mRegisterRecordId = registerrecordId;
        }

        /**
         * Java resolves a lone null argument to the one-argument constructor, Builder(Parcel), so
         * this builder's record id stays null.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null);
        }

        @Override
        public RegisterRecordSubmitFragment create() {
            RegisterRecordSubmitFragment lFragment = new RegisterRecordSubmitFragment();

            Bundle lArgs = new Bundle();
            // Anything reading this argument back must use the same "ARG_RegisterRecordId" key
            // string.
            lArgs.putString("ARG_RegisterRecordId", mRegisterRecordId);
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written here and Builder(Parcel) reads nothing back, so a builder rebuilt
         * from a parcel carries a null record id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
        /**
         * Required by the Parcelable contract; every unparcel goes through Builder(Parcel).
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        protected Builder(Parcel in) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so argument handling happens before any view exists.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.register_record_fragment_submit, container, false);
        //初始化页面，UI显示必要存在元素
        //CreatorView
        mCourseTotalCostTv = (TextView) v.findViewById(R.id.course_total_cost_tv_register_record_submit_fragment_creator);
        mCostRv = (RecyclerView) v.findViewById(R.id.cost_rv_registerrecord_fragment_detail);
        mOtherApplierLl = (LinearLayout) v.findViewById(R.id.other_applier_ll_register_record_submit_fragment_creator);
        mSubmitBtn = (TextView) v.findViewById(R.id.submit_btn_register_record_fragment);
        mOtherApplierRv = (RecyclerView) v.findViewById(R.id.other_applier_rv_register_record_submit_fragment);
        mUserEmailTv = (TextView) v.findViewById(R.id.user_email_tv_register_record_submit_fragment_creator);
        mUserPhoneTv = (TextView) v.findViewById(R.id.user_phone_tv_register_record_submit_fragment_creator);
        mUserApplierTypeDTv = (TextView) v.findViewById(R.id.user_applier_type_tv_register_record_submit_fragment_creator);
        mUserSexTv = (TextView) v.findViewById(R.id.user_sex_tv_register_record_submit_fragment_creator);
        mUserAgeTv = (TextView) v.findViewById(R.id.user_age_tv_register_record_submit_fragment_creator);
        mUserNoTv = (TextView) v.findViewById(R.id.user_no_date_tv_register_record_submit_fragment_creator);
        mUserNameTv = (TextView) v.findViewById(R.id.user_name_tv_register_record_submit_fragment_creator);
        mTimeTv = (TextView) v.findViewById(R.id.time_tv_register_record_submit_fragment_creator);
        mWeekTv = (TextView) v.findViewById(R.id.week_tv_register_record_submit_fragment_creator);
        mCourseDateTv = (TextView) v.findViewById(R.id.course_date_tv_register_record_submit_fragment_creator);
        mCourseNoTv = (TextView) v.findViewById(R.id.no_tv_register_record_submit_fragment_creator);
        mCourseNameTv = (TextView) v.findViewById(R.id.name_tv_register_record_submit_fragment_creator);


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化presenter
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        // A new presenter is made on every view creation; its data feeds initViews and both
        // adapters, so the assignment must precede uiAction.
        mLayoutInflater = LayoutInflater.from(getContext());

        // Attaching before uiAction means the presenter already has this view when the submit
        // dialog and upload callbacks run.
        mRegisterRecordCreatorPresenter.attachView(this);
        //初始化监听器

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated; the next onViewCreated builds and attaches a
        // fresh presenter.
        mRegisterRecordCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        // Called from onViewCreated, so getView() already returns the inflated layout; views are
        // filled before listeners are set.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        //初始化页面显示数据
        initViews();
        //初始化界面事件
        setOnInteractListener();
    }

    private void initViews() {
        //UI

        getToolBarManager().setTitle(getString(R.string.course_registration_confirmation));
        // One upload argument holds both the course and the main applier's details; every field
        // below reads from it.
        CourseBean lCourseBean = mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getCourseBean();
        mCourseNameTv.setText(lCourseBean.getName());
        mCourseNoTv.setText(lCourseBean.getCourseNo());
        // Both ends use the pattern yyyy/MM/dd and are joined by " - ", giving text of the form
        // yyyy/MM/dd - yyyy/MM/dd.
        mCourseDateTv.setText(lCourseBean.getValidStartTime().toString("yyyy/MM/dd") + " - " + lCourseBean.getValidEndTime().toString("yyyy/MM/dd"));
        mWeekTv.setText(lCourseBean.getWeekNameList());
        // Times use HH:mm, so a class from nine to half past ten reads "09:00 - 10:30".
        mTimeTv.setText(lCourseBean.getStartTime().toString("HH:mm") + " - " + lCourseBean.getEndTime().toString("HH:mm"));

        mOtherApplierRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lAdapter = new RegisterApplierListAdapter();
        mOtherApplierRv.setAdapter(lAdapter);
        lAdapter.notifyDataSetChanged();
        // The count comes from the presenter's applier list, so with no extra appliers the section
        // collapses to GONE rather than showing an empty list.
        if(lAdapter.getItemCount() == 0) {
            mOtherApplierLl.setVisibility(View.GONE);
        } else {
            mOtherApplierLl.setVisibility(View.VISIBLE);
        }

        mUserNameTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getName());
        mUserNoTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getNo());
        mUserAgeTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getAge());
        // A sex code of "1" shows the male string and any other value the female string; a null
        // code would throw NullPointerException on equals.
        mUserSexTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getSex().equals("1")?getString(R.string.course_male):getString(R.string.course_female));
        mUserApplierTypeDTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getApplierTypeName());
        mUserPhoneTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getPhone());
        mUserEmailTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getEmail());

        lRegisterCostAdapter = new RegisterCostAdapter();
        mCostRv.setAdapter(lRegisterCostAdapter);
        mCostRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lRegisterCostAdapter.notifyDataSetChanged();
        // A total of exactly 0 shows the free string; any other total is "$" followed by the value
        // in Java string form, so 120 reads "$120".
        mCourseTotalCostTv.setText(mRegisterRecordCreatorPresenter.getTotalCost()==0?getResourceString(R.string.course_free):"$"+mRegisterRecordCreatorPresenter.getTotalCost()+"");
     }


    private void setOnInteractListener() {
        //设置监听器
        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mRegisterRecordCreatorPresenter.showDialogWithCancel(getString(R.string.course_confirm_to_submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The upload starts only from the dialog's click callback; the result
                        // comes back through showUploadEditedRegisterRecordSuccUi or
                        // showUploadEditedRegisterRecordFailUi.
                        mRegisterRecordCreatorPresenter.uploadEditedRegisterRecord();
                    }
                });
            }
        });

    }

    /**
     * Empty body: the editor state from the presenter does not change this page.
     */
    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg) {

    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg, ResultBean result) {
        // Passes the booking id from the server result and the same presenter total shown on this
        // page to the success page.
        getContainerView().showCourseRegisterSuccessPage(getActivity(), result.getCourseBookId(), mRegisterRecordCreatorPresenter.getTotalCost());
    }

    /**
     * Empty body: after a failed upload the page stays as it was and this fragment shows no
     * message.
     */
    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg) {

    }

    /**
     * Lists extra appliers. Every row repeats the main applier's name and number in its resident
     * fields; the other fields show the name, resident card and fee name of the applier at that
     * position.
     */
    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RegisterApplierVh> {

        @Override
        public RegisterApplierVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterApplierVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterApplierVh holder, int position) {
            //数据绑定
            holder.mResidentNameTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getName());
            holder.mResidentNoTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getNo());
            // Rows read getApplierBeans while getItemCount uses getApplierBeanList, so every
            // position below that list's size must be a valid index into getApplierBeans.
            holder.mUserApplierTypeTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getApplierBeans().get(position).getCourseFeeName());
            holder.mVisitorNameTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getApplierBeans().get(position).getName());
            holder.mVisitorNoTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getApplierBeans().get(position).getResidentCard());
            holder.mVisitorApplierTypeTv.setText(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getApplierBeans().get(position).getCourseFeeName());
        }

        @Override
        public int getItemCount() {
            // Read live from the presenter on each call, so notifyDataSetChanged picks up the
            // current list size.
            return mRegisterRecordCreatorPresenter.getApplierBeanList().size();
        }

    }

    /**
     * Looks up the six text views once per inflated row so rebinding does not search the layout
     * again.
     */
    static class RegisterApplierVh extends RecyclerView.ViewHolder {

        TextView mVisitorApplierTypeTv;
        TextView mVisitorNoTv;
        TextView mVisitorNameTv;
        TextView mUserApplierTypeTv;
        TextView mResidentNoTv;
        TextView mResidentNameTv;

        RegisterApplierVh(View itemView) {
            super(itemView);
            mVisitorApplierTypeTv = (TextView) itemView.findViewById(R.id.visitor_applier_type_tv_register_applier_other_item_list);
            mVisitorNoTv = (TextView) itemView.findViewById(R.id.visitor_no_tv_register_applier_other_item_list);
            mVisitorNameTv = (TextView) itemView.findViewById(R.id.visitor_name_tv_register_applier_other_item_list);
            mUserApplierTypeTv = (TextView) itemView.findViewById(R.id.user_applier_type_tv_register_applier_other_item_list);
            mResidentNoTv = (TextView) itemView.findViewById(R.id.resident_no_tv_register_applier_other_item_list);
            mResidentNameTv = (TextView) itemView.findViewById(R.id.resident_name_tv_register_applier_other_item_list);
        }

        private static RegisterApplierVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // The parent is passed only for layout params; attachToRoot is false because
            // RecyclerView attaches rows itself.
            return new RegisterApplierVh(inflater.inflate(R.layout.register_applier_others_item_list, parent, false));
        }
    }

    /**
     * Lists each fee type with its unit price and head count.
     */
    public class RegisterCostAdapter extends RecyclerView.Adapter<RegisterCostVh> {

        @Override
        public RegisterCostVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterCostVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterCostVh holder, int position) {
            //数据绑定
            ApplierBean lApplierBean = mRegisterRecordCreatorPresenter.getCostTypeList().get(position);
            holder.mCostNameTv.setText(lApplierBean.getName());

            // A price of 0 shows the free string instead of a dollar amount. With a price of 50
            // and a count of 2 the row reads "$50*2"; with price 0 and count 3 it reads the free
            // string followed by "*3".
            String lFee = lApplierBean.getPrice()==0?getString(R.string.course_free):"$"+String.valueOf(lApplierBean.getPrice());
            String lNumber = lFee + "*" + lApplierBean.getNum();
            holder.mCostValueTv.setText(lNumber);
        }

        @Override
        public int getItemCount() {
            // Must equal getCostTypeList().size(), because onBindViewHolder indexes that list by
            // position.
            return mRegisterRecordCreatorPresenter.getCostTypeListSize();
        }

    }

    static class RegisterCostVh extends RecyclerView.ViewHolder {

        TextView mCostNameTv;
        TextView mCostValueTv;

        RegisterCostVh(View itemView) {
            super(itemView);
            mCostNameTv = (TextView) itemView.findViewById(R.id.cost_name_register_cost_item_list);
            mCostValueTv = (TextView) itemView.findViewById(R.id.cost_value_register_cost_item_list);
        }

        private static RegisterCostVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new RegisterCostVh(inflater.inflate(R.layout.register_cost_item_list, parent, false));
        }
    }

    /**
     * The four CourseDetailView callbacks have empty bodies, so course-detail loading, empty and
     * failure states leave this page unchanged.
     */
    @Override
    public void showCourseDetailUi() {

    }

    @Override
    public void showLoadingCourseDetailUi() {

    }

    @Override
    public void showEmptyCourseDetailUi() {

    }

    @Override
    public void showFailCourseDetailUi() {

    }
}
