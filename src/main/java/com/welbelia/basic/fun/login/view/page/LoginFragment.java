/*
 * Shows the login screen and acts as the view for a LoginPresenter and a ForgetPasswordPresenter.
 * Once the layout is inflated and its widgets are bound, the saved credentials and remember flags
 * are read from MPSharePreference and passed to the presenter. setEtUi, setCbUi and the save
 * methods are the LoginView calls through which the presenter can fill the fields and store
 * choices. Clicks pass the typed credentials or the checkbox state to the presenter. loginSuccess
 * stores the returned user, broadcasts the login and closes the host activity with RESULT_OK. The
 * forget-password path offers email recovery or a phone call, and an estate result from another
 * screen leads to a call dialog.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.model.MPSharePreference;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.pc_hk.presenter.ForgetPasswordPresenter;
import com.welbelia.hkUtils.pc_hk.presenter.LoginPresenter;
import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends LoginBaseFragment<LoginView, LoginPresenter>
        implements LoginView, ForgetPasswordView {

    /**
     * Request code matched in onActivityResult; a result with this code and non-null data opens
     * the call dialog for the returned estate's phone.
     */
    public static final int REQUEST_CODE_select_estate = 1;

    /**
     * Returned by Builder.getPageTag; getSimpleName gives LoginFragment.
     */
    public static final String PAGE_TAG = LoginFragment.class.getSimpleName();
    /**
     * Copies of the typed credentials, written only when the login button is clicked, just before
     * they are handed to the presenter.
     */
    private String mUserName,mPassWord;
    @Bind(R.id.password)
    EditText mEditPassWord;
    @Bind(R.id.username)
    EditText mEditUserName;
    @Bind(R.id.logoutTv_main_fragment_left_menu)
    Button mBtnLogin;
    @Bind(R.id.login_close_image)
    ImageView mCloseIv;
    @Bind(R.id.forget_password)
    TextView mForgetPassword;
    /**
     * A single checkbox that stands for both remember settings: a click sends its state to both
     * remember calls, while setCbUi sets it from the username flag only.
     */
    @Bind(R.id.remember_username_Password_cb_login_fragment_main)
    CheckBox mRememberUsernamePasswordCb;
    @Bind(R.id.helpTv_login_fragment_main)
    TextView mHelpTv;
    @Bind(R.id.remember_username)
    CheckBox mRememberUserName;
    @Bind(R.id.remember_password)
    CheckBox mRememberPassWord;
    @Bind(R.id.login_tips)
    TextView mLoginTipsTv;
    ///////////////////////////////////////////////////////////////////////////
    // life cycle
    ///////////////////////////////////////////////////////////////////////////


    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        ServerUtil.getBgServerOption().getMasterSecret();
        AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
        AppConfiguration.getInstance().getLanguageMode();
        // Returns a new LoginPresenter configured with setV3Interface; the presenter field used
        // throughout this class is of this type.
        return new LoginPresenter()
                .setV3Interface();
    }

    /**
     * Receives the user as a JSON string. The steps run in this order: toast, store the user,
     * schedule the broadcast, register push, then finish.
     */
    @Override
    public void loginSuccess(String userStr) {
        Toast.Short(mContainerView, R.string.login_success);

        // Gson maps the JSON onto UserBean, and commitSave stores it, so the user is already saved
        // when the delayed broadcast goes out.
        UserBean lUserBean = new Gson().fromJson(userStr, new TypeToken<UserBean>() {
        }.getType());
        AppConfiguration.getInstance().setUserLoginBean(lUserBean).commitSave();
        //发送登录广播
        final Intent lLoginIntent = new Intent("android.intent.action.LOGIN_BROADCAST");
        // The Handler is bound to the calling thread's Looper, so receivers hear of the login 2000
        // ms later, after the activity has already been asked to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContainerView.sendBroadcast(lLoginIntent);
            }
        }, 2000);
        //注册JPush服务
        AppJpushManager.registerJpushManager();

        // RESULT_OK tells whatever started the host activity for a result that login succeeded.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    /**
     * Builds an EstateBean from five string keys in the user JSON, with an empty estate name, and
     * saves it as the selected estate. getString throws JSONException when a key is absent; the
     * catch prints the trace and the save below still runs.
     */
    private void saveEstateIfinMultiEstatesApp(String userStr) {
        EstateInterface lCurrentSelectedEstate = null;
        try {
            JSONObject lEstateJSONObject = new JSONObject(userStr);
            String lAppEstateId = lEstateJSONObject.getString("AppEstateId");
            String lEstateId = lEstateJSONObject.getString("EstateId");
            String lEstateCode = lEstateJSONObject.getString("EstateCode");
            String lAppCode = lEstateJSONObject.getString("AppCode");
            String lEstateCss = lEstateJSONObject.getString("EstateCss");

            String lEstateName = "";


            lCurrentSelectedEstate = new EstateBean(lAppEstateId, lEstateName,
                    lEstateId, lEstateCode, lAppCode, lEstateCss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConfiguration.getInstance().setCurrentSelectedEstate(lCurrentSelectedEstate).commitSave();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /**
     * Supplies the JPush registration id, read with mContainerView as the Context.
     */
    @Override
    public String getRegistrationID4Jpush() {
        return JPushInterface.getRegistrationID(mContainerView);
    }


    @Override
    public void showAccountExpiredUiAction() {
        showInfo(getString(R.string.utils_User_tips_Invalid_account));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. ButterKnife.bind must come next so that every @Bind field is set before
        // initViews uses them.
        View lView = inflater.inflate(R.layout.login_fragment_main, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created and attached before uiAction, so it already exists when the listeners are set
        // up.
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onViewCreated makes a new presenter, so a re-created view never reuses this
        // detached one.
        mForgetPasswordPresenter.detachView(false);
    }


    void uiAction(){
        initUI();
    }




    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Removes the toolbar, then loads the saved username, the saved password and their two
        // remember flags.
        mToolBarManager.removeToolBarManager();
        String lUsername = MPSharePreference.getUsername(mContainerView);
        String lPassword = MPSharePreference.getPassword(mContainerView);
        boolean mUsernameState = MPSharePreference.getUsernameState(mContainerView);
        boolean mPasswordState = MPSharePreference.getPasswordState(mContainerView);
        mLoginTipsTv.setText(R.string.login_tips_no_account);
        // The stored values go to the presenter along with the context.
        presenter.init(mContainerView,lUsername,lPassword,mUsernameState,mPasswordState);
    }





    @Override
    public void saveUserNameAndState(String usernameString, boolean userState) {
        MPSharePreference.saveUsername(mContainerView,usernameString);
        MPSharePreference.saveUsernameState(mContainerView,userState);
    }

    @Override
    public void savePasswordAndState(String passwordString, boolean passwordState) {
        MPSharePreference.savePassword(mContainerView,passwordString);
        MPSharePreference.savePasswordState(mContainerView,passwordState);
    }

    @Override
    public void setEtUi(String usernameEtString, String psdEtString) {
        // Clearing first means an empty or null username leaves the field blank instead of keeping
        // old text; isEmpty covers both null and zero length.
        mEditUserName.setText("");
        if(!TextUtils.isEmpty(usernameEtString)){
            mEditUserName.append(usernameEtString);
        }
        // The password is set directly, so a null value also empties the field.
        mEditPassWord.setText(psdEtString);
    }

    @Override
    public void setCbUi(boolean usernameState, boolean passwordState) {
        mRememberUsernamePasswordCb.setChecked(usernameState);

    }

    @Override
    public String getAccountString() {
        // Reads the live field text, not the mUserName copy taken at the last login click.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPwdString() {
        return mEditPassWord.getText().toString();
    }

    @Override
    public void showCallSettingPhoneUi(String title,String confirmStr,String cancelStr,
                                       final CallSettingPhonePresenter.UiCallBack uiCallBack) {
        // Only the confirm button runs uiCallBack; the cancel button has a null listener and just
        // dismisses the dialog.
        new AlertDialog.Builder(mContainerView)
                .setMessage(title)
                .setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uiCallBack.onConfirmBtnClick();
                    }
                })
                .setNegativeButton(cancelStr, null).show();
    }

    @Override
    public void showFindPassword8EmailUiAction() {
        // Also used for choice 0 of the forget-password menu.
        new FindPassword8EmailFragment.Builder(mContainerView).display();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_select_estate is handled here, and the branch checks data but not
        // resultCode; every other code goes to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_select_estate:
                if(data != null){
                    // The estate arrives as a Parcelable under extra_selected_estate, and its
                    // PSPhone number is what gets offered.
                    EstateBean lEstateBean = data.getParcelableExtra("extra_selected_estate");
                    showCallPhoneDialog(lEstateBean.getPSPhone());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    private void showCallPhoneDialog(final String psPhone) {
        // The title is the prompt string followed directly by the number. Yes calls callPhone with
        // that same number, and No has no listener.
        AlertDialog.Builder lDialogBuilder  = new AlertDialog.Builder(mContainerView)
                .setTitle(getResourceString(R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(R.string.util_text_no, null);

        showDialog(lDialogBuilder);
    }

    /**
     * Set in onViewCreated and detached in onDestroyView, so it stays null until the view exists.
     */
    private ForgetPasswordPresenter mForgetPasswordPresenter;
    private void setOnInteractListener() {
        //记住用户名和密码
        mRememberUsernamePasswordCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick fires, so isChecked gives the new
                // state, and both remember settings receive the same value.
                boolean lChecked = mRememberUsernamePasswordCb.isChecked();
                presenter.clickRemenberUserName(lChecked);
                presenter.clickRemenberPassWord(lChecked);

            }
        });

        //关闭按钮
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon acts like Back on the host container.
                getContainerView().onBackPressed();
            }
        });

        //登录
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time and passed with the context to doGetUserInfo; this
                // class does no emptiness check.
                mUserName = mEditUserName.getText().toString();
                mPassWord = mEditPassWord.getText().toString();
                presenter.doGetUserInfo(mContainerView,mUserName, mPassWord);
            }
        });



        //忘记密码
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lViaEmail = getString(R.string.login_lost_via_email_registered);
                String lViaCallOffice = getString(R.string.login_lost_via_call_office);
                // The order of this array fixes the indexes below: 0 is email recovery and 1 is
                // calling the office.
                CharSequence[] lLBtnTexts =new String[] { lViaEmail,lViaCallOffice};
                new BottomSelectorPopDialog(mContainerView,lLBtnTexts,R.color.colorAccent).setListener(new BottomSelectorPopDialog.Listener() {
                    @Override
                    public void onBtnItemClick(int which) {
                        // Indexes other than 0 and 1 cause no action.
                        switch (which){
                            case 0:
                                showFindPassword8EmailUiAction();
                                break;
                            case 1:
                                getContainerView().callPsPhone();
                                break;
                        }
                    }
                    @Override
                    public void onCancelBtnClick() {
                    }
                }).show();

            }
        });

        //帮助
        mHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ContactUsActivity from the host activity.
                ContactUsActivity.start(getActivity());

            }
        });


    }

    ///////////////////////////////////////////////////////////////////////////
    // Builder
    ///////////////////////////////////////////////////////////////////////////

    public static class Builder extends LoginFragmentBuilder<LoginFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public LoginFragment create() {
            // Each call returns a new fragment with an empty arguments Bundle.
            LoginFragment lFragment = new LoginFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so each onPageStart is paired with an
        // onPageEnd.
        MobclickAgent.onPageStart("登录界面");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
        // Mirrors onResume to close the page and session records it opened.
        MobclickAgent.onPause(getActivity());
    }
}
