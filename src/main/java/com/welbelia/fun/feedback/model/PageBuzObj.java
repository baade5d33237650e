/*
 * Contract a paged list item meets: two position fields the data set writes, and a read-only start
 * tag it reads back.
 */
package com.welbelia.fun.feedback.model;

/**
 * An object of a paged list: MultiPageBuzObjDataSet writes the page it is on and its row in that
 * page, and uses the first object's start tag (e.g. the server time) when it asks for later pages.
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
}
