package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.Module.bean.UserInterface;

/**
 * Contact-us page of a module whose pages are typed by their user class.
 *
 * @param <T> the user type of the page
 */
public interface ContactUsBaseViewV2<T extends UserInterface> extends ContactUsBaseView {
}
