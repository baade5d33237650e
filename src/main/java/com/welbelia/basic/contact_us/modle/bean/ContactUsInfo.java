/*
 * One contact class from the server: id, display name and its list of ContactItemBean entries,
 * filled by Gson through matching field names; a reply without a Contact key leaves that list
 * null.
 */
package com.welbelia.basic.contact_us.modle.bean;

import java.util.ArrayList;

public class ContactUsInfo {
    int ContactClassID;
    String ContactClassName;
    ArrayList<ContactItemBean> Contact;

    public int getContactClassID() {
        return ContactClassID;
    }

    public String getContactClassName() {
        return ContactClassName;
    }

    public ArrayList<ContactItemBean> getContact() {
        return Contact;
    }

    public ContactUsInfo(int contactClassID, String contactClassName, ArrayList<ContactItemBean> contact) {
        ContactClassID = contactClassID;
        ContactClassName = contactClassName;
        Contact = contact;
    }
}
