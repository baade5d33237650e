/*
 * Pairs a list of reviews with a separate total review count.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackListItemBean implements Serializable {

    private int FeedbackCount;      // 总用户的评论数量
    /**
     * This list is stored as given. FeedbackCount is set on its own and is never derived from the
     * list's size.
     */
    private ArrayList<FeedbackBean> Feedbacklt;

    public int getFeedbackCount() {
        return FeedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        FeedbackCount = feedbackCount;
    }

    public ArrayList<FeedbackBean> getFeedbacklt() {
        return Feedbacklt;
    }

    public void setFeedbacklt(ArrayList<FeedbackBean> feedbacklt) {
        Feedbacklt = feedbacklt;
    }
}
