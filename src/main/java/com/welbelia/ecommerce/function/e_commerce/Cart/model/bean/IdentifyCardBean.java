/*
 * Holds a name and an identity number; ShopCartDataManager stores and restores it as Gson JSON.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart.model.bean;

public class IdentifyCardBean {
    /**
     * Gson uses these field names as the stored JSON keys, so renaming a field leaves earlier
     * saved records unreadable for that field.
     */
    String IdentifyName;
    String IdentifyNumber;

    public IdentifyCardBean(String identifyName, String identifyNumber) {
        this.IdentifyName = identifyName;
        this.IdentifyNumber = identifyNumber;
    }

    public String getIdentifyName() {
        return IdentifyName;
    }

    public void setIdentifyName(String identifyName) {
        IdentifyName = identifyName;
    }

    public String getIdentifyNumber() {
        return IdentifyNumber;
    }

    public void setIdentifyNumber(String identifyNumber) {
        IdentifyNumber = identifyNumber;
    }
}
