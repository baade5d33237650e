/*
 * Base fragment for the handover appointment screens, tying each screen to a host activity that
 * implements HoaContainerView. In onAttach the fragment stores that host and registers itself as
 * the current fragment; onViewCreated then reads the title bar from the host and attaches a tips
 * presenter, and onDestroyView releases both. So onAttach must run before onViewCreated, and the
 * host must implement HoaContainerView, because onViewCreated reads mContainerView without a null
 * check. The tips, user and authority methods from the implemented view interfaces pass straight
 * to the host, so presenters talking to any subclass get the host's handling.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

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
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaTipsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class HoaBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements HoaTipsView, HoaAndFulTipDialogView, HkBadAuthorityHandlerView,
        UserBadAuthorityView<UserInterface>, HoaUserView, UserUpdateView<HoaUserInterface> {
    protected HoaContainerView mContainerView;
    protected HoaTitleBarView mToolBarManager;
    private AlertDialog mHoaTipDialog;
    private HoaTipsPresenter mHoaTipsPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements HoaContainerView must also be a FragmentActivity, since it is
        // cast to one for the fragment manager; otherwise the cast throws ClassCastException.
        if (activity instanceof HoaContainerView) {
            mContainerView = ((HoaContainerView) activity);
            // The host is told which fragment is now showing, so it can route its calls to this
            // one.
            mContainerView.setCurrentFragment(this);
            //获取mFragmentManager
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title bar is fetched before the superclass call, so it is already set if anything
        // run during that call uses it.
        mToolBarManager = mContainerView.getHoaToolBarView();
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created and is detached in onDestroyView,
        // so one presenter lives for one view.
        mHoaTipsPresenter = new HoaTipsPresenter();
        mHoaTipsPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before the title bar was fetched; renew runs so
        // the next fragment gets a reset bar.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // This assumes onViewCreated has already run, since that is where mHoaTipsPresenter is
        // assigned.
        mHoaTipsPresenter.detachView(false);
    }

    //默认事件处理方式
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 初始化3个按钮事件
     */
    protected void initDocumentsBtnLls(LinearLayout handoverDocsLl,
                                       LinearLayout occupationTipsLl,
                                       LinearLayout acceptanceTipsLl) {
        // The three rows select tips 1, 2 and 3 in parameter order, handover documents, occupation
        // and acceptance; clicks need mHoaTipsPresenter, which is set only once onViewCreated has
        // run.
        handoverDocsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(1);
            }
        });
        occupationTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(2);
            }
        });
        acceptanceTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoaTipsPresenter.selectTips(3);
            }
        });
    }

    public HoaContainerView getContainerView() {
        return mContainerView;
    }

    @Override
    public void showTipUi(HandoverAppointmentTips tips) {
        // The tips presenter answers a selectTips call through this method, and the tips are shown
        // by the host rather than by the fragment.
        mContainerView.showTipUi(tips);
    }

    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        return mContainerView.getHoaUser();
    }

    @Override
    public void toSaveUser(String userBeanStr) {
        mContainerView.toSaveUser(userBeanStr);
    }

    @Override
    public void showHoaAndFulTipDialog(String hoaTip, final @Nullable HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // A dialog from an earlier call is dismissed and a new one is built, so the text and
        // listener of this call are the ones used.
        if (mHoaTipDialog != null) {
            mHoaTipDialog.dismiss();
            mHoaTipDialog = null;
        }
        if (mHoaTipDialog == null) {
            View lContentView = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView lTextView = (TextView) lContentView.findViewById(R.id.tv_hoa_dialog_tip);
            Button lButton = (Button) lContentView.findViewById(R.id.btn_hoa_dialog_tip);
            lTextView.setText(hoaTip);
            lButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs, and a null listener just
                    // closes the dialog.
                    mHoaTipDialog.dismiss();
                    if (hoaAndFulTipDialogListener != null) {
                        hoaAndFulTipDialogListener.onConfirmBanClick();
                    }
                }
            });
            // Because setCancelable is false, back presses and outside touches leave the dialog
            // open, so the button is the only way to close it.
            mHoaTipDialog = new AlertDialog
                    .Builder(getContext())
                    .setCancelable(false)
                    .setView(lContentView)
                    .create();
        }
        mHoaTipDialog.show();
    }

    /**
     * This and the remaining kick-out, permission, identity, login and user methods forward
     * unchanged to the host, returning its Observable or result as is.
     */
    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerView.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUi(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUi(String indentityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUi(indentityInvalidationMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerView.showUserLoginUi();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<HoaUserInterface> update4UserInfo() {
        return mContainerView.update4UserInfo();
    }
}
