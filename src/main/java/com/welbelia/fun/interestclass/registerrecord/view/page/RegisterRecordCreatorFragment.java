/*
 * Drives a course sign-up form in which the signed-in user registers and may add extra appliers,
 * each with a name, resident number and fee type. RegisterRecordCreatorFragment gets a course id
 * from its arguments and hands it to two presenters. CourseDetailPresenter loads the course and
 * calls back into showCourseDetailUi, which fills the header, pre-fills the user's details and
 * sets up the spinners and the list of extra appliers. RegisterRecordCreatorPresenter holds the
 * upload argument and the applier list that every listener writes into. After each edit,
 * checkArgIsAvailable decides whether the next button is enabled. That button validates the phone
 * and email, then opens the declaration page for the same course id.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.presenter.CourseDetailPresenter;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.CourseUserInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as view for both presenters: RegisterRecordCreatorView for building the upload argument,
 * and CourseDetailView for the load states of the course that is being registered for.
 */
public class RegisterRecordCreatorFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView, CourseDetailView {
    public static final String PAGE_TAG = RegisterRecordCreatorFragment.class.getSimpleName();
    /**
     * Bundle key under which Builder.create stores the id. onViewCreated and getCourseId read it
     * back and pass it on as the course id.
     */
    private static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";
    /**
     * Static, so it outlives the instance. buildApplierTypeAdapter uses it because that method is
     * also called from the row view holder's constructor.
     */
    private static Context sContext;
    /**
     * Static, so all instances share it, and each onViewCreated replaces it. The inner list
     * adapter and its row listeners reach the applier list through this field.
     */
    private static RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;
    NestedScrollView mNestedScrollView;
    Spinner mSpinnerAppinerType;
    Spinner mSpinnerSex;

    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;

    TextView mNextBtn;
    RecyclerView mOtherApplierRv;
    ImageView mAddApplierImg;
    EditText mEmailEdt;
    EditText mPhoneEdt;
    EditText mAgeEdt;
    EditText mResidentNoEdt;
    EditText mNameEdt;

    /** 余票 */
    TextView mLeftTv;
    TextView mCourseDateTv;
    TextView mNoTv;
    TextView mNameTv;

    private SimpleArrayAdapter<String> mArrayAdapter;
    /**
     * Sex labels from the course_human_sex array. The sex spinner stores position + 1, so the
     * order of this array sets the stored codes.
     */
    private String[] sexString;
    private LayoutInflater mLayoutInflater;
    /**
     * Built in showCourseDetailUi, not at view creation. The add-applier button notifies this
     * adapter, so the course detail must have been shown first.
     */
    private RegisterApplierListAdapter mApplierListAdapter;

