/*
 * Wraps fastjson to map between JSON text and Java objects, and adds org.json helpers that read a
 * top-level "value" field from a response string. The four getValueJson variants share one
 * pattern: empty input, unparsable input or a missing "value" key all give the fallback (null or
 * false) instead of an exception, and parse errors are only printed.
 */
package com.galsaza.jokefriends.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {


    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        return JSON.parseObject(jsonStr, clazz);
    }

    public static <T> List<T> parseArray(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }
    public static String toJSON(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * A null object and a field that is absent or not an object both give null.
     */
    public static JSONObject optJSONObject(JSONObject obj, String field) {
        return obj == null ? null : obj.optJSONObject(field);
    }

    public static String getValueJson(String response) {
        String value = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                // has() is checked first so that a missing key keeps the null default instead of
                // optString's default.
                if (j.has("value")) {
                    value = j.optString("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static boolean getValueJsonBoolean(String response) {
        boolean value = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                if (j.has("value")) {
                    // A "value" that is present but not a boolean also ends up false, the same
                    // result as a missing key.
                    value = j.optBoolean("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static JSONObject getValueJsonObject(String response) {
        JSONObject value = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                if (j.has("value")) {
                    // If "value" holds something other than an object, optJSONObject returns null,
                    // so callers cannot tell that case from a missing key.
                    value = j.optJSONObject("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static JSONArray getValueJsonArr(String response) {
        JSONArray value = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                if (j.has("value")) {
                    value = j.optJSONArray("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }
}
