/*
 * Binds the guidance screen's two views into the activity's fields, and clears them again. bind
 * looks up each view by id in source and casts it to the field's type. unbind nulls both fields so
 * the activity no longer holds the views.
 */
package com.welbelia.basic.fun.main.view.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidancePageActivity$$ViewBinder<T extends GuidancePageActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing, and the quoted
        // field name goes into that error message.
        view = finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager,
                "field 'mPagerVp'");
        target.mPagerVp = finder.castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
        view = finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager,
                "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = finder.castView(view, R.id.indicator_pub_layout_viewpager,
                "field 'mCirclePageIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.mPagerVp = null;
        target.mCirclePageIndicator = null;
    }
}
