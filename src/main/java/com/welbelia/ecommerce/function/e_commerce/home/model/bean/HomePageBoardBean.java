/*
 * Holds one entry of the home ad board: the section it leads to, a target id, an image and a
 * title. The CLASS_TYPE constants name the ClassType values used for sections; 8, 9 and 12 have no
 * constant here.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

/**
 * @描述 : 主页广告板块 bean
 */

public class HomePageBoardBean {

    /**
     * 去店逛逛
     */
    public static final int CLASS_TYPE_GO_SHOP = 1;
    /**
     * 便民信息
     */
    public static final int CLASS_TYPE_BIAN_MIN = 2;
    /**
     * E焖煮
     */
    public static final int CLASS_TYPE_E_COOK = 3;
    /**
     * 积分商城
     */
    public static final int CLASS_TYPE_INTEGRAL_MALL = 4;
    /**
     * 生活团购
     */
    public static final int CLASS_TYPE_HK_GOOD = 5;
    /**
     * 生鲜宅配
     */
    public static final int CLASS_TYPE_FRESH = 6;
    /**
     * 小区优惠
     */
    public static final int CLASS_TYPE_CVS = 7;

    public static final int CLASS_TYPE_HALF_GOOD = 10;
    /**
     * E厨衣组团
     */
    public static final int CLASS_TYPE_KITCHEN = 11;

    public static final int CLASS_TYPE_FINACE = 13;

    /**
     * Expected to hold one of the CLASS_TYPE values; nothing here checks that.
     */
    public int ClassType;
    public long PointId;
    public String ImageLogo;
    public String Title;

    /**
     * Every field keeps its default until set: ClassType and PointId start at 0, ImageLogo and
     * Title at null.
     */
    public HomePageBoardBean() {
    }

    /**
     * Fields are public and also reachable through these accessors, so both paths read and write
     * the same values.
     */
    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public String getImageLogo() {
        return ImageLogo;
    }

    public void setImageLogo(String imageLogo) {
        ImageLogo = imageLogo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
