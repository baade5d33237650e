/*
 * Checks whether a string is a mobile number, and places a phone call directly through an
 * ACTION_CALL intent.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.utils.resource.Toast;

public class Helper_Phone {
    public static boolean isMobileNO(String mobiles) {
        // The pattern is a 1 followed by ten digits, and matches requires the whole string to fit.
        // For example, "13800000000" passes, while "138000000000" with 12 digits fails.
        String telRegex = "[1]\\d{10}";
        if(TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }
    /**
     * The number must be non-null. ACTION_CALL needs the CALL_PHONE permission to be granted.
     */
    public static void dialImmediate(Context context, String num) {
        if(num.equals("")) {
            Toast.Short(context, "电话号码不可用");
        } else {
            String[] items = num.split(",");
            // Text made only of commas splits into an empty array and gets the message. Any other
            // text is dialled whole, commas included.
            switch(items.length) {
                case 0:
                    Toast.Short(context, "电话号码不可用");
                    break;
                default:
                    Uri uri = Uri.parse("tel:" + num);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
