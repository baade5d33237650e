/*
 * Adds to ContactUsBaseView a way to get the current user, typed by U.
 */
package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;

/**
 * Contact-us page that asks for the list on behalf of the logged-in user.
 *
 * @param <U> the user type of the page
 */
public interface ContactUsUserView<U extends UserInterface> extends ContactUsBaseView {

    /**
     * Declares UserNotLoginException for the case with no logged-in user, instead of returning
     * null.
     */
    U getUser_2() throws UserNotLoginException;
}
