/*
 * No code here assigns type, so any value other than the default 0 must be set from outside, such
 * as by reflective parsing.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

/**
 * Result of an address change (add, update, delete, set default). The server answers with the
 * result type code; it reads 0 when the reply carries no body.
 */
public class ResultTypeBean {

    private int type;

    public int getType() {
        return type;
    }
}
