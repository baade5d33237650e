/*
 * Shows the details of one course and lets the user register for it or call its contact number.
 * The course id travels from Builder.create into the fragment arguments under "ARG_CourseId".
 * onViewCreated reads it, builds a CourseDetailPresenter, attaches this fragment as its view, sets
 * up listeners and then asks for the course detail. The four CourseDetailView methods each switch
 * the ViewAnimator to one child. showCourseDetailUi copies fields from the presenter's CourseBean
 * into the views. The click handlers and the fee adapter read that same bean, so they depend on it
 * being loaded first.
 */
package com.welbelia.fun.interestclass.course.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.presenter.CourseDetailPresenter;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragment;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class CourseDetailFragment extends CourseBaseFragment implements CourseDetailView {

    /**
     * Returned by Builder.getPageTag; it is the simple class name, "CourseDetailFragment".
     */
    public static final String PAGE_TAG = CourseDetailFragment.class.getSimpleName();

    /**
     * Created in onViewCreated and detached in onDestroyView; it owns the CourseBean that every
     * display method, adapter call and click handler reads.
     */
    private CourseDetailPresenter mCourseDetailPresenter;

    /**
     * Child indexes used by the show methods: 0 detail content, 1 loading, 2 empty, 3 failure.
     * These indexes depend on the child order in the layout.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    LinearLayout mRegisterLl;
    TextView mSexTv;
    TextView mRegisterBtn;
    WebView mDetailWebView;
    TextView mQueryTv;
    TextView mPlaceTv;
    TextView mAgeTv;
    RecyclerView mCostTypeRv;
    TextView mCourseNumTv;
    TextView mLeftTv;
    TextView mCountTv;
    TextView mCourseTimeTv;
    TextView mWeekTv;
    TextView mCourseDateTv;
    TextView mNoTv;
    TextView mViewCountTv;
    TextView mNameTv;
    /**
     * Assigned at the end of onViewCreated and used only by CourseListAdapter to inflate fee rows.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Fee-list adapter, created on the first showCourseDetailUi call and reused on later calls.
     */
    private CourseListAdapter lAdapter;
    LinearLayout mQueryPhoneLl;
    TextView mCourseCanRegisterTime;

    public CourseDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so dataAction runs while no view fields are bound
        // yet.
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_detail, container, false);
        // Every view field is bound here, before onViewCreated, because uiAction and the show
        // methods use them directly.
        mQueryPhoneLl = (LinearLayout) view.findViewById(R.id.query_phone_ll_course_fragment_detail);
        mCourseCanRegisterTime = (TextView) view.findViewById(R.id.course_can_register_time);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_course_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_);
        mRegisterLl = (LinearLayout) view.findViewById(R.id.register_ll_course_fragment_detail);
        mSexTv = (TextView) view.findViewById(R.id.sex_tv_course_fragment_detail);
        mRegisterBtn = (TextView) view.findViewById(R.id.register_btn_course_fragment_detail);
        mDetailWebView = (WebView) view.findViewById(R.id.detail_tv_course_fragment_detail);
        mQueryTv = (TextView) view.findViewById(R.id.query_tv_course_fragment_detail);
        mPlaceTv = (TextView) view.findViewById(R.id.place_tv_course_fragment_detail);
        mAgeTv = (TextView) view.findViewById(R.id.age_tv_course_fragment_detail);
        mCostTypeRv = (RecyclerView) view.findViewById(R.id.cost_type_rv_course_fragment_detail);
        mCourseNumTv = (TextView) view.findViewById(R.id.course_num_tv_course_fragment_detail);
        mLeftTv = (TextView) view.findViewById(R.id.left_tv_course_fragment_detail);
        mCountTv = (TextView) view.findViewById(R.id.count_tv_course_fragment_detail);
        mCourseTimeTv = (TextView) view.findViewById(R.id.course_time_tv_course_fragment_detail);
        mWeekTv = (TextView) view.findViewById(R.id.week_tv_course_fragment_detail);
        mCourseDateTv = (TextView) view.findViewById(R.id.course_date_tv_course_fragment_detail);
        mNoTv = (TextView) view.findViewById(R.id.no_tv_course_fragment_detail);
        mViewCountTv = (TextView) view.findViewById(R.id.view_count_tv_course_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_course_fragment_detail);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match the one Builder.create stores.
        String lCourseId = getArguments().getString("ARG_CourseId");
        mCourseDetailPresenter = new CourseDetailPresenter(lCourseId);
        // The view is attached before uiAction and the load request, so the load happens with a
        // view already attached.
        mCourseDetailPresenter.attachView(this);
        uiAction();
        // Loading starts only after the click listeners are in place.
        mCourseDetailPresenter.updateCourseDetail();
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, so the presenter is detached once the views
        // bound in onCreateView are destroyed.
        mCourseDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    /**
     * Called from onViewCreated, so getView() already returns the inflated view here.
     */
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
        // Sets the title through the toolbar manager supplied by the base class.
        getToolBarManager().setTitle(getString(R.string.course_title_detail));
    }



    public String getCourseId() {
        // Reads the same argument key as onViewCreated, so it gives the same id that the presenter
        // was built with.
        return getArguments().getString("ARG_CourseId");
    }

    private void setOnInteractListener() {
        mRegisterBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // registration is only possible while the unit limit has not been reached
                if (mCourseDetailPresenter.getCourseBean().getMaxUnit() - mCourseDetailPresenter.getCourseBean().getCurrentUnitRegQty() > 0) {
                    // Example: max unit 20 and current registrations 18 give 2, so the
                    // registration creator opens for this course id. At 20 of 20 the result is 0,
                    // so only the limit message is shown.
                    getContainerView().showRegisterRecordCreator(getActivity(), getCourseId());
                } else {
                    showInfo(R.string.course_max_limite);
                }
            }
        });

        mQueryPhoneLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tel value is put into a "tel:" URI as it is. A tel of "12345" becomes
                // "tel:12345" and starts a call action.
                Intent lIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCourseDetailPresenter.getCourseBean().getTel()));
                startActivity(lIntent);
            }
        });


    }

    @Override
    public void showCourseDetailUi() {

        // All fields below come from this one bean, so the screen reflects a single presenter
        // state.
        CourseBean lCourseBean = mCourseDetailPresenter.getCourseBean();

        mViewCountTv.setText(String.valueOf(lCourseBean.getBrowsingVolume()));
        mNameTv.setText(lCourseBean.getName());
        mNoTv.setText(lCourseBean.getCourseNo());
        mWeekTv.setText(lCourseBean.getWeekNameList());
        // Validity start and end, each formatted as yyyy/MM/dd and joined by a hyphen.
        mCourseDateTv.setText(lCourseBean.getValidStartTime().toString("yyyy/MM/dd") + "-" + lCourseBean.getValidEndTime().toString("yyyy/MM/dd"));
        // Class start and end time in 24-hour HH:mm, joined by a hyphen.
        mCourseTimeTv.setText(lCourseBean.getStartTime().toString("HH:mm") + "-" + lCourseBean.getEndTime().toString("HH:mm"));
        // Registration window, formatted the same way as the validity dates.
        mCourseCanRegisterTime.setText(lCourseBean.getRegStartTime().toString("yyyy/MM/dd") + "-" + lCourseBean.getRegEndTime().toString("yyyy/MM/dd"));
        mCountTv.setText(String.valueOf(lCourseBean.getEnrolment()));
        mLeftTv.setText(String.valueOf(lCourseBean.getSurplusQty()));
        mCourseNumTv.setText(String.valueOf(lCourseBean.getSection()));
        mAgeTv.setText(lCourseBean.getAgeTips());
        mPlaceTv.setText(lCourseBean.getAdd());
        mQueryTv.setText(lCourseBean.getTel());
        // The introduction is rendered as HTML, with the charset passed as the encoding.
        mDetailWebView.loadDataWithBaseURL(null, lCourseBean.getIntroduction(), "text/html", "UTF-8", null);
        // A new LinearLayoutManager is set on every call, replacing the previous one.
        mCostTypeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is reused only when both the field and the RecyclerView hold one. On the
        // first call, lAdapter is null, so a new adapter is created and attached.
        if (lAdapter != null && mCostTypeRv.getAdapter() != null) {
            lAdapter.notifyDataSetChanged();
        } else {
            lAdapter = new CourseListAdapter();
            mCostTypeRv.setAdapter(lAdapter);
        }

        // The whole registration row is shown only when the course needs booking; otherwise it
        // takes no space.
        if (lCourseBean.isNeedBook()) {
            mRegisterLl.setVisibility(View.VISIBLE);
        } else {
            mRegisterLl.setVisibility(View.GONE);
        }

        // enable registering only within the registration period and while places are left
        if (lCourseBean.getCurrentServerTime().toDate().after(lCourseBean.getRegStartTime().toDate())
                && lCourseBean.getCurrentServerTime().toDate().before(lCourseBean.getRegEndTime().toDate())
                && lCourseBean.getSurplusQty() > 0) {
            // Both time bounds are exclusive. At exactly the registration start time, after() is
            // false, so the button stays disabled. Between start and end with 3 places left it is
            // enabled; with 0 places left it is disabled.
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
        }
        // Switches to the detail content child after all fields are filled.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyCourseDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Rows are read straight from the presenter's CourseBean at bind time, so notifyDataSetChanged
     * is enough to show the bean's current fees.
     */
    public class CourseListAdapter extends RecyclerView.Adapter<CostTypeVh> {
        @Override
        public CostTypeVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return CostTypeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(CostTypeVh holder, int position) {
            // Looks up the fee entry for this row position in the presenter's bean.
            CourseBean.CourseFeeBean lCourseFeeBean = mCourseDetailPresenter.getCourseBean().getCourseFee8Position(position);
            if (lCourseFeeBean.getPrice() == 0) {
                // A price of 0 shows the free label instead of an amount. A price of 30 shows
                // "$30".
                holder.mCostTv.setText(R.string.course_free);
            } else {
                holder.mCostTv.setText("$" + lCourseFeeBean.getPrice() + "");
            }
            // The fee name is shown with a trailing colon, so a name "X" appears as "X:".
            holder.mTypeNameTv.setText(lCourseFeeBean.getName() + ":");
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the bean's fee list, read again on each call.
            return mCourseDetailPresenter.getCourseBean().getCourseFee().size();
        }
    }

    /**
     * Holds the price and name views of one fee row, looked up once when the holder is built.
     */
    static class CostTypeVh extends RecyclerView.ViewHolder {
        TextView mCostTv;
        TextView mTypeNameTv;

        CostTypeVh(View itemView) {
            super(itemView);
            mCostTv = (TextView) itemView.findViewById(R.id.cost_tv_course_cost_type_item_list);
            mTypeNameTv = (TextView) itemView.findViewById(R.id.type_name_tv_course_cost_type_item_list);
        }

        private static CostTypeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates with the parent but attachToRoot false, because RecyclerView attaches the
            // row itself.
            return new CostTypeVh(inflater.inflate(R.layout.course_cost_type_item_list, parent, false));
        }
    }

    /**
     * Builds this fragment and can itself be passed as a Parcelable. Its only state is the course
     * id.
     */
    public static class Builder extends CourseBaseFragmentBuilder<CourseDetailFragment> implements Parcelable {

        private String mCourseId;

        public Builder(Context context, String courseId) {
            super(context);
            this.mCourseId = courseId;
        }

        protected Builder(Parcel in) {
            // Reads the id back from the same single string that writeToParcel writes. The context
            // constructor of the base builder is not called on this path.
            mCourseId = in.readString();
        }

        @Override
        public CourseDetailFragment create() {
            CourseDetailFragment lFragment = new CourseDetailFragment();
            Bundle lArgs = new Bundle();
            // Stored under the key that onViewCreated and getCourseId read.
            lArgs.putString("ARG_CourseId", mCourseId);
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCourseId);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
