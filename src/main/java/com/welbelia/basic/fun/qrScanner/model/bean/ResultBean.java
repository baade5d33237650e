/*
 * Plain holder that Gson fills through reflection; it has no setters and no constructor logic.
 */
package com.welbelia.basic.fun.qrScanner.model.bean;

import java.io.Serializable;

/**
 * Result of QRCodeScanner, parsed with Gson by field name: ResultType 1 means the code is valid
 * and FileUrl is the page (app page URI or web address) it opens; ResultMessage is shown when
 * given.
 */
public class ResultBean implements Serializable {

    /**
     * The field names must match the JSON keys exactly, capitals included; a renamed field stays
     * at its default after parsing.
     */
    private int ResultType;
    private String ResultMessage;
    private String FileUrl;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getFileUrl() {
        return FileUrl;
    }
}
