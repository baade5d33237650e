/*
 * Holds one option under a registration question, such as a radio or checkbox choice. It carries
 * the option's display name, content, type, required flag, length limit and the id of the item it
 * belongs to. Paired getters and setters let it be filled from data or built locally.
 * NaRegisterUserInfoListBean keeps a list of these as its ItemList, and ParentTemplatePropertyId
 * is the only field that links items into levels.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;

public class NaRegisterQuestionSecondItemBean implements Serializable {


    long TemplatePropertyId;	//	Num	ID
    String PropertyName;	//	string	展示给用户的名称
    String Content;	//	String	选项具体内容
    String PropertyType;	//	String	详见A项列表
    boolean RequiredNeed;	//	bool	是否必填
    /**
     * Defaults to 0 when unset, and nothing in this class checks Content against it.
     */
    int LimitedLength;	//	int	最长输入字数
    long ParentTemplatePropertyId;	//	Num	上一项的ID,如果为0，则是第一级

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
