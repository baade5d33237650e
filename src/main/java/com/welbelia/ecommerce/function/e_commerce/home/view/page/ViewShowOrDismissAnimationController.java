/*
 * Slides a View down out of sight or back up into place with ViewPropertyAnimator, using one
 * lazily created FastOutSlowInInterpolator for both directions. toggle is the entry point: it only
 * starts a hide on a VISIBLE view and a show on a GONE view, and the two flags keep a direction
 * that is already running from being started again.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * 以平移动画显示或隐藏View
 */
public class ViewShowOrDismissAnimationController {

    private TimeInterpolator mInterpolator;
    private boolean mIsHiding;
    private boolean mIsShowing;

    /**
     * Moves the view down by its own height over 400 ms and sets it GONE only when the slide
     * finishes.
     */
    private void hide(final View view) {
        mIsHiding = true;
        ViewPropertyAnimator lViewPropertyAnimator = view.animate().translationY(view.getHeight())
                .setInterpolator(getInterpolator())
                .setDuration(400);

        lViewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsHiding = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A canceled hide clears its flag and slides the view back up unless a show is
                // already running.
                mIsHiding = false;
                if (!mIsShowing) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 开启动画
        lViewPropertyAnimator.start();
    }

    private void show(final View view) {
        mIsShowing = true;
        ViewPropertyAnimator lViewPropertyAnimator = view.animate().translationY(0)
                .setInterpolator(getInterpolator())
                .setDuration(600);
        lViewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made VISIBLE at the start so the 600 ms slide back to translation 0 can be seen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A canceled show starts a hide again unless one is already running.
                mIsShowing = false;
                if (!mIsHiding) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lViewPropertyAnimator.start();
    }

    public TimeInterpolator getInterpolator() {
        if (mInterpolator == null) {
            mInterpolator = new FastOutSlowInInterpolator();
        }
        return mInterpolator;
    }

    /**
     * 根据是否显示来控制View的可见性
     */
    public void toggle(boolean lShow, View view) {
        // A view that is INVISIBLE matches neither branch and is left unchanged, and a second
        // toggle in the same direction while that animation runs also does nothing.
        if (!lShow && view.getVisibility() == View.VISIBLE && !mIsHiding) {
            hide(view);
        } else if (lShow && view.getVisibility() == View.GONE && !mIsShowing) {
            show(view);
        }
    }
}
