/*
 * One company as Gson parses it from the server's JSON list, filling CompanyId and CompanyName by
 * field name. The getters only read these fields.
 */
package com.welbelia.fun.companyList.model.bean;

/**
 * 公司列表的一項
 */
public class CompanyBean {
    private long CompanyId;
    private String CompanyName;

    public long getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }
}
