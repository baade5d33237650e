/*
 * Base class for favorites page fragments. On attach to an EcFavoriteActivity it records the host,
 * registers itself as the current fragment for back handling and takes the host's support fragment
 * manager. On view creation it renews the host's toolbar manager. Its default back handling
 * consumes nothing, so the host falls through to its own back-stack logic.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 我的商品商户收藏页面base
 */
public abstract class EcFavoriteBaseFragment<V extends BaseView, P extends
        BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
{

    protected EcFavoriteActivity mActivity;

    protected ECommerceToolBarManager mECommerceToolBarManager;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Only an EcFavoriteActivity host is recorded, and onCreateView reads the toolbar manager
        // from mActivity, so subclasses are expected to run inside that activity.
        if (activity instanceof EcFavoriteActivity)
        {
            mActivity = (EcFavoriteActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager
                    ();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        mECommerceToolBarManager = mActivity.getToolBarManager();
        // Skipped when the host has no toolbar manager yet; otherwise the toolbar is renewed for
        // the new page before the view is built.
        if (mECommerceToolBarManager != null)
        {
            mECommerceToolBarManager.renew();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    public void showUserOffLineView(final
                                    String dateTime)
    {
    }

    /**
     * Returning false leaves the press to EcFavoriteActivity; subclasses return true to consume
     * it.
     */
    @Override
    public boolean onBackPressed()
    {
        return false;
    }
}
