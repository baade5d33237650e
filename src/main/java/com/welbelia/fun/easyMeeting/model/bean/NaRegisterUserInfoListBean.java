/*
 * Describes one question of a registration form: its type, label, image, answer content, required
 * flag, length limit and, for choice questions, a list of option items. getQuestionnaireType turns
 * the text PropertyType into one of the int constants so callers can switch on a number. Content
 * and several attributes have setters, so the answer can be written back into the same object.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NaRegisterUserInfoListBean implements Serializable {


    /**
     * These are the int codes returned by getQuestionnaireType, each matching the PROPERTY_TYPE_
     * text in the same position below.
     */
    public static final int QUESTIONNAIRE_TYPE_1_TEXT = 1;//1 text
    public static final int QUESTIONNAIRE_TYPE_2_EMAIL = 2;//2 email
    public static final int QUESTIONNAIRE_TYPE_3_TELPHONE = 3;//3 telphone
    public static final int QUESTIONNAIRE_TYPE_4_TEXTAREA = 4;//4 textarea
    public static final int QUESTIONNAIRE_TYPE_5_RADIO = 5;//5 Radio
    public static final int QUESTIONNAIRE_TYPE_6_CHECKBOX = 6;//6 Checkbox
    public static final String PROPERTY_TYPE_TEXT = "Text";
    public static final String PROPERTY_TYPE_EMAIL = "Email";
    public static final String PROPERTY_TYPE_TELPHONE = "Telphone";
    public static final String PROPERTY_TYPE_TEXTAREA = "TextArea";
    public static final String PROPERTY_TYPE_RADIO = "Radio";
    public static final String PROPERTY_TYPE_CHECKBOX = "Checkbox";

    long TemplatePropertyId;	//	Num	ID
    long TemplateId;
    String ImageUrl;	//	string	图片地址
    String PropertyName;	//	string	展示给用户的名称
    String PropertyType;	//	string	详见A项列表
    String Content;	//	Text/Email/Telphone/TextArea 填写的内容
    boolean RequiredNeed;	//	Bool	是否必填；true为必填；false为选填
    int LimitedLength;	//	int	最长输入字数
    ArrayList<NaRegisterQuestionSecondItemBean> ItemList;	//	List	A的内容细分，仅Radio和CheckBox类型时不为空（单选/多选的选项内容）
    String CurrentServerTime;	//	String	当前服务器时间

    /**
     * Compares PropertyType with each PROPERTY_TYPE_ text using case-sensitive equals. "Radio"
     * gives 5, but "radio" or any unknown text falls back to 1, the text type. Since equals is
     * called on PropertyType itself, a null type throws NullPointerException.
     */
    public int getQuestionnaireType() {
        int questionnaireType = QUESTIONNAIRE_TYPE_1_TEXT;
        if(PropertyType.equals(PROPERTY_TYPE_TEXT)){
            questionnaireType = QUESTIONNAIRE_TYPE_1_TEXT;
        }else if(PropertyType.equals(PROPERTY_TYPE_EMAIL)){
            questionnaireType = QUESTIONNAIRE_TYPE_2_EMAIL;
        }else if(PropertyType.equals(PROPERTY_TYPE_TELPHONE)){
            questionnaireType = QUESTIONNAIRE_TYPE_3_TELPHONE;
        }else if(PropertyType.equals(PROPERTY_TYPE_TEXTAREA)){
            questionnaireType = QUESTIONNAIRE_TYPE_4_TEXTAREA;
        }else if(PropertyType.equals(PROPERTY_TYPE_RADIO)){
            questionnaireType = QUESTIONNAIRE_TYPE_5_RADIO;
        }else if(PropertyType.equals(PROPERTY_TYPE_CHECKBOX)){
            questionnaireType = QUESTIONNAIRE_TYPE_6_CHECKBOX;
        }

        return questionnaireType;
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

    /**
     * Writes the user's answer into the question itself, so the same object carries the form
     * state.
     */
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
     * May return null: the field has no initial value and is set only through setItemList or from
     * outside the class. Per its note, it is filled only for Radio and Checkbox questions.
     */
    public ArrayList<NaRegisterQuestionSecondItemBean> getItemList() {
        return ItemList;
    }

    public void setItemList(ArrayList<NaRegisterQuestionSecondItemBean> itemList) {
        ItemList = itemList;
    }
}
