/*
 * Holds one product review as read back for display: the reviewer, star score, text, the shop's
 * reply, the review and reply times, and any attached images. All fields are plain getters and
 * setters with no checks. Here the product, user and shop ids are int, while Feedback4UploadBean
 * keeps them as long. Because it is Serializable, it can be stored or passed whole, nested inside
 * FeedbackListItemBean or OneFeedbackBean.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品评论bean
 */
public class FeedbackBean implements Serializable {


    /**
     * The reviewer's avatar value; it has no initializer, so it is null until set.
     */
    private String Avator;
    private int PointId;        //商品id
    private int UserId;         //用户id
    private String UserName;    //用户名
    private int Score;          //为正整形  评论的星级
    private String Feedback;    //评论内容
    private String CommentByShop;   //商家回复
    private String FeedbackTime;    //评论时间
    private String CommentTime;     //商家回复时间
    private int ShopUserId;         //商家id
    private String ShopUserName;    //商家姓名
    private String CurrentServerTime; //当前的服务器时间

    /**
     * Has no initializer, so it is null until setImages is called. It uses the ImageBean from this
     * package, which has a one-argument constructor.
     */
    private ArrayList<ImageBean> images;//  评论包含的图片信息。

    public int getPointId() {
        return PointId;
    }

    public void setPointId(int pointId) {
        PointId = pointId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getCommentByShop() {
        return CommentByShop;
    }

    public void setCommentByShop(String commentByShop) {
        CommentByShop = commentByShop;
    }

    public String getFeedbackTime() {
        return FeedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        FeedbackTime = feedbackTime;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public int getShopUserId() {
        return ShopUserId;
    }

    public void setShopUserId(int shopUserId) {
        ShopUserId = shopUserId;
    }

    public String getShopUserName() {
        return ShopUserName;
    }

    public void setShopUserName(String shopUserName) {
        ShopUserName = shopUserName;
    }

    /**
     * Returns the stored list itself, so any change to it also changes this bean.
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<ImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public String getAvator() {
        return Avator;
    }

    public void setAvator(String avator) {
        Avator = avator;
    }
}
