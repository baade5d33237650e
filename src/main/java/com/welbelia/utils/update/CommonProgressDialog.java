package com.welbelia.utils.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog for downloads: message, horizontal or spinner style (setProgressStyle), maximum
 * and current progress, with the percent and the "progress/max" numbers shown under the bar.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
