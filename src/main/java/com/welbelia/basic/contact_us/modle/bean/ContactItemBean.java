/*
 * One contact entry inside a contact class: its id, the class it belongs to, a type and display
 * text, with field names matching the JSON keys Gson fills. The CONTACT_TYPE constants are the
 * values the presenters match in chooseObj8Position8ContactItemType, where any other type is
 * handled like Tel.
 */
package com.welbelia.basic.contact_us.modle.bean;

import java.io.Serializable;

public class ContactItemBean implements Serializable{
    public static final String CONTACT_TYPE_TEL = "Tel";
    public static final String CONTACT_TYPE_ADDRESS = "Address";
    public static final String CONTACT_TYPE_FAX = "Fax";
    public static final String CONTACT_TYPE_MAIL = "Mail";
    public static final String CONTACT_TYPE_OFFICE_HOURS = "OfficeHours";
    public static final String CONTACT_TYPE_WEBURL = "Weburl";

    int ContactID;
    /**
     * Held as a String here, while ContactUsInfo keeps its class id as an int.
     */
    String ContactClassID;

    //ANDROID客户端设置类型 Tel，Address，Mail，Fax，OfficeHours，Weburl
    String ContactType;

    /**
     * Text the presenters return for entry rows.
     */
    String ContactName;

    public ContactItemBean(int contactID, String contactClassID, String contactType, String contactName) {
        ContactID = contactID;
        ContactClassID = contactClassID;
        ContactType = contactType;
        ContactName = contactName;
    }

    public int getContactID() {
        return ContactID;
    }

    public String getContactClassID() {
        return ContactClassID;
    }

    public String getContactType() {
        return ContactType;
    }

    public String getContactName() {
        return ContactName;
    }
}
