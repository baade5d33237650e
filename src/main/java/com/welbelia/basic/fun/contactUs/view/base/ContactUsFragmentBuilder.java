/*
 * Makes every contact-us page builder use ContactUsActivity.mContainerResID as its container, so
 * changing that static field moves all of them; everything else comes from FragmentBuilder.
 */
package com.welbelia.basic.fun.contactUs.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the contact-us pages; every page goes into ContactUsActivity's container.
 */
public abstract class ContactUsFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    protected ContactUsFragmentBuilder() {
    }

    public ContactUsFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return ContactUsActivity.mContainerResID;
    }
}
