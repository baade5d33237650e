/*
 * Shows a full-screen, swipeable series of guidance pages with a dot indicator. start launches it.
 * onCreate inflates the layout and lets ButterKnife fill the two view fields. ininUI then sets the
 * window flag, attaches the adapter and wires the indicator to page changes. ininUI uses the bound
 * fields, so it must run after ButterKnife.bind.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.main.view.adapter.ImageViewPageGuidanceAdapter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class GuidancePageActivity extends AppBaseActivity {

    @Bind(com.welbelia.fun.hoaful.impl.R.id.pagerVp_pub_layout_viewpager)
    ViewPager mPagerVp;
    @Bind(com.welbelia.fun.hoaful.impl.R.id.indicator_pub_layout_viewpager)
    CirclePageIndicator mCirclePageIndicator;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuidancePageActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welbelia.sino.theMediterranean.R.layout.main_fragment_guidance_page);
        // This must follow setContentView, because the views are looked up in the inflated layout;
        // binding before it would find no views and fail.
        ButterKnife.bind(this);
        ininUI();
    }

    private void ininUI() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageViewPageGuidanceAdapter lImageViewPageAdapter = new ImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(lImageViewPageAdapter);
        // Keeps up to six pages on each side of the current one alive, so they are not rebuilt
        // while swiping back and forth.
        mPagerVp.setOffscreenPageLimit(6);
        // With zero or one page there is nothing to page through, so the indicator is hidden and
        // never attached to the pager.
        if (lImageViewPageAdapter.getCount() <= 1) {
            mCirclePageIndicator.setVisibility(View.GONE);
        } else {
            mCirclePageIndicator.setViewPager(mPagerVp);
        }
        try {
            Field lLeftEdge = mPagerVp.getClass().getDeclaredField("mLeftEdge");
            Field lRightEdge = mPagerVp.getClass().getDeclaredField("mRightEdge");
            if (lLeftEdge != null && lRightEdge != null) {
                lLeftEdge.setAccessible(true);
                lRightEdge.setAccessible(true);
                EdgeEffectCompat lEdge = (EdgeEffectCompat) lLeftEdge.get(mPagerVp);
                EdgeEffectCompat lRightObject = (EdgeEffectCompat) lRightEdge.get(mPagerVp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forwards each scroll-state, selection and scroll event to the indicator so its dots
        // follow the pager, even when the indicator is hidden.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mCirclePageIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }
}
