/*
 * Abstract base for the message-circle pages that binds each page to a host activity implementing
 * ScContainerView and forwards user-authority, language and page-navigation requests to that host.
 * The host is captured in onAttach, and its title bar manager is fetched in onViewCreated. Between
 * onStart and onStop a page can receive local broadcasts by naming actions in setFilterAction and
 * handling them in setReceiverAction. Image previews go through ImageModule, and multi-choice
 * prompts use a bottom selector dialog.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.MultiSelectionDialogView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.LanguageView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScContainerView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageRelatedView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScPageStarterView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

public abstract class ScMessageBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V,P> implements ScMessageRelatedView,MultiSelectionDialogView,
        UserBadAuthorityView<UserInterface>,ScPageStarterView,LanguageView{

    /**
     * Set only in onAttach when the host implements ScContainerView; onViewCreated and every
     * forwarding method below dereference it without a null check, so the host must implement that
     * interface.
     */
    protected ScContainerView mScContainerView;
    protected ScTitleBarView mToolBarManager;
    /**
     * Holds the most recently created selector dialog; each call to showMultiSelectionDialogUi
     * replaces it with a new one.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof ScContainerView){
            mScContainerView = (ScContainerView) activity;
            // Registers this fragment as the host's current fragment, so whichever page attaches
            // last takes that role.
            mScContainerView.setCurrentFragment(this);
            // The inherited fragment manager is assigned only when the host is a container;
            // otherwise it is left as the superclass set it.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before the superclass call, so the toolbar manager is already set when the
        // inherited onViewCreated runs.
        mToolBarManager = mScContainerView.getScToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Non-null only while a receiver is registered; onStop uses this to decide whether to
     * unregister.
     */
    private BroadcastReceiver mLocalReceiver;

    /**
     * While started, the local broadcasts whose actions a page adds in setFilterAction are handed
     * to its setReceiverAction.
     */
    @Override public void onStart() {
        super.onStart();
        IntentFilter lFilter = new IntentFilter();
        setFilterAction(lFilter);
        // A page that adds no actions gets no receiver, so mLocalReceiver stays null and onStop
        // skips unregistering.
        if (lFilter.countActions() > 0) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    setReceiverAction(intent.getAction(), intent);
                }
            };
            // Broadcasts through LocalBroadcastManager are delivered only within this app's
            // process.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver, lFilter);
        }
    }

    @Override public void onStop() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
            // Cleared so a later onStop without a new registration does not unregister the same
            // receiver again.
            mLocalReceiver = null;
        }
        super.onStop();
    }

    /** A page adds the local broadcast actions it receives. */
    protected void setFilterAction(IntentFilter filter) {
    }

    /** A page handles a local broadcast it receives. */
    protected void setReceiverAction(String action, Intent intent) {
    }

    @Override public boolean onBackPressed() {
        // Returns false so the page does not claim the back press; a page overrides this to handle
        // it.
        return false;
    }

    @Override public void showSelectedMessageImageUiAction(ArrayList<String> messageImageList, int imgPosition) {
        // imgPosition is passed unchanged as the index of the image the preview starts on.
        ImageModule.getInstance().showMultiImagePreviewPage(getActivity(),messageImageList,imgPosition);
    }

    @Override public void showUserPcUiAction(String userId) {

    }

    @Override public void showMultiSelectionDialogUi(String[] actionTexts, final MultiSelectionDialogView.Listener listener) {
        // The accent colour from resources is handed to the dialog, along with one entry per
        // action text.
        final int lColor = getResources().getColor(R.color.colorAccent);
        mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), actionTexts, lColor);
        mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
            @Override public void onBtnItemClick(int position) {
                // The clicked position goes straight to the caller's listener; cancelling the
                // dialog reports nothing to it.
                listener.onItemSelected(position);
            }
            @Override public void onCancelBtnClick() {

            }
        });
        mBottomSelectorPopDialog.show();
    }

    public ScContainerView getContainerView() {
        return mScContainerView;
    }

    public ScTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    //​=====================================
    //​        UserBadAuthorityView接口实现
    //​=====================================
    @Override public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException thrown by the host propagates unchanged to the caller.
        return mScContainerView.getUser_2();
    }

    @Override public void showKickOutUiAction(String kickOutMessage) {
        mScContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mScContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mScContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the host's Observable as is, so the caller's subscription drives the login flow.
        return mScContainerView.showUserLoginUiAction();
    }

    @Override public void showUserNoExistUiAction() {
        mScContainerView.showUserNoExistUiAction();
    }

    //​=====================================
    //​        LanguageView接口实现
    //​=====================================
    @Override
    public Locale getLanguageModel() {
        // The locale is read from the host on every call, not cached in the fragment.
        return mScContainerView.getLanguageModel();
    }

    //​=====================================
    //​      ScPageStarterView接口实现
    //​=====================================

    @Override public void startMyScList() {
        mScContainerView.startMyScList();
    }

    @Override public void startUserScList(String userId) {
        mScContainerView.startUserScList(userId);
    }

    @Override public void startUserScNoticeList(String visitUserId) {
        mScContainerView.startUserScNoticeList(visitUserId);
    }

    @Override public void startEditor() {
        mScContainerView.startEditor();
    }

    /**
     * Opens the detail page by message id; the overload below passes a whole message bean instead.
     */
    @Override public void startDetail(long messageId) {
        mScContainerView.startDetail(messageId);
    }

    @Override public void startDetail(ScMessageBean scMessageBean) {
        mScContainerView.startDetail(scMessageBean);
    }
}
