/*
 * Holds one trade-other-info record (id, name, content, server time) together with the paging
 * position that PageBuzObj requires. The record's id also serves as its item id, and the server
 * time also serves as its start tag, so the paging keys come straight from the loaded data. In the
 * shown code, only the two-argument constructor and the pagination setters assign fields.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class TradeOtherInfoBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION    = "LOCAL_ADDITION_ID_TradeOtherInfo";

    private String TradeOtherInfoId;
    private String Name;
    private String Content;
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public TradeOtherInfoBean() {
    }

    public TradeOtherInfoBean(String tradeotherinfoId, String name) {
        this.TradeOtherInfoId = tradeotherinfoId;
        Name = name;
    }

    /**
     * Returns a blank instance: every string field is null and both paging counters are zero.
     */
    public static TradeOtherInfoBean newAdditionInstance(){
        return new TradeOtherInfoBean();
    }


    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getTradeOtherInfoId() {
        return TradeOtherInfoId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The start tag is the raw server time string, so it is null whenever that field was never
     * filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * The id string doubles as the identifier used by the paging contract.
     */
    @Override
    public String getIdStr() {
        return TradeOtherInfoId;
    }


    public String getContent() {
        return Content;
    }
}
