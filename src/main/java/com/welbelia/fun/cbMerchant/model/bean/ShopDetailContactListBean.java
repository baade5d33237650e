/*
 * Serializable row for one contact entry on a shop detail screen. It holds text, a drawable
 * resource id, and a selection flag that starts false; the flag is the only field with a setter,
 * so text and icon are fixed at construction.
 */
package com.welbelia.fun.cbMerchant.model.bean;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class ShopDetailContactListBean implements Serializable {

    String ContactContent;
    boolean Selected;
    @DrawableRes
    int DrawableResId;

    public ShopDetailContactListBean(String contactContent, int drawableResId) {
        ContactContent = contactContent;
        DrawableResId = drawableResId;
        Selected = false;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getContactContent() {
        return ContactContent;
    }

    @DrawableRes
    public int getDrawableResId() {
        return DrawableResId;
    }
}
