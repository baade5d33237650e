/*
 * Shows a change-password screen for the logged-in user and hands the three typed passwords to a
 * presenter. onAttach loads the stored user into mUserBean. onCreateView inflates and binds the
 * views, and onViewCreated then fills the title bar, name and avatar and wires one click listener
 * to both the bottom button and the title bar submit action. doAfterGetUserInfo saves a new user
 * string and refreshes the name, and doAfterRequestSucc closes the container. onResume and onPause
 * report page analytics, and onDestroyView detaches the presenter.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hkUtils.pc_hk.inter.ReplacePasswordView;
import com.welbelia.hkUtils.pc_hk.presenter.ReplacePasswordPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 重置密码
 */
public class ReplacePasswordFragment extends PersonalCenterBaseFragment<ReplacePasswordView, ReplacePasswordPresenter>
        implements ReplacePasswordView {

    /**
     * The simple class name, which Builder.getPageTag returns as this page's tag.
     */
    public static final String PAGE_TAG = ReplacePasswordFragment.class.getSimpleName();

    // 用户头像图片
    @Bind(R.id.userAvatarIv_personal_center_fragment_replace_password)
    ImageView mUserPictureIv;
    // 用户昵称
    @Bind(R.id.userNameTv_personal_center_fragment_replace_password)
    TextView mUserName;
    // 用户原密码
    @Bind(R.id.oldPasswordTv_personal_center_fragment_replace_password)
    EditText mUserPassword;
    // 用户新密码
    @Bind(R.id.newPasswordTv_personal_center_fragment_replace_password)
    EditText mNewPassword;
    // 重复输入用户新密码
    @Bind(R.id.newPasswordAgainTv_personal_center_fragment_replace_password)
    EditText mNewPasswordAgain;
    // 提交按钮
    @Bind(R.id.SubmitBtn_personal_center_fragment_replace_password)
    Button mSubmitBtn;

    // 用户登录信息对象
    private UserBean mUserBean;

    @NonNull
    @Override
    public ReplacePasswordPresenter createPresenter() {
        return new ReplacePasswordPresenter();
    }

    @Override
    public void doAfterRequestSucc(String baseResultDataBean) {
        // Finishing the container takes the user off this screen once the request has succeeded.
        mContainerView.finish();
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // The raw login string is saved first and then read back through getUserLoginBean, so the
        // name shown comes from the saved data; a UserNotLoginException leaves the name as it was.
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();
        try {
            UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();
            mUserName.setText(lUserBean.getUserName());
        } catch (UserNotLoginException e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView and onViewCreated, so mUserBean is loaded before
        // initViews reads it.
        dataAction();
    }

    /**
     * 数据初始化方法
     */
    private void dataAction() {
        initArgs();
    }

    /**
     * 初始化参数
     */
    private void initArgs() {
        // 获取用户登陆信息单例
        try {
            mUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            // If no user is logged in, mUserBean stays null and initViews leaves the name and
            // avatar unset.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.personal_center_fragment_replace_password, container, false);
        // The @Bind fields are assigned only here; uiAction depends on them and therefore runs
        // later, in onViewCreated.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after binding, because initViews and setOnInteractListener both use the bound
        // views.
        uiAction();
    }

    /**
     * UI界面设置
     */
    void uiAction() {
        initUI();
    }

    /**
     * 初始化视图设置
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 初始化view
     */
    private void initViews() {

        // Title setup is skipped when the base class provides no manager; otherwise the submit
        // text is hidden and the title is set.
        if (mTitleBarManager != null) {
            mTitleBarManager.init().showSubmitTv(false).setTitle(com.welbelia.basic.R.string.hkUtils_pc_replace_password);
        }

        // Relies on mUserBean having been loaded in onAttach; skipped when no user is logged in.
        if (mUserBean != null) {
            String lText = mUserBean.getUserName();
            mUserName.setText(lText);
            // The avatar is drawn as a circle, and pull_left_user_ic is shown as the default
            // image.
            new ImageBuilder().setDefaultImageRes(R.drawable.pull_left_user_ic)
                    .setRoundedCircle().display(mUserPictureIv,mUserBean.getAvatar());
        }

    }

    /**
     * 设置交互事件
     */
    private void setOnInteractListener() {
        View.OnClickListener lClickListener;
        lClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the click happens, so each submit sends what is currently
                // typed; the presenter receives the old, new and repeated new password in that
                // order.
                String newPassword = mNewPassword.getText().toString();
                String password = mUserPassword.getText().toString();
                String newPasswordAgain = mNewPasswordAgain.getText().toString();
                // 修改用户密码
                presenter.editPasswordV3(mContainerView, password, newPassword, newPasswordAgain);
            }
        };

        // 底部按钮
        mSubmitBtn.setOnClickListener(lClickListener);
        // 标题栏右上角
        mTitleBarManager.clickSubmitTv(lClickListener);
    }

    //访问开始页面标记
    @Override
    public void onResume() {
        super.onResume();
        // This page name matches the one in onPause, so analytics can pair the page's start and
        // end.
        MobclickAgent.onPageStart("重置密码");
        MobclickAgent.onResume(getActivity());
    }

    //访问结束页面标记
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("重置密码");
        MobclickAgent.onPause(getActivity());
        //  UI清理
        SysRes.showSoftInputOrNot(mUserPassword, false);
        // Together with the call above, this closes the soft keyboard for all three password
        // inputs when the page pauses.
        SysRes.showSoftInputOrNot(mNewPassword, false);
        SysRes.showSoftInputOrNot(mNewPasswordAgain, false);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached only when it exists and is still attached, so repeated
        // teardown does not detach twice.
        if (presenter!=null && presenter.isViewAttached()){
            presenter.detachView(false);
        }
        super.onDestroyView();
    }

    /**
     * Creates fresh fragments for the personal-center container and supplies PAGE_TAG as their
     * tag.
     */
    public static class Builder extends PersonalCenterFragmentBuilder<ReplacePasswordFragment> {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public ReplacePasswordFragment create() {
            ReplacePasswordFragment lFragment = new ReplacePasswordFragment();
            // The Bundle is empty but set, so getArguments is not null; the user data itself comes
            // from AppConfiguration.
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return ReplacePasswordFragment.PAGE_TAG;
        }
    }
}
