/*
 * Stores raw byte values under positive integer keys and decodes them on demand into strings,
 * numbers, lists, tables, dates and times. Every typed getter except getIntList starts from
 * getString, while getIntList reads the bytes directly. When a key is absent or its text lacks the
 * expected shape, they return null, a sentinel such as Integer.MIN_VALUE, Long.MIN_VALUE, -32768
 * or NaN, or the current time. Composite values are split on commas and on the separator
 * characters from Delimiters.
 */
package app.records;

import app.layout.DateUtils;
import app.math.Conversions;
import app.parse.ParseResult;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class PackedRecord {

    public int majorVersion = 4;
    public int minorVersion = 5;
    public String namespace;
    public int noKey;
    public int noInt;
    public int noLong;
    public short noShort;
    /**
     * Integer keys to byte arrays; put drops null and empty values, and a repeated key replaces
     * the old bytes.
     */
    public final ConcurrentHashMap fieldsByKey;
    public String rawData;
    public final ArrayList listValues;

    public PackedRecord() {
        super();
        this.fieldsByKey = new ConcurrentHashMap();
        this.listValues = new ArrayList();
        this.rawData = "";
        // noKey, noInt and noShort hold the same absent values that the key checks, getInt and
        // getShort use.
        this.noKey = Integer.MIN_VALUE;
        this.namespace = null;
        this.noShort = -32768;
        this.noInt = Integer.MIN_VALUE;
        this.noLong = Integer.MIN_VALUE;
    }

    /**
     * Keeps at most the first three segments and turns a third segment of exactly 255 into 00:
     * "12,30,255" becomes "12,30,00", "12,30,45,7" becomes "12,30,45", and a one-segment value
     * becomes an empty string. Returns null when StringUtils.isEmpty holds for either argument.
     * The separator is handed to String.split as a regular expression.
     */
    public static String normalizeSegments(String value, String separator) {
        String result = null;
        if (!StringUtils.isEmpty(value) && !StringUtils.isEmpty(separator)) {
            StringBuilder sb = new StringBuilder();
            String[] parts = value.split(separator);
            if (parts.length >= 2) {
                sb.append(parts[0]);
                sb.append(
                    String.format(Locale.US, "%s%s", separator, parts[1])
                );
                if (parts.length > 2) {
                    String part2 =
                        parts[2].equals("255")
                            ? "00"
                            : parts[2];
                    sb.append(
                        String.format(
                            Locale.US,
                            "%s%s",
                            separator,
                            part2
                        )
                    );
                }
            }
            result = sb.toString();
        }
        return result;
    }

    public final void put(int key, byte[] value) {
        // Keys below 1 and empty values are dropped without notice, so getters later see the key
        // as absent.
        if (key != Integer.MIN_VALUE
            && key >= 1
            && (value != null && value.length != 0)) {
            fieldsByKey.put(key, value);
        }
    }

    /**
     * Splits the bytes at each byte 31, the unit separator, decodes each piece with
     * decodeNumericCode and parses its text as an int. Pieces that parse to 0 are dropped, and
     * null is returned when the key is absent.
     */
    public final ArrayList getIntList(int key) {
        byte[] data = null;
        ArrayList values = null;
        if (key != Integer.MIN_VALUE
            && key >= 1
            && hasKey(key)) {
            data = (byte[])fieldsByKey.get(key);
        }
        if (data != null) {
            if (data.length > 0) {
                values = new ArrayList();
                int start = 0;
                do {
                    int idx = Conversions.indexOfByte(data, (byte)31, start);
                    if (idx == -1) {
                        idx = data.length;
                    }
                    byte[] buffer = Conversions.subBytes(
                        data,
                        start,
                        idx - start
                    );
                    if (buffer != null) {
                        String str = String.valueOf(
                            Conversions.decodeNumericCode(buffer)
                        );
                        int intValue = Conversions.parseIntOrDefault(
                            Integer.MIN_VALUE,
                            str,
                            false
                        );
                        if (intValue != 0) {
                            values.add(intValue);
                        }
                    }
                    // A trailing separator ends the loop without an empty final piece, because
                    // start then equals data.length.
                    start = idx + 1;
                } while (start < data.length);
            }
        }
        return values;
    }

    /**
     * Needs exactly three comma-separated parts in yyyy,MM,dd order; an absent key, a wrong shape
     * or a null parse result all give the current time, so callers cannot tell a missing date from
     * now.
     */
    public final Date getDate(int key) {
        Date result = null;
        String tmp = getString(key, false);
        if (tmp != null) {
            if (tmp.length() > 0) {
                String[] parts = tmp.split(",");
                if (parts.length == 3) {
                    result = Conversions.parseDate(
                        0,
                        tmp,
                        "yyyy,MM,dd"
                    );
                }
            }
        }
        if (result == null) {
            result = DateUtils.now();
        }
        return result;
    }

    public final double getDouble(int key) {
        // NaN is the fallback passed for an absent key or unparsable text.
        return Conversions.parseDoubleOrDefault(
            getString(key, false),
            Double.NaN,
            false
        );
    }

    /**
     * Returns a list of three doubles only for a value of exactly three comma-separated parts,
     * otherwise null.
     */
    public final ArrayList getDoubleList(int key) {
        ArrayList list = null;
        String data = getString(key, false);
        if (data != null) {
            if (data.length() > 0) {
                String[] parts = data.split(",");
                if (parts.length == 3) {
                    list = new ArrayList();
                    String[] copy = parts;
                    int n = parts.length;
                    for (int i = 0; i < n; ++i) {
                        String part = copy[i];
                        list.add(
                            Conversions.parseDouble(part)
                        );
                    }
                }
            }
        }
        return list;
    }

    /**
     * Expects one comma between a count and a record list: after stripBraces, records are split on
     * the record separator and each holds three unit-separated ints. For "2,{1 US 2 US 3 RS 4 US 5
     * US 6}" the columns are [1,4], [2,5] and [3,6]. The count, with trailing group separators
     * trimmed, must equal the record count or null is returned; records without exactly three
     * parts are skipped, so columns can be shorter than the count.
     */
    public final ArrayList getIntTable(int key) {
        ArrayList table = null;
        String value = getString(key, false);
        if (value != null && value.length() > 0) {
            String[] splited = value.split(Delimiters.comma);
            if (splited.length == 2) {
                int count = Conversions.parseIntOrDefault(
                    0,
                    Conversions.trimTrailing(splited[0], Delimiters.groupSeparator),
                    false
                );
                String itemsRaw = Conversions.stripBraces(splited[1]);
                String[] items = itemsRaw.split(
                    Delimiters.recordSeparator
                );
                if (count == items.length) {
                    table = new ArrayList();
                    ArrayList col1 = new ArrayList();
                    ArrayList col2 = new ArrayList();
                    ArrayList col3 = new ArrayList();
                    String[] copy = items;
                    int n = items.length;
                    for (int i = 0; i < n; ++i) {
                        String itemRaw = copy[i];
                        String[] parts = itemRaw.split(
                            Delimiters.unitSeparator
                        );
                        if (parts.length == 3) {
                            col1.add(
                                Conversions.parseIntOrDefault(
                                    0,
                                    parts[0],
                                    false
                                )
                            );
                            col2.add(
                                Conversions.parseIntOrDefault(
                                    0,
                                    parts[1],
                                    false
                                )
                            );
                            col3.add(
                                Conversions.parseIntOrDefault(
                                    0,
                                    parts[2],
                                    false
                                )
                            );
                        }
                    }
                    // The table is column-major: index 0, 1 and 2 each hold one field from every
                    // kept record.
                    table.add(col1);
                    table.add(col2);
                    table.add(col3);
                }
            }
        }
        return table;
    }

    public final short getShort(int key) {
        return Conversions.parseShortOrDefault(
            getString(key, false),
            (short)-32768
        );
    }

    public final int getInt(int key) {
        // Integer.MIN_VALUE is the fallback for an absent key or unparsable text.
        return Conversions.parseIntOrDefault(
            Integer.MIN_VALUE,
            getString(key, false),
            false
        );
    }

    public final long getLong(int key) {
        // Long.MIN_VALUE is the fallback for an absent key or unparsable text.
        return Conversions.parseLongOrDefault(
            Long.MIN_VALUE,
            getString(key, false),
            false
        );
    }

    /**
     * Expects three comma-separated parts: a category int, a source int and a unit-separated item
     * list after stripBraces; numbers that fail to parse become 0. A comma inside any item breaks
     * the three-part rule and yields null.
     */
    public final ParseResult getTextGroup(int key) {
        ParseResult result = null;
        String value = getString(key, false);
        if (value != null) {
            if (value.length() > 0) {
                String[] parts = value.split(Delimiters.comma);
                if (parts.length == 3) {
                    int cat = Conversions.parseIntOrDefault(
                        0,
                        parts[0],
                        false
                    );
                    int src = Conversions.parseIntOrDefault(
                        0,
                        parts[1],
                        false
                    );
                    String itemsRaw = Conversions.stripBraces(
                        parts[2]
                    );
                    String[] items = itemsRaw.split(
                        Delimiters.unitSeparator
                    );
                    if (items.length > 0) {
                        ArrayList list = new ArrayList();
                        String[] copy = items;
                        int n = items.length;
                        for (int i = 0; i < n; ++i) {
                            String item = copy[i];
                            list.add(item);
                        }
                        result = new ParseResult(
                            list,
                            cat,
                            src
                        );
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decodes the stored bytes with decodeUtf8Range, and decodeString additionally applies
     * stripBraces. Returns null for an absent or invalid key, which every string-based getter
     * relies on.
     */
    public final String getString(int key, boolean decodeString) {
        String data = null;
        if (key != Integer.MIN_VALUE
            && key >= 1
            && hasKey(key)) {
            data = Conversions.decodeUtf8Range(
                (byte[])fieldsByKey.get(key),
                0,
                0
            );
            if (decodeString) {
                data = Conversions.stripBraces(data);
            }
        }
        return data;
    }

    /**
     * Returns the text from the first group separator on, trimmed; since trim removes every
     * character up to U+0020, the separator itself is dropped too. A separator at index 0, or none
     * at all, gives null.
     */
    public final String getTail(int key, boolean strip) {
        String result = null;
        if (key != Integer.MIN_VALUE && key >= 1) {
            String extra = null;
            String value = getString(key, false);
            if (value != null) {
                if (value.length() > 0) {
                    int pos = value.indexOf(
                        Delimiters.groupSeparator
                    );
                    if (pos > 0) {
                        extra = value.substring(pos).trim();
                        if (strip) {
                            extra = Conversions.stripBraces(extra);
                        }
                    }
                }
            }
            result = extra;
        }
        return result;
    }

    /**
     * Normalizes to at most three comma segments before parsing HH,mm,ss, so "9,5,255" is read as
     * "9,5,00". A one-segment value normalizes to an empty string and, like an absent key, gives
     * the current time.
     */
    public final Date getTime(int key) {
        Date date = null;
        String originalValue = getString(key, false);
        if (originalValue != null) {
            String adjusted = originalValue;
            if (adjusted.length() > 0) {
                adjusted = PackedRecord.normalizeSegments(
                    adjusted,
                    ","
                );
                if (!StringUtils.isEmpty(adjusted)) {
                    date = Conversions.parseDate(
                        0,
                        adjusted,
                        "HH,mm,ss"
                    );
                }
            }
        }
        if (date == null) {
            date = DateUtils.now();
        }
        return date;
    }

    public final boolean hasKey(int key) {
        ConcurrentHashMap entries = fieldsByKey;
        // The size test skips the lookup on an empty map; the key must also be positive.
        return entries.size() > 0
            && key != Integer.MIN_VALUE
            && key > 0
            && entries.containsKey(key);
    }
}
