/*
 * Wires FulGuidancePageActivity's three bound fields to views found in the given source, and
 * clears them on unbind. The pager and the indicator are cast to their field types, while the back
 * view stays a plain View.
 */
package com.welbelia.fun.hoaful.followUpList;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.viewpagerindicator.CirclePageIndicator;

public class	 FulGuidancePageActivity$$ViewBinder<T extends FulGuidancePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backView_ful_fragment_guidance_page, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    target.mPagerVp = finder.castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    view = finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the view references, so the activity holds none after unbinding.
    target.mBackView = null;
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
  }
}
