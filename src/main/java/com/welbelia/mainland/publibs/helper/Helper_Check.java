/*
 * Validates that EditText fields are filled in before a form is used. The first empty field found
 * shows a single message through Toast.Short, and the methods return false; otherwise they return
 * true.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.welbelia.mainland.publibs.R;
import com.welbelia.utils.resource.Toast;

public class Helper_Check {
    public static boolean checkNull(Context context,EditText... editTexts) {
        // With no fields passed, the loop never runs and the result is true.
        boolean flag = true;
        for(EditText editText:editTexts){
            String s = editText.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.Short(context, context.getString(R.string.please_fill_complete_info));
                flag = false;
                // Stopping at the first empty field means at most one message is shown, however
                // many fields are blank.
                break;
            }
        }
        return flag;
    }

    public static boolean checkNull(Context context,String toastMessage,EditText... editTexts) {
        boolean flag = true;
        for(EditText editText:editTexts){
            String s = editText.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.Short(context, toastMessage);
                flag = false;
                break;
            }
        }
        return flag;
    }
    /**
     * This checks a single field. A call with exactly one EditText after the message binds to this
     * overload rather than the varargs one.
     */
    public static boolean checkNull(Context context,String toastMessage,EditText editText) {
        boolean flag = true;
            String s = editText.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.Short(context, toastMessage);
                flag = false;
            }
        return flag;
    }
}
