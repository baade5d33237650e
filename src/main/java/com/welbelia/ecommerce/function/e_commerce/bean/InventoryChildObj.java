/*
 * An immutable pair of a spec-name id and a spec name, fixed when the object is built.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class InventoryChildObj implements Serializable {

    private long SpecNameId;
    private String SpecName;

    public InventoryChildObj(long specNameId, String specName) {
        SpecNameId = specNameId;
        SpecName = specName;
    }

    public long getSpecNameId() {
        return SpecNameId;
    }

    public String getSpecName() {
        return SpecName;
    }
}
