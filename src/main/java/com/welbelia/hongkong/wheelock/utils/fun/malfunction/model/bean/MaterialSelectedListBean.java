/*
 * Serializable holder for one selected material: its class and type names, material ID, unit price
 * as BigDecimal and count, with plain accessors.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Fields have package access, so other classes in this package can read and write them directly
 * without the setters.
 */
public class MaterialSelectedListBean implements Serializable {
    // 分类名称
    String mClassName;
    // 类别名称
    String mTypeName;
    // 物料主表ID
    String mMaterialId;
    // 物料单价
    BigDecimal mMaterialPrice;
    // 物料个数
    int mMaterialCnt;

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getMaterialId() {
        return mMaterialId;
    }

    public void setMaterialId(String mMaterialId) {
        this.mMaterialId = mMaterialId;
    }

    public BigDecimal getMaterialPrice() {
        return mMaterialPrice;
    }

    public void setMaterialPrice(BigDecimal mMaterialPrice) {
        this.mMaterialPrice = mMaterialPrice;
    }

    public int getMaterialCnt() {
        return mMaterialCnt;
    }

    public void setMaterialCnt(int mMaterialCnt) {
        this.mMaterialCnt = mMaterialCnt;
    }
}
