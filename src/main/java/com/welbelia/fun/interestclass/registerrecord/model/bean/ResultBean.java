/*
 * Carries the server's reply to a booking upload: a result type code, an optional message, and the
 * new booking id. The presenter treats type 1 as success and any other value as failure, and it
 * shows the message when one is present.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private String CourseBookId;//报名ID
    private String ResultMessage;
    private int ResultType;


    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public String getCourseBookId() {
        return CourseBookId;
    }

    public void setCourseBookId(String courseBookId) {
        CourseBookId = courseBookId;
    }


    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }


}
