/*
 * Template fragment showing how a screen built on FoaBaseFragment is organized. Data setup runs
 * from onAttach through dataAction. View setup runs from onViewCreated after the base class has
 * set the toolbar and tips presenter, and ends with the presenter's updateUI. The nested Builder
 * creates instances with an argument Bundle and reports the page tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.SampleFragmentPresenter;

/**
 * 示例fragment
 */
public class SampleFragment extends FoaBaseFragment<SampleFragment, SampleFragmentPresenter> {

    /*---------------------------- 各种Tag --------------------------*/
    public static final String PAGE_TAG = SampleFragment.class.getSimpleName();

    /*---------------------------- 构造函数 ---------------------------*/
    public SampleFragment() {
        // Required empty public constructor
    }

    /*---------------------------- 生命周期 ---------------------------*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, since the framework adds
        // the returned view itself.
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }

    @NonNull
    @Override
    public SampleFragmentPresenter createPresenter() {
        // Supplies the presenter for the MVP base class; uiAction later calls it through the
        // presenter field.
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Data setup runs at attach time, before any view exists, so nothing reached from here may
        // touch views or the toolbar.
        dataAction();
    }

    /*---------------------------- 初始化 -----------------------------*/
    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
    }

    /**
     * TODO: 根据业务请求数据
     */
    private void reqDatas() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The super call must come first because it sets mToolBarManager, which initViews uses to
        // set the title.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /*---------------------------- UI方法 -----------------------------*/
    void uiAction() {
        // getView() returns the view made in onCreateView, which is available here because
        // onViewCreated runs after it.
        findViews(getView());
        initUI();
        presenter.updateUI();//初始化代码执行后再执行后台的逻辑
    }

    /**
     * TODO: 查找各View
     */
    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * TODO: 初始化各View显示
     */
    private void initViews() {
        // Uses the toolbar taken from the container in FoaBaseFragment.onViewCreated.
        mToolBarManager.setTitle("Restaurant Test");
    }

    /**
     * TODO: 设置View交互监听方法
     */
    private void setOnInteractListener() {

    }

    /*---------------------------- UI方法 -----------------------------*/

    /**
     * Begin with Empty function
     * add function if necessary
     */
    public void updateSpeUI1() {

    }

    public void showEmptyUI() {

    }

    /*---------------------------- Builder类 ---------------------------*/
    public static class Builder extends FoaFragmentBuilder<SampleFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            // The fragment is made through the public no-argument constructor and receives its
            // values through setArguments, so the system can recreate it with the same Bundle.
            SampleFragment lFragment = new SampleFragment();

            //进行参数设置
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the fragment class's simple name.
            return PAGE_TAG;
        }
    }
}
