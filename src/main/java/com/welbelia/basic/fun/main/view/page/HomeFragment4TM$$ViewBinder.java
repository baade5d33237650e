/*
 * Finds each view of HomeFragment4TM by id inside a given root, casts it to the field's type and
 * stores it in the fragment's package-visible fields, and unbind clears those same fields again.
 * bind must run before the fragment reads any of these fields, and after unbind they are null
 * until bind runs again.
 */
package com.welbelia.basic.fun.main.view.page;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.sino.theMediterranean.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment4TM$$ViewBinder<T extends com.welbelia.basic.fun.main.view.page.HomeFragment4TM> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        // Each pair first looks up the view with findRequiredView, which fails with the quoted
        // field description if the id is absent from the root, then casts it with castView, which
        // uses the same description if the view has the wrong type.
        view = finder.findRequiredView(source, R.id.pagerVp_main_fragment_home_4_the_icon, "field 'mPagerVp'");
        target.mPagerVp = (ViewPager) finder.castView(view, R.id.pagerVp_main_fragment_home_4_the_icon, "field 'mPagerVp'");

        view = finder.findRequiredView(source, R.id.indicator_main_fragment_home_4_the_icon, "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator_main_fragment_home_4_the_icon, "field 'mCirclePageIndicator'");

        view = finder.findRequiredView(source, R.id.slidingLayout_main_fragment_home_4_the_icon, "field 'mSlidingUpPanelLayout'");
        target.mSlidingUpPanelLayout = (SlidingUpPanelLayout) finder.castView(view, R.id.slidingLayout_main_fragment_home_4_the_icon, "field 'mSlidingUpPanelLayout'");

        view = finder.findRequiredView(source, R.id.BgIv_main_fragment_home_4_the_icon, "field 'mBgIv'");
        // The field is named like an image view but is typed and cast as a RelativeLayout, so the
        // layout must declare that id on a RelativeLayout for the cast to succeed.
        target.mBgIv = (RelativeLayout) finder.castView(view, R.id.BgIv_main_fragment_home_4_the_icon, "field 'mBgIv'");

        view = finder.findRequiredView(source, R.id.tv_main_fragment_menu, "field 'mMenuTv'");
        target.mMenuTv = (TextView) finder.castView(view, R.id.tv_main_fragment_menu, "field 'mMenuTv'");

        view = finder.findRequiredView(source, R.id.ll_main_fragment, "field 'mMenuLayout'");
        target.mMenuLayout = (LinearLayout) finder.castView(view, R.id.ll_main_fragment, "field 'mMenuLayout'");

        view = finder.findRequiredView(source, R.id.Rl_main_fragment, "field 'mMenuItem'");
        target.mMenuItem = (RelativeLayout) finder.castView(view, R.id.Rl_main_fragment, "field 'mMenuItem'");

        view = finder.findRequiredView(source, R.id.panelBgIv_main_fragment_home_4_the_icon, "field 'mPanelBgIv'");
        // mPanelBgIv is declared as a plain View, so the found view is stored without a cast.
        target.mPanelBgIv = view;

        view = finder.findRequiredView(source, R.id.arrowIv_main_fragment_home_4_the_icon, "field 'mArrowIv'");
        target.mArrowIv = (ImageView) finder.castView(view, R.id.arrowIv_main_fragment_home_4_the_icon, "field 'mArrowIv'");

        view = finder.findRequiredView(source, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
        target.mWeatherWrapperCv = (WeatherWrapperCv) finder.castView(view, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
    }

    @Override
    public void unbind(T target) {

        // Every field that bind assigned is nulled here, so the fragment keeps no reference to
        // views of a torn-down layout.
        target.mPagerVp = null;
        target.mCirclePageIndicator = null;
        target.mSlidingUpPanelLayout = null;
        target.mBgIv = null;
        target.mMenuTv = null;
        target.mMenuLayout = null;
        target.mMenuItem = null;
        target.mPanelBgIv = null;
        target.mArrowIv = null;
        target.mWeatherWrapperCv = null;


    }
}
