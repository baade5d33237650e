/*
 * Holds only the keyword, which is fixed at construction because the class has no setter.
 */
package com.welbelia.fun.reportRepair.malfunctionStaff.model.bean;

/**
 * One keyword the user searched staff for, kept so it can be offered again.
 */
public class InputRecordBean {

    private String Keyword;

    public InputRecordBean(String keyword) {
        Keyword = keyword;
    }

    public String getKeyword() {
        return Keyword;
    }
}
