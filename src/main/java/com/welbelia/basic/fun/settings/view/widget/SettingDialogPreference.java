/*
 * A concrete subclass of the abstract DialogPreference that adds no behaviour. Preference XML
 * inflation uses the two-argument constructor.
 */
package com.welbelia.basic.fun.settings.view.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SettingDialogPreference extends DialogPreference {
    public SettingDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
