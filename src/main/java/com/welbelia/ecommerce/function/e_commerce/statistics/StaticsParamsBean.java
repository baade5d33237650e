/*
 * Plain serialisable holder with one getter and setter per field; StaticsParamsFactory fills both
 * in one step, and nothing here checks the type or the title.
 */
package com.welbelia.ecommerce.function.e_commerce.statistics;

import java.io.Serializable;

/**
 * What a visit statistic (DoVisit) records: the page type and its title.
 */
public class StaticsParamsBean implements Serializable {

    private long Type;
    private String Title;

    public long getType() {
        return Type;
    }

    public void setType(long type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
