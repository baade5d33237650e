/*
 * Stand-in for ChangeSkin (com.zhy.changeskin, not served by any registry): resources of the
 * current skin looked up by name (here the app's own resources). Only the members the app uses.
 */
package com.zhy.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceManager {

    private final Context mContext;
    private final Resources mResources;

    ResourceManager(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    private int id(String name, String type) {
        return mResources.getIdentifier(name, type, mContext.getPackageName());
    }

    /** The drawable (or mipmap) with this name, null when there is none. */
    public Drawable getDrawableByName(String name) {
        int lId = id(name, "drawable");
        if (lId == 0) {
            lId = id(name, "mipmap");
        }
        return lId == 0 ? null : ContextCompat.getDrawable(mContext, lId);
    }

    boolean hasColor(String name) {
        return id(name, "color") != 0;
    }

    /** The colour with this name. */
    public int getColor(String name) {
        int lId = id(name, "color");
        if (lId == 0) {
            throw new Resources.NotFoundException("color " + name);
        }
        return ContextCompat.getColor(mContext, lId);
    }

    ColorStateList getColorStateList(String name) {
        return ContextCompat.getColorStateList(mContext, id(name, "color"));
    }
}
