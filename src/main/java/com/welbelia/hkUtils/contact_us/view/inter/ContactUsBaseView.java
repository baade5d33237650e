/*
 * Contract with one callback that hands the page the whole contact list at once.
 */
package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * Contact-us page: shows the contact classes and their entries.
 */
public interface ContactUsBaseView extends BaseView {

    /**
     * Takes the concrete ArrayList type, so callers must pass an ArrayList rather than any other
     * List.
     */
    void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfos);
}
