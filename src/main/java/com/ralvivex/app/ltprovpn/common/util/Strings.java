/*
 * Null-tolerant string helpers used for checks and for log messages.
 */
package com.ralvivex.app.ltprovpn.common.util;

public final class Strings {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String describe(Object object) {
        // Returns the runtime class name, for example "android.app.Activity", or the text NULL.
        return object != null ? object.getClass().getName() : "NULL";
    }

}
