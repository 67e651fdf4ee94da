/*
 * Wraps org.json so that callers never handle JSONException. A parse failure becomes null, and a
 * null object reads as empty. Missing or ill-typed values fall back to org.json's opt defaults,
 * except where a getter picks its own.
 */
package base.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON helper. Parsers give null for null or invalid text; getters are null-safe on the object
 * and give null, 0 or false for a missing key; puts swallow errors.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so both give null rather than
        // optString's "" or "null".
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        // optInt coerces numeric strings, so "12" gives 12; anything else gives 0.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static double getDouble(JSONObject json, String key) {
        // optDouble would default to NaN, so 0 is passed explicitly.
        return json == null ? 0 : json.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // optBoolean also accepts the string "true" in any case; other values give false.
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            // A null json or a non-finite number throws here and is only printed; org.json removes
            // the key when value is null.
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        put(json, key, value);
    }

    public static void add(JSONArray array, Object value) {
        // Appends at the end; null is stored as-is.
        array.put(value);
    }
}
