/*
 * A horizontal, bottom-aligned bar that holds a ZoomRoll for the given ZoomModel. Calling
 * toggleZoomControls slides it in or out with a half-second vertical translate animation and
 * switches its visibility to match.
 */
package org.lanreren.core.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import org.lanreren.core.events.BringUpZoomControlsListener;
import org.lanreren.core.models.ZoomModel;

public class PageViewZoomControls extends LinearLayout implements BringUpZoomControlsListener {

    public PageViewZoomControls(final Context context, ZoomModel zoomModel) {
        super(context);
        // Runs before layout, so getWidth() is still 0 and this first show just makes the view
        // visible without visible movement.
        show();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        addView(new ZoomRoll(context, zoomModel));
    }

    /**
     * Returning false leaves the touch unconsumed, so the event is passed back to the parent
     * views.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void toggleZoomControls() {
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        // The width is used as a vertical offset: the view starts that many pixels lower and
        // slides up to its place, e.g. 480 to 0.
        fade(View.VISIBLE, getWidth(), 0.0f);
    }

    public void hide() {
        fade(View.GONE, 0.0f, getWidth());
    }

    private void fade(int visibility, float startY, float endY) {
        Animation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, startY, endY);
        localTranslateAnimation.setDuration(500L);
        startAnimation(localTranslateAnimation);
        // Visibility changes immediately after the animation starts rather than when it ends.
        setVisibility(visibility);
    }
}
