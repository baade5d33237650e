/*
 * Fragment for the forgotten-password-by-e-mail page inside the login host. It binds its views
 * with ButterKnife, and initUI shows the toolbar, fills in the remembered login name and wires the
 * submit button to the presenter's LostLoginPassword request. The presenter calls back through the
 * FindPassword8EmailView methods, and the phone call is delegated to the container view. Analytics
 * page start and end are recorded in onResume and onPause.
 */
package com.welbelia.basic.fun.login.view.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.model.MPSharePreference;
import com.welbelia.basic.fun.login.view.base.LoginBaseFragment;
import com.welbelia.basic.fun.login.view.base.LoginFragmentBuilder;
import com.welbelia.hkUtils.pc_hk.presenter.FindPassword8EmailPresenter;
import com.welbelia.hkUtils.pc_hk.view.FindPassword8EmailView;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

/**
 * Forgotten password by e-mail: the user types the login name and the server sends a new
 * password to the e-mail registered with it (LostLoginPassword). Without a registered e-mail the
 * user is offered a call to the management office.
 */
public class FindPassword8EmailFragment extends LoginBaseFragment<FindPassword8EmailView, FindPassword8EmailPresenter>
        implements FindPassword8EmailView {

    /**
     * Also the builder's page tag, which identifies this page.
     */
    public static final String PAGE_TAG = FindPassword8EmailFragment.class.getSimpleName();

    @Bind(R.id.accountEt_login_fragment_find_password_8_email)
    EditText mAccountEt;
    @Bind(R.id.submitBtn_login_fragment_find_password_8_email)
    Button mSubmitBtn;

    @NonNull
    @Override
    public FindPassword8EmailPresenter createPresenter() {
        return new FindPassword8EmailPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass's view is discarded; only its side effects are kept.
        super.onCreateView(inflater, container, savedInstanceState);
        View lView = inflater.inflate(R.layout.login_fragment_find_password_8_email, container, false);
        // The fields are bound before the view is returned, so they are set by the time initUI
        // runs from onViewCreated.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the base class has already done its setup before the
        // toolbar and fields are used.
        initUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initUI() {
        // The login page hides the shared toolbar; this page shows it again with its title.
        mToolBarManager.show().init().setTitle(R.string.login_find_password_8_email_title);

        // The remembered login name, if any, is filled in for the user.
        String lUsername = MPSharePreference.getUsername(mContainerView);
        if (!TextUtils.isEmpty(lUsername)) {
            mAccountEt.setText(lUsername);
        }

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an account of spaces only counts as empty and shows the hint
                // instead of sending a request.
                String lAccount = mAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(lAccount)) {
                    showInfo(R.string.login_user_hint_text);
                    return;
                }
                // Hides the soft keyboard before the request starts.
                SysRes.showSoftInputOrNot(mAccountEt, false);
                presenter.findLostPassword8EmailV3(lAccount);
            }
        });
    }

    @Override
    public void callPsPhone() {
        // The container view places the call to the management office.
        getContainerView().callPsPhone();
    }

    @Override
    public void showNotProvideEmailUiAction() {
        // Hands the missing-e-mail case back to the presenter, which shows the offer to call the
        // office.
        presenter.tipCallPsAfterNotProvideEmail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is given to onPageEnd in onPause, so the two calls are paired.
        MobclickAgent.onPageStart("电邮找回密码");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("电邮找回密码");
        MobclickAgent.onPause(getActivity());
    }

    public static class Builder extends LoginFragmentBuilder<FindPassword8EmailFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FindPassword8EmailFragment create() {
            FindPassword8EmailFragment lFragment = new FindPassword8EmailFragment();
            // Gives the fragment an empty arguments Bundle, so getArguments is never null.
            lFragment.setArguments(new Bundle());
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
