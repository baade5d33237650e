/*
 * Groups a named contact class with its contacts. The presenters index this list by position, so
 * its order is the display order.
 */
package com.welbelia.hkUtils.contact_us.modle.bean;

import java.util.ArrayList;

public class ContactUsInfo {
    public int getContactClassID() {
        return ContactClassID;
    }

    public String getContactClassName() {
        return ContactClassName;
    }

    public ArrayList<ContactItemBean> getContact() {
        return Contact;
    }

    /**
     * The list reference is stored as given, not copied.
     */
    public ContactUsInfo(int contactClassID, String contactClassName, ArrayList<ContactItemBean> contact) {
        ContactClassID = contactClassID;
        ContactClassName = contactClassName;
        Contact = contact;
    }

    int ContactClassID;
    String ContactClassName;
    ArrayList<ContactItemBean> Contact;
}
