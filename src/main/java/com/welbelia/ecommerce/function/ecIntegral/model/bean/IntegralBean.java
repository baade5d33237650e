/*
 * Holds two name strings; the English name can be set and read, the Chinese one only read.
 */
package com.welbelia.ecommerce.function.ecIntegral.model.bean;

public class IntegralBean
{
    private String EngName;
    private String ChiName;

    public String getChiName() {return ChiName;}

    public void setEngName(String name) {this.EngName = name;}

    public String getEngName() {return EngName;}
}
