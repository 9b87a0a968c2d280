package util;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads typed values out of the futures and stock-options JSON replies. Every getter is lenient:
 * a missing key, a JSON null or text that does not parse gives the "absent" value of its type
 * (null, the caller's default, Short.MIN_VALUE, Long.MIN_VALUE or the epoch date), never an
 * exception.
 */
public final class DataUtil {

    private DataUtil() {
    }

    /**
     * True when the object holds at least one key.
     */
    public static boolean isValid(JSONObject object) {
        // An empty object counts as invalid, the same as null.
        return object != null && object.length() > 0;
    }

    private static boolean hasValue(JSONObject object, String key) {
        // A null or empty key and a JSON null all count as absent; isNull is also true for a key
        // that is missing.
        return object != null && key != null && key.length() > 0 && !object.isNull(key);
    }

    /**
     * The value as text; numbers and booleans come back in their JSON spelling. Null when the key
     * is absent.
     */
    public static String getString(JSONObject object, String key) {
        if (hasValue(object, key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Text the server sends Base64 encoded (names, addresses, messages), decoded as UTF-8. Null
     * when the field is empty or decodes to no bytes.
     */
    public static String getText(JSONObject object, String key) {
        String text = getString(object, key);
        if (text == null || text.length() == 0) {
            return null;
        }
        byte[] bytes;
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
            // malformed padding still throws.
            bytes = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            // Text that cannot be decoded counts as absent and is not returned raw.
            return null;
        }
        return bytes.length > 0 ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    public static double getDouble(JSONObject object, String key, double defaultValue) {
        String text = getString(object, key);
        if (text != null && text.length() > 0) {
            try {
                // Thousands separators are stripped first, so "1,234.5" gives 1234.5; "NaN" and
                // "Infinity" also parse and pass through.
                return Double.parseDouble(text.replace(",", ""));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        String text = getString(object, key);
        if (text != null && text.length() > 0) {
            try {
                // Commas are stripped as for doubles; a fraction such as "1.5" or a value beyond
                // int range gives the default.
                return Integer.parseInt(text.replace(",", ""));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Short.MIN_VALUE stands for an absent or unparsable value.
     */
    public static short getShort(JSONObject object, String key) {
        String text = getString(object, key);
        if (text != null && text.length() > 0) {
            try {
                // Commas are not stripped here, so "1,000" is unparsable; the text "-32768" cannot
                // be told apart from absent.
                return Short.parseShort(text);
            } catch (NumberFormatException e) {
            }
        }
        return Short.MIN_VALUE;
    }

    /**
     * Long.MIN_VALUE stands for an absent or unparsable value.
     */
    public static long getLong(JSONObject object, String key) {
        String text = getString(object, key);
        if (text != null && text.length() > 0) {
            try {
                // Text equal to Long.MIN_VALUE reads the same as an absent value.
                return Long.parseLong(text.replace(",", ""));
            } catch (NumberFormatException e) {
            }
        }
        return Long.MIN_VALUE;
    }

    /**
     * Null, not zero, for an absent or unparsable value.
     */
    public static BigDecimal getDecimal(JSONObject object, String key) {
        String text = getString(object, key);
        if (text != null && text.length() > 0) {
            try {
                // The text's scale is kept: "1.50" and "1.5" are not equal() to each other.
                return new BigDecimal(text.replace(",", ""));
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * "1" and "0" decide whatever the default is; other text is true only for "true" in any case.
     * An absent value gives the default.
     */
    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        String text = getString(object, key);
        if (text == null || text.length() == 0) {
            return defaultValue;
        }
        // Checked before parseBoolean, which would read "1" as false.
        if (text.equals("1")) {
            return true;
        }
        if (text.equals("0")) {
            return false;
        }
        // "yes" or any other text gives false, even when the default is true.
        return Boolean.parseBoolean(text);
    }

    /**
     * Null when the value is absent or is not an array.
     */
    public static JSONArray getArray(JSONObject object, String key) {
        if (hasValue(object, key)) {
            // opt, not getJSONArray, so a value that is not an array gives null instead of
            // throwing.
            Object value = object.opt(key);
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    /**
     * Parses the text with the pattern in the zone GMT+gmtOffset hours. The epoch date stands for
     * a missing value, an empty pattern, text whose length differs from the pattern's, or text
     * that does not parse.
     */
    public static Date getDate(JSONObject object, String key, int gmtOffset, String pattern) {
        String text = getString(object, key);
        // Text of another length than the pattern is rejected without parsing, e.g. 9 characters
        // against a 10-character pattern.
        if (text == null || text.length() == 0 || pattern == null || pattern.length() == 0 || text.length() != pattern.length()) {
            return emptyDate();
        }
        // A new format on every call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // month and day names in English.
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Whole hours only: 8 gives "GMT+8", -5 gives "GMT-5", 0 gives "GMT+0".
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d", gmtOffset >= 0 ? "+" : "-", Math.abs(gmtOffset))));
        try {
            Date date = format.parse(text);
            return date != null ? date : emptyDate();
        } catch (ParseException e) {
            return emptyDate();
        }
    }

    /**
     * A new epoch date on every call, since callers change dates in place.
     */
    public static Date emptyDate() {
        return new Date(0L);
    }

    /**
     * Null and the epoch both mean "no date".
     */
    public static boolean isEmptyDate(Date date) {
        return date == null || date.getTime() == 0;
    }

    /**
     * Seconds from the date to now; NaN when there is no date.
     */
    public static double elapsedSeconds(Date date) {
        if (isEmptyDate(date)) {
            return Double.NaN;
        }
        // Negative for a date in the future; a date 1500 ms ago gives 1.5.
        return (System.currentTimeMillis() - date.getTime()) / 1000.0d;
    }
}
