/*
 * Outcome of the activity e-mail request, handed to CbNewsOperationsView.showEditNaSuccUi; the
 * fields are private and have no setters.
 */
package com.welbelia.fun.cbNews.model.bean;

/**
 * Reply of SendEmailForActivityVJ: "ResultType" 0 failed, 1 succeeded, 2 error.
 */
public class ResultBean {

    private int ResultType;
    private String ResultMessage;

    public ResultBean() {
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
