/*
 * Collects the flat fields of a fault report, either from contact details alone or copied from a
 * MalfunctionBean. The bean path turns the three selected class slots into ids and replaces an
 * empty or null title with "N/A". It also stores whatever getContactSalutationId returns as Sex.
 */
package com.welbelia.fun.feedback.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class MalfunctionUploader {
    /*
    Title : 标题
    MalfunctionClassId1 ：故障大类一分类值
    MalfunctionClassId2:故障大类二分类值
    MalfunctionClassId3:故障大类三分类值
    ContactNumber : 联系电话。
    ContactName：联系人。
    ContactEmailAddress : 联系邮箱。
    Sex : 性别。
    MalfunctionImage : [
    {
        Content : 图片信息
        ImageUrl : 图片远程路径
        LocalImageUrl：本地图片路径
    }
    ]
     */
    private String Title;
    private Integer MalfunctionClassId1;
    private Integer MalfunctionClassId2;
    private Integer MalfunctionClassId3;
    private String ContactNumber;
    private String ContactName;
    private String ContactEmailAddress;
    private String Sex;
    private ArrayList<MalfunctionBean.MalItemBean> MalfunctionImage;


    /**
     * With this constructor the class ids and Title stay null, and the image list starts empty.
     */
    public MalfunctionUploader(String name, String phone, String sex, String email){
        this.ContactName = name;
        this.ContactNumber = phone;
        this.Sex = sex;
        this.ContactEmailAddress = email;
        this.MalfunctionImage = new ArrayList<>();
    }
    public MalfunctionUploader(MalfunctionBean bean){
        // Unset slots arrive as 0, not null, because the bean getters fall back to 0.
        this.MalfunctionClassId1 = bean.getMalfunctionClassId1();
        this.MalfunctionClassId2=bean.getMalfunctionClassId2();
        this.MalfunctionClassId3=bean.getMalfunctionClassId3();
        this.Title = bean.getTitle();
        this.Title =TextUtils.isEmpty(this.Title) ?  "N/A":this.Title;
        this.ContactName = bean.getContactName();
        this.ContactNumber = bean.getContactNumber();
        this.Sex=bean.getContactSalutationId();
        this.ContactEmailAddress =bean.getContactEmailAddress();
        // This shares the bean's own list, so items added to the bean later also appear here.
        this.MalfunctionImage = bean.getMalfunctionImage();
    }


}
