/*
 * Detail screen for one news item, whose id arrives as an intent extra. onCreate builds a detail
 * presenter for that id and asks it to load. The presenter answers through showNaDetailUi, which
 * sets the title, shows the apply area only for non-notice items and fills an image pager with a
 * "current/total" counter. The phone, email and apply handlers all read the presenter's loaded
 * bean, so they rely on the detail having arrived. Email and app links are opened through a second
 * presenter. Both presenters are detached in onDestroy.
 */
package com.welbelia.fun.cbNews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.cbNews.impl.view.adapter.CbNewsContentAdapter;
import com.welbelia.fun.cbNews.impl.view.base.CbNewsTitleBarManager;
import com.welbelia.fun.cbNews.model.bean.CbNewsContentBean;
import com.welbelia.fun.cbNews.presenter.CbNewsDetailPresenter;
import com.welbelia.fun.cbNews.view.inter.CbNewsBaseView;
import com.welbelia.fun.cbNews.view.inter.CbNewsContainerView;
import com.welbelia.fun.cbNews.view.inter.CbNewsDetailView;
import com.welbelia.fun.cbNews.view.inter.CbNewsTitleBarView;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

public class CbNewsContentActivity extends AppBaseActivity implements CbNewsDetailView,
        CbNewsContainerView {

    /**
     * The same key is used to write the id in start and to read it back in onCreate.
     */
    public static final String EXTRA_NaId = "";
    private CbNewsDetailPresenter mCbNewsDetailPresenter;
    public Toolbar mToolbar;
    private CbNewsTitleBarManager mToolBarManager;
    private TextView mImgNoTv;
    /**
     * Holds the activity itself; it is passed to the image adapter.
     */
    private Context mContext = this;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity callers and stores the item id under
     * EXTRA_NaId.
     */
    public static void start(Context context, String naId) {
        Intent starter = new Intent(context, CbNewsContentActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_NaId, naId);
        context.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u6700\u65b0\u6d88\u606f\u8be6\u60c5\u9875");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u6700\u65b0\u6d88\u606f\u8be6\u60c5\u9875");
        MobclickAgent.onPause(this);
    }

    private AppPageStarterPresenter mAppPageStarterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.welbelia.fun.cbNews.impl.R.layout.cb_news_fragment_content);
        // 数据
        String lNaId = getIntent().getStringExtra(EXTRA_NaId);
        // The presenter is bound to a single item id for this activity's lifetime.
        mCbNewsDetailPresenter = new CbNewsDetailPresenter(lNaId);
        mCbNewsDetailPresenter.attachView(this);
        mCbNewsDetailPresenter.updateNaDetail();

        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);

        mToolbar = (Toolbar) findViewById(com.welbelia.fun.cbNews.impl.R.id.toolbar_news_title_bar);
        mImgNoTv = (TextView) findViewById(com.welbelia.fun.cbNews.impl.R.id.imgNoTv_news_fragment_content);
        mToolBarManager = new CbNewsTitleBarManager(this, mToolbar);
        // The title starts blank; showNaDetailUi later replaces it with the item's name.
        mToolBarManager
                .init()
                .setTitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbNewsContentActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are always created in onCreate, so they are detached here without null
        // checks.
        mCbNewsDetailPresenter.detachView(false);
        mAppPageStarterPresenter.detachView(false);
    }

    public void phone(View view) {
        // Formats the phone number into the resource message and asks for confirmation. Only the
        // positive button dials; the negative button has no listener and just dismisses the
        // dialog.
        final String phone = mCbNewsDetailPresenter.getCbNewsContentBean().getTelephone();
        String message = getResources().getString(R.string.contact_activity);
        new AlertDialog.Builder(this)
                .setMessage(String.format(message, phone))
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(phone);
                    }
                })
                .setNegativeButton(com.welbelia.fun.goShop.R.string.cancel, null)
                .show();
    }

    public void sendEmail(View view) {
        String lEmail = mCbNewsDetailPresenter.getCbNewsContentBean().getEmail();
        // Opens the app's email page addressed to the item's email.
        mAppPageStarterPresenter.startAppPage(AppPageUrls.Common.Email.newAppLocalInstance(lEmail, "", ""));
    }

    /**
     * Applies only inside the registration window. isBefore and isAfter are strict, so a current
     * time exactly equal to the start or end counts as inside.
     */
    public void applyActivity(View view) {
        CbNewsContentBean lCbNewsContentBean = mCbNewsDetailPresenter.getCbNewsContentBean();

        DateTime lRegistrationStartTime = lCbNewsContentBean.getRegistrationStartTime();
        DateTime lRegistrationEndTime = lCbNewsContentBean.getRegistrationEndTime();

        DateTime currentCal = DateTime.now();


        // Example: before the start time shows before_begin_date, after the end time shows
        // over_end_date. Inside the window, the item's app URL is opened. Inside the window with
        // no app URL, nothing happens.
        if (currentCal.isBefore(lRegistrationStartTime)) {
            showInfo(R.string.before_begin_date);
        } else if (currentCal.isAfter(lRegistrationEndTime)) {
            showInfo(R.string.over_end_date);
        } else if (lCbNewsContentBean.isHasAppUrl()) {
            String lUriString = lCbNewsContentBean.getAppUrl();
            mAppPageStarterPresenter.startAppPage(lUriString);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the list screen, the home item here finishes without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void showNaDetailUi() {
        CbNewsContentBean lCbNewsContentBean = mCbNewsDetailPresenter.getCbNewsContentBean();

        FrameLayout apply = (FrameLayout) findViewById(com.welbelia.fun.cbNews.impl.R.id.apply);
        // The apply area is shown only for items that are not notices.
        SysRes.setVisibleOrGone(apply, !lCbNewsContentBean.isNotice());

        mToolBarManager.setTitle(lCbNewsContentBean.getName());
        FragmentManager lManager = getSupportFragmentManager();
        ImageView lNoneImg = (ImageView) findViewById(com.welbelia.fun.cbNews.impl.R.id.news_content_none_img);

        String[] lImageStrList = lCbNewsContentBean.getImageStrList();
        // Held in a final local so the page-change listener below can read the total.
        final int lSize= lImageStrList.length;
        // With no images, only the placeholder image is shown, and the pager and counter are left
        // untouched.
        if (lSize > 0) {
            lNoneImg.setVisibility(View.GONE);
            CbNewsContentAdapter adapter = new CbNewsContentAdapter(mContext, lManager, lSize, lImageStrList);
            if (lCbNewsContentBean.isHasAppUrl()) {
                adapter.setAppUrl(lCbNewsContentBean.getAppUrl());
            }
            // The pager opens on page 0 without an onPageSelected call, so the counter starts at
            // "1/n" here.
            setImgNo(0,lSize );
            ViewPager contentPager = (ViewPager) findViewById(com.welbelia.fun.cbNews.impl.R.id.content_pager);
            contentPager.setAdapter(adapter);
            contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the counter in step with the page the user lands on.
                    setImgNo(position, lSize);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            lNoneImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置图片张数
     * @param position 第几张
     * @param size 总图数
     */
    private void setImgNo(int position, int size){
        // Turns the zero-based position into a one-based label: position 2 of 5 gives "3/5".
        String lImgNo = (position + 1) + "/" + size;
        mImgNoTv.setText(lImgNo);
    }

    @Override
    public void showLoadingNaDetailUi() {

    }

    @Override
    public void showEmptyNaDetailUi() {

    }

    @Override
    public void showFailNaDetailUi() {

    }

    @Override
    public void setCurrentFragment(CbNewsBaseView currentFragment) {

    }

    @Override
    public CbNewsTitleBarView getNewsToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitNewsModule() {

    }

    @Override
    public void pageBack() {

    }

    @Override
    public void goBackPage(int backPageNum) {

    }

    @Override
    public void showCbNewsDetailPage(Context context, String cbNewsId) {
        // Opens another detail screen on top of this one.
        start(context, cbNewsId);
    }
}
