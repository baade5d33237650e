/*
 * Shows an account and password form whose button hands both values to the presenter, and reacts
 * to the presenter's answers through the UserLoginView callbacks. onViewCreated wires the
 * listeners first and then asks for the last login argument, which comes back in showLoginArgUi to
 * fill in the account. On success the argument and user are stored, the user becomes the
 * configuration's login user, push registration runs again and the host finishes with RESULT_OK.
 * On failure only the password is cleared. The nested Builder makes the fragment with an empty
 * argument bundle and passes through a Parcel without any state.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.presenter.UserLoginPresenter;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * The second login form (UserLoginActivity): account and password through UserLoginPresenter.
 * A successful login is kept as a saved account for switching, becomes the app's login user and
 * closes the page with RESULT_OK.
 */
public class UserLoginFragment extends UserBaseFragment<UserLoginView, UserLoginPresenter> implements UserLoginView {

    /**
     * Returned by Builder.getPageTag; it is the simple class name.
     */
    public static final String PAGE_TAG = UserLoginFragment.class.getSimpleName();

    @Bind(R.id.accountEt_user_fragment_login)
    EditText mAccountEt;
    @Bind(R.id.passwordEt_user_fragment_login)
    EditText mPasswordEt;
    @Bind(R.id.loginBtn_user_fragment_login)
    Button mLoginBtn;
    @Bind(R.id.forgetPasswordTv_user_fragment_login)
    TextView mForgetPasswordTv;

    /**
     * Supplies the UserLoginPresenter for this view type; a new one is made on each call.
     */
    @NonNull
    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. The bind must run here, before onViewCreated touches any field.
        View lView = inflater.inflate(R.layout.user_fragment_login, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI needs the bound fields, and updateLoginArg follows it so the account field exists
        // when showLoginArgUi fills it.
        initUI();
        // Fills in the account of the last login.
        presenter.updateLoginArg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the ViewBinder's unbind, so nothing may touch them after
        // this.
        ButterKnife.unbind(this);
    }

    private void initUI() {
        // With no toolbar manager the title is simply left alone.
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(R.string.user_login_title);
        }
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the request starts.
                SysRes.showSoftInputOrNot(mPasswordEt, false);
                // Only the account is trimmed. The password goes exactly as typed, so " abc "
                // stays five characters.
                presenter.login(mAccountEt.getText().toString().trim(), mPasswordEt.getText().toString());
            }
        });
        mForgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Result from startFindPassword8Email is ignored; an error from the observable
                // is only printed.
                LoginActivity.startFindPassword8Email(getActivity()).subscribe(new Action1<Result<FragmentActivity>>() {
                    @Override
                    public void call(Result<FragmentActivity> result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    public void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg, UserBean userBean) {
        // All storage happens before setResult and finish, so it is done by the time the caller
        // receives RESULT_OK.
        Toast.Short(getActivity(), R.string.login_success);
        // The account is remembered for the next login and kept in the saved-account list.
        UserDataManager.saveUserLoginArg(userLoginArg);
        UserDataManager.sUserDataModel.saveLocalAccount(userBean);

        // Makes this user the configuration's login user and writes the configuration out with
        // commitSave.
        AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
        // Push registration runs after the login user has changed, so it sees the new user.
        AppJpushManager.registerJpushManager();

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg) {
        // Only the password is cleared; the account stays for another try, and this callback shows
        // no message.
        mPasswordEt.setText("");
    }

    @Override
    public void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg) {
        // TextUtils.isEmpty is true for both null and "", so a blank stored account never
        // overwrites what is already in the field.
        String lUserAccount = userLoginArg.getUserAccount();
        if (!TextUtils.isEmpty(lUserAccount)) {
            mAccountEt.setText(lUserAccount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name for MobclickAgent's page statistics. onPause passes the same string to
        // onPageEnd so the start and end pair up.
        MobclickAgent.onPageStart("添加账号登录");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加账号登录");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Builds UserLoginFragment pages. It holds no fields, so its Parcel form writes and reads
     * nothing.
     */
    public static class Builder extends UserFragmentBuilder<UserLoginFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Reads nothing, to match writeToParcel, which writes nothing.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public UserLoginFragment create() {
            UserLoginFragment lFragment = new UserLoginFragment();
            // An empty argument bundle is set, although this fragment reads no arguments.
            lFragment.setArguments(new Bundle());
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
        }

        /**
         * Rebuilds a Builder through the Parcel constructor; Android needs this field for any
         * Parcelable.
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
}
