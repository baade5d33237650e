/*
 * Lets a paged list record where each object sits through the page and row setter pairs, and
 * supplies the start tag and id string that other code keys on.
 */
package com.welbelia.Module.moduleImpl.model.buzObj;

/**
 * 分頁列表中的業務對象：MultiPageBuzObjDataSet 寫入它所在的頁數和在頁中的行號，
 * BaseBuzObjDataManager 以 getIdStr 為鍵緩存詳情。
 */
public interface PageBuzObj {

    /**
     * 所在的頁數
     */
    int getPagination();

    void setPagination(int pagination);

    /**
     * 在所在頁中的行號（從1開始）
     */
    int getRowNumber();

    void setRowNumber(int rowNumber);

    /**
     * 刷新列表時作為開始標誌（例如服務器時間）
     */
    String getStartTag();

    /**
     * 對象的id
     */
    String getIdStr();
}
