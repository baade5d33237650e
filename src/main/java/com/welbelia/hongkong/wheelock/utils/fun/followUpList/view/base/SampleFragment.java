/*
 * Template fragment for a follow-up page that inflates a list layout, pairs it with
 * SampleFragmentPresenter and is created through its Builder. Data setup runs in onAttach through
 * initArgs and reqDatas, and UI setup runs in onViewCreated after the base class has renewed the
 * toolbar, ending with presenter.updateUI. The Builder gives each new instance an empty arguments
 * bundle and reports PAGE_TAG as its page tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.SampleFragmentPresenter;

public class SampleFragment extends FulBaseFragment<SampleFragment, SampleFragmentPresenter> {

    /**
     * The simple class name, returned by the Builder as this page's tag.
     */
    public final static String PAGE_TAG = SampleFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }


    @NonNull
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach so the base class has bound the container first.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so mToolBarManager is already set when initViews uses it.
        uiAction();
    }

    void uiAction() {
        // getView returns the layout inflated in onCreateView.
        findViews(getView());
        initUI();
        presenter.updateUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        // mToolBarManager comes from the base class and is null when the container supplies no
        // toolbar.
        mToolBarManager.setTitle("Restaurant Test");

    }

    /* 事件监听 */
    private void setOnInteractListener() {
    }

    public void updateSpeUI1() {
    }

    /**
     * 无数据显示页面
     */
    public void showEmptyUI() {
    }

    public static class Builder extends FulFragmentBuilder<SampleFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment lFragment = new SampleFragment();
            // The bundle starts empty; arguments for this page would be put here before the
            // fragment is returned.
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
