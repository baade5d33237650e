/*
 * Base fragment for the follow-up appointment screens, which ties each fragment to its hosting
 * container activity and forwards most view callbacks to it. On attach the fragment registers
 * itself with the container. On view creation it takes the container's toolbar and creates and
 * attaches its own FoaTipsPresenter; on view destruction it renews the toolbar and detaches that
 * presenter. Tip, user, login, kick-out and permission callbacks pass through to the container,
 * while the banned-login tip dialog is built and shown here. Subclasses rely on mContainerView and
 * mToolBarManager being set by these steps before their own view code runs.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaTipsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTipsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 该fragment为所有fragment的最外层基类
 */
public abstract class FoaBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements FoaTipsView, HoaAndFulTipDialogView, HkBadAuthorityHandlerView,
        UserBadAuthorityView<UserInterface>, FoaUserView, FulUserView {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Nearly every other method forwards to mContainerView, so the host activity must
        // implement FoaContainerView. With any other host the field stays null.
        if (activity instanceof FoaContainerView) {
            mContainerView = (FoaContainerView) activity;
            // The container is told about each fragment as it attaches, so the most recently
            // attached fragment is the current one.
            mContainerView.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    protected FoaContainerView mContainerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is set before the super call. This way, code reached from the base class's
        // onViewCreated, and subclass code that runs after this method returns (such as
        // SampleFragment setting its title), finds it ready.
        mToolBarManager = mContainerView.getFoaToolBarView();
        super.onViewCreated(view, savedInstanceState);
        // A new tips presenter is created for each view, with this fragment as its FoaTipsView.
        // The click listeners from initDocumentsBtnLls call it, so clicks must not arrive before
        // this line has run.
        mFoaTipsPresenter = new FoaTipsPresenter();
        mFoaTipsPresenter.attachView(this);
    }

    protected FoaTitleBarView mToolBarManager;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Detaching the tips presenter makes its callbacks skip any tip result that arrives after
        // the view is gone.
        mFoaTipsPresenter.detachView(false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * 处理预约追踪tips
     */
    private FoaTipsPresenter mFoaTipsPresenter;

    /**
     * Maps the three layouts to the tip types in argument order: handover documents, occupation
     * tips, then acceptance tips. Each click starts a new tip request.
     */
    protected void initDocumentsBtnLls(LinearLayout handoverDocsLl, LinearLayout occupationTipsLl, LinearLayout acceptanceTipsLl) {
        handoverDocsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_HANDOVER_DOCS);
            }
        });
        occupationTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_OCCUPATION_TIPS);
            }
        });
        acceptanceTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFoaTipsPresenter.selectTips(FoaTipsPresenter.INT_TIP_ACCEPTANCE_TIPS);
            }
        });
    }

    /**
     * 提供foaContainView
     */
    public FoaContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * 显示tips对话框 {@link FoaTipsPresenter#selectTips(int)}
     */
    @Override
    public void showTipUi(FoaTips tips) {
        // Tips loaded by FoaTipsPresenter are shown by the container, not by this fragment.
        mContainerView.showTipUi(tips);
    }

    @Override
    public Observable<FulUserInterface> getFoaUser() {
        return mContainerView.getFoaUser();
    }

    @Override
    public void toSaveUser(String userBeanStr) {
        mContainerView.toSaveUser(userBeanStr);
    }

    /**
     * 显示禁止登陆弹出框
     */
    private AlertDialog mFoaTipDialog;

    @Override
    public void showFoaAndFulTipDialog(String foaTip, final FoaAndFulTipDialogListener foaAndFulTipDialogListener) {
        // A dialog from an earlier call is dismissed and a new one is built, so the text and
        // listener of this call are the ones used.
        if (mFoaTipDialog != null) {
            mFoaTipDialog.dismiss();
            mFoaTipDialog = null;
        }
        if (mFoaTipDialog == null) {
            // The layout is inflated with no parent, because the dialog takes the view as its
            // content.
            View lContentView = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView lTextView = (TextView) lContentView.findViewById(R.id.tv_hoa_dialog_tip);
            Button lButton = (Button) lContentView.findViewById(R.id.btn_hoa_dialog_tip);
            lTextView.setText(foaTip);
            // The click closes the dialog first, then calls the listener only when one was given.
            lButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFoaTipDialog.dismiss();
                    if (foaAndFulTipDialogListener != null) {
                        foaAndFulTipDialogListener.onConfirmBanClick();
                    }
                }
            });
            // The dialog is not cancelable, so the back key and outside touches leave it open, and
            // the user closes it with the button.
            mFoaTipDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(lContentView).create();
        }
        mFoaTipDialog.show();
    }

    /**
     * 账号在其他设备登录，踢掉本设备
     */
    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerView.showKickOutUi(kickOutMessage);
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUi(PermissionRejectMessage);
    }

    /**
     * 身份认证失败token失效
     */
    @Override
    public void showIdentityInvalidationUi(String indentityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUi(indentityInvalidationMessage);
    }

    /**
     * 登陆认证失败 还需要重新登录
     */
    @Override
    public void showUserLoginUi() {
        mContainerView.showUserLoginUi();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException thrown by the container passes straight to the caller.
        return mContainerView.getUser_2();
    }

    /**
     * 踢除登陆ui
     */
    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    /**
     * 身份错误拒绝的登陆ui
     */
    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    /**
     * token失效的登陆操作
     */
    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    /**
     * 重新登陆的活动处理
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // FoaTipsPresenter.selectTips requests tips for each user this observable emits.
        return mContainerView.showUserLoginUiAction();
    }

    /**
     * 没有用户，提示重新登陆
     */
    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }
}
