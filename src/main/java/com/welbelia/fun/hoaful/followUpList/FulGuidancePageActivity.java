/*
 * Shows a full-screen guide as fragment pages in a ViewPager, with a circle indicator and a back
 * view that closes the screen. onCreate must inflate the layout before ButterKnife binds the
 * fields, and initUI needs those fields, so this order is fixed. Page visits are reported to Umeng
 * analytics between onResume and onPause under one page name.
 */
package com.welbelia.fun.hoaful.followUpList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.adapter.FulImageViewPageGuidanceAdapter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

/**
 * 指导页面
 */

public class FulGuidancePageActivity extends AppBaseActivity {

    @Bind(R.id.backView_ful_fragment_guidance_page)
    View mBackView;
    @Bind(R.id.pagerVp_pub_layout_viewpager)
    ViewPager mPagerVp;
    @Bind(R.id.indicator_pub_layout_viewpager)
    CirclePageIndicator mCirclePageIndicator;


    /**
     * Starts the guide with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FulGuidancePageActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ful_fragment_guidance_page);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        FulImageViewPageGuidanceAdapter lImageViewPageAdapter = new FulImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(lImageViewPageAdapter);
        // Keeps up to six pages on each side of the current one alive, so swiping through a short
        // guide does not recreate its fragments.
        mPagerVp.setOffscreenPageLimit(6);
        // The indicator is attached only when there are at least two pages. With a single page or
        // an empty adapter it is hidden with GONE, so it takes no space.
        if (lImageViewPageAdapter.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mPagerVp);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }
        //通过反射读取viewPager的左右边缘效果
        try {
            Field lLeftEdgeFiled = mPagerVp.getClass().getDeclaredField("mLeftEdge");
            Field lRightEdgeFiled = mPagerVp.getClass().getDeclaredField("mRightEdge");
            if (lLeftEdgeFiled != null && lRightEdgeFiled != null) {
                lLeftEdgeFiled.setAccessible(true);
                lRightEdgeFiled.setAccessible(true);
                EdgeEffectCompat lLeftEdgeCompat = (EdgeEffectCompat) lLeftEdgeFiled.get(mPagerVp);
                EdgeEffectCompat lRightEdgeCompat = (EdgeEffectCompat) lRightEdgeFiled.get(mPagerVp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Forwards every scroll, selection and state change from the pager to the indicator, so
        // its dots follow the current page.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                mCirclePageIndicator.onPageScrollStateChanged(arg0);
            }

            @Override
            public void onPageSelected(int arg0) {
                mCirclePageIndicator.onPageSelected(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mCirclePageIndicator.onPageScrolled(arg0, arg1, arg2);
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same label string is used here and in onPageEnd, so start and end are paired under
        // one page name.
        MobclickAgent.onPageStart("执漏使用说明");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("执漏使用说明");
        MobclickAgent.onPause(getActivity());
    }
}
