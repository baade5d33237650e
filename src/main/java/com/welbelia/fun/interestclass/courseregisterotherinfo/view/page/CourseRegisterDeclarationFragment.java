/*
 * Shows the course registration declaration as HTML in a WebView and enables the next button only
 * when its conditions are met: the checkbox, plus a captured signature when isOldThanEighteen is
 * false. onViewCreated builds two presenters. CourseRegisterDeclarationPresenter fetches the
 * declaration text, choosing its code from the applicant's age, and the show*Ui overrides switch
 * the ViewAnimator to match. RegisterRecordCreatorPresenter supplies the upload argument that
 * holds the age and signature path for the registration. The checkbox listener and the signature
 * result both lead to setNextBtnEnable, and a back press clears the stored signature path.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterDeclarationPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.signature.SignatureActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseRegisterDeclarationFragment
        extends CourseRegisterOtherInfoBaseFragment
        implements CourseRegisterOtherInfoDetailView,
        RegisterRecordCreatorView
{
    /**
     * UI相关
     */
    public static final String PAGE_TAG = CourseRegisterDeclarationFragment.class.getSimpleName();
    /**
     * When true, setNextBtnEnable checks only the checkbox; when false it also needs a non-empty
     * signature path. The constructor sets it to true, and initViews reassigns it before the first
     * check runs.
     */
    boolean isOldThanEighteen;
    /**
     * Child indices used by the show methods are 0 content, 1 loading, 2 empty and 3 failure, so
     * the layout's child order must match.
     */
    ViewAnimator mViewAnimator;
    TextView                          mFailTv;
    TextView                          mEmptyTv;
    WebView mDeclarationDescriptionApppageWebView;
    TextView mNextBtn;
    CheckBox mDeclarationCb;
    LinearLayout mSignatureLl;
    ImageView mSignatureIv;
    TextView mSignTypeTv;

    /**
     * Java相关
     */
    private CourseRegisterDeclarationPresenter mCourseRegisterDeclarationPresenter;
    /**
     * Used here only for its upload argument, the shared object that initViews reads the age from,
     * the signature result writes to and onBackPressed clears.
     */
    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;

    public CourseRegisterDeclarationFragment()
    {
        isOldThanEighteen = true;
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
        // Views are bound here rather than in findViews, so they already exist when onViewCreated
        // runs uiAction and initViews touches them.
        View lView = inflater.inflate(
                R.layout.courseregister_declaration_fragment_detail, container, false);

        mViewAnimator = (ViewAnimator)lView.findViewById(
                R.id.viewAnimator_courseregister_declaration_fragment_detail);
        mFailTv = (TextView)lView.findViewById(R.id.failTv_);
        mEmptyTv = (TextView)lView.findViewById(R.id.emptyTv_);
        mDeclarationDescriptionApppageWebView = (WebView)lView.findViewById(R.id.declaration_description_apppage_web_view);
        mNextBtn = (TextView)lView.findViewById(R.id.next_btn_courseregister_declaration_fragment_detail);
        mSignatureLl = (LinearLayout)lView.findViewById(R.id.signature_ll_course_register_declaration_fragment_detail);
        mSignatureIv = (ImageView)lView.findViewById(R.id.signature_iv_course_register_declaration_fragment_detail);
        mDeclarationCb = (CheckBox)lView.findViewById(R.id.declaration_cb_courseregister_declaration_fragment_detail);
        mSignTypeTv = (TextView)lView.findViewById(R.id.sign_type_tv_register_declaration_fragment_detail);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The key must equal the one Builder.create writes; if it is missing, the presenter
        // receives null.
        String lCourseRegisterOtherInfoId = getArguments().getString(
                "ARG_RegisterRecordId");
        mCourseRegisterDeclarationPresenter = new CourseRegisterDeclarationPresenter(lCourseRegisterOtherInfoId);
        mCourseRegisterDeclarationPresenter.attachView(this);
        // Both presenters must be created and attached before uiAction, because initViews
        // dereferences each of them.
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        mRegisterRecordCreatorPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaching pairs with the attachView calls in onViewCreated; both presenters are rebuilt
        // if the view is created again.
        mRegisterRecordCreatorPresenter.detachView(false);
        mCourseRegisterDeclarationPresenter.detachView(false);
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

    private void initViews(){

        // The age that follows is stored as a string and parsed with Integer.parseInt, so a null
        // or non-numeric age throws here; an age of 18 takes the applicant branch and 17 takes the
        // watcher branch.
        getToolBarManager().setTitle(getString(R.string.course_declaration));
       // the declaration text code depends on whether the applicant is an adult
       if(Integer.parseInt(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getAge()) >= 18) {
           mSignatureLl.setVisibility(View.VISIBLE);
           mCourseRegisterDeclarationPresenter.updateCourseRegisterOtherInfoDetail("38");
           mSignTypeTv.setText(R.string.signature_of_applicant);
           isOldThanEighteen = false;
       } else {
           mSignTypeTv.setText(R.string.course_watcher_signature);
           isOldThanEighteen = false;
           mSignatureLl.setVisibility(View.VISIBLE);
           mCourseRegisterDeclarationPresenter.updateCourseRegisterOtherInfoDetail("39");
       }
            // Sets the button's starting state once the flag is known; with the checkbox
            // unchecked, the button starts disabled.
            setNextBtnEnable();

    }

    private void setOnInteractListener(){

        // Each toggle re-evaluates the button against the current flag and signature path.
        mDeclarationCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setNextBtnEnable();
            }
        });

        mNextBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The next step opens the submit page through the container view, passing an empty
                // string.
                getContainerView().showRegisterRecordSubmitPage(getActivity(),"");
            }
        });

        mSignatureIv.setOnClickListener(new OnDebouncedClickListener(){
            @Override
            public void onDebouncedClick(View v) {
                // start returns an observable of the activity result. Only RESULT_OK is handled,
                // so a cancelled signing leaves the previous image and stored path unchanged.
                SignatureActivity.start(getActivity(),CourseRegisterDeclarationFragment.this)
                        .subscribe(new Action1<Result<CourseRegisterDeclarationFragment>>() {
                            @Override
                            public void call(Result<CourseRegisterDeclarationFragment> fragmentResult) {
                                switch (fragmentResult.resultCode()){
                                    case Activity.RESULT_OK:
                                        // The path comes from the "EXTRA_Signature_path" extra.
                                        // Storing it in the shared upload argument lets
                                        // setNextBtnEnable, and anything else reading that
                                        // argument, see the new signature.
                                        String lSignaturePath = fragmentResult.data().getStringExtra("EXTRA_Signature_path");
                                        new ImageBuilder().display(mSignatureIv,lSignaturePath);
                                        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSignaturePath(lSignaturePath);
                                        setNextBtnEnable();
                                        break;
                                }
                            }
                        });
            }
        });
    }

    /**
     * With the flag false, the button is enabled only if the path is non-empty and the box is
     * checked; for example, a path with an unchecked box leaves it disabled. With the flag true,
     * the box alone decides.
     */
    public void setNextBtnEnable(){
        if(isOldThanEighteen) {
            if(mDeclarationCb.isChecked()){
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        } else
        if ( !TextUtils.isEmpty(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getSignaturePath()) && mDeclarationCb.isChecked() ) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }
    /*************************
     * UI相关 - End
     *************************/

    /*************************
     * View层实现 - Begin
     *************************/

    @Override
    public void showCourseRegisterOtherInfoDetailUi() {
        // The HTML comes from the presenter's bean and is loaded with a null base URL as UTF-8
        // text/html.
        String lContent = mCourseRegisterDeclarationPresenter.getCourseRegisterOtherInfoBean().getContent();
        mDeclarationDescriptionApppageWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        mDeclarationDescriptionApppageWebView.loadDataWithBaseURL(null, lContent, "text/html", "UTF-8", null);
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

    /**
     * These RegisterRecordCreatorView callbacks are empty; this page uses that presenter only for
     * its upload argument.
     */
    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg args) {

    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg args, ResultBean aResult) {

    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg args) {

    }

    /*************************
     * View层实现 - End
     *************************/


    /*************************
     * FragmentBuilder相关 - Begin
     *************************/

    public static class Builder extends CourseRegisterOtherInfoBaseFragmentBuilder<CourseRegisterDeclarationFragment>
            implements Parcelable
    {
        /**
         * This id travels both into the fragment's arguments and through the parcel.
         */
        private String mCourseRegisterOtherInfoId;

        public Builder(Context context, String courseregisterotherinfoId)
        {
            super(context);
            mCourseRegisterOtherInfoId = courseregisterotherinfoId;
        }


        @Override
        public CourseRegisterDeclarationFragment create()
        {
            CourseRegisterDeclarationFragment lFragment = new CourseRegisterDeclarationFragment();
            Bundle lArgs = new Bundle();
            // onViewCreated reads this same key back to build the presenter.
            lArgs.putString("ARG_RegisterRecordId",mCourseRegisterOtherInfoId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * Rebuilds a Builder from a parcel through the protected constructor below.
         */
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
            // Writes one string; Builder(Parcel) reads it back in the same position.
            dest.writeString(mCourseRegisterOtherInfoId);
        }

        protected Builder(Parcel in)
        {
            mCourseRegisterOtherInfoId = in.readString();
        }
    }

    /*************************
     * FragmentBuilder相关 - End
     *************************/

    @Override
    public boolean onBackPressed() {
        // The path is cleared before delegating, whether or not super consumes the press, so the
        // next visit needs a fresh signature when the flag is false.
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSignaturePath(null);
       if (super.onBackPressed())
        return true;
       else
       return false;
    }

}
