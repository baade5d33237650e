/*
 * Pairs a single review with the total number of reviews for that product.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class OneFeedbackBean implements Serializable {

    private int FeedbackCount;      // 此商品评论总数
    private FeedbackBean Feedback;

    public int getFeedbackCount() {
        return FeedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        FeedbackCount = feedbackCount;
    }

    public FeedbackBean getFeedback() {
        return Feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        Feedback = feedback;
    }
}