    /**
     * Created with the register record id as its course key. It owns the CourseBean that the
     * quantity checks and fee lookups read.
     */
    private CourseDetailPresenter mCourseDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every widget here, right after inflation. Listeners installed later in uiAction
        // rely on these fields being set.
        View view = inflater.inflate(R.layout.registerrecord_creator, container, false);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView_registerrecord_creator);
        mSpinnerAppinerType = (Spinner) view.findViewById(R.id.spinner_appiner_type_registerrecord_creator);
        mSpinnerSex = (Spinner) view.findViewById(R.id.spinner_sex_registerrecord_creator);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_registerrecord_creator);
        mFailTv = (TextView) view.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_);
        mNextBtn = (TextView) view.findViewById(R.id.next_btn_registerrecord_creator);
        mOtherApplierRv = (RecyclerView) view.findViewById(R.id.other_applier_rv_registerrecord_creator);
        mAddApplierImg = (ImageView) view.findViewById(R.id.add_applier_img_registerrecord_creator);
        mEmailEdt = (EditText) view.findViewById(R.id.email_edt_registerrecord_creator);
        mPhoneEdt = (EditText) view.findViewById(R.id.phone_edt_registerrecord_creator);
        mAgeEdt = (EditText) view.findViewById(R.id.age_edt_registerrecord_creator);
        mResidentNoEdt = (EditText) view.findViewById(R.id.resident_no_edt_registerrecord_creator);
        mNameEdt = (EditText) view.findViewById(R.id.name_edt_registerrecord_creator);
        mLeftTv = (TextView) view.findViewById(R.id.left_tv_course_fragment_detail);
        mCourseDateTv = (TextView) view.findViewById(R.id.course_date_tv_course_fragment_detail);
        mNoTv = (TextView) view.findViewById(R.id.no_tv_course_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_course_fragment_detail);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same argument is read again by getCourseId, so the presenter and the declaration
        // page get the same id.
        String lRegisterRecordId = getArguments().getString(ARG_RegisterRecordId);
        // Kept in the static field for building adapters later, when the fragment's own context
        // may not be the one to hand.
        sContext = getContext();
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        // The course detail load starts before uiAction runs. Its callbacks switch the
        // ViewAnimator between loading, empty, fail and content.
        mCourseDetailPresenter = new CourseDetailPresenter(lRegisterRecordId);
        mCourseDetailPresenter.attachView(this);
        mCourseDetailPresenter.updateCourseDetail();
        mLayoutInflater = LayoutInflater.from(getContext());
        uiAction();

        // Gets the presenter's upload argument ready for this id. The form listeners then fill in
        // its fields via getUploadBuzObjArg.
        mRegisterRecordCreatorPresenter.createNewUplaodRegisterRecordArg(lRegisterRecordId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the creator presenter is detached here, with false as its argument.
        mRegisterRecordCreatorPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /**
     * Returns the id stored by Builder.create. It is null when the fragment came from
     * Builder.newAdditionInstance.
     */
    public String getCourseId() {
        return getArguments().getString(ARG_RegisterRecordId);
    }

    /**
     * Runs after onCreateView has filled the view fields, so initUI can use them directly.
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
        // Turns off nested scrolling so the inner RecyclerView does not scroll on its own. The
        // outer NestedScrollView scrolls the whole form.
        mNestedScrollView.setNestedScrollingEnabled(false);
        getToolBarManager().setTitle(getString(R.string.course_title_register));

    }

    private void setOnInteractListener() {
        mAddApplierImg.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The +1 counts the primary applier filled in at the top of the form. With surplus
                // 3 and one extra applier, 1+1=2 is below 3, so another may be added. With two
                // extras, 2+1=3 reaches the limit and a not-enough message is shown.
                if (mRegisterRecordCreatorPresenter.getApplierBeanList().size() + 1 >= mCourseDetailPresenter.getCourseBean().getSurplusQty() ) {
                    showInfo(R.string.course_not_enough);
                } else {
                    // Per-unit cap: extras plus the primary applier plus those already registered
                    // for this unit must stay below maxUnit. With maxUnit 5, currentUnitRegQty 2
                    // and one extra: 1+1+2=4, so adding is allowed. With two extras: 5, so the
                    // limit message is shown.
                    if (mRegisterRecordCreatorPresenter.getApplierBeanList().size() + 1 + mCourseDetailPresenter.getCourseBean().getCurrentUnitRegQty() >= mCourseDetailPresenter.getCourseBean().getMaxUnit() ) {
                        showInfo(R.string.course_registration_limit);
                    } else {
                        // Appends a blank applier to the presenter's list. getItemCount reads that
                        // same list, so the notify below shows a new empty row.
                        ApplierBean lApplierBean = new ApplierBean();
                        mRegisterRecordCreatorPresenter.getApplierBeanList().add(lApplierBean);
                        mApplierListAdapter.notifyDataSetChanged();
                        // Rechecks whether the next button may be enabled, now that the list holds
                        // a new entry with no data.
                        mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());

                        // Waits half a second so the new row is laid out before scrolling.
                        // Scrolling at once would stop short of the row. The Handler posts on the
                        // looper of the thread that handled the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 500);

                    }
                }
            }
        });

        mNextBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The phone is checked first and the email only after it, so at most one message
                // shows per click.
                if (!mRegisterRecordCreatorPresenter.checkPhoneAvailable()) {
                    showInfo(R.string.course_please_input_valid_phone);
                } else {
                    // Email is optional. It is validated only when non-empty, so an empty email
                    // passes on to the declaration page.
                    if (!TextUtils.isEmpty(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getEmail()) && !SysRes.isEmailStrValid(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getEmail()) ) {
                        showInfo(R.string.course_please_input_valid_email);
                    } else {
                        // Opens the declaration page with the course id. The upload argument stays
                        // with the static presenter rather than being passed along.
                        getContainerView().showCourseRegisterDeclarationFragmentPage(getActivity(), getCourseId());
                    }
                }
            }
        });

        mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores a one-based code: the first sex label becomes "1" and the second "2". The
                // setSelection(0) in showCourseDetailUi can fire this and store "1".
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSex(String.valueOf(position + 1));
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerAppinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank entry that buildApplierTypeAdapter puts first. Choosing
                // it clears the fee type value and name.
                if (position == 0) {
                    mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeValue("");
                    mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeName("");
                } else {
                    // Shifts by one to skip the blank entry. Spinner position 2 maps to course fee
                    // index 1, and its id and name are stored.
                    CourseBean.CourseFeeBean lCourseFeeBean = mCourseDetailPresenter.getCourseFee8Position(position -1);
                    mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeValue(String.valueOf(lCourseFeeBean.getCourseFeeId()));
                    mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeName(lCourseFeeBean.getName());
                }
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each field watcher copies the full text into the upload argument and then
                // re-runs checkArgIsAvailable. The next button follows the current form on every
                // keystroke.
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setName(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mResidentNoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The resident number field writes to the upload argument's No field.
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setNo(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mAgeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setAge(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setPhone(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setEmail(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
    }

    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg) {

    }


    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg) {

    }

    @SuppressLint("NewApi")
    @Override
    public void showCourseDetailUi() {
        // Called by CourseDetailPresenter once the course has loaded. Everything below needs that
        // CourseBean, including the fee lists of both spinners.
        CourseBean lCourseBean = mCourseDetailPresenter.getCourseBean();
        // Gives the upload argument the loaded course, in addition to the fields that the form
        // listeners fill in.
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setCourseBean(lCourseBean);

        mNoTv.setText(lCourseBean.getCourseNo());
        mNameTv.setText(lCourseBean.getName());
        // Shows the valid period as start and end dates in yyyy/MM/dd, joined by a hyphen.
        mCourseDateTv.setText(lCourseBean.getValidStartTime().toString("yyyy/MM/dd") + "-" + lCourseBean.getValidEndTime().toString("yyyy/MM/dd"));
        // The remaining quantity shown here is the same surplusQty that limits how many appliers
        // may be added.
        mLeftTv.setText(String.valueOf(lCourseBean.getSurplusQty()));

        mOtherApplierRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list adapter is created only here. Until the course loads, the add-applier handler
        // has no adapter to notify.
        mApplierListAdapter = new RegisterApplierListAdapter();
        mOtherApplierRv.setAdapter(mApplierListAdapter);

        try {
            // A UserNotLoginException from getUser_2 skips all pre-filling below. The fields then
            // stay as they were and the stack trace is printed.
            CourseUserInterface mUser = (CourseUserInterface) getUser_2();
            // Only values that pass SysRes.isNotNAstring are shown. Any other value becomes an
            // empty field.
            mNameEdt.setText(SysRes.isNotNAstring(mUser.getUserName8LanguageMode(getLanguageMode())) ? mUser.getUserName8LanguageMode(getLanguageMode()) : "");
            mPhoneEdt.setText(SysRes.isNotNAstring(mUser.getMobilePhone()) ? mUser.getMobilePhone() : "");
            mEmailEdt.setText(SysRes.isNotNAstring(mUser.getEmail()) ? mUser.getEmail() : "");
            // The resident number field is pre-filled from getUserName.
            mResidentNoEdt.setText(SysRes.isNotNAstring(mUser.getUserName()) ? mUser.getUserName() : "");

            // Writes email, phone and name into the upload argument directly, so it holds these
            // values whatever the text watchers do. The resident number is not written here.
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setEmail(SysRes.isNotNAstring(mUser.getEmail()) ? mUser.getEmail() : "");
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setPhone(SysRes.isNotNAstring(mUser.getMobilePhone()) ? mUser.getMobilePhone() : "");
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setName(SysRes.isNotNAstring(mUser.getUserName8LanguageMode(getLanguageMode())) ? mUser.getUserName8LanguageMode(getLanguageMode()) : "");
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        sexString = getResources().getStringArray(R.array.course_human_sex);
        // If an adapter already exists and is attached, it is reused and the labels are added to
        // it. Otherwise a new one is built.
        if (mArrayAdapter != null && mSpinnerSex.getAdapter() != null) {
            mArrayAdapter.addAll(sexString);
            mArrayAdapter.notifyDataSetChanged();
        } else {
            // The first layout renders the collapsed spinner item and the second the drop-down
            // rows. The two convert methods fill their matching text views.
            mArrayAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout
                    .course_register_creator_item_check_point1, R.layout.course_register_creator_item_check_point) {
                @Override
                protected void convert(ViewHolder holder, String message, int position) {
                    holder.setText(R.id.tv_ful_item_position1, message);
                }

                @Override
                protected void convert4DropDown(ViewHolder holder, String message, int position) {
                    holder.setText(R.id.tv_ful_item_position, message);
                }
            };
            mArrayAdapter.addAll(sexString);
            mSpinnerSex.setAdapter(mArrayAdapter);
        }
        // Sets the first sex label. Through the listener, this stores code "1" unless the user
        // picks another.
        mSpinnerSex.setSelection(0);

        // Rebuilt on each call so the fee types match the course that has just loaded.
        mSpinnerAppinerType.setAdapter(buildApplierTypeAdapter());
        if (mSpinnerAppinerType.getCount() > 0) {
            mSpinnerAppinerType.setSelection(0);
        }

        // Child 0 is the form content. Loading, empty and fail use children 1, 2 and 3, so the
        // layout's child order must match these indexes.
        mViewAnimator.setDisplayedChild(0);
    }

    @SuppressLint("NewApi")
    private SimpleArrayAdapter<String> buildApplierTypeAdapter() {
        // The fee list order sets the spinner order. Both onItemSelected handlers and the row
        // restore loop rely on that order.
        List<CourseBean.CourseFeeBean> courseFeeBeans = mCourseDetailPresenter.getCourseBean().getCourseFee();
        ArrayList<String> typeList = new ArrayList<>();
        // The leading blank entry means "no fee type chosen". It is why every mapping between
        // spinner position and fee index is off by one.
        typeList.add("");
        for (CourseBean.CourseFeeBean lCourseFeeBean : courseFeeBeans) {
            typeList.add(lCourseFeeBean.getName());
        }

        // Built with the static context, since the row view holder constructor also calls this
        // method.
        SimpleArrayAdapter<String> lSpinnerAppierType = new
                SimpleArrayAdapter<String>(sContext, R
                        .layout.course_register_creator_item_check_point1, R.layout
                        .course_register_creator_item_check_point) {
                    @Override
                    protected void convert(ViewHolder holder, String message, int position) {
                        holder.setText(R.id.tv_ful_item_position1, message);
                    }

                    @Override
                    protected void convert4DropDown(ViewHolder holder, String message, int position) {
                        holder.setText(R.id.tv_ful_item_position, message);
                    }
                };
        lSpinnerAppierType.addAll(typeList);

        return lSpinnerAppierType;
    }

    @Override
    public void showLoadingCourseDetailUi() {
        // Shows the loading child while CourseDetailPresenter fetches the course.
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
     * Creates the fragment with its id argument. It is Parcelable so the builder can be passed
     * inside a Bundle or Intent. Only the id is parcelled.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordCreatorFragment> implements Parcelable {

        private String mRegisterRecordId;

        public Builder(Context context, String registerrecordId) {
            super(context);
            mRegisterRecordId = registerrecordId;
        }

        public static Builder newAdditionInstance() {
            // Creates a builder with no context and no id, so the fragment's id argument is null.
            return new Builder(null, null);
        }

        @Override
        public RegisterRecordCreatorFragment create() {

            RegisterRecordCreatorFragment lFragment = new RegisterRecordCreatorFragment();

            Bundle lArgs = new Bundle();
            // Stored under the key that onViewCreated and getCourseId read back.
            lArgs.putString(ARG_RegisterRecordId, mRegisterRecordId);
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
            // Writes only the id. The Parcel constructor below reads that one string back in the
            // same order.
            dest.writeString(this.mRegisterRecordId);
        }

        protected Builder(Parcel in) {
            this.mRegisterRecordId = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Shows one row per entry in the presenter's applier list. Each row writes its edits back to
     * the ApplierBean at the holder's current adapter position.
     */
    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RegisterApplierVh> {

        @Override
        public RegisterApplierVh onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the inflater set in onViewCreated, so rows can only be created after
            // that point.
            return new RegisterApplierVh(mLayoutInflater.inflate(R.layout.register_applier_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RegisterApplierVh holder, int position) {
            // Drop the watchers of a recycled holder before attaching new ones
            if (holder.mNameEdt.getTag() instanceof TextWatcher) {
                // The tag keeps the watcher added at the last bind. Without removing it, a
                // recycled row would keep the old watchers as well, and each keystroke would run
                // every watcher ever added to that row.
                holder.mNameEdt.removeTextChangedListener((TextWatcher)  holder.mNameEdt.getTag());
            }
            if (holder.mNoEdt.getTag() instanceof TextWatcher) {
                holder.mNoEdt.removeTextChangedListener((TextWatcher)  holder.mNoEdt.getTag());
            }

            TextWatcher lNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Looks up the position at the moment of editing, not at bind time. After a
                    // row above is deleted, edits still reach the right ApplierBean.
                    ApplierBean lApplierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    lApplierBean.setName(s.toString());
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }
            };

            holder.mNameEdt.addTextChangedListener(lNameWatcher);
            // Kept in the tag so the next bind of this recycled holder can remove exactly this
            // watcher.
            holder.mNameEdt.setTag(lNameWatcher);

            TextWatcher lNoTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ApplierBean lApplierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    // Unlike the name watcher, this one stores the resident card but does not
                    // recheck the next button.
                    lApplierBean.setResidentCard(s.toString());
                }
            };

            holder.mNoEdt.addTextChangedListener(lNoTextWatcher);
            holder.mNoEdt.setTag(lNoTextWatcher);


            holder.mIvDelete.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // Asks for confirmation through CourseDetailPresenter's dialog. The row is
                    // removed only in the positive callback.
                    mCourseDetailPresenter.showDialogWithCancel(getString(R.string.course_confirm_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the entry at the holder's position when the dialog is
                            // confirmed. The full data-set refresh then rebinds every remaining
                            // row to its new position.
                            mRegisterRecordCreatorPresenter.removeApplierBean8Position(holder.getAdapterPosition());
                            mApplierListAdapter.notifyDataSetChanged();
                            mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                        }
                    });

                }
            });

            holder.mApplierTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ApplierBean lApplierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    // Position 0 is the blank entry, so the applier's fee name and id are cleared.
                    if (position == 0) {
                        lApplierBean.setCourseFeeName("");
                        lApplierBean.setCourseFeeId("");
                    } else {
                        // Shifts by one past the blank entry, as the main spinner does. Row
                        // position 3 maps to fee index 2.
                        CourseBean.CourseFeeBean lCourseFeeBean = mCourseDetailPresenter.getCourseFee8Position(position -1);
                        lApplierBean.setCourseFeeName(lCourseFeeBean.getName());
                        lApplierBean.setCourseFeeId(lCourseFeeBean.getCourseFeeId());
                    }
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Refills the row from its bean after the new watchers are attached. These setText
            // calls fire those watchers, which write the same values back into the same bean.
            ApplierBean lApplierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
            if (lApplierBean != null) {
                holder.mNameEdt.setText(lApplierBean.getName());
                holder.mNoEdt.setText(lApplierBean.getResidentCard());

                // An empty fee id means none has been chosen, so the blank entry at position 0 is
                // selected.
                if (TextUtils.isEmpty(lApplierBean.getCourseFeeId())) {
                    if (holder.mApplierTypeSpinner.getCount() > 0) {
                        holder.mApplierTypeSpinner.setSelection(0);
                    }
                } else {
                    // Finds the fee whose id equals the applier's stored id and selects it one
                    // position down. A match at fee index 2 selects spinner position 3. If no fee
                    // matches, the selection is left unchanged.
                    for (int i =0; i<mCourseDetailPresenter.getCourseBean().getCourseFee().size(); i++) {
                        if (mCourseDetailPresenter.getCourseBean().getCourseFee().get(i).getCourseFeeId().equals(lApplierBean.getCourseFeeId())) {
                            holder.mApplierTypeSpinner.setSelection(i + 1 );
                        }
                    }
                }
            } else {
                // With no bean at this position, the row is cleared so a recycled holder does not
                // show another applier's text.
                holder.mNameEdt.setText("");
                holder.mNoEdt.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // Counts only the extra appliers. The primary applier is the form at the top, which is
            // why the add checks use size + 1.
            return mRegisterRecordCreatorPresenter.getApplierBeanList().size();
        }
    }

    /**
     * Holds one applier row's widgets. The listeners and watchers are attached in
     * onBindViewHolder, not here, so they can be replaced each time the row is reused.
     */
    class RegisterApplierVh extends RecyclerView.ViewHolder {
        Spinner mApplierTypeSpinner;
        EditText mNoEdt;
        ImageView mIvDelete;
        EditText mNameEdt;

        RegisterApplierVh(View view) {
            super(view);
            mApplierTypeSpinner = (Spinner) view.findViewById(R.id.applier_type_spinner_register_applier_item_list);
            mNoEdt = (EditText) view.findViewById(R.id.no_edt_register_applier_item_list);
            mIvDelete = (ImageView) view.findViewById(R.id.delete_iv_register_applier_item_list);
            mNameEdt = (EditText) view.findViewById(R.id.name_edt_register_applier_item_list);
            // Each row gets its own applier-type adapter built from the loaded course fees, with
            // the same blank first entry as the main spinner.
            mApplierTypeSpinner.setAdapter(buildApplierTypeAdapter());
        }
    }
}
