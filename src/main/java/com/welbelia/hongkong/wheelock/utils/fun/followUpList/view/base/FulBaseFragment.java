/*
 * Base class for follow-up fragments that binds to a host activity implementing FulContainerView
 * and forwards user, login and authority callbacks to it. onAttach records the container and the
 * activity's support fragment manager; onViewCreated then takes the toolbar from the container,
 * renews it and registers this fragment as current before the superclass handles the view. The
 * forwarding methods read mContainerView, so they need a host that implements FulContainerView,
 * which leaves it set. The class also owns one tip dialog and shows messages as long toasts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

import rx.Observable;

public abstract class FulBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements HoaAndFulTipDialogView, FulUserView,
		HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

	/**
	 * Taken from the container in onViewCreated; it can be null, so users check it before calling
	 * it.
	 */
	protected FulTitleBarView mToolBarManager;

	protected FulContainerView mContainerView;

	/**
	 * The tip dialog currently shown, if any; one dialog is kept at a time.
	 */
	private AlertDialog mHoaTipDialog;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The container and fragment manager are set only when the host implements
		// FulContainerView; the manager goes into the inherited mFragmentManager field.
		if (activity instanceof FulContainerView) {
			mContainerView = (FulContainerView) activity;
			mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// These steps run before super.onViewCreated, so the toolbar is renewed and the container
		// points at this fragment before the superclass and subclasses handle the view.
		mToolBarManager = mContainerView.getFulToolBarView();
		if (mToolBarManager != null) {
			mToolBarManager.renew();
		}
		mContainerView.setCurrentFragment(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public FulTitleBarView getToolBarManager() {
		return mToolBarManager;
	}

	public FulContainerView getContainerView() {
		return mContainerView;
	}


	/**
	 * 用户在其他设备登录
	 */
	public void showUserOffLineView(String logoutTime) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void showHoaAndFulTipDialog(String hoaTip, final HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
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
			// A click calls the listener's onConfirmBanClick when a listener was given, then
			// dismisses the dialog.
			lButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hoaAndFulTipDialogListener != null) {
						hoaAndFulTipDialogListener.onConfirmBanClick();
					}
					mHoaTipDialog.dismiss();
				}
			});
			// setCancelable(false) keeps back presses and outside taps from closing the dialog, so
			// the button is the way out.
			mHoaTipDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(lContentView).create();
		}
		mHoaTipDialog.show();
	}

	@Override
	public void showInfo(String message) {
		// Messages from presenters, such as a server state message, are shown as a long toast.
		Toast.Long(getActivity(), message);
	}

	@Override
	public Observable<FulUserInterface> getFulUser() {
		return mContainerView.getFulUser();
	}

	@Override
	public void toSaveUser(String userBeanStr) {
		mContainerView.toSaveUser(userBeanStr);
	}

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

	/**
	 * Passes through the container's UserNotLoginException when no user is logged in.
	 */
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

	/**
	 * Presenters such as FulTypeTagListPresenter start their request chains from this observable,
	 * so each emitted user can trigger a load.
	 */
	@Override
	public Observable<UserInterface> showUserLoginUiAction() {
		return mContainerView.showUserLoginUiAction();
	}

	@Override
	public void showUserNoExistUiAction() {
		mContainerView.showUserNoExistUiAction();
	}
}
