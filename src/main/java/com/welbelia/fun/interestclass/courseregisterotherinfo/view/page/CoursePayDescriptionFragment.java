/*
 * Displays course payment instructions as HTML in a WebView. onCreateView inflates the layout and
 * finds the WebView. onViewCreated reads the register record id from the arguments, builds a
 * detail presenter with it, attaches this page and sets the title, then asks the presenter to
 * update with "40". When the presenter calls showCourseRegisterOtherInfoDetailUi, the bean's
 * content is loaded into the WebView, and the presenter is detached in onDestroyView. The nested
 * Builder creates the fragment with an empty argument bundle and parcels no fields.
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

import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterOtherInfoDetailPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.fun.interestclass.impl.R;

public class CoursePayDescriptionFragment extends CourseRegisterOtherInfoBaseFragment implements
        CourseRegisterOtherInfoDetailView {
    /**
     * The simple class name, which Builder.getPageTag returns to identify this page.
     */
    public static final String PAGE_TAG = CoursePayDescriptionFragment.class.getSimpleName();
    // presenter interface
    private CourseRegisterOtherInfoDetailPresenter mCourseRegisterOtherInfoDetailPresenter;

    // view
    WebView mDescriptionTvCoursePayFragment;

    public CoursePayDescriptionFragment() {
        super();
    }

    // data
    @Override
    public void onAttach(Activity activity) {
        // super runs first, so the container and fragment manager are already stored when
        // dataAction runs.
        super.onAttach(activity);
        // data action
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.course_pay_description_fragment, container, false);

        // find views
        mDescriptionTvCoursePayFragment = (WebView) view.findViewById(R.id.description_tv_course_pay_fragment);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super must run first: it fetches and renews the title bar, and without it initViews
        // would find getToolBarManager() null.
        super.onViewCreated(view, savedInstanceState);
        // inject or receive arguments from activity
        String lCourseRegisterOtherInfoId = getArguments().getString(CoursePayDescriptionFragment.ARG_RegisterRecordId);
        // attach presenter
        mCourseRegisterOtherInfoDetailPresenter = new CourseRegisterOtherInfoDetailPresenter(lCourseRegisterOtherInfoId);
        // Attached before the update request, so the presenter already has this view when it
        // reports the result.
        mCourseRegisterOtherInfoDetailPresenter.attachView(this);
        // The title is set before the request, and the WebView was already found in onCreateView,
        // so a quick callback finds the UI ready.
        uiAction();
        mCourseRegisterOtherInfoDetailPresenter.updateCourseRegisterOtherInfoDetail("40");
    }

    @Override
    public void onDestroyView() {
        // Matches the attach in onViewCreated; each view creation builds a new presenter, so each
        // one is detached when its view is destroyed.
        super.onDestroyView();
        // detach view and cancel  view,include interface
        mCourseRegisterOtherInfoDetailPresenter.detachView(false);

    }

    // ------------------------------------------------------------------------
    // data

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    // ------------------------------------------------------------------------
    // ui

    void uiAction() {
        // getView() is non-null here because uiAction runs from onViewCreated, after onCreateView
        // has returned the layout.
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
        // Relies on the container supplying a title bar, since the base leaves getToolBarManager()
        // null otherwise.
        getToolBarManager().setTitle(R.string.course_payment_instructions);
    }

    private void setOnInteractListener() {

    }




    /**
     * A null base URL and a null history URL mean the HTML is shown with no page address behind
     * it.
     */
    @Override
    public void showCourseRegisterOtherInfoDetailUi() {
        // The charset is passed as the encoding. The presenter's bean must already hold the content
        // when this is called.
        mDescriptionTvCoursePayFragment.loadDataWithBaseURL(null, mCourseRegisterOtherInfoDetailPresenter.getCourseRegisterOtherInfoBean().getContent(), "text/html", "UTF-8", null);
    }

    /**
     * Inflate Fragment Class by Builder extended BaseFragmentBuilder<CoursePayDescriptionFragment>
     *
     */
    public static class Builder extends CourseRegisterOtherInfoBaseFragmentBuilder<CoursePayDescriptionFragment> implements Parcelable{

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CoursePayDescriptionFragment create() {
            // Each call returns a new fragment.
            CoursePayDescriptionFragment lFragment = new CoursePayDescriptionFragment();
            // The bundle is left empty, so the caller must put ARG_RegisterRecordId into it before
            // the view is created, or onViewCreated reads null.
            Bundle lArgs = new Bundle();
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
         * Writes nothing, in step with the Parcel constructor, which reads nothing back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Required for Parcelable; newArray returns an array of the requested size with every slot
         * null.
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

    @Override
    public void showLoadingCourseRegisterOtherInfoDetailUi() {

    }

    @Override
    public void showEmptyCourseRegisterOtherInfoDetailUi() {

    }

    @Override
    public void showFailCourseRegisterOtherInfoDetailUi() {

    }
}
