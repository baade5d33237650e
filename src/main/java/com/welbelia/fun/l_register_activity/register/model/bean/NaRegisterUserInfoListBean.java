/*
 * Describes one question of a registration form: its template ids, label, Content, input type,
 * required flag, length limit and a list of second-level items. getQuestionnaireType turns the
 * PropertyType string into one of the QUESTIONNAIRE_TYPE_ int codes, so callers can switch on an
 * int. Every field except CurrentServerTime has a setter, so the bean can be edited as well as
 * read.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NaRegisterUserInfoListBean implements Serializable {

    long TemplatePropertyId;
    long TemplateId;
    String PropertyName;
    String Content;
    String PropertyType;
    boolean RequiredNeed;
    int LimitedLength;

    /**
     * This holds NaRegisterQuestionSecondItemBean entries; this class only stores and returns the
     * list and never reads its items.
     */
    ArrayList<NaRegisterQuestionSecondItemBean> ItemList;
    String CurrentServerTime;
    String ImageUrl;

    /**
     * These are the codes returned by getQuestionnaireType, each paired by position with a
     * PROPERTY_TYPE_ string below.
     */
    public static final int QUESTIONNAIRE_TYPE_0_NUMBER = 0;
    public static final int QUESTIONNAIRE_TYPE_1_TEXT = 1;
    public static final int QUESTIONNAIRE_TYPE_2_EMAIL = 2;
    public static final int QUESTIONNAIRE_TYPE_3_TELPHONE = 3;
    public static final int QUESTIONNAIRE_TYPE_4_TEXTAREA = 4;
    public static final int QUESTIONNAIRE_TYPE_5_RADIO = 5;
    public static final int QUESTIONNAIRE_TYPE_6_CHECKBOX = 6;

    /**
     * These strings are matched case-sensitively against PropertyType, so "textarea" does not
     * match "TextArea".
     */
    public static final String PROPERTY_TYPE_NUMBER = "Number";
    public static final String PROPERTY_TYPE_TEXT = "Text";
    public static final String PROPERTY_TYPE_EMAIL = "Email";
    public static final String PROPERTY_TYPE_TELPHONE = "Telphone";
    public static final String PROPERTY_TYPE_TEXTAREA = "TextArea";
    public static final String PROPERTY_TYPE_RADIO = "Radio";
    public static final String PROPERTY_TYPE_CHECKBOX = "Checkbox";

    /**
     * PropertyType must be non-null because equals is called on it. The checks run in order and
     * the first exact match wins. For example, "Radio" gives 5, while an unknown value such as
     * "Date" keeps the starting value of 1, the text type.
     */
    public int getQuestionnaireType(){
        int questionnaireType = QUESTIONNAIRE_TYPE_1_TEXT;
        if (PropertyType.equals(PROPERTY_TYPE_NUMBER)) {
            questionnaireType = QUESTIONNAIRE_TYPE_0_NUMBER;
        } else if (PropertyType.equals(PROPERTY_TYPE_TEXT)) {
            questionnaireType = QUESTIONNAIRE_TYPE_1_TEXT;
        } else if (PropertyType.equals(PROPERTY_TYPE_EMAIL)) {
            questionnaireType = QUESTIONNAIRE_TYPE_2_EMAIL;
        } else if (PropertyType.equals(PROPERTY_TYPE_TELPHONE)) {
            questionnaireType = QUESTIONNAIRE_TYPE_3_TELPHONE;
        } else if (PropertyType.equals(PROPERTY_TYPE_TEXTAREA)) {
            questionnaireType = QUESTIONNAIRE_TYPE_4_TEXTAREA;
        } else if (PropertyType.equals(PROPERTY_TYPE_RADIO)) {
            questionnaireType = QUESTIONNAIRE_TYPE_5_RADIO;
        } else if (PropertyType.equals(PROPERTY_TYPE_CHECKBOX)) {
            questionnaireType = QUESTIONNAIRE_TYPE_6_CHECKBOX;
        }
        return questionnaireType;
    }

    public void setTemplatePropertyId(long templatePropertyId) {
        TemplatePropertyId = templatePropertyId;
    }

    public void setTemplateId(long templateId) {
        TemplateId = templateId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public long getTemplatePropertyId() {
        return TemplatePropertyId;
    }

    public long getTemplateId() {
        return TemplateId;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPropertyType() {
        return PropertyType;
    }

    public int getLimitedLength() {
        return LimitedLength;
    }

    public boolean isRequiredNeed() {
        return RequiredNeed;
    }

    public void setRequiredNeed(boolean requiredNeed) {
        RequiredNeed = requiredNeed;
    }

    public void setPropertyType(String propertyType) {
        PropertyType = propertyType;
    }

    public void setLimitedLength(int limitedLength) {
        LimitedLength = limitedLength;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * This returns the stored list itself, so a caller's changes to it affect this bean; it is
     * null if never assigned.
     */
    public ArrayList<NaRegisterQuestionSecondItemBean> getItemList() {
        return ItemList;
    }

    /**
     * The given reference is stored without copying.
     */
    public void setItemList(ArrayList<NaRegisterQuestionSecondItemBean> itemList) {
        ItemList = itemList;
    }
}
