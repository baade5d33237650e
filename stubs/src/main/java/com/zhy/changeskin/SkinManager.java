/*
 * Stand-in for ChangeSkin (com.zhy.changeskin, skin switching, not served by any registry). There
 * is no skin plugin here, so the skin is the app's own resources: views tagged
 * "skin:<resource name>:<attribute>" (attribute background, textColor or src; several tags joined
 * by "|") get the named resource applied, and getResourceManager() looks resources up by name.
 * Only the members the app uses.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final String TAG_PREFIX = "skin:";
    private static final SkinManager sInstance = new SkinManager();

    private Context mContext;
    private final List<Activity> mActivities = new ArrayList<>();

    public static SkinManager getInstance() {
        return sInstance;
    }

    private void keepContext(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Keeps the activity (for later skin changes) and applies the skin to its views. */
    public void register(Activity activity) {
        keepContext(activity);
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        View lDecor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        if (lDecor != null) {
            applySkin(lDecor);
        }
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /** Applies the skin to all views of the activity. */
    public void apply(Activity activity) {
        keepContext(activity);
        View lDecor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (lDecor != null) {
            applySkin(lDecor);
        }
    }

    /** Applies the skin to the view and its descendants. */
    public void applySkin(View view) {
        if (view == null) {
            return;
        }
        keepContext(view.getContext());
        Object lTag = view.getTag();
        if (lTag instanceof String && ((String) lTag).startsWith(TAG_PREFIX)) {
            for (String lPart : ((String) lTag).split("\\|")) {
                applyTag(view, lPart);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup lGroup = (ViewGroup) view;
            for (int i = 0; i < lGroup.getChildCount(); i++) {
                applySkin(lGroup.getChildAt(i));
            }
        }
    }

    private void applyTag(View view, String tag) {
        String[] lItems = tag.split(":");
        if (lItems.length != 3 || !"skin".equals(lItems[0])) {
            return;
        }
        ResourceManager lResources = new ResourceManager(view.getContext());
        String lName = lItems[1];
        switch (lItems[2]) {
            case "background":
                if (lResources.hasColor(lName)) {
                    view.setBackgroundColor(lResources.getColor(lName));
                } else if (lResources.getDrawableByName(lName) != null) {
                    view.setBackground(lResources.getDrawableByName(lName));
                }
                break;
            case "textColor":
                if (view instanceof TextView && lResources.hasColor(lName)) {
                    ((TextView) view).setTextColor(lResources.getColorStateList(lName));
                }
                break;
            case "src":
                if (view instanceof ImageView && lResources.getDrawableByName(lName) != null) {
                    ((ImageView) view).setImageDrawable(lResources.getDrawableByName(lName));
                }
                break;
            default:
                break;
        }
    }

    /** Resources of the current skin, looked up by name. */
    public ResourceManager getResourceManager() {
        if (mContext == null) {
            throw new IllegalStateException("SkinManager has no context yet: register an activity or apply a skin first");
        }
        return new ResourceManager(mContext);
    }
}
