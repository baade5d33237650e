/*
 * Sends one SOAP call with string arguments through MalfunctionUtilsClass.webserviceRequest and
 * extracts the result property named after the method. call returns that text. callForCode parses
 * it as an integer result code. Every failure ends as null, so callers need only one null check.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Shared by the staff action tasks: sends one plain-argument SOAP call and reads its
 * "&lt;method&gt;Result" text.
 */
class LegacyResult {

    private LegacyResult() {
    }

    /**
     * The result text, or null when the call failed or the reply has no result property.
     */
    static String call(String tag, String methodName, String[] paramsNames, String... params) {
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, params);
        Log.d(tag, "------" + methodName + "------");
        Object lBodyIn = envelope.bodyIn;
        // Anything other than a SoapObject, null included, gives null.
        if (!(lBodyIn instanceof SoapObject)) {
            return null;
        }
        try {
            // For example, the method "ClerkUserDo" reads the property "ClerkUserDoResult".
            return ((SoapObject) lBodyIn).getPropertyAsString(methodName + "Result");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The result as a code, or null when there is none or it is not a whole number.
     */
    static Integer callForCode(String tag, String methodName, String[] paramsNames, String... params) {
        String lResult = call(tag, methodName, paramsNames, params);
        if (lResult == null) {
            return null;
        }
        try {
            // Surrounding whitespace is ignored, so " 1\n" gives 1. A reply such as "OK" is logged
            // as a warning and gives null.
            return Integer.parseInt(lResult.trim());
        } catch (NumberFormatException e) {
            Log.w(tag, methodName + " answered " + lResult);
            return null;
        }
    }
}
