/*
 * Carries one contact entry as read-only data: a numeric ID, the ID of its class as text, a type
 * string and a display name. It is Serializable and defines the six type strings that the
 * presenters map to per-type choices.
 */
package com.welbelia.hkUtils.contact_us.modle.bean;

import java.io.Serializable;

public class ContactItemBean implements Serializable {

    int ContactID;
    String ContactClassID;
    String ContactType;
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

    /**
     * These are matched exactly and case-sensitively against getContactType(); the presenters
     * handle any other type string like Tel.
     */
    public static final String CONTACT_TYPE_TEL = "Tel";

    public static final String CONTACT_TYPE_ADDRESS = "Address";

    public static final String CONTACT_TYPE_FAX = "Fax";

    public static final String CONTACT_TYPE_MAIL = "Mail";

    public static final String CONTACT_TYPE_OFFICE_HOURS = "OfficeHours";

    public static final String CONTACT_TYPE_WEBURL = "Weburl";

}
