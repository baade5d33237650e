/*
 * Shows the user's account, display name, mobile phone and email, and lets the user edit and save
 * the phone and email. initViews fills the fields from the hosting container's user detail
 * observable. The save button sends the two edited values to PersonalInformationPresenter. On
 * success, doAfterRequestSucc saves the returned login string, hides the keyboard and closes the
 * container, while doAfterGetUserInfo saves the string and refills the fields. The presenter is
 * detached in onDestroyView.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hkUtils.pc_hk.inter.PersonalInformationView;
import com.welbelia.hkUtils.pc_hk.presenter.PersonalInformationPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class PersonalInformationFragment extends PersonalCenterBaseFragment<PersonalInformationView, PersonalInformationPresenter> implements PersonalInformationView {

    public static final String PAGE_TAG = PersonalInformationFragment.class.getSimpleName();

    @Bind(R.id.userAccountTv_personal_center_fragment_information)
    TextView mUserAccount;
    @Bind(R.id.userNameTv_personal_center_fragment_information)
    TextView mUserName;
    @Bind(R.id.mobilePhoneEt_personal_center_fragment_information)
    EditText mMobilePhone;
    @Bind(R.id.emailAddressEt_personal_center_fragment_information)
    EditText mEmail;
    @Bind(R.id.saveBtn_personal_center_fragment_information)
    Button mSaveBtn;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public PersonalInformationFragment() {
    }

    @Override
    @NonNull
    public PersonalInformationPresenter createPresenter() {
        return new PersonalInformationPresenter();
    }

    @Override
    public void doAfterRequestSucc(String userLoginBeanStr) {
        //更新用户信息
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(userLoginBeanStr)
                .commitSave();

        // Hides the keyboard for both editable fields before the page closes.
        SysRes.showSoftInputOrNot(mMobilePhone, false);
        SysRes.showSoftInputOrNot(mEmail, false);
        // Closes the hosting container, which ends this page after a successful save.
        mContainerView.finish();
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // Saving comes first because getUserLoginBean then parses this new string.
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();

        try {
            final UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();

            updateUserInfoUi(lUserBean);
        } catch (UserNotLoginException e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    /**
     * Reads nothing, so dataAction has no effect for this page.
     */
    private void initArgs() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View lView = inflater.inflate(R.layout.personal_center_fragment_information, container, false);

        ButterKnife.bind(this, lView);

        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title bar's save action is hidden because this page has its own save button.
        if (mTitleBarManager != null) {
            mTitleBarManager
                    .init()
                    .showSave(false)
                    .setTitle(com.welbelia.basic.R.string.hkUtils_pc_personal_information);
        }

        // Each user bean the container emits refills the fields; an error is only printed and
        // leaves the fields as they were.
        getContainerView().getUserDetailPresenter().getUserBeanObservable()
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        updateUserInfoUi(userBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The account field shows the user name, and the name field shows the display name.
     */
    private void updateUserInfoUi(final UserBean userBean) {
        mUserAccount.setText(userBean.getUserName());
        mUserName.setText(userBean.getUserDisplayName());
        // A phone of "N/A" is not copied in, so the field keeps whatever it showed before, such as
        // its hint or an earlier value.
        if (! "N/A".equals(userBean.getMobilePhone())) {
            mMobilePhone.setText(userBean.getMobilePhone());
        }
        mEmail.setText(userBean.getEmailAll());
    }

    private void setOnInteractListener() {
        View.OnClickListener lClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads both fields at click time and passes them on unchanged; this method does
                // no validation.
                String phone = mMobilePhone.getText().toString();
                String emailAddr = mEmail.getText().toString();

                presenter.editUserInfoV3(mContainerView, phone, emailAddr);
            }
        };

        mSaveBtn.setOnClickListener(lClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("个人资料");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("个人资料");
        MobclickAgent.onPause(getActivity());

        // Also hides the keyboard whenever the page pauses, so it does not stay open over the next
        // screen.
        SysRes.showSoftInputOrNot(mMobilePhone, false);
        SysRes.showSoftInputOrNot(mEmail, false);
    }

    @Override
    public void onDestroyView() {
        // Detaches before the views are torn down, and only when still attached.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView(false);
        }
        super.onDestroyView();
    }

    /**
     * Creates the fragment with an empty argument bundle and registers it under PAGE_TAG.
     */
    public static class Builder extends PersonalCenterFragmentBuilder<PersonalInformationFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PersonalInformationFragment create() {
            PersonalInformationFragment lFragment = new PersonalInformationFragment();

            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
