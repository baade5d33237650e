/*
 * Serializable bean for one repair class. It holds its own id, the id of its parent type, a name
 * and an optional property code.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.model.bean;

import java.io.Serializable;

/**
 * One repair class under a repair type (the second level of GetReportRepairClassList). The field
 * names are the service's JSON keys.
 */
public class MalfunctionClassBean implements Serializable {

    private int ReportRepairClassId;
    private int ReportRepairTypeId;
    private String Name;
    private String PropertyCode;

    /**
     * Leaves both ids at 0 and the strings null.
     */
    public MalfunctionClassBean() {
    }

    /**
     * Builds a class in code; PropertyCode is left null here.
     */
    public MalfunctionClassBean(int malfunctionClassId, int malfunctionTypeId, String name) {
        ReportRepairClassId = malfunctionClassId;
        ReportRepairTypeId = malfunctionTypeId;
        Name = name;
    }

    /**
     * The getter names differ from the field names; the fields keep the service's names.
     */
    public int getMalfunctionClassId() {
        return ReportRepairClassId;
    }

    /**
     * The type (first level) the class belongs to.
     */
    public int getMalfunctionTypeId() {
        return ReportRepairTypeId;
    }

    public String getName() {
        return Name;
    }

    /**
     * The kind of property the class applies to, as the service sends it; null when it applies to
     * every property.
     */
    public String getPropertyCode() {
        return PropertyCode;
    }
}
