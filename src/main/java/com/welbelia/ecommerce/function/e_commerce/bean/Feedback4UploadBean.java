/*
 * Gathers one product review for upload. The constructor fills it from the signed-in user, the
 * order, the order's shop and the reviewed product. Server image URLs are added one at a time
 * through addImageUrl, which keeps mImageUrlList and rebuilds the images list of ImageBean from it
 * on every call. Local bitmap paths and ImageObj pairs are only stored here for callers to read
 * back. cloneSelf copies the review fields, but not the local paths, URL list or ImageObj list.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.image_module.bean.ImageBean;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Feedback4UploadBean {

    /**
     * These defaults, including a score of 5, apply only to instances made through the private
     * constructor used by cloneSelf.
     */
    private long PointId = 0;
    private String UserId = "";
    private String Avator = "";
    private String UserName = "";
    private int Score = 5;
    private String Feedback = "";
    private ArrayList<ImageBean> images = new ArrayList<>();
    private long ShopUserId;
    private String ShopUserName;

    private ArrayList<String> mLocalBitmapPathList;
    /**
     * 新增完照片id后的photoUrl
     */
    private ArrayList<String> mImageUrlList;

    private ArrayList<ImageObj> mImageObjs;

    private Feedback4UploadBean() {
    }

    /**
     * @param orderProduct   评论的product
     */
    public Feedback4UploadBean(String feedbackString, User user, OrderBean orderBean, OrderProduct orderProduct) {
        PointId = orderProduct.getProductId();
        UserId = user.getUserId();
        final String lBuyerUserName = orderBean.getBuyerUserName();
        UserName = lBuyerUserName;
        Avator = user.getAvator();
        ShopUserId = orderBean.getShop().getShopId();
        ShopUserName = orderBean.getShop().getShopName();
        Feedback = feedbackString;
        Score = 5;
    }

    public String getFeedback() {
        return Feedback;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public void setLocalBitmapPathList(ArrayList<String> localBitmapPathList) {
        mLocalBitmapPathList = localBitmapPathList;
    }

    public void setImageUrlList(ArrayList<String> imageUrlList) {
        mImageUrlList = imageUrlList;
    }

    public ArrayList<String> getLocalBitmapPathList() {
        return mLocalBitmapPathList;
    }

    /**
     * Creates the URL list on the first call. It then rebuilds images from the whole list each
     * time, so after three calls images holds three beans in the order they were added.
     */
    public void addImageUrl(String imgUrl) {
        if (mImageUrlList == null)
            mImageUrlList = new ArrayList<>();
        mImageUrlList.add(imgUrl);
        images = calImageUrl(mImageUrlList);
    }

    /**
     * Each bean gets the URL and a null second argument, and the order of the input list is kept.
     */
    private ArrayList<ImageBean> calImageUrl(List<String> imgStringList) {
        final ArrayList<ImageBean> lImageBeanArrayList = new ArrayList<>();
        for (String lS : imgStringList) {
            lImageBeanArrayList.add(new ImageBean(lS,null));
        }
        return lImageBeanArrayList;
    }

    /**
     * 浅拷贝，拷贝后可单独修改，但有些属性的修改是全局的
     */
    public Feedback4UploadBean cloneSelf() {
        final Feedback4UploadBean lFeedback4UploadBean = new Feedback4UploadBean();
        lFeedback4UploadBean.PointId = PointId;
        lFeedback4UploadBean.UserId = UserId;
        lFeedback4UploadBean.Avator = Avator;
        lFeedback4UploadBean.Score = Score;
        lFeedback4UploadBean.UserName = UserName;
        lFeedback4UploadBean.Feedback = Feedback;
        lFeedback4UploadBean.images = images;
        lFeedback4UploadBean.ShopUserId = ShopUserId;
        lFeedback4UploadBean.ShopUserName = ShopUserName;
        return lFeedback4UploadBean;
    }

    public ArrayList<ImageObj> getImageObjs() {
        return mImageObjs;
    }

    public void setImageObjs(ArrayList<ImageObj> imageObjs) {
        mImageObjs = imageObjs;
    }

    /**
     * 本地图片路径与上传后服务器图片路径
     */
    public static class ImageObj {

        private String mServerImageUrl;
        private String mLocalImageUrl;

        public ImageObj(String localImageUrl) {
            mLocalImageUrl = localImageUrl;
        }

        public void setServerImageUrl(String serverImageUrl) {
            mServerImageUrl = serverImageUrl;
        }

        public String getLocalImageUrl() {
            return mLocalImageUrl;
        }

        public String getServerImageUrl() {
            return mServerImageUrl;
        }
    }

}
