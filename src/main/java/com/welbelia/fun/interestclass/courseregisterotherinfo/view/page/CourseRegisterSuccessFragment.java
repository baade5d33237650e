/*
 * Shows the registration success page: an HTML description loaded into a WebView by
 * CourseRegisterOtherInfoDetailPresenter, plus buttons that leave the module or open the record
 * detail. The Builder puts the record id and course price into the fragment arguments.
 * onViewCreated reads the id to build and attach the presenter, then requests the content. The
 * show*Ui callbacks switch the ViewAnimator between content, loading, empty and failure, and the
 * price decides whether the description is visible. The back key and the home button both exit the
 * whole module.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterOtherInfoDetailPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class CourseRegisterSuccessFragment
        extends CourseRegisterOtherInfoBaseFragment
        implements CourseRegisterOtherInfoDetailView
{
    /**
     * UI相关
     */
    public static final String PAGE_TAG = CourseRegisterSuccessFragment.class.getSimpleName();

    /**
     * Builder.create writes the price under this key, and getPrice reads it.
     */
    public static final String ARG_CoursePrice = "ARG_CoursePrice";

    /**
     * Uses the same child order as the show methods: 0 content, 1 loading, 2 empty, 3 failure.
     */
    ViewAnimator mViewAnimator;
    TextView                          mFailTv;
    TextView                          mEmptyTv;
    WebView mSuccessDescriptionTv;
    TextView mRegisterDetailBtn;
    TextView mBackHomepageBtn;

    /**
     * Java相关
     */
    private CourseRegisterOtherInfoDetailPresenter mCourseRegisterOtherInfoDetailPresenter;

    public CourseRegisterSuccessFragment()
    {
        // need an empty constructor
    }

    /*************************
     * 生命周期相关 - Begin
     *************************/

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View lView = inflater.inflate(
                R.layout.course_register_success_fragment, container, false);

        mViewAnimator = (ViewAnimator)lView.findViewById(
                R.id.viewAnimator_course_register_success_fragment);
        mFailTv = (TextView)lView.findViewById(R.id.failTv_);
        mEmptyTv = (TextView)lView.findViewById(R.id.emptyTv_);
        mSuccessDescriptionTv = (WebView)lView.findViewById(R.id.success_description_tv_register_course_success_fragment);
        mRegisterDetailBtn = (TextView)lView.findViewById(R.id.register_detail_btn_course_register_success_fragment);
        mBackHomepageBtn = (TextView)lView.findViewById(R.id.back_homepage_btn_course_register_success);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        String lCourseRegisterOtherInfoId = getArguments().getString(
                "ARG_RegisterRecordId");
        // The presenter is attached before the content request below, so the view is in place when
        // results are shown.
        mCourseRegisterOtherInfoDetailPresenter = new CourseRegisterOtherInfoDetailPresenter(lCourseRegisterOtherInfoId);
        mCourseRegisterOtherInfoDetailPresenter.attachView(this);
        // uiAction runs before the content request, so the title and listeners are set regardless
        // of how loading turns out.
        uiAction();
        // text code of the registration success content
        mCourseRegisterOtherInfoDetailPresenter.updateCourseRegisterOtherInfoDetail("40");
    }

    private String getCourseBookedId() {
        // This is the same record id used to build the presenter; it is passed on to the detail
        // page.
        return getArguments().getString(
                "ARG_RegisterRecordId");
    }

    private double getPrice() {
       // Bundle.getDouble returns 0.0 when the key is absent, so a missing price hides the
       // description.
       return getArguments().getDouble(ARG_CoursePrice);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mCourseRegisterOtherInfoDetailPresenter.detachView(false);
    }

    /*************************
     * 生命周期相关 - End
     *************************/

    /*************************
     * 数据相关 - Begin
     *************************/

    void dataAction() {initArgs();}

    private void initArgs()
    {

    }

    /*************************
     * 数据相关 - End
     *************************/

    /*************************
     * UI相关 - Begin
     *************************/

    void uiAction()
    {
        findViews(getView());
        initUI();
    }

    private void findViews(View aView)
    {

    }

    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }


    /**
     * Exits the module instead of popping back, and returning true marks the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getContainerView().exitCourseRegisterOtherInfoModule();
        return true;
    }

    private void initViews(){
        getToolBarManager().setTitle(R.string.course_registered_successfully);
        // A null icon removes the toolbar's navigation button, leaving the two buttons and the
        // back key as the ways out.
        getToolBarManager().getToolbar().setNavigationIcon(null);

    }

    private void setOnInteractListener(){
        mBackHomepageBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getContainerView().exitCourseRegisterOtherInfoModule();
            }
        });
        mRegisterDetailBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the detail page for the record id taken from the arguments.
                getContainerView().showRegisterRecordDetailPage(getActivity(),getCourseBookedId());
            }
        });
    }
    /*************************
     * UI相关 - End
     *************************/

    /*************************
     * View层实现 - Begin
     *************************/

    @Override
    public void showCourseRegisterOtherInfoDetailUi() {
        // The comparison is exact: a price of 0.0 hides the WebView, while 0.01 keeps it visible.
        // The content is still loaded and child 0 is still shown in both cases.
        if ( getPrice() == 0) {
            SysRes.setVisibleOrGone(mSuccessDescriptionTv,false);
        }
        mSuccessDescriptionTv.loadDataWithBaseURL(null, mCourseRegisterOtherInfoDetailPresenter.getCourseRegisterOtherInfoBean().getContent()
                                        , "text/html", "UTF-8", null);

        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseRegisterOtherInfoDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyCourseRegisterOtherInfoDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseRegisterOtherInfoDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /*************************
     * View层实现 - End
     *************************/


    /*************************
     * FragmentBuilder相关 - Begin
     *************************/

    public static class Builder extends CourseRegisterOtherInfoBaseFragmentBuilder<CourseRegisterSuccessFragment>
            implements Parcelable
    {
        private String mCourseRegisterId;
        /**
         * The course price, passed into the fragment arguments as a double.
         */
        private double Price;

        public Builder(Context context, String courseregisterId, double Price)
        {
            super(context);
            mCourseRegisterId = courseregisterId;
            this.Price = Price;
        }


        @Override
        public CourseRegisterSuccessFragment create()
        {
            CourseRegisterSuccessFragment lFragment = new CourseRegisterSuccessFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString("ARG_RegisterRecordId", mCourseRegisterId);
            // Stored under ARG_CoursePrice, so getPrice reads the same value back.
            lArgs.putDouble(ARG_CoursePrice,Price);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        public static final Parcelable.Creator<Builder> CREATOR
                = new Parcelable.Creator<Builder>()
        {
            @Override
            public Builder createFromParcel(Parcel source)
            {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {return 0;}

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mCourseRegisterId);
            // The string is written before the double, and Builder(Parcel) reads them in that same
            // order; changing either side alone breaks restoring the builder.
            dest.writeDouble(Price);
        }

        protected Builder(Parcel in)
        {
            mCourseRegisterId = in.readString();
            Price = in.readDouble();
        }
    }

    /*************************
     * FragmentBuilder相关 - End
     *************************/
}
