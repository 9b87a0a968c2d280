/*
 * Static helpers that turn strings, byte arrays, files and raw resources into numbers, booleans,
 * dates, colors, enums and text, and back again. Most parsers take a default and return it
 * unchanged when the input is null, empty or fails to parse, so callers never see a parse
 * exception. The date helpers build the same fixed whole-hour GMT zone from an integer offset, and
 * compareDates relies on formatDate and parseIntOrDefault. The byte helpers build on subBytes, and
 * stripBraces builds on the two regex trimmers.
 */
package app.math;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.res.AppBaseDelegate;
import app.layout.DateUtils;
import app.text.StringUtils;

public abstract class Conversions {
    public static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * Returns the parsed value, or defaultValue when text is null, empty, outside the int range or
     * not a plain integer. With stripCommas, "1,234" gives 1234; without it, the same text gives
     * the default.
     */
    public static int parseIntOrDefault(int defaultValue, String text, boolean stripCommas) {
        if (text != null && text.length() > 0) {
            try {
                defaultValue = Integer.valueOf(stripCommas ? text.replace(",", "") : text);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Follows the same rules as parseIntOrDefault, over the long range.
     */
    public static long parseLongOrDefault(long defaultValue, String text, boolean stripCommas) {
        if (text != null && text.length() > 0) {
            try {
                defaultValue = Long.valueOf(stripCommas ? text.replace(",", "") : text);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Empty, null or malformed text yields 0, so a real 0 and a failure look the same.
     */
    public static long parseLong(String text) {
        return parseLongOrDefault(0L, text, false);
    }

    /**
     * Copies from offset to the end, or only length bytes when length is positive. For a 10-byte
     * array, offset 4 with length 0 gives 6 bytes, length 3 gives 3, and an offset of 10 or more
     * gives null. Offset must not be negative, because System.arraycopy rejects it.
     */
    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        byte[] result = null;
        if (bytes != null && bytes.length > offset) {
            int count = bytes.length - offset;
            if (length > 0) {
                count = Math.min(count, length);
            }
            result = new byte[count];
            System.arraycopy(bytes, offset, result, 0, count);
        }
        return result;
    }

    /**
     * Returns null rather than an empty string when the selected range holds no bytes.
     */
    public static String decodeUtf8Range(byte[] bytes, int offset, int length) {
        byte[] part = subBytes(bytes, offset, length);
        if (part == null || part.length <= 0) {
            return null;
        }
        return new String(part, Charset.forName("UTF-8"));
    }

    /**
     * chars goes into a regex character class as it is, so it is treated as a set of characters,
     * not a suffix: "a}}" with "}" gives "a". Characters with meaning inside a class, such as ']',
     * '^', '\\' or '-', must be escaped by the caller.
     */
    public static String trimTrailing(String text, String chars) {
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(chars)) {
            return text.replaceAll(String.format(Locale.US, "[%s]+$", chars), "");
        } else {
            return text;
        }
    }

    /**
     * Removes every occurrence of part, matched literally. Empty text or part gives text back.
     */
    public static String removeAll(String text, String part) {
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(part)) {
            return text.replace(part, "");
        } else {
            return text;
        }
    }

    /**
     * Works like trimTrailing but anchored at the start, with the same rule that chars forms an
     * unescaped regex character class.
     */
    public static String trimLeading(String text, String chars) {
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(chars)) {
            return text.replaceAll(String.format(Locale.US, "^[%s]+", chars), "");
        } else {
            return text;
        }
    }

    /**
     * Encodes in application/x-www-form-urlencoded form, so a space becomes '+'. Null input, empty
     * input and an encoding failure all give "" rather than null.
     */
    public static String urlEncode(String text) {
        String encoded;
        String result;
        if (StringUtils.isEmpty(text)) {
            encoded = null;
        } else {
            try {
                encoded = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encoded = null;
            }
        }
        if (encoded == null) {
            result = "";
        } else {
            result = encoded;
        }
        return result;
    }

    /**
     * Sums a value for each byte over at most three bytes, and each position has its own accepted
     * ranges. Any byte outside its ranges, or a fourth byte, makes the result 0, as does null or
     * empty input. For example, {65, 48} gives (65-32) + (48-32)*100 = 33 + 1600 = 1633.
     */
    public static int decodeNumericCode(byte[] bytes) {
        boolean valid = true;
        int total = 0;
        if (bytes != null && bytes.length > 0) {
            // valid is part of the loop condition, so scanning stops at the first rejected byte.
            for (int index = 0; index < bytes.length && valid; index++) {
                // Masks to 0..255 so that bytes above 127 are compared as unsigned values.
                int value = bytes[index] & 255;
                boolean accepted;
                if (index == 0) {
                    if (value >= 32 && value <= 127) {
                        accepted = true;
                        value -= 32;
                    } else if (value >= 170 && value <= 173) {
                        accepted = true;
                        value -= 74;
                    } else if (value >= 177 && value <= 245) {
                        // First bytes from 177 to 245 give negative values; for example, 180
                        // becomes -(180-176) = -4.
                        accepted = true;
                        value -= 176;
                        value = -value;
                    } else if (value < 161 || value > 169) {
                        // Bytes 161 to 169 fall through to the else branch below, which maps them
                        // to 10000 through 90000; every other first byte is rejected.
                        accepted = false;
                        value = 0;
                    } else {
                        accepted = true;
                        value = (value - 160) * 10000;
                    }
                } else if (index == 1) {
                    if (value >= 32 && value <= 127) {
                        accepted = true;
                        value = (value - 32) * 100;
                    } else if (value < 170 || value > 173) {
                        accepted = false;
                        value = 0;
                    } else {
                        accepted = true;
                        value = (value - 74) * 100;
                    }
                } else {
                    // codes longer than three bytes are not supported
                    if (index != 2) {
                        return 0;
                    }
                    // The third byte only adds ten-thousands; for example, 163 adds
                    // (163-160)*10000 = 30000.
                    if (value < 161 || value > 169) {
                        accepted = false;
                        value = 0;
                    } else {
                        accepted = true;
                        value = (value - 160) * 10000;
                    }
                }
                // Once valid is false it stays false, which ends the loop and forces a 0 result
                // even though total holds the partial sum.
                valid &= accepted;
                total += value;
            }
        }
        return valid ? total : 0;
    }

    /**
     * Scans from start (raised to 0 when negative) and returns the first matching index, or -1. A
     * zero value is never searched for and always gives -1, as does a start at or past the end.
     */
    public static int indexOfByte(byte[] bytes, byte value, int start) {
        if (bytes != null && bytes.length > 0 && start < bytes.length && value != 0) {
            int from = start > 0 ? start : 0;
            int count = bytes.length - from;
            for (int step = 0; step < count; step++) {
                int position = from + step;
                if (bytes[position] == value) {
                    return position;
                }
            }
        }
        return -1;
    }

    /** Compares the calendar days of two dates; 1 if the first is earlier, -1 if later, else 0. */
    public static int compareDates(Date first, Date second, int gmtOffset) {
        String firstDay = formatDate(gmtOffset, "yyyyMMdd", first);
        String secondDay = formatDate(gmtOffset, "yyyyMMdd", second);
        int result = 0;
        // Both days are formatted in the same offset as eight fixed-width digits, so comparing
        // them as integers matches calendar order. A null date makes formatDate return null, and
        // the result is then 0.
        if (firstDay != null && firstDay.length() == 8 && secondDay != null && secondDay.length() == 8) {
            int firstValue = parseIntOrDefault(-1, firstDay, false);
            int secondValue = parseIntOrDefault(-1, secondDay, false);
            if (firstValue > 0 && secondValue > 0) {
                if (firstValue < secondValue) {
                    result = 1;
                } else if (firstValue > secondValue) {
                    result = -1;
                }
            }
        }
        return result;
    }

    /**
     * Uses string order when neither side is numeric and integer order otherwise. When only one
     * side is numeric, or either side holds a decimal such as "1.5" that isNumeric accepts but
     * Integer.valueOf rejects, the exception is swallowed and 0 is returned. A null on the text
     * path is compared as "".
     */
    public static int compareNumericOrText(String first, String second) {
        if (StringUtils.isEmpty(first) && StringUtils.isEmpty(second)) {
            return 0;
        }
        int result = 0;
        try {
            if (!isNumeric(first) && !isNumeric(second)) {
                result = (first == null ? "" : first).compareTo(second == null ? "" : second);
            } else {
                Integer firstValue = Integer.valueOf(first);
                Integer secondValue = Integer.valueOf(second);
                result = firstValue.compareTo(secondValue);
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * items must be non-null and hold only Strings or nulls, since each element is cast. The list
     * is locked while it is read, so a writer that synchronizes on the same list cannot change it
     * mid-join.
     */
    public static final String join(String separator, ArrayList items) {
        String part;
        StringBuilder builder = new StringBuilder();
        if (items.size() > 0) {
            boolean hasSeparator = !StringUtils.isEmpty(separator);
            synchronized (items) {
                int index = 0;
                while (index < items.size()) {
                    // A separator is added only once the output is non-empty, so leading empty
                    // items leave no trace: ["", "a", "b"] joined with "," gives "a,b", not
                    // ",a,b".
                    if (builder.length() > 0) {
                        if (hasSeparator) {
                            part = separator;
                        } else {
                            part = "";
                        }
                        builder.append(part);
                    }
                    builder.append((String) items.get(index));
                    index++;
                }
            }
        }
        return builder.toString();
    }

    /**
     * gmtOffset is a whole number of hours turned into a custom zone ID; for example, 8 gives
     * "GMT+8" and -3 gives "GMT-3", and an ID that TimeZone cannot parse falls back to GMT. A null
     * date gives null. A new formatter is built on every call, so no SimpleDateFormat instance is
     * shared between threads.
     */
    public static String formatDate(int gmtOffset, String pattern, Date date) {
        String result;
        Locale locale = Locale.US;
        String zoneFormat = "GMT%s%d";
        StringBuilder sign = new StringBuilder();
        sign.append("");
        sign.append(gmtOffset >= 0 ? "+" : "-");
        String zone = String.format(locale, zoneFormat, new Object[]{sign.toString(), Integer.valueOf(Math.abs(gmtOffset))});
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
            result = dateFormat.format(date);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that still has entries.
     * Failed deletes are ignored, and a file that does not exist is left alone.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child != null && child.exists()) {
                            deleteRecursively(child);
                        }
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns true for NaN; a null argument fails every instanceof test and gives false.
     */
    public static boolean isNaNOrSentinel(Double value) {
        return value instanceof Double ? value.isNaN()
                : (Object) value instanceof Float ? ((Float) (Object) value).isNaN()
                : (Object) value instanceof Integer ? ((Integer) (Object) value).intValue() == Integer.MIN_VALUE
                : (Object) value instanceof Long ? ((Long) (Object) value).longValue() == Long.MIN_VALUE
                : (Object) value instanceof Short && ((Short) (Object) value).shortValue() == -32768;
    }

    /**
     * Accepts an optional leading minus, then digits, then an optional fraction with digits after
     * the point: "-12" and "3.5" match, while "+1", ".5", "1." and "1e3" do not.
     */
    public static boolean isNumeric(String text) {
        return !StringUtils.isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Returns the file content, or null when the path is empty, the file is missing or unreadable,
     * or reading throws. The buffer size comes from File.length, cast to int.
     */
    public static byte[] readFileBytes(String path) {
        byte[] result = null;
        if (path != null && path.length() != 0 && new File(path).exists()) {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    byte[] content = new byte[(int) file.length()];
                    stream.read(content);
                    result = content;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Ids that are zero or negative, including Integer.MIN_VALUE, are rejected before any resource
     * is opened. The method also returns null when the stream reports nothing available right
     * after opening.
     */
    public static byte[] readRawResource(AppBaseDelegate context, int resId) {
        byte[] result = null;
        if (context == null || resId == Integer.MIN_VALUE || resId <= 0) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream != null && inputStream.available() > 0) {
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Reads in 8 KB blocks until the end of the stream, so the result does not depend
                // on available() reporting the full size.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                result = outputStream.toByteArray();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable th) {
            // Any other throwable still closes the stream before it is rethrown to the caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
        return result;
    }

    /**
     * Strips every leading '{' and every trailing '}': "{{id}}" gives "id", and an unbalanced
     * "{id" also gives "id".
     */
    public static String stripBraces(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        return trimTrailing(trimLeading(text, String.valueOf('{')), String.valueOf('}'));
    }

    /**
     * Creates missing parent folders, then replaces any existing file. Returns true only when the
     * write finished without an IOException, and false for a null or empty path or null data.
     */
    public static boolean writeFileBytes(String path, byte[] data) {
        boolean written = false;
        if (path != null && path.length() != 0 && data != null) {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                stream.write(data);
                written = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return written;
    }

    /**
     * Replaces characters using maps of (from, to) pairs; the fallback map is consulted when the
     * primary map has no entry. A replacement of '\\' keeps the original character.
     */
    public static String unescapeWithTable(char[] primaryMap, char[] fallbackMap, String text) {
        // Null or empty text gives "" rather than null.
        if (text == null || text.length() == 0) {
            return "";
        }
        int length = text.length();
        StringBuilder builder = new StringBuilder();
        // Works in blocks of up to 1024 chars, each ending min(remaining, 1024) past start, so
        // 2500 chars become blocks of 1024, 1024 and 452.
        for (int start = 0; start < length; start += 1024) {
            char[] chunk = text.substring(start, Math.min(length - start, 1024) + start).toCharArray();
            for (int index = 0; index < chunk.length; index++) {
                char current = chunk[index];
                char replacement = '\\';
                boolean found = false;
                // Maps are flat (from, to) pairs, so each entry sits at an even index and needs
                // its partner at the next index; the first match wins. primaryMap must not be
                // null.
                for (int i = 0; i < primaryMap.length; i += 2) {
                    if (primaryMap[i] == current) {
                        replacement = primaryMap[i + 1];
                        found = true;
                        break;
                    }
                }
                if (!found && fallbackMap != null) {
                    for (int i = 0; i < fallbackMap.length; i += 2) {
                        if (fallbackMap[i] == current) {
                            replacement = fallbackMap[i + 1];
                            break;
                        }
                    }
                }
                // '\\' also serves as the "no replacement" marker, so a map cannot turn any
                // character into a backslash.
                if (replacement != '\\') {
                    chunk[index] = replacement;
                }
                builder.append(chunk[index]);
            }
        }
        return builder.toString();
    }

    public static String unescape(String text) {
        return unescapeWithTable(CharMaps.DEFAULT, null, text);
    }

    /**
     * "1" and "0" map to true and false whatever the default is. Other non-empty text goes to
     * Boolean.valueOf, which gives true only for "true" in any letter case, so "yes" yields false
     * even with a true default. Only null or empty text returns the default.
     */
    public static boolean parseBooleanOrDefault(String text, boolean defaultValue) {
        if (!StringUtils.isEmpty(text)) {
            boolean isOne = text.equals("1");
            boolean isZero = text.equals("0");
            if (!isOne && !isZero) {
                try {
                    defaultValue = Boolean.valueOf(text);
                } catch (NumberFormatException e) {
                }
            } else if (defaultValue) {
                defaultValue = !isZero;
            } else {
                defaultValue = isOne;
            }
        }
        return defaultValue;
    }

    /**
     * With a true default, only "F" or "f" gives false; with a false default, only "T" or "t"
     * gives true. Any other text, such as "x", keeps the default.
     */
    public static boolean parseTrueFalse(String text, boolean defaultValue) {
        if (!StringUtils.isEmpty(text)) {
            defaultValue = defaultValue ? text.compareToIgnoreCase("F") != 0 : text.compareToIgnoreCase("T") == 0;
        }
        return defaultValue;
    }

    /**
     * Follows the same rule as parseTrueFalse, using "N" and "Y".
     */
    public static boolean parseYesNo(String text, boolean defaultValue) {
        if (!StringUtils.isEmpty(text)) {
            defaultValue = defaultValue ? text.compareToIgnoreCase("N") != 0 : text.compareToIgnoreCase("Y") == 0;
        }
        return defaultValue;
    }

    /**
     * Returns null, not an empty array, for null or empty text.
     */
    public static byte[] toUtf8Bytes(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        return text.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for non-hex digits, and the catch returns
     * the default in that case. "#FF00FF00" parses, while "#00FF00" is refused by the length test.
     */
    public static int parseColorOrDefault(String text, int defaultColor) {
        try {
            // only "#AARRGGBB" values are accepted
            if (!StringUtils.isEmpty(text) && text.length() == 9 && text.startsWith("#")) {
                defaultColor = Color.parseColor(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    /**
     * Parses in the same whole-hour GMT zone that formatDate builds. Empty input or a
     * ParseException gives the value of DateUtils.now() instead of null, so the returned date is
     * never null.
     */
    public static Date parseDate(int gmtOffset, String text, String pattern) {
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(pattern)) {
            Locale locale = Locale.US;
            String zone = String.format(locale, "GMT%s%d", gmtOffset >= 0 ? "+" : "-", Integer.valueOf(Math.abs(gmtOffset)));
            DateFormat dateFormat = new SimpleDateFormat(pattern, locale);
            dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
            Date date;
            try {
                date = dateFormat.parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
            return date == null ? DateUtils.now() : date;
        }
        return DateUtils.now();
    }

    /**
     * Unlike the other number parsers, this one returns null for empty or malformed text. With
     * stripCommas, "1,234.50" gives 1234.50.
     */
    public static BigDecimal parseBigDecimal(String text, boolean stripCommas) {
        if (text != null && text.length() > 0) {
            String cleaned = stripCommas ? text.replace(",", "") : text;
            try {
                return new BigDecimal(cleaned);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * A failure gives 0.0, the same as a parsed zero.
     */
    public static double parseDouble(String text) {
        return parseDoubleOrDefault(text, 0.0, false);
    }

    /**
     * Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" and "NaN", so
     * these parse instead of falling back to the default.
     */
    public static double parseDoubleOrDefault(String text, double defaultValue, boolean stripCommas) {
        if (!StringUtils.isEmpty(text)) {
            try {
                defaultValue = Double.valueOf(stripCommas ? text.replace(",", "") : text);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Matching is exact and case-sensitive against the constant names. An unknown name, or a class
     * that is not an enum, falls back to defaultValue.
     */
    public static Enum parseEnum(Class enumClass, String name, Enum defaultValue) {
        Enum parsed;
        if (name != null && name.length() > 0) {
            try {
                parsed = Enum.valueOf(enumClass, name);
            } catch (Exception e) {
                e.printStackTrace();
                parsed = null;
            }
        } else {
            parsed = null;
        }
        return parsed != null ? parsed : defaultValue;
    }

    /**
     * Text outside -32768..32767, or text that is not a plain integer, leaves the default.
     */
    public static short parseShortOrDefault(String text, short defaultValue) {
        if (!StringUtils.isEmpty(text)) {
            try {
                defaultValue = Short.valueOf(text);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }
}
