/*
 * Holds one second-level item of a registration question, with a getter and a setter for every
 * field, so callers can build or edit it as well as read it. Instances are the entries of
 * NaRegisterUserInfoListBean.ItemList. ParentTemplatePropertyId is stored as given, and nothing
 * here checks it against any other id.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;

public class NaRegisterQuestionSecondItemBean implements Serializable {

    long TemplatePropertyId;
    String PropertyName;
    String Content;
    String PropertyType;
    boolean RequiredNeed;
    /**
     * LimitedLength is stored as given, and this class never checks it against the length of
     * Content.
     */
    int LimitedLength;
    long ParentTemplatePropertyId;

    public long getTemplatePropertyId() {
        return TemplatePropertyId;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public String getContent() {
        return Content;
    }

    public String getPropertyType() {
        return PropertyType;
    }

    public boolean isRequiredNeed() {
        return RequiredNeed;
    }

    public int getLimitedLength() {
        return LimitedLength;
    }

    public long getParentTemplatePropertyId() {
        return ParentTemplatePropertyId;
    }

    public void setTemplatePropertyId(long templatePropertyId) {
        TemplatePropertyId = templatePropertyId;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setPropertyType(String propertyType) {
        PropertyType = propertyType;
    }

    public void setRequiredNeed(boolean requiredNeed) {
        RequiredNeed = requiredNeed;
    }

    public void setLimitedLength(int limitedLength) {
        LimitedLength = limitedLength;
    }

    public void setParentTemplatePropertyId(long parentTemplatePropertyId) {
        ParentTemplatePropertyId = parentTemplatePropertyId;
    }
}
