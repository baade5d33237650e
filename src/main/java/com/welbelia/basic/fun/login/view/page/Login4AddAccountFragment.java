/*
 * Shows a login screen for adding an account and acts as the LoginView for a LoginPresenter, which
 * drives the credential logic through the callbacks implemented here. On view creation, bound
 * views are filled from the credentials and checkbox states saved in MPSharePreference, and those
 * values are passed to presenter.init. The login button sends the typed credentials to
 * presenter.doGetUserInfo. On success, the returned JSON is parsed into a UserBean, saved through
 * UserDataManager, and the app moves to MainActivity. A separate ForgetPasswordPresenter lives
 * from onViewCreated to onDestroyView. The forgot-password link offers email recovery or a
 * phone-call dialog.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.basic.fun.login.model.MPSharePreference;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.pc_hk.presenter.ForgetPasswordPresenter;
import com.welbelia.hkUtils.pc_hk.presenter.LoginPresenter;
import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 增加一个账户界面
 */

public class Login4AddAccountFragment extends LoginBaseFragment<LoginView, LoginPresenter> implements LoginView, ForgetPasswordView {
    /**
     * Request code checked in onActivityResult; a result carrying this code is read for a selected
     * estate's phone number.
     */
    public static final int REQUEST_CODE_select_estate = 1;
    /**
     * Tag reported by Builder.getPageTag, taken from the class's simple name.
     */
    public static final String PAGE_TAG = Login4AddAccountFragment.class.getSimpleName();
    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so it is null before
     * the first view exists.
     */
    private ForgetPasswordPresenter mForgetPasswordPresenter;
    @Bind(R.id.username_login_fragment_add_account)
    EditText mEditUserName;
    @Bind(R.id.password_login_fragment_add_account)
    EditText mEditPassWord;
    @Bind(R.id.logoutTv_login_fragment_add_account)
    Button mBtnLogin;
    @Bind(R.id.login_close_image_login_fragment_add_account)
    ImageView mCloseIv;
    @Bind(R.id.forget_password_login_fragment_add_account)
    TextView mForgetPassword;
    @Bind(R.id.remember_username_login_fragment_add_account)
    CheckBox mRememberUserName;
    @Bind(R.id.remember_password_login_fragment_add_account)
    CheckBox mRememberPassWord;
    @Bind(R.id.login_tips_login_fragment_add_account)
    TextView mLoginTipsTv;
    /**
     * Text of both fields, captured at the moment the login button is clicked.
     */
    private String mUserName;
    private String mPassWord;


    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        ServerUtil.getBgServerOption().getMasterSecret();
        AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
        AppConfiguration.getInstance().getLanguageMode();
        // Returns the LoginPresenter that setV3Interface hands back.
        return new LoginPresenter().setV3Interface();
    }

    @Override
    public void loginSuccess(String userStr) {
        Toast.Short(mContainerView, com.welbelia.basic.R.string.login_success);

        //  保存用户数据
        Type lType = new TypeToken<UserBean>() {
        }.getType();
        // The TypeToken supplies the UserBean type, so Gson maps the JSON fields onto a UserBean,
        // which is then stored as the local account.
        UserBean lUserBean = new Gson().fromJson(userStr, lType);//用于保存到本地的 bean
        UserDataManager.sUserDataModel.saveLocalAccount(lUserBean);
        //  保存用户数据

        getActivity().setResult(Activity.RESULT_OK);
        MainActivity.start(getActivity());
    }

    /**
     * 解析返回的园区信息并保存到本地数据中
     *
     * @param userStr
     */
    private void saveEstateIfinMultiEstatesApp(String userStr) {
        EstateInterface choosedEstate = null;
        try {
            // getString throws JSONException when any key is absent, so one missing key skips
            // building the bean. choosedEstate then stays null and that null is what gets stored
            // below.
            JSONObject lEstateJSONObject = new JSONObject(userStr);
            String lAppEstateId = lEstateJSONObject.getString("AppEstateId");
            String lEstateId = lEstateJSONObject.getString("EstateId");
            String lEstateCode = lEstateJSONObject.getString("EstateCode");
            String lAppCode = lEstateJSONObject.getString("AppCode");
            String lEstateCss = lEstateJSONObject.getString("EstateCss");
            // The estate name is not read from the JSON, so the bean always gets this empty name.
            String lEstateName = "";
            choosedEstate = new EstateBean(lAppEstateId, lEstateName, lEstateId, lEstateCode, lAppCode, lEstateCss);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The chosen estate is set on the shared configuration and commitSave persists it.
        AppConfiguration.getInstance().setCurrentSelectedEstate(choosedEstate).commitSave();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs when the fragment attaches, before any view exists, so it must not touch bound
        // views.
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public String getRegistrationID4Jpush() {
        // Returns the JPush registration ID for this device, using mContainerView as the context.
        return JPushInterface.getRegistrationID(mContainerView);
    }

    @Override
    public void showAccountExpiredUiAction() {
        // Called by the presenter for an expired account; it shows the invalid-account message.
        showInfo(getString(com.welbelia.basic.R.string.utils_User_tips_Invalid_account));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View lView = inflater.inflate(R.layout.login_fragment_add_account, container, false);
        // Binding here fills the view fields before onViewCreated, which reads them in initViews.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        // Attaching this fragment lets the forgot-password presenter call back through
        // ForgetPasswordView.
        mForgetPasswordPresenter.attachView(this);
        uiAction();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the presenter attached in onViewCreated, so it stops calling back into
        // views that are gone.
        mForgetPasswordPresenter.detachView(false);
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // This page runs without the shared toolbar.
        mToolBarManager.removeToolBarManager();
        String username = MPSharePreference.getUsername(mContainerView);
        String password = MPSharePreference.getPassword(mContainerView);
        boolean usernameState = MPSharePreference.getUsernameState(mContainerView);
        boolean passwordState = MPSharePreference.getPasswordState(mContainerView);

        mLoginTipsTv.setText(com.welbelia.basic.R.string.login_tips_no_account);

        // The saved values are handed to the presenter, which decides how the fields and
        // checkboxes are filled.
        presenter.init(mContainerView, username, password, usernameState, passwordState);
    }

    @Override
    public void saveUserNameAndState(String usernameString, boolean userState) {
        //保存用户名和记住用户名的状态
        MPSharePreference.saveUsername(mContainerView, usernameString);
        // The name and its remember flag are written together, so the two stored values stay
        // consistent.
        MPSharePreference.saveUsernameState(mContainerView, userState);
    }

    @Override
    public void savePasswordAndState(String passwordString, boolean passwordState) {
        MPSharePreference.savePassword(mContainerView, passwordString);
        MPSharePreference.savePasswordState(mContainerView, passwordState);
    }

    @Override
    public void setEtUi(String usernameEtString, String psdEtString) {
        // The name is appended only when it is non-empty, so a null or empty name leaves the field
        // blank. The password text is set directly.
        mEditUserName.setText("");
        if (!TextUtils.isEmpty(usernameEtString))
            mEditUserName.append(usernameEtString);
        mEditPassWord.setText(psdEtString);
    }

    @Override
    public void setCbUi(boolean usernameState, boolean passwordState) {
        mRememberUserName.setChecked(usernameState);
        mRememberPassWord.setChecked(passwordState);
    }

    @Override
    public String getAccountString() {
        // Reads the field's current text on each call, not the value captured at click time.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPwdString() {
        return mEditPassWord.getText().toString();
    }

    @Override
    public void showCallSettingPhoneUi(String title, String confirmStr, String cancelStr, CallSettingPhonePresenter.UiCallBack uiCallBack) {
        // The confirm button runs the presenter's callback. The cancel button has no listener, so
        // it only dismisses the dialog.
        new AlertDialog.Builder(mContainerView)
                .setMessage(title)
                .setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uiCallBack.onConfirmBtnClick();
                    }
                })
                .setNegativeButton(cancelStr, null)
                .show();
    }

    /**
     * 设置交互监听
     */
    private void setOnInteractListener() {
        mRememberUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state the user chose.
                boolean isChecked = mRememberUserName.isChecked();
                presenter.clickRemenberUserName(isChecked);
            }
        });

        mRememberPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = mRememberPassWord.isChecked();
                presenter.clickRemenberPassWord(isChecked);
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon shuts the whole app rather than returning to a previous screen.
                AppApplication.closeApp();
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName = mEditUserName.getText().toString();
                mPassWord = mEditPassWord.getText().toString();
                // The presenter receives the typed credentials and later answers through
                // loginSuccess or another LoginView callback.
                presenter.doGetUserInfo(mContainerView, mUserName, mPassWord);
            }
        });


        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击弹出dialog

                String lViaEmail = getString(com.welbelia.InboxModule.R.string.login_lost_via_email_registered);
                String lViaCallOffice = getString(com.welbelia.basic.R.string.login_lost_via_call_office);
                // Position in this array is the itemPos handled below: 0 opens email recovery and
                // 1 shows the call dialog.
                CharSequence[] lLBtnTexts = {lViaEmail, lViaCallOffice};
                new BottomSelectorPopDialog(mContainerView, lLBtnTexts, com.welbelia.basic.R.color.colorAccent).setListener(new BottomSelectorPopDialog.Listener() {
                    @Override
                    public void onBtnItemClick(int itemPos) {
                        switch (itemPos) {
                            case 0:
                                showFindPassword8EmailUiAction();
                                break;
                            case 1:
                                showCallPhoneDialog("12345678");
                                break;
                        }
                    }

                    @Override
                    public void onCancelBtnClick() {

                    }
                }).show();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the estate-selection request is handled here, and resultCode is not checked. Any
        // other request code goes to the base class.
        switch (requestCode) {
            case REQUEST_CODE_select_estate:
                if (data != null) {
                    // The selected estate arrives as a Parcelable under this extra key, and its
                    // phone number is offered for dialing.
                    EstateBean lEstateBean = data.getParcelableExtra("extra_selected_estate");
                    showCallPhoneDialog(lEstateBean.getPSPhone());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void showCallPhoneDialog(final String psPhone) {
        // The title joins the ask-to-dial text with the number. Yes dials through callPhone, and
        // No just dismisses.
        AlertDialog.Builder lDialogBuilder = new AlertDialog.Builder(mContainerView)
                .setTitle(getResourceString(com.welbelia.basic.R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(com.welbelia.pay.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(com.welbelia.pay.R.string.util_text_no, null);
        // The dialog is shown through the base class's showDialog, not by calling show on the
        // builder.
        showDialog(lDialogBuilder);
    }


    @Override
    public void showFindPassword8EmailUiAction() {
        // Email recovery opens on its own page, built and displayed by
        // FindPassword8EmailFragment's Builder.
        new FindPassword8EmailFragment.Builder(mContainerView).display();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and onPageEnd in onPause, so the
        // analytics visits pair up.
        MobclickAgent.onPageStart("登录界面");//统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
        MobclickAgent.onPause(getActivity());
    }


    /**
     * Builder used by the login flow to create this page and report its tag.
     */
    public static class Builder extends LoginFragmentBuilder<Login4AddAccountFragment> {

        public Builder(Context container) {
            super(container);
        }

        @Override
        public Login4AddAccountFragment create() {

            Login4AddAccountFragment lFragment = new Login4AddAccountFragment();
            Bundle lArgs = new Bundle();

            // The fragment is created with an empty arguments Bundle, so it reads nothing from its
            // arguments.
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
