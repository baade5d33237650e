/*
 * Holds one tile of the shop home middle board, a getter and setter per field; ECHomeView takes a
 * list of these to fill the board.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

import java.io.Serializable;

/**
 * One tile of the shop home middle board (GetHomePageMidBoard). ClassType says what a tap
 * opens, as in HomePageBoardBean.
 */
public class HomePageMidBoardBean implements Serializable {

    private int ClassType;
    /**
     * Read together with ClassType; the bean itself never checks that the pair fits.
     */
    private long PointId;
    private String Title;
    private String SubTitle;
    private String ImageLogo;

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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getImageLogo() {
        return ImageLogo;
    }

    public void setImageLogo(String imageLogo) {
        ImageLogo = imageLogo;
    }
}
