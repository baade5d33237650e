/*
 * Holds one sample record as a page business object: SampleId, ChiName and CurrentServerTime, plus
 * the page and row position that a multi-page cache sets on it. CurrentServerTime also serves as
 * the start tag, and SampleId is what getIdStr reports.
 */
package com.welbelia.fun.l_register_activity.sample.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class SampleBean implements PageBuzObj {

    /**
     * Sentinel id that SampleDetail4EditingPresenter compares by value to tell a locally added
     * object from one loaded by id.
     */
    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";

    // 当SampleBean使用多页数据缓存时，需要标注页码信息
    private int mPagination;
    /**
     * Paired with mPagination; both stay 0 until their setters are called.
     */
    private int mRowNumber;

    private String SampleId;
    private String ChiName;
    private String CurrentServerTime;

    public String getChiName() {
        return ChiName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The start tag is the server time string, so it is null on a bean made by
        // newAdditionInstance.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return SampleId;
    }

    /**
     * @return 远程数据的添加用
     */
    public static SampleBean newAdditionInstance() {
        // Every field keeps its default, so the strings are null and the page and row are 0.
        return new SampleBean();
    }
}
