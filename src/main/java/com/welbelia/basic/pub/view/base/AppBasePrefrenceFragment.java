/*
 * Base fragment for settings-style pages that handles authority problems itself rather than
 * through a host activity. Kick-out and login go straight to the login screen, and a permission
 * rejection shows a dialog. Identity invalidation first fetches setting info to get a support
 * phone number, then shows a dialog whose buttons both log the user out and close the page. The
 * setting-info presenter is attached in onActivityCreated and detached in onDestroyView, so
 * identity handling must run between those two calls.
 */
package com.welbelia.basic.pub.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BaseView;

public abstract class AppBasePrefrenceFragment extends CaBaseViewFragment implements HkBadAuthorityHandlerView {
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBaseViewGetSettingInfoPresenter = new GetSettingInfoPresenter<>();
        mBaseViewGetSettingInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBaseViewGetSettingInfoPresenter.detachView(false);
    }

    @Override
    public void showUserLoginUi() {
        LoginActivity.start(getActivity());
    }

    /**
     * Built on first use and then reused, so later calls show the title and phone number captured
     * the first time.
     */
    private AlertDialog mIdentityInvalidationDialog;

    @Override
    public void showIdentityInvalidationUi(final String identityInvalidationMessage) {
        // The listener is set before reqSettingInfo so that the reply finds it. If the request
        // fails, the user is logged out without any dialog.
        mBaseViewGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                final String psPhone = settingInfo.getPSPhone();
                callPsPhoneUi(identityInvalidationMessage, psPhone);
            }

            @Override
            public void getFail() {
                logoutAndClosePage();
            }
        }).reqSettingInfo();

    }

    private void logoutAndClosePage() {
        //清除用户登录信息
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        // Push registration is redone after the stored user is cleared, and then the hosting
        // activity is finished.
        AppJpushManager.registerJpushManager();
        getActivity().finish();

    }

    private void callPsPhoneUi(String identityInvalidationMessage, final String psPhone) {
        if (mIdentityInvalidationDialog == null) {
            // The dialog cannot be cancelled, so the only way out is a button, and both buttons
            // end in logoutAndClosePage. Confirm first calls the support number.
            mIdentityInvalidationDialog = new AlertDialog.Builder(getContext()).setTitle(identityInvalidationMessage).setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone(psPhone);
                    logoutAndClosePage();
                }
            }).setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutAndClosePage();
                }
            }).setCancelable(false).create();
        }
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        // The current activity is finished before login starts, so it does not stay behind the
        // login screen.
        getActivity().finish();
        showUserLoginUi();
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        showDialog(PermissionRejectMessage);
    }

}
