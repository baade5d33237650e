/*
 * Template subclass of HoaBaseFragment that shows the order in which a screen does its setup.
 * onAttach runs the data step (read arguments, request data) after the base class has stored the
 * host, and onViewCreated runs the UI step after the base class has fetched the title bar and
 * attached the tips presenter. The Builder creates the fragment with an empty argument bundle and
 * gives its tag to whatever uses HoaFragmentBuilder.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;

/**
 * Sample example of {@link HoaBaseFragment} extended<br/>
 *
 */
public class SampleFragment extends HoaBaseFragment<SampleFragment, SampleFragmentPresenter> {
    /**
     * The simple class name serves as the page tag, returned by Builder.getPageTag.
     */
    public final static String PAGE_TAG = SampleFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }

    @NonNull
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // The superclass call comes first so mContainerView is set before dataAction runs.
        super.onAttach(activity);
        // for dataAction
        dataAction();
    }

    void dataAction() {
        // get arguments and init components
        initArgs();
        // request for data
        reqDatas();
    }

    private void initArgs() {
        // get arguments
    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The superclass call comes first so mToolBarManager and the tips presenter exist before
        // uiAction uses them.
        super.onViewCreated(view, savedInstanceState);
        // for uiAction
        uiAction();
    }

    void uiAction() {
        // init view components in different ways
        findViews(getView());
        initUI();
        // presenter is the one returned by createPresenter and held by the MVP base class.
        presenter.updateUI();
    }

    private void findViews(View view) {
    }

    //////////////////////////////////////////逻辑处理///////////////////////////////////////////////
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // This works only after the base onViewCreated, which set mToolBarManager from the host.
        mToolBarManager.setTitle("Restaurant Test");
    }

    private void setOnInteractListener() {
    }


    /////////////////////////////////////////界面展示///////////////////////////////////////////////
    public void updateSpeUI1() {

    }

    public void showEmptyUI() {
    }


    /////////////////////////////////////////inner class为了传递数据//////////////////////////////////
    public static class Builder extends HoaFragmentBuilder<SampleFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment lFragment = new SampleFragment();
            // The bundle is empty here; values the screen needs would be put in it before
            // setArguments.
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
