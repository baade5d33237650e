/*
 * Holds the server's answer to a visitor registration or its edit: a result code and message, plus
 * the new registration's key and the content of its pass QR code.
 */
package com.welbelia.fun.visitorregister.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Outcome of a visitor registration (or of an edit of one), parsed by Gson. ResultType 1 is
 * success; a new registration also carries its KeyId and the text of its pass QR code.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * 1 means success; it stays at the default 0 when the response has no ResultType, which counts
     * as failure.
     */
    private int ResultType;
    /**
     * The server's message about the outcome; null when the response has none.
     */
    private String ResultMessage;
    /**
     * Id of the registration that was made
     */
    private String KeyId;
    /**
     * Content of the visitor's pass QR code
     */
    private String QRCodeStr;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    /**
     * Stays null when the response carries no KeyId.
     */
    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }

    /**
     * Stays null when the response carries no QRCodeStr.
     */
    public String getQRCodeStr() {
        return QRCodeStr;
    }

    public void setQRCodeStr(String QRCodeStr) {
        this.QRCodeStr = QRCodeStr;
    }
}
