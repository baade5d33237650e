/*
 * Callbacks a message view gets from its presenter: open a message's images full screen from a
 * chosen index, or open a given user's circle.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * What every view that shows a message offers: its images full screen and its owner's circle.
 */
public interface ScMessageRelatedView extends BaseView {

    /**
     * @param imgPosition 0-based index in messageImageList of the image shown first
     */
    void showSelectedMessageImageUiAction(ArrayList<String> messageImageList, int imgPosition);

    void showUserPcUiAction(String userId);
}
