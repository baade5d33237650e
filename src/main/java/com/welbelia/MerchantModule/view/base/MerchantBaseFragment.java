/*
 * Gives merchant fragments an analytics presenter that follows the fragment's attach and detach
 * lifecycle, and forwards tracking events to a shared analytics view. On attach, a new
 * ServicesGAPresenter is built for the current estate name and this fragment is attached as its
 * view. On detach, that presenter is detached again. sendTracker does not go through the
 * presenter: it hands events to MerchantMvpModule's view, and drops them when none is set.
 */
package com.welbelia.MerchantModule.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.userDataTracker.presenter.ServicesGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class MerchantBaseFragment extends Fragment implements GoogleAnalyticsView{

    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Null until the first onAttach, so getServicesGAPresenter returns null if it is called
     * earlier.
     */
    private ServicesGAPresenter mServicesGAPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerGoShopGAPresenter();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterGoShopGAPresenter();
    }

    private void registerGoShopGAPresenter(){
        String lEstateCode = MerchantConfiguration.getInstance().getEstate().getEstateName();
        // A fresh presenter is created on every attach. Re-attaching the fragment therefore
        // replaces the one that was detached.
        mServicesGAPresenter = new ServicesGAPresenter(lEstateCode);
        mServicesGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter(){
        mServicesGAPresenter.detachView(false);
    }

    public ServicesGAPresenter getServicesGAPresenter(){
        return mServicesGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        GoogleAnalyticsView lGoogleAnalyticsView = MerchantMvpModule.getGoogleAnalyticsView();
        // No module-level view registered means the event is silently discarded.
        if(lGoogleAnalyticsView != null){
            lGoogleAnalyticsView.sendTracker(category,action,label,value);
        }
    }
}
