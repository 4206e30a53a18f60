/*
 * Parses JSON text into org.json arrays or objects, printing the stack trace and returning null
 * when the text does not parse.
 */
package com.ralvivex.app.ltprovpn.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Text whose top level is an object fails here and gives null, so callers must check for null.
     */
    public static JSONArray parseArray(final String str) {
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    public static JSONObject parseObject(final String str) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }
}
