/*
 * Turns raw quote numbers, dates, codes and enum values into display strings and localized labels;
 * most methods return an empty string rather than null when the input is missing. Numeric paths
 * pick a pattern, sign prefix, rounding and suffix, then end in formatValue. formatValue builds a
 * fresh DecimalFormat through newDecimalFormat, using the shared '.' and ',' separators. Label
 * methods map an enum ordinal or a code string to a StringResIds id and resolve it through
 * MarketUtils.getStringRes, so reordering those enums changes which label appears. Several results
 * also depend on shared mutable state: the static useDefaultOrderType flag and fields of the
 * ScreenSettings and SessionState singletons captured when the class loads.
 */
package app.util;

import app.res.StringResIds;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.model2.Venue;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.SettingItem;
import app.enums.TransactionType;
import app.layout.DateUtils;
import app.math.Conversions;
import app.lang.Language;
import app.text.StringUtils;
import app.locale.LocalizedText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Declared abstract and holding only static members, so callers use it without creating instances.
 */
public abstract class ValueFormatter {

    /**
     * Process-wide switch read by getSettingLabel to choose the order-type label, and by
     * formatCodeLabel for field ordinal 112, where true both enables formatting and zero-pads
     * numeric codes to five digits. As a plain static field, a write on one thread is not
     * guaranteed visible on another.
     */
    public static boolean useDefaultOrderType = false;
    /**
     * Fetched once at class initialisation; later calls read the current pixelFormat, language and
     * formatStockCodes of this same instance.
     */
    public static final ScreenSettings settings = ScreenSettings.getInstance();
    /**
     * Supplies the venue lookup, date offset, custom market name, text-by-code map and auth mode
     * read by the label and date methods below.
     */
    public static final SessionState session = SessionState.getInstance();

    /**
     * Shorthand for formatValue with no plus sign and HALF_UP rounding; (1234.5, "#,##0.00#")
     * gives "1,234.50", and a null val yields "".
     */
    public static String formatWithPattern(Double val, String pattern) {
        return formatValue(val, pattern, false, RoundingMode.HALF_UP);
    }

    /**
     * Right-pads a number that ends in exactly two fraction digits with two spaces, so "1.50"
     * becomes "1.50  " and matches the width of a four-digit fraction such as "1.5025".
     */
    public static String padDecimal(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        int dotIndex = value.lastIndexOf('.');
        // length minus dotIndex counts the dot plus the fraction digits, so 3 means exactly two
        // digits after the last dot; the dot must sit past index 0, so ".50" is left alone.
        if (dotIndex > 0 && value.length() - dotIndex == 3) {
            value = String.format(Locale.US, "%s  ", value);
        }
        return StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Fits a number into a few characters. Below 10,000 it is rounded to a whole number; from
     * 10,000 it is divided by 100 and suffixed with H, so 12,345 becomes 123.45 and shows as
     * "123H". From 100,000 up the fixed "999H" is returned, and NaN gives "".
     */
    public static String formatShortNumber(double n) {
        if (Double.isNaN(n)) {
            return "";
        }
        // Compared on the absolute value, so -150,000 also returns "999H".
        if (Math.abs(n) >= 100000) {
            return "999H";
        }

        String postFix = "";
        if (Math.abs(n) >= 10_000) {
            postFix = "H";
            n = n / 100.0;
        }

        // A minimum of 0 and a maximum of 0 build the plain pattern "0", so the value is rounded
        // half up to an integer before the suffix is added.
        String result = formatNumber(n, 0, 0, false, false, RoundingMode.HALF_UP);
        result = result.concat(postFix);
        return result != null ? result : "";
    }

    /**
     * Builds a fixed-fraction pattern: 2 gives "###0.00", while 0, negatives and Integer.MIN_VALUE
     * give the integer-only "###0".
     */
    public static String decimalPattern(int decimal) {
        StringBuilder sb = new StringBuilder();
        sb.append("###0");
        if (decimal != Integer.MIN_VALUE && decimal > 0) {
            sb.append(".");
            for (int i = decimal; i > 0; i--) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * Shared by every DecimalFormat from newDecimalFormat. It starts from the default locale's
     * symbols, and the static block below forces '.' and ',' so separators do not follow the
     * device locale.
     */
    public static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    static {
        // This block must stay after the field declaration, because static initialisers run in
        // source order and symbols is null before its initialiser.
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
    }

    /**
     * Creates a new DecimalFormat on each call with the shared separators, the given rounding and
     * the pattern. An empty or null pattern falls back to "0.#", which keeps at most one fraction
     * digit, so 2.25 becomes "2.3" under HALF_UP.
     */
    public static DecimalFormat newDecimalFormat(String pattern, RoundingMode roundingModel) {
        DecimalFormat format = new DecimalFormat();
        // The currency only affects patterns containing the currency sign; none of the patterns
        // built in this class contain one.
        format.setCurrency(Currency.getInstance(Locale.US));
        format.setDecimalFormatSymbols(symbols);
        format.setRoundingMode(roundingModel);
        pattern = StringUtils.isEmpty(pattern) ? "0.#" : pattern;
        format.applyPattern(pattern);
        return format;
    }

    /**
     * Most numeric formatting in this class passes through here. An empty pattern or a null or NaN
     * value gives "". Otherwise the Number is formatted as given, so a Long is formatted as a
     * long. A "+" is added only when positivePrefix is set and the value is strictly above zero.
     */
    public static String formatValue(Number value, String pattern, boolean positivePrefix, RoundingMode rounding) {

        if (StringUtils.isEmpty(pattern)) {
            return "";
        }
        double val = value != null ? value.doubleValue() : Double.NaN;
        String result = null;
        if (!Double.isNaN(val)) {
            DecimalFormat format = newDecimalFormat(pattern, rounding);
            // Zero and negatives never get the plus; negatives keep the minus of the pattern's
            // default negative form.
            if (positivePrefix && val > 0) {
                format.setPositivePrefix("+");
            }

            result = format.format(value);
            //if negative zero, remove the prefix
            result = result.replaceAll("^-(?=0(.0*)?$)", "");
        }
        return result != null ? result : "";
    }

    /*
     * Returns abbreviated value with a B, M or K suffix
     * @param value = value to format
     * @param decimal = number of digits to show (including the leading digits),
     *                  one fewer when a suffix is added
     * @param comma = use grouping separators
     * */
    public static String formatAbbreviated(double value, int decimal, boolean positivePrefix, boolean comma) {

        if (Double.isNaN(value)) {
            return "";
        }

        // The sign is set aside so the thresholds compare magnitudes, then restored before
        // formatting, so -12,500 with decimal 5 comes out as "-12.5K".
        boolean negative = value < 0;
        String postFix = "";
        // extra is the fraction-digit budget: decimal minus the integer digits of n (one, two or
        // three after scaling), minus one more when a suffix takes a character.
        int extra = decimal - 1;
        double n = Math.abs(value);
        if (n >= 1_000_000_000) {
            postFix = "B";
            n /= 1_000_000_000;
        } else if (n >= 1_000_000) {
            postFix = "M";
            n /= 1_000_000;
        } else if (n >= 10_000 && decimal < 6) {
            postFix = "K";
            n /= 1_000;
        }

        // Worked example: 1,234,567,890 with decimal 5 scales to n 1.23456789 with suffix B. extra
        // is 4, then 3 after the suffix, giving pattern "0.###" and the result "1.235B".
        if (n >= 100) {
            extra = decimal - 3;
        } else if (n >= 10) {
            extra = decimal - 2;
        }

        // Example: 12,500 with decimal 5 gives n 12.5 and extra 5-2 = 3, then 2 after the K, so
        // the pattern is "0.##" and the result "12.5K". A budget of zero or less yields no
        // fraction digits, since formatNumber ignores a non-positive maximum.
        if (postFix.length() > 0) {
            extra -= 1;
        }

        if (negative) {
            n *= -1;
        }

        // The minimum of 0 forces no trailing zeros, so 2.50 prints as "2.5".
        String result = formatNumber(n, 0, extra, positivePrefix, comma, RoundingMode.HALF_UP);
        result = result.concat(postFix);
        return result != null ? result : "";
    }

    /*
     * Formats the value as a whole number without comma separator.
     * */
    public static String formatDefault(Double value) {
        // A minimum of -1 and a maximum of 0 build pattern "0", so 2.5 rounds half up to "3" and
        // -2.5 to "-3"; null gives "".
        return formatNumber(value, -1, 0, false, false, RoundingMode.HALF_UP);
    }

    /*
     * Formats a decimal number.
     * @param minDigit Minimum number of fraction digits to display
     *                 E.g. minDigit = -1, 123 -> 123
     *                      minDigit = 2, 123 -> 123.00
     * @param maxDigit Maximum number of fraction digits to display,
     *                 ignored when it is not above minDigit
     *                 e.g. maxDigit = 1, minDigit = 2
     *                                           123 -> 123.00
     *                                           123.1 -> 123.10
     *                                           123.11 -> 123.11
     *                                           123.111 -> 123.11
     */
    public static String formatNumber(Double value, int minDigit, int maxDigit, boolean positivePrefix, boolean comma,  RoundingMode rounding) {
        if (value == null || Conversions.isNaNOrSentinel(value)) {
            return "";
        }

        // Integer.MIN_VALUE, zero and negatives all mean "not set", so such a bound adds nothing
        // to the pattern.
        boolean defMinFraction = minDigit != Integer.MIN_VALUE && minDigit > 0;
        boolean defMaxFraction = maxDigit != Integer.MIN_VALUE && maxDigit > 0;

        StringBuilder sb = new StringBuilder();
        // Both integer forms always show at least one integer digit, so 0.5 prints as "0.5", never
        // ".5".
        sb.append(comma ? "#,##0" : "0");

        boolean separator = false;
        if (defMinFraction) {
            sb.append(".");
            separator = true;
            for (int i = 0; i < minDigit; i++) {
                sb.append("0");
            }
        }

        // optional digits beyond the minimum fraction digits
        if (defMaxFraction) {
            // Only the gap above the minimum becomes '#' digits. Minimum 2 and maximum 4 with
            // comma give "#,##0.00##", while minimum 2 and maximum 1 add none and keep exactly two
            // digits.
            int af = maxDigit - (defMinFraction ? minDigit : 0);
            if (af > 0) {
                // The separator is written here only when no minimum digits were added; for
                // example, minimum 0 and maximum 2 give "0.##".
                if (!separator) {
                    sb.append(".");
                    separator = true;
                }
                for (int i = 0; i < af; i++) {
                    sb.append("#");
                }
            }
        }

        String pattern = sb.toString();
        return formatValue(value, pattern, positivePrefix, rounding);
    }

    /*
     * Pattern whose decimal places shrink as the value grows
     * */
    public static String defaultPattern(double value) {
        // Comparisons are signed, so every negative value, like NaN, falls through to "0.00##".
        // For example, 150.5 gets "0.00#", 12,345.6 gets "0.#" and -5,000 gets "0.00##".
        if (!Double.isNaN(value)) {
            if (value >= 100000) {
                return "0";
            } else if (value >= 10000){
                return "0.#";
            } else if (value >= 1000) {
                return "0.0#";
            } else if (value >= 100) {
                return "0.00#";
            }
        }
        return "0.00##";
    }

    // Cases are the ordinals of the quote field
    public static String formatByType(QuoteField qType, Number nValue, int decimal) {
        // Inserting or reordering QuoteField constants moves fields into other branches, because
        // the switch reads ordinals. Each branch decides whether NaN, zero or an integer sentinel
        // shows as empty or as zero. decimal is read only by case 38 and the branches that call
        // decimalPattern.
        if (nValue == null) {
            return "";
        }

        // Kept as the result by the branches that assign only for a non-zero input (19, and 42,
        // 43, 134, 135), so a zero there displays as "0" rather than empty.
        String result = "0";

        double n;
        switch (qType.ordinal()) {
            case 1:
            case 177: {
                n = nValue.doubleValue();
                // Two to three fraction digits with grouping, so 1234.5 gives "1,234.50"; NaN
                // gives "".
                result = Double.isNaN(n) ? "" : formatWithPattern(n, "#,##0.00#");
                break;
            }
            case 2:
            case 3:
            case 10: {
                n = nValue.doubleValue();
                // Two to four fraction digits with grouping. Every field in this group except
                // QuoteField.Price is then padded by padDecimal, so 12.5 shows as "12.50  " while
                // the price itself stays "12.50".
                result = Double.isNaN(n) ? "" : formatWithPattern(n, "#,##0.00##");
                result = qType != QuoteField.Price ? padDecimal(result) : result;
                break;
            }
            case 5:
            case 71:
            case 189:
            case 190: {
                n = nValue.doubleValue();
                // Zero is hidden like NaN; at most four fraction digits and no grouping, so
                // 2.00001 prints "2".
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, "0.####", false, RoundingMode.HALF_UP);
                break;
            }
            case 6:
            case 25:
            case 39:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 54:
            case 80:
            case 98:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188: {
                n = nValue.doubleValue();
                // defaultPattern shrinks the digits as the value grows: 150.5 gives "150.50" and
                // 12,345.67 gives "12345.7"; zero and NaN give "".
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, defaultPattern(n), false, RoundingMode.HALF_UP);
                break;
            }
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
            case 162:
            case 163:
            case 164:
            case 165: {
                // longValue truncates fractions without rounding, so 1,234.9 shows "1,234". A NaN
                // Double converts to 0 under Java's narrowing rules and shows "0".
                long v = nValue.longValue();
                result = v == Long.MIN_VALUE ? "" : formatValue((double) v, "#,##0", false, RoundingMode.HALF_UP);
                break;
            }
            case 11:
            case 18:
            case 20:
            case 21:
            case 141:
            case 142:
            case 143:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160: {
                n = nValue.doubleValue();
                // NaN is shown as "0.00" instead of being hidden; every field in this group uses
                // two fixed decimals with grouping.
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                result = formatValue(n, "#,##0.00", false, RoundingMode.HALF_UP);
                break;
            }
            case 14: {
                n = nValue.doubleValue();
                // Only the exact value Double.MIN_VALUE is hidden here; zero prints "0" and NaN is
                // turned into "" inside formatValue.
                result = n == Double.MIN_VALUE ? "" : formatValue(n, "#,##0.###", false, RoundingMode.HALF_UP);
                break;
            }
            case 16: {
                long v = nValue.longValue();
                // Values below 1 are hidden, and the rest print as whole numbers without grouping;
                // 3.7 is truncated to "3" by longValue.
                result = v == Long.MIN_VALUE || v < 1 ? "" : formatValue((double) v, "0", false, RoundingMode.HALF_UP);
                break;
            }
            case 19: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Five-digit abbreviation with grouping, so 12,500 gives "12.5K"; zero and NaN
                // keep the initial "0".
                if (n != 0) {
                    result = formatAbbreviated(n, 5, false, true);
                }
                break;
            }
            case 24: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Two to six fraction digits with grouping; NaN is shown as "0.00".
                result = formatValue(n, "#,##0.00####", false, RoundingMode.HALF_UP);
                break;
            }
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 32:
            case 33:
            case 34:
            case 36: {
                n = nValue.doubleValue();
                // Two fixed decimals without grouping; zero and NaN are hidden.
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, "0.00", false, RoundingMode.HALF_UP);
                break;
            }
            case 38: {
                n = nValue.doubleValue();
                String pattern = "0";
                // Fraction digits appear only when settings.pixelFormat is 2. They come from
                // decimal (3 gives "###0.000"), or up to four when decimal is negative; otherwise
                // the value rounds to a whole number.
                if (settings.pixelFormat == 2) {
                    pattern = decimal >= 0 ? decimalPattern(decimal) : "0.####";
                }
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, pattern, false, RoundingMode.HALF_UP);
                break;
            }
            case 42:
            case 43:
            case 134:
            case 135: {
                double v = nValue.doubleValue();
                // NaN passes this test and formatAbbreviated turns it into ""; zero keeps the
                // initial "0".
                if (v != 0) {
                    result = formatAbbreviated(v, 5, false, false);
                }
                break;
            }
            case 44:
            case 90:
            case 123:
            case 124: {
                n = nValue.doubleValue();
                // Four-digit budget without grouping. 12,500 gives n 12.5 and extra 4-2-1 = 1, so
                // "12.5K". 123,456 gives extra 0, so "123K".
                result = Double.isNaN(n) ? "" : formatAbbreviated(n, 4, false, false);
                break;
            }
            case 45: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // A plus for positives and digits chosen by defaultPattern; NaN becomes 0 and
                // prints "0.00" through defaultPattern(0).
                result = formatValue(n, defaultPattern(n), true, RoundingMode.HALF_UP);
                break;
            }
            case 46: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Two fixed decimals with a plus for positives; NaN prints "0.00".
                result = formatValue(n, "0.00", true, RoundingMode.HALF_UP);
                break;
            }
            case 47:
            case 82: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Plus-signed, two decimals and a percent sign: 1.234 gives "+1.23%", and NaN
                // gives "0.00%".
                result = formatValue(n, "0.00", true, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 52: {
                n = nValue.doubleValue();
                // Plus sign and five-digit abbreviation, so 2,500,000 gives n 2.5 with pattern
                // "0.###" and the result "+2.5M".
                result = Double.isNaN(n) ? "" : formatAbbreviated(n, 5, true, false);
                break;
            }
            case 56:
            case 62: {
                n = nValue.doubleValue();
                // Rounded half up to a whole number without grouping; case 57 is the same with a
                // plus for positives.
                result = Double.isNaN(n) ? "" : formatValue(n, "0", false, RoundingMode.HALF_UP);
                break;
            }
            case 57: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatValue(n, "0", true, RoundingMode.HALF_UP);
                break;
            }
            case 58:
            case 121: {
                long v = nValue.longValue();
                // A Long reaches formatValue, and DecimalFormat formats it as an integer; a NaN
                // input converts to 0 and shows "0".
                result = v == Long.MIN_VALUE ? "" : formatValue(v, "0", false, RoundingMode.HALF_UP);
                break;
            }
            case 59: {
                long v = nValue.longValue();
                result = v == Long.MIN_VALUE ? "" : formatValue(v, "0", true, RoundingMode.HALF_UP);
                break;
            }
            case 60: {
                int valI = nValue.intValue();
                // Plain digits in US form without grouping; Integer.MIN_VALUE marks a missing
                // value.
                result = valI == Integer.MIN_VALUE ? "" : String.format(Locale.US, "%d", valI);
                break;
            }
            case 61: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatWithPattern(n, "0.00");
                break;
            }
            case 63: {
                n = nValue.doubleValue();
                String pattern = decimalPattern(decimal);
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Fixed digits from decimal with a plus on positives; NaN shows as zero, for
                // example "0.00" for decimal 2.
                result = formatValue(n, pattern, true, RoundingMode.HALF_UP);
                break;
            }
            case 64: {
                n = nValue.doubleValue();
                String pattern = decimalPattern(decimal);
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // Same as case 63 but rounded CEILING, toward positive infinity: with decimal 2,
                // 1.231 gives "+1.24" and -1.239 gives "-1.23".
                result = formatValue(n, pattern, true, RoundingMode.CEILING);
                break;
            }
            case 65: {
                n = nValue.doubleValue();
                String pattern = decimalPattern(decimal);
                // The magnitude is formatted and the label carries the sign. -0.5 with decimal 2
                // gives the discount label followed by ": 0.50"; zero and positives use the
                // premium label.
                String value = formatValue(Math.abs(n), pattern, false, RoundingMode.HALF_UP);
                result = String.format(Locale.US, "%s: %s",
                        MarketUtils.getStringRes(n < 0 ? StringResIds.LBL_INFOBAR_DISCOUNT : StringResIds.LBL_INFOBAR_PREMIUM),
                        value);
                // For NaN the label lookup has already run; its result is discarded here.
                if (Double.isNaN(n)) {
                    result = "";
                }
                break;
            }
            case 66: {
                int valI = nValue.intValue();
                // Whole-number percentage through formatDefault, so 15 gives "15%"; zero is
                // hidden.
                result = valI == Integer.MIN_VALUE || valI == 0 ? "" : formatDefault(Double.valueOf(valI)).concat("%");
                break;
            }
            case 67: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                result = formatAbbreviated(n, 5, false, false);
                break;
            }
            case 68:
            case 69:
            case 70:
            case 128:
            case 129:
            case 207: {
                int valI = nValue.intValue();
                // Negatives and the sentinel are hidden; zero prints as "0".
                result = valI == Integer.MIN_VALUE || valI < 0 ? "" : String.format(Locale.US, "%d", valI);
                break;
            }
            case 72:
            case 75:
            case 77:
            case 78: {
                n = nValue.doubleValue();
                // Three fixed decimals with grouping, so 1234.5 gives "1,234.500".
                result = Double.isNaN(n) ? "" : formatValue(n, "#,##0.000", false, RoundingMode.HALF_UP);
                break;
            }
            case 73:
            case 74: {
                n = nValue.doubleValue();
                // Above 1,000 a single decimal replaces the defaultPattern choice, so 1500.25
                // gives "1500.3"; exactly 1,000 still uses "0.0#".
                result = Double.isNaN(n) || n == 0 ? "" : formatWithPattern(n, n > 1000 ? "0.0" : defaultPattern(n));
                break;
            }
            case 83:
            case 127: {
                n = nValue.doubleValue();
                // Above 1,000 up to three optional decimals are kept, so 1500.25 gives "1500.25".
                result = Double.isNaN(n) || n == 0 ? "" : formatWithPattern(n, n > 1000 ? "0.###" : defaultPattern(n));
                break;
            }
            case 76:
            case 86: {
                n = nValue.doubleValue();
                // Three fixed decimals with grouping and an "x" suffix, so 2.5 gives "2.500x".
                result = Double.isNaN(n) ? "" : formatValue(n, "#,##0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            }
            case 79:
            case 84:
            case 89: {
                n = nValue.doubleValue();
                // Three fixed decimals with a percent sign and no grouping; case 85 adds a plus
                // for positives.
                result = Double.isNaN(n) ? "" : formatValue(n, "0.000", false, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 85: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatValue(n, "0.000", true, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 87: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    result = "";
                    break;
                }
                String suffix = "%";
                if (n < 0) {
                    suffix = "% OTM";
                } else if (n > 0) {
                    suffix = "% ITM";
                }
                // The magnitude gets a suffix chosen by sign: -3.25 gives "3.25% OTM", 2 gives "2%
                // ITM" and exactly zero gives "0%".
                result = formatValue(Math.abs(n), "0.##", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            }
            case 88: {
                n = nValue.doubleValue();
                String pattern = decimalPattern(decimal);
                // Fixed digits from decimal with a plus for positives; unlike case 63, NaN gives
                // "".
                result = (Double.isNaN(n) || Double.isNaN(n)) ? "" : formatValue(n, pattern, true, RoundingMode.HALF_UP);
                break;
            }
            case 92: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n <= 0 ? "" : String.format(Locale.US, "%s", formatWithPattern(n, "#.####"));
                break;
            }
            case 93: {
                n = nValue.doubleValue();
                // Non-positive values are hidden; the value follows a "1/" prefix with up to two
                // decimals, so 2.5 gives "1/2.5".
                result = Double.isNaN(n) || n <= 0 ? "" : String.format(Locale.US, "1/%s", formatWithPattern(n, "#.##"));
                break;
            }
            case 94: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n <= 0 ? "" : String.format(Locale.US, "%s", formatWithPattern(n, "#.#"));
                break;
            }
            case 106: {
                long v = nValue.longValue();
                // The long is widened back to double for the four-digit abbreviation; a NaN input
                // becomes 0 and prints "0".
                result = v == Long.MIN_VALUE ? "" : formatAbbreviated(v, 4, false, false);
                break;
            }
            case 107: {
                int valI = nValue.intValue();
                // formatShortNumber caps large values, so 150,000 shows "999H".
                result = valI == Integer.MIN_VALUE ? "" : formatShortNumber(valI);
                break;
            }
            case 108: {
                long v = nValue.longValue();
                result = v == Long.MIN_VALUE ? "" : formatAbbreviated(v, 5, false, false);
                break;
            }
            case 109: {
                int valI = nValue.intValue();
                // Values of 1 or more get a minus sign and an "s", so 30 gives "-30s"; case 110
                // uses a plus instead.
                result = valI == Integer.MIN_VALUE || valI < 1 ? "" : String.format(Locale.US, "-%ds", valI);
                break;
            }
            case 110: {
                int valI = nValue.intValue();
                result = valI == Integer.MIN_VALUE || valI < 1 ? "" : String.format(Locale.US, "+%ds", valI);
                break;
            }
            case 111: {
                int valI = nValue.intValue();
                // Zero-padded to four digits, so 7 gives "0007"; wider values print in full.
                result = valI == Integer.MIN_VALUE || valI < 1 ? "" : String.format(Locale.US, "%04d", valI);
                break;
            }
            case 115:
            case 116: {
                n = nValue.doubleValue();
                // Four-digit abbreviation with a plus and grouping; zero is hidden.
                result = Double.isNaN(n) || n == 0 ? "" : formatAbbreviated(n, 4, true, true);
                break;
            }
            case 117: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, "0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            }
            case 118: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatValue(n, "0.00", true, RoundingMode.HALF_UP);
                break;
            }
            case 120: {
                n = nValue.doubleValue();
                String pattern = decimalPattern(decimal);
                // DOWN truncates toward zero, so with decimal 2 the value 1.239 shows "1.23" and
                // -1.239 shows "-1.23"; zero is hidden.
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, pattern, false, RoundingMode.DOWN);
                break;
            }
            case 122:
            case 138:
            case 139:
            case 140: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatAbbreviated(n, 5, false, false);
                break;
            }
            case 125: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatValue(n, "#,##0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            }
            case 126: {
                n = nValue.doubleValue();
                // NaN is left untouched so the next check still sees it; otherwise the ratio
                // becomes a whole percentage, so 0.256 gives "26%".
                n = Double.isNaN(n) ? n : (n * 100);
                result = Double.isNaN(n) ? "" : formatValue(n, "0", false, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 130:
            case 131:
            case 132:
            case 133: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatAbbreviated(n, 4, false, true);
                break;
            }
            case 136:
            case 137: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatAbbreviated(n, 5, false, true);
                break;
            }
            case 144: {
                // nValue goes to formatValue unconverted, which turns NaN into "" and formats any
                // other Number with two decimals, grouping and a plus for positives.
                result = formatValue(nValue, "#,##0.00", true, RoundingMode.HALF_UP);
                break;
            }
            case 145: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatAbbreviated(n, 5, true, true);
                break;
            }
            case 161: {
                long v = nValue.longValue();
                // Zero and the sentinel are hidden; other values print as whole numbers with
                // grouping.
                result = v == Long.MIN_VALUE || v == 0 ? "" : formatValue(v, "#,##0", false, RoundingMode.HALF_UP);
                break;
            }
            case 166: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatValue(n, "0.00", false, RoundingMode.HALF_UP);
                break;
            }
            case 167:
            case 168:
            case 169:
            case 206: {
                n = nValue.doubleValue();
                // Up to two decimals with a percent sign; zero gives "0%".
                result = Double.isNaN(n) ? "" : formatValue(n, "0.##", false, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 170:
            case 171: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) ? "" : formatValue(n, "0.00", false, RoundingMode.HALF_UP).concat("%");
                break;
            }
            case 172:
            case 173:
            case 174: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatWithPattern(n, "#,##0.00##");
                break;
            }
            case 175: {
                n = nValue.doubleValue();
                if (Double.isNaN(n)) {
                    n = 0.0;
                }
                // NaN shows as "0.00"; case 176 uses the same pattern but hides both NaN and zero.
                result = formatWithPattern(n, "#,##0.00#");
                break;
            }
            case 176: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatWithPattern(n, "#,##0.00#");
                break;
            }
            case 178: {
                n = nValue.doubleValue();
                // Up to eight optional decimals keep small values visible, so 0.00012345 prints
                // "0.00012345".
                result = Double.isNaN(n) ? "" : formatWithPattern(n, "#,##0.########");
                break;
            }
            case 193: {
                int valI = nValue.intValue();
                // The int is cast to double for grouped formatting; a NaN input converts to 0 and
                // shows "0".
                result = valI == Integer.MIN_VALUE ? "" : formatValue((double) valI, "#,##0", false, RoundingMode.HALF_UP);
                break;
            }
            case 205: {
                long tValue = nValue.longValue();
                if (tValue != Long.MIN_VALUE && tValue >= 0) {
                    // tValue / 60 is already whole-number long division, so 150 gives "2" followed
                    // by the minutes label. Zero gives the never label; negatives and the sentinel
                    // take the infinity label in the else branch.
                    result = tValue == 0 ? MarketUtils.getStringRes(StringResIds.LBL_NEVER) : String.format(Locale.US, "%d %s", (long) Math.floor(tValue / 60), MarketUtils.getStringRes(StringResIds.LBL_MINUTES));
                } else {
                    result = MarketUtils.getStringRes(StringResIds.LBL_INFINITY);
                }
                result = result == null ? "" : result;
                break;
            }
            case 208: {
                n = nValue.doubleValue();
                result = Double.isNaN(n) || n == 0 ? "" : formatAbbreviated(n, 5, false, false);
                break;
            }
            case 209: {
                // No sentinel check here, so Integer.MIN_VALUE prints as its digits.
                result = String.format(Locale.US, "%d", nValue.intValue());
                break;
            }
            default: {
                // Fields without a branch fall back to three fixed decimals, so 1.5 gives "1.500";
                // NaN prints as "NaN".
                result = String.format(Locale.US, "%.3f", nValue.doubleValue());
            }
        }
        return result == null ? "" : result;
    }

    public static String getAtoAtcLabel(short exchangecode) {
        // The venue's revision picks the label. Without a venue, revision 8 is assumed, so code 1
        // then yields "ATC". Codes other than 1, 2 and 4, or a revision not listed for its code,
        // give "".
        Venue venue = session.findInfoByExchange(exchangecode);
        int revision = venue != null ? venue.revision : 8;
        String result = null;
        switch (exchangecode) {
            case 1:
                result = revision == 4 || revision == 2 ? "ATO" :
                        (revision == 5 || revision == 3 || revision == 8 ? "ATC" : null);
                break;
            case 2:
                result = revision == 5 || revision == 3 || revision == 8 ? "ATC" : null;
                break;
            case 4:
                result = revision == 4 ? "ATO" :
                        (revision == 5 ? "ATC" : null);
                break;
        }
        return result == null ? "" : result;
    }

    public static String formatDate(QuoteField qType, Date date) {
        String result = null;
        String format = "dd/MM";
        // Every branch, including default, assigns format, so the initial "dd/MM" is never used;
        // unlisted ordinals get "dd/MM/yyyy".
        switch (qType.ordinal()) {
            case 22:
            case 198:
            case 199:
            case 200:
                format = "dd/MM/yyyy HH:mm:ss";
                break;
            case 23:
            case 101:
                format = "yyyy/MM/dd";
                break;
            case 31:
            case 35:
            case 37:
                format = "(dd/MM/yyyy)";
                break;
            case 55:
            case 203:
                format = "dd/MM";
                break;
            case 102:
                format = "HH:mm   dd/MM/yyyy";
                break;
            case 105: {
                format = "yyyy-MM-dd";
                break;
            }
            case 100:
            case 196:
            case 197: {
                format = "HH:mm:ss";
                break;
            }
            case 195: {
                format = "HH:mm";
                break;
            }
            case 204: {
                format = "yyyy-MM";
                break;
            }
            case 202: {
                format = "MM/dd";
                break;
            }
            case 119:
            case 201: {
                format = "dd/MM/yyyy HH:mm";
                break;
            }
            default:
                format = "dd/MM/yyyy";
        }
        // dateOffsetDays is passed as the first argument of Conversions.formatDate. A null or
        // empty date gives "".
        result = !DateUtils.isEmpty(date) ? Conversions.formatDate(session.dateOffsetDays, format, date) : null;
        return result == null ? "" : result;
    }

    public static String formatDecimal(BigDecimal val, int scaleCode, String nullString) {
        // Maps a scale code to the most fraction digits formatBigDecimal may show: 3 allows six, 4
        // allows eight, and any other non-zero code allows none. Code 0 throws
        // NullPointerException before any formatting.
        if (scaleCode == 0) {
            throw new NullPointerException();
        }
        int digit;
        switch (scaleCode) {
            case 3: {
                digit = 6;
                break;
            }
            case 4: {
                digit = 8;
                break;
            }
            default:
                digit = 0;
        }
        return formatBigDecimal(val, digit, nullString);
    }

    public static String formatBigDecimal(BigDecimal val, Integer precision, String nullString) {
        // Formats with grouping and up to precision optional fraction digits, truncating with
        // RoundingMode.DOWN: 1234.5678 gives "1,234.56" at precision 2 and "1,234" at 0. precision
        // is an Integer that gets unboxed, so null precision with a non-null val throws
        // NullPointerException.
        if (val == null) {
            return nullString == null ? "" : nullString;
        }
        String format = "#,##0";
        if (precision > 0) {
            // Each loop pass appends one optional digit, so precision 3 builds "#,##0.###".
            format = String.format(Locale.US, "%s.", format);
            for (int i = 0; i < precision; i++) {
                format = String.format(Locale.US, "%s#", format);
            }
        }
        DecimalFormat formatter = newDecimalFormat(format, RoundingMode.DOWN);
        return formatter.format(val);
    }

    public static String formatStockCode(String stockCode, Exchange exch, boolean preserveDecimal) {

        // Works in three steps: drop everything up to the first '/', drop the part from the last
        // '.' unless preserveDecimal is set, then left-pad a positive numeric code to five digits
        // except on Exchange.TW. "X/700.HK" gives "00700", while "2330.TW" on TW gives "2330".
        if (StringUtils.isEmpty(stockCode)) {
            return "";
        }
        boolean omitLeadingZeros = exch == Exchange.TW;
        int idxWildcard = stockCode.indexOf("/");
        // The slash prefix is removed only when at least one character follows the slash.
        if (idxWildcard > -1 && idxWildcard + 1 < stockCode.length()) {
            stockCode = stockCode.substring(idxWildcard + 1);
        }
        int indexDecimal = stockCode.lastIndexOf(".");
        if (indexDecimal > -1 && indexDecimal < stockCode.length() && !preserveDecimal) {
            stockCode = stockCode.substring(0, indexDecimal);
        }
        // The parsed int is used only for padding; a code that does not parse to a positive int is
        // returned as trimmed by the steps above.
        int stockCodeInt = Conversions.parseIntOrDefault(Integer.MIN_VALUE, stockCode, false);
        if (!omitLeadingZeros && stockCodeInt != Integer.MIN_VALUE && stockCodeInt > 0) {
            stockCode = String.format(Locale.US, "%05d", stockCodeInt);
        }
        return stockCode;
    }

    public static String getMarketName(short exchangecode) {
        String result = null;
        // Returns a fixed, unlocalised market name for exchange codes 1 to 4, and "" for any other
        // code.
        switch (exchangecode) {
            case 1:
                result = "HOSE";
                break;
            case 2:
                result = "HNX";
                break;
            case 3:
                result = "UPCOM";
                break;
            case 4:
                result = "FUTURES";
        }

        return result == null ? "" : result;
    }

    public static String getSubscriptionLabel(OrderSide side, boolean byQuantity, boolean isPlural) {
        int id = 0;
        // Branches on OrderSide ordinals 1 and 2. byQuantity matters only for ordinal 2, and any
        // other side returns "" without a resource lookup.
        switch (side.ordinal()) {
            case 1: {
                id = isPlural ? StringResIds.LBL_SUBSCRIPTION_S : StringResIds.LBL_SUBSCRIPTION;
                break;
            }
            case 2: {
                id = isPlural ?
                        (byQuantity ? StringResIds.LBL_REDEEM_BY_QTY_S : StringResIds.LBL_REDEEM_BY_AMOUNT_S)
                        : (byQuantity ? StringResIds.LBL_REDEEM_BY_QTY : StringResIds.LBL_REDEEM_BY_AMOUNT);
                break;
            }
        }
        return id == 0 ? "" : MarketUtils.getStringRes(id);
    }

    public static String getStatusLabel(String statusCode) {
        int id = Integer.MIN_VALUE;
        // Known status codes are replaced by their localized label; unrecognised codes are
        // returned unchanged, and null yields "".
        if (statusCode != null) {
            switch (statusCode) {
                case "Pending": {
                    id = StringResIds.LBL_STATUS_PENDING;
                    break;
                }
                case "Processing": {
                    id = StringResIds.LBL_STATUS_PROCESS;
                    break;
                }
                case "L1_Approved": {
                    id = StringResIds.LBL_STATUS_APPROVED_L1;
                    break;
                }
                case "L2_Approved": {
                    id = StringResIds.LBL_STATUS_APPROVED_L2;
                    break;
                }
                case "L1_Rejected": {
                    id = StringResIds.LBL_STATUS_REJECTED_L1;
                    break;
                }
                case "L2_Rejected": {
                    id = StringResIds.LBL_STATUS_REJECTED_L2;
                    break;
                }
                case "Rejected": {
                    id = StringResIds.LBL_STATUS_REJECTED;
                    break;
                }
                case "Cancelled": {
                    id = StringResIds.LBL_STATUS_CANCELLED;
                    break;
                }
            }
        }

        if (id != Integer.MIN_VALUE) {
            statusCode = MarketUtils.getStringRes(id);

        }
        return statusCode == null ? "" : statusCode;
    }

    public static String getBidAskLabel(int orderSide, Double orderQty) {
        String result = "";
        // orderQty is unboxed at once, so a null quantity throws NullPointerException. Sides 2 and
        // 3 give the bid or ask label before the abbreviated quantity, so side 2 with 12,500 gives
        // the bid label, " > " and "12.5K".
        double qty = orderQty.doubleValue();
        if (qty == Double.NaN) {
            return result;
        }

        switch (orderSide) {
            case 2:
            case 3: {
                if (qty > 0) {
                    String lblSide = MarketUtils.getStringRes(orderSide == 2 ? StringResIds.LBL_BID : StringResIds.LBL_ASK);
                    String value = formatAbbreviated(orderQty, 5, false, true);
                    result = String.format(Locale.US, "%s > %s", lblSide, value);
                }
                break;
            }

            case 4: {
                // Side 4 shows the balance label only for a zero quantity; any other side or
                // quantity leaves the result "".
                if (qty == 0) {
                    result = MarketUtils.getStringRes(StringResIds.LBL_BALANCE);
                }
                break;
            }
        }
        return result;
    }

    public static String getLanguageLabel(Language language) {
        int id = Integer.MIN_VALUE;
        // Relies on Language ordinals 0 to 9 keeping this order; any later constant gives "".
        switch (language.ordinal()) {
            case 0: {
                id = StringResIds.LANG_ENGLISH;
                break;
            }
            case 1: {
                id = StringResIds.LANG_T_CHINESE;
                break;
            }
            case 2: {
                id = StringResIds.LANG_S_CHINESE;
                break;
            }
            case 3: {
                id = StringResIds.LANG_THAI;
                break;
            }
            case 4: {
                id = StringResIds.LANG_VIETNAMESE;
                break;
            }
            case 5: {
                id = StringResIds.LANG_BAHASA;
                break;
            }
            case 6: {
                id = StringResIds.LANG_JAPANESE;
                break;
            }
            case 7: {
                id = StringResIds.LANG_KOREAN;
                break;
            }
            case 8: {
                id = StringResIds.LANG_FRENCH;
                break;
            }
            case 9: {
                id = StringResIds.LANG_SPANISH;
                break;
            }
            default:
        }

        return id == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(id);
    }

    public static String getLinkupLabel(TransactionType transactionType) {
        int id = Integer.MIN_VALUE;
        // TransactionType ordinals 1 to 12 map to labels; ordinal 0 and anything beyond 12 give
        // "".
        switch (transactionType.ordinal()) {
            case 1: {
                id = StringResIds.LBL_ALL;
                break;
            }
            case 2: {
                id = StringResIds.LBL_LINKUP_CASH_MOVEMENT;
                break;
            }
            case 3: {
                id = StringResIds.LBL_LINKUP_INTEREST;
                break;
            }
            case 4: {
                id = StringResIds.LBL_LINKUP_STOCK_MOVEMENT;
                break;
            }
            case 5: {
                id = StringResIds.LBL_LINKUP_TRADING;
                break;
            }
            case 6: {
                id = StringResIds.LBL_LINKUP_MORTGAGE;
                break;
            }
            case 7: {
                id = StringResIds.LBL_LINKUP_STOCK_BORROW_AND_LENDING;
                break;
            }
            case 8: {
                id = StringResIds.LBL_LINKUP_PERIODICAL_FEE;
                break;
            }
            case 9: {
                id = StringResIds.LBL_LINKUP_CASH_IN_ADVANCE;
                break;
            }
            case 10: {
                id = StringResIds.LBL_LINKUP_ENTITLEMENT;
                break;
            }
            case 11: {
                id = StringResIds.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                break;
            }
            case 12: {
                id = StringResIds.LBL_LINKUP_RIGHT_SUB;
                break;
            }
        }
        return id == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(id);
    }

    public static String getMarketButtonLabel(Exchange exchange, boolean skipBroker) {

        String result = null;
        int resId = Integer.MIN_VALUE;
        // Ordinals 14 to 17 choose the generic label when skipBroker is set and a broker-specific
        // label otherwise. Ordinals 5 to 9 share one label, and unlisted ordinals give "".
        switch (exchange.ordinal()) {
            case 2:
                resId = StringResIds.BTN_MKT_HK;
                break;
            case 3:
                resId = StringResIds.BTN_MKT_SH;
                break;
            case 4:
                resId = StringResIds.BTN_MKT_SZ;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                resId = StringResIds.BTN_MKT_US;
                break;
            case 10:
                resId = StringResIds.BTN_MKT_JP;
                break;
            case 11:
                resId = StringResIds.BTN_MKT_TW;
                break;
            case 14:
                resId = skipBroker ? StringResIds.BTN_MKT_GM : StringResIds.BTN_MKT_GM_FUTU;
                break;
            case 15:
                resId = skipBroker ? StringResIds.BTN_MKT_GM : StringResIds.BTN_MKT_GM_PM;
                break;
            case 16:
                resId = skipBroker ? StringResIds.BTN_MKT_GM : StringResIds.BTN_MKT_GM_PT;
                break;
            case 17:
                resId = skipBroker ? StringResIds.BTN_MKT_GM : StringResIds.BTN_MKT_GM_AFE;
                break;
            case 18:
                if (skipBroker) {
                    resId = StringResIds.BTN_MKT_GM;
                } else {
                    // Used directly as text; resId stays Integer.MIN_VALUE so the lookup below
                    // does not overwrite it, and a null name ends as "".
                    result = session.customMarketName;
                }
                break;
            case 19:
                resId = StringResIds.BTN_MKT_EIPO;
                break;
            default:
                break;
        }

        if (resId != Integer.MIN_VALUE) {
            result = MarketUtils.getStringRes(resId);
        }

        return result == null ? "" : result;
    }

    public static String getSideLabel(OrderSide orderSide, boolean isPlural) {
        int id = Integer.MIN_VALUE;
        // Ordinals 1, 2 and 5 to 10 have singular and plural labels, ordinal 11 always maps to the
        // all label, and 0, 3, 4 and unlisted ordinals give "".
        switch (orderSide.ordinal()) {
            case 1: {
                id = isPlural ? StringResIds.LBL_BUY_S : StringResIds.LBL_BUY;
                break;
            }

            case 2: {
                id = isPlural ? StringResIds.LBL_SELL_S : StringResIds.LBL_SELL;
                break;
            }

            case 5: {
                id = isPlural ? StringResIds.LBL_FORCE_BUY_S : StringResIds.LBL_FORCE_BUY;
                break;
            }

            case 6: {
                id = isPlural ? StringResIds.LBL_FORCE_SELL_S : StringResIds.LBL_FORCE_SELL;
                break;
            }

            case 7: {
                id = isPlural ? StringResIds.LBL_SHORT_SELL_BUY_S : StringResIds.LBL_SHORT_SELL_BUY;
                break;
            }

            case 8: {
                id = isPlural ? StringResIds.LBL_SHORT_SELL_SELL_S : StringResIds.LBL_SHORT_SELL_SELL;
                break;
            }
            case 9: {
                id = isPlural ? StringResIds.LBL_MORTGAGE_BUY_S : StringResIds.LBL_MORTGAGE_BUY;
                break;
            }
            case 10: {
                id = isPlural ? StringResIds.LBL_MORTGAGE_SELL_S : StringResIds.LBL_MORTGAGE_SELL;
                break;
            }
            case 11: {
                id = StringResIds.LBL_ALL;
                break;
            }
        }
        return id == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(id);
    }

    public static String getStopTypeLabel(String windType) {
        // A null code is replaced first because switching on a null String throws
        // NullPointerException. Codes 203, 204 and 206 then give the trigger price label, 211 the
        // stop gain label, and anything else the generic price label.
        if (windType == null) {
            windType = "";
        }
        int id = 0;
        switch (windType) {
            case "203":
            case "204":
            case "206": {
                id = StringResIds.LBL_TRIGGER_PRICE;
                break;
            }
            case "211": {
                id = StringResIds.LBL_STOP_GAIN;
                break;
            }
        }

        return MarketUtils.getStringRes(id == 0 ? StringResIds.LBL_PRICE : id);
    }

    public static String getPriceLabel(String windType, OrderSide side) {
        if (windType == null) {
            windType = "";
        }
        int id = 0;
        // Maps the same order-type codes to limit labels: 204 and 206 upper, 203 lower, 212
        // initial. 211 depends on side, upper for Buy and lower for Sell.
        switch (windType) {
            case "206":
                id = StringResIds.LBL_UPPER_LIMIT;
                break;
            case "203":
                id = StringResIds.LBL_LOWER_LIMIT;
                break;
            case "204": {
                id = StringResIds.LBL_UPPER_LIMIT;
                break;
            }
            case "211": {
                if (side == OrderSide.Buy) {
                    id = StringResIds.LBL_UPPER_LIMIT;
                } else {
                    id = side == OrderSide.Sell ? StringResIds.LBL_LOWER_LIMIT : id;
                }
                break;
            }
            case "212": {
                id = StringResIds.LBL_INITIAL_LIMIT;
                break;
            }
            default:
        }

        // Every unmatched case, including 211 with a side other than Buy or Sell, falls back to
        // the limit price label.
        return MarketUtils.getStringRes(id == 0 ? StringResIds.LBL_LIMIT_PRICE : id);
    }

    public static String getTriggerLabel(String windType) {
        if (windType == null) {
            windType = "";
        }
        final int price = StringResIds.LBL_PRICE;

        int id;
        // Code 212 gives the trigger price label, 211 the stop loss label, and anything else,
        // including a null code, the plain price label.
        switch (windType) {
            case "212": {
                id = StringResIds.LBL_TRIGGER_PRICE;
                break;
            }
            case "211": {
                id = StringResIds.LBL_STOP_LOSS;
                break;
            }
            default:
                id = 0;
        }

        return MarketUtils.getStringRes(id == 0 ? price : id);
    }

    public static String getOrderStatusLabel(OrderStatus ordStatus) {
        // Starts from the processing label, so OrderStatus ordinals without a case (0, 7, 11, 14
        // to 18, 49, 56 and above 57) display as processing. Several ordinals share a label, such
        // as 2 to 4 for completed and 19 to 23 for rejected.
        int id = StringResIds.LBL_STATUS_PROCESS;
        switch (ordStatus.ordinal()) {
            case 1:
                id = StringResIds.LBL_STATUS_PFILLED;
                break;
            case 2:
            case 3:
            case 4:
                id = StringResIds.LBL_STATUS_COMPLETED;
                break;
            case 5:
                id = StringResIds.LBL_STATUS_CANCELLED;
                break;
            case 6:
                id = StringResIds.LBL_STATUS_EXPIRED;
                break;
            case 8:
                id = StringResIds.LBL_STATUS_APPROVED;
                break;
            case 9:
                id = StringResIds.LBL_STATUS_APPROVAL_SUCCESS;
                break;
            case 10:
                id = StringResIds.LBL_STATUS_APPROVAL_FAIL;
                break;
            case 12:
                id = StringResIds.LBL_STATUS_NEW_REQUEST;
                break;
            case 13:
                id = StringResIds.LBL_STATUS_QUEUED;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                id = StringResIds.LBL_STATUS_REJECTED;
                break;
            case 24:
                id = StringResIds.LBL_STATUS_SUBMITTED;
                break;
            case 25:
                id = StringResIds.LBL_STATUS_GROUP_ORDER;
                break;
            case 26:
                id = StringResIds.LBL_STATUS_HOLD_FUND;
                break;
            case 27:
                id = StringResIds.LBL_STATUS_NEW_ORDER;
                break;
            case 28:
                id = StringResIds.LBL_STATUS_NEW_PT_ORDER;
                break;
            case 29:
                id = StringResIds.LBL_STATUS_NEW_PT_REPLY;
                break;
            case 30:
                id = StringResIds.LBL_STATUS_CANCEL_REQ;
                break;
            case 31:
                id = StringResIds.LBL_STATUS_CANCEL_PT_REQ;
                break;
            case 32:
                id = StringResIds.LBL_STATUS_CANCEL_PT_ORDER;
                break;
            case 33:
                id = StringResIds.LBL_STATUS_CANCEL_PT_REPLY;
                break;
            case 34:
                id = StringResIds.LBL_STATUS_AMEND_ORDER;
                break;
            case 35:
                id = StringResIds.LBL_STATUS_AMEND_NEW;
                break;
            case 36:
                id = StringResIds.LBL_STATUS_AMEND_CANCEL;
                break;
            case 37:
                id = StringResIds.LBL_STATUS_AMEND_ACCT_NEW;
                break;
            case 38:
                id = StringResIds.LBL_STATUS_AMEND_ACCT_CANCEL;
                break;
            case 39:
                id = StringResIds.LBL_STATUS_AMEND_PT_REQ;
                break;
            case 40:
                id = StringResIds.LBL_STATUS_AMEND_PT_ORDER;
                break;
            case 41:
                id = StringResIds.LBL_STATUS_AMEND_PT_REPY;
                break;
            case 42:
                id = StringResIds.LBL_STATUS_PENDING;
                break;
            case 43:
                id = StringResIds.LBL_STATUS_NEWORAMEND;
                break;
            case 44:
                id = StringResIds.LBL_STATUS_CANCEL;
                break;
            case 45:
                id = StringResIds.LBL_ALL;
                break;
            case 46:
                id = StringResIds.LBL_STATUS_PENDING_INACTIVE;
                break;
            case 47:
                id = StringResIds.LBL_STATUS_INACTIVE;
                break;
            case 48:
                id = StringResIds.LBL_STATUS_STOP_IN_MKT;
                break;
            case 50:
                id = StringResIds.LBL_STATUS_WAITING;
                break;
            case 51:
                id = StringResIds.LBL_STATUS_FAIL;
                break;
            case 52:
                id = StringResIds.LBL_STATUS_CANCEL_FAIL;
                break;
            case 53:
                id = StringResIds.LBL_STATUS_MODIFY_FAIL;
                break;
            case 54:
                id = StringResIds.LBL_STATUS_OUTSTANDING;
                break;
            case 55:
                id = StringResIds.LBL_STATUS_PENDING_NEW;
                break;
            case 57:
                id = StringResIds.LBL_STATUS_PENDING_CANCEL;
                break;
            default:
        }

        return id == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(id);
    }

    public static String getOrderTypeLabel(String orderType) {
        int id = Integer.MIN_VALUE;
        // Only "01", "04" and "MTL" have labels, compared exactly, so "1" does not match "01";
        // other codes and empty input give "".
        if (!StringUtils.isEmpty(orderType)) {
            switch (orderType) {
                case "01":
                    id = StringResIds.LBL_OT_ATO;
                    break;
                case "04":
                    id = StringResIds.LBL_OT_LO;
                    break;
                case "MTL":
                    id = StringResIds.LBL_OT_MTL;
                    break;
                default:
            }
        }

        return id == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(id);
    }

    public static String toOrderTypeCode(String orderType, short exchangeCode) {
        // Translates order-type codes to short codes, so "04" becomes "LO". "08" depends on the
        // exchange: "MTL" for code 2 and "MP" otherwise. Empty input gives "", but an unrecognised
        // code returns null.
        if (StringUtils.isEmpty(orderType)) {
            return "";
        }

        String result = null;
        switch (orderType) {
            case "01":
                result = "AO";
                break;
            case "02":
                result = "ELO";
                break;
            case "03":
                result = "ALO";
                break;
            case "04":
                result = "LO";
                break;
            case "05":
                result = "SLO";
                break;
            case "06":
                result = "ATC";
                break;
            case "07":
                result = "PT";
                break;
            case "08":
                result = exchangeCode == 2 ? "MTL" : "MP";
                break;
            case "09":
                result = "PLO";
                break;
            // The three-character codes are matched exactly; "10" would not match "010".
            case "010":
                result = "MOK";
                break;
            case "011":
                result = "MAK";
                break;
            case "012":
                result = "GM";
                break;
            case "MTL":
                result = "MTL";
                break;

        }
        return result;
    }

    public static String formatContractLabel(String contCode, Date contDate, double strikePrice) {

        // Builds "code(strike) yyyyMM". The strike goes through formatByType as
        // QuoteField.MarketPrice with no digit count and is omitted when NaN. Returns null, not
        // "", when the code or date is empty.
        if (StringUtils.isEmpty(contCode) || DateUtils.isEmpty(contDate)) {
            return null;
        }
        String strikePriceStr = Double.isNaN(strikePrice) ? ""
                : String.format(Locale.US, "(%s)", formatByType(QuoteField.MarketPrice, strikePrice, Integer.MIN_VALUE));
        // The contract date is formatted with the session's date offset, as in formatDate.
        return String.format(Locale.US, "%s%s %s",
                contCode,
                strikePriceStr,
                Conversions.formatDate(session.dateOffsetDays, "yyyyMM", contDate)
        );
    }

    public static String getTradeTypeLabel(String displayName, short tradeType) {
        int id;
        String result = null;
        // Known trade type codes map to a label that replaces displayName; pairs such as 201 and
        // 211 share one label.
        switch (tradeType) {
            case 1:
                id = StringResIds.LBL_TR_STOCK;
                break;
            case 2:
                id = StringResIds.LBL_TR_WARRANT;
                break;
            case 3:
                id = StringResIds.LBL_TR_GEM;
                break;
            case 4:
            case 6:
                id = StringResIds.LBL_TR_NB;
                break;
            case 5:
            case 7:
                id = StringResIds.LBL_TR_SSE_A;
                break;
            case 8:
                id = StringResIds.LBL_TR_SB;
                break;
            case 9:
            case 11:
                id = StringResIds.LBL_TR_SZ_NB;
                break;
            case 10:
            case 12:
                id = StringResIds.LBL_TR_SZSE_A;
                break;
            case 13:
                id = StringResIds.LBL_TR_SZ_SB;
                break;
            case 201:
            case 211:
                id = StringResIds.LBL_TR_NASDAQ;
                break;
            case 202:
            case 212:
                id = StringResIds.LBL_TR_NYSE;
                break;
            case 203:
            case 213:
                id = StringResIds.LBL_TR_AMEX;
                break;
            default:
                id = Integer.MIN_VALUE;
                break;
        }
        if (id != Integer.MIN_VALUE) {
            result = MarketUtils.getStringRes(id);
        }

        // For unknown codes, or when the lookup returns null, displayName is returned as given, or
        // "" if it is null.
        if (result != null) {
            displayName = result;
        } else if (displayName == null) {
            displayName = "";
        }
        return displayName;
    }

    public static String getSettingLabel(SettingItem settingItem) {
        int id = 0;
        // Ordinal 3 reads the static useDefaultOrderType flag to choose between two order-type
        // labels. Ordinals 6 and 7 share the user info label; 0, 17, 18 and anything above 23 give
        // "".
        switch (settingItem.ordinal()) {
            case 1:
                id = StringResIds.LBL_LANGUAGE;
                break;
            case 2:
                id = StringResIds.LBL_THEME;
                break;
            case 3:
                id = useDefaultOrderType ? StringResIds.LBL_ORDER_TYPE_DEF : StringResIds.LBL_ORDER_TYPE;
                break;
            case 4:
                id = StringResIds.LBL_CLEAR_BROKER_CACHE;
                break;
            case 5:
                id = StringResIds.LBL_CLEAR_CACHE;
                break;
            case 6:
            case 7:
                id = StringResIds.LBL_USER_INFO;
                break;
            case 8:
                id = StringResIds.LBL_QUOTE_METER;
                break;
            case 9:
                id = StringResIds.LBL_SYSTEM_INFO;
                break;
            case 10:
                id = StringResIds.LBL_DISCLAIMER;
                break;
            case 11:
                id = StringResIds.LBL_HELP;
                break;
            case 12:
                id = StringResIds.LBL_DEMO_MODE;
                break;
            case 13:
                id = StringResIds.LBL_LOGOUT;
                break;
            case 14:
                id = StringResIds.LBL_TRADE_FUNC_EX;
                break;
            case 15:
                id = StringResIds.LBL_THEME_UPDOWN;
                break;
            case 16:
                id = StringResIds.LBL_ORDER_CONFIRM;
                break;
            case 19:
                id = StringResIds.BTN_REPORT;
                break;
            case 20:
                id = StringResIds.LBL_BIOMETRIC;
                break;
            case 21:
                id = StringResIds.LBL_DIAGNOSTIC;
                break;
            case 22:
                id = StringResIds.LBL_FONTSIZE;
                break;
            case 23:
                id = StringResIds.LBL_SHOW_AICHAT;
                break;
        }
        return id == 0 ? "" : MarketUtils.getStringRes(id);
    }

    public static String formatCodeLabel(QuoteField field, String originalValue) {
        String result = originalValue;
        // Builds display text for a few field ordinals: 191 a month abbreviation, 112 and 113 a
        // stock symbol, 114 an index code, 194 a transaction code, and 192 a text from the session
        // map. Every other field, and any branch that sets result to null, returns "".
        switch (field.ordinal()) {
            case 191: {
                Language language = settings.language;
                // Both Chinese languages get month numbers plus a trailing month character; other
                // languages keep the uppercased three-letter abbreviation.
                boolean isChinese = language == Language.SimplifiedChinese || language == Language.TraditionalChinese;

                result = "";
                if (!StringUtils.isEmpty(originalValue) && originalValue.length() >= 3) {
                    // Only the first three letters count: "march" gives "MAR", which in Chinese
                    // becomes "03" followed by the month character.
                    String code = originalValue.substring(0, 3).toUpperCase(Locale.US);
                    if (isChinese) {
                        // month abbreviation to month number
                        switch (code) {
                            case "JAN":
                                code = "01";
                                break;
                            case "FEB":
                                code = "02";
                                break;
                            case "MAR":
                                code = "03";
                                break;
                            case "APR":
                                code = "04";
                                break;
                            case "MAY":
                                code = "05";
                                break;
                            case "JUN":
                                code = "06";
                                break;
                            case "JUL":
                                code = "07";
                                break;
                            case "AUG":
                                code = "08";
                                break;
                            case "SEP":
                                code = "09";
                                break;
                            case "OCT":
                                code = "10";
                                break;
                            case "NOV":
                                code = "11";
                                break;
                            case "DEC":
                                code = "12";
                                break;
                            // An abbreviation outside the list keeps its letters, so in Chinese
                            // "XYZ" still gets the month character.
                            default:
                                break;
                        }
                    }

                    if (code != null) {
                        result = code;
                    }
                }

                if (isChinese && !StringUtils.isEmpty(result)) {
                    result = String.format(Locale.US, "%s\u6708", result);
                }

                break;
            }
            case 112: {
                // With both useDefaultOrderType and settings.formatStockCodes false, the field
                // shows "".
                if (!useDefaultOrderType && !settings.formatStockCodes) {
                    result = null;
                    break;
                }
                String code = MarketUtils.normalizeSymbol(originalValue, 2);
                // With only formatStockCodes set, the normalized code is used without padding.
                // Under useDefaultOrderType a positive numeric code such as 700 becomes "00700".
                if (useDefaultOrderType) {
                    int codeInt = Conversions.parseIntOrDefault(Integer.MIN_VALUE, code, false);
                    if (codeInt != Integer.MIN_VALUE && codeInt > 0) {
                        code = String.format(Locale.US, "%05d", codeInt);
                    }
                }
                // An empty normalized code leaves result as originalValue.
                if (!StringUtils.isEmpty(code)) {
                    result = code;
                }
                break;
            }
            case 113: {
                result = MarketUtils.normalizeSymbol(originalValue, 2);
                // A normalized symbol that fails MarketUtils.isValidSymbol is shown as "".
                if (!MarketUtils.isValidSymbol(result)) {
                    result = null;
                }
                break;
            }
            case 114: {
                // The star is decided from the raw value before normalisation, but it is only
                // shown when the normalized code is listed below; any other code gives "".
                boolean prefixStar = MarketUtils.isPathLike(originalValue);
                String code = MarketUtils.normalizeCode(originalValue, Exchange.None, 4);

                int id = Integer.MIN_VALUE;
                switch (code) {
                    case ".SZSC1":
                        id = StringResIds.LBL_IDX_SZSC1;
                        break;
                    case "HCEIc1":
                        id = StringResIds.LBL_IDX_CEIF_SPOT;
                        break;
                    case ".HSTECH":
                        id = StringResIds.LBL_IDX_HSTECH;
                        break;
                    case "HSIc1":
                        id = StringResIds.LBL_IDX_HSIF_SPOT;
                        break;
                    case ".HSI":
                        id = StringResIds.LBL_IDX_HSI;
                        break;
                    case "SPY.N":
                        id = StringResIds.LBL_IDX_SPY;
                        break;
                    case "DIA.N":
                        id = StringResIds.LBL_IDX_DIA;
                        break;
                    case ".HSCC":
                        id = StringResIds.LBL_IDX_HSCCI;
                        break;
                    case ".HSCE":
                        id = StringResIds.LBL_IDX_CEI;
                        break;
                    case ".SQUOTA.HS":
                        id = StringResIds.LBL_SSE_SB;
                        break;
                    case ".CHINEXTP":
                        id = StringResIds.LBL_IDX_CHINEXTP;
                        break;
                    case ".SZS100":
                        id = StringResIds.LBL_IDX_SZS100;
                        break;
                    case ".SQUOTA.HZ":
                        id = StringResIds.LBL_SZSE_SB;
                        break;
                    // Some labels have two codes, such as these two, MAIN.HKG and WRT.HKG, and the
                    // two SZ balance codes.
                    case "NBDQBAL":
                    case "CCOG-NBDQBAL":
                        id = StringResIds.LBL_SSE_NB;
                        break;
                    case "MAIN.HKG":
                    case "WRT.HKG":
                        id = StringResIds.LBL_TOVER_WNT;
                        break;
                    case "CCOG-SZDQBAL":
                    case "NBSZDQBAL":
                        id = StringResIds.LBL_SZSE_NB;
                        break;
                }
                String prefixValue = prefixStar ? "*" : "";
                if (id != Integer.MIN_VALUE) {
                    result = String.format(Locale.US, "%s%s", prefixValue, MarketUtils.getStringRes(id));
                } else {
                    result = null;
                }
                break;
            }
            case 194: {
                result = "";
                if (!StringUtils.isEmpty(originalValue)) {
                    int id;
                    switch (originalValue) {
                        case "OCT":
                            id = StringResIds.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                            break;
                        case "ORS":
                            id = StringResIds.LBL_LINKUP_RIGHT_SUB;
                            break;
                        case "OST":
                            id = StringResIds.LBL_LINKUP_STOCK_TRANSFER;
                            break;
                        case "OCIA":
                            id = StringResIds.LBL_LINKUP_ONLINE_CIA;
                            break;
                        // Unknown non-empty codes fall back to the all label rather than the raw
                        // code.
                        default:
                            id = StringResIds.LBL_ALL;
                    }

                    if (id != Integer.MIN_VALUE) {
                        result = MarketUtils.getStringRes(id);
                    }
                }
                break;
            }
            case 192: {
                String displayText =  null;
                if (!StringUtils.isEmpty(originalValue)) {
                    // The lookup holds the map's monitor, so containsKey and get act on the same
                    // map state as other code that synchronises on session.textsByCode. The value
                    // is read in English with Language.None as the second argument.
                    synchronized (session.textsByCode) {
                        if (session.textsByCode.containsKey(originalValue)) {
                            displayText = ((LocalizedText) session.textsByCode.get(originalValue)).getText(Language.English, Language.None);
                        }
                    }
                }
                result = StringUtils.isEmpty(displayText) ? "" : displayText;
                break;
            }
            default: {
                result = null;
            }
        }

        return result == null ? "" : result;
    }

    public static String getThemeLabel(CardColor themeColor) {
        // Ordinals 3 and 4 show their own theme names only when session.authMode is
        // BrokerCode.AFEDEMO, and otherwise reuse the white label. Ordinals other than 1 to 4
        // resolve to the unknown label rather than "".
        boolean isDemo = session.authMode == BrokerCode.AFEDEMO;
        int id = 0;
        switch (themeColor.ordinal()) {
            case 1:
                id = StringResIds.LBL_THEME_BLACK;
                break;
            case 2: {
                id = StringResIds.LBL_THEME_WHITE;
                break;
            }
            case 3: {
                id = isDemo ?  StringResIds.LBL_THEME_GOLD : StringResIds.LBL_THEME_WHITE;
                break;
            }
            case 4: {
                id = isDemo ?  StringResIds.LBL_THEME_GREEN : StringResIds.LBL_THEME_WHITE;
                break;
            }
            default: {
                id = StringResIds.LBL_UNKNOWN;
            }
        }
        return id == 0 ? "" : MarketUtils.getStringRes(id);
    }

    public static String getTooltipLabel(PageType type, ScreenMode screenMode) {
        // An unmapped PageType ordinal gives "-" rather than "". When settings.pixelFormat is 2,
        // ordinal 8 picks an equity or derivatives label by screenMode and ordinal 11 uses the
        // index label.
        int id = Integer.MIN_VALUE;

        switch (type.ordinal()) {
            case 1: {
                id = StringResIds.TT_QUOTE;
                break;
            }
            case 2: {
                id = StringResIds.TT_INDEX;
                break;
            }
            case 5: {
                id = StringResIds.TT_CHART;
                break;
            }
            case 6: {
                id = StringResIds.TT_TOPRANK;
                break;
            }
            case 7: {
                id = StringResIds.TT_TLOG;
                break;
            }
            case 8: {
                id = settings.pixelFormat == 2 ?
                        (screenMode == ScreenMode.Derivatives ? StringResIds.TT_DERIVATIVES_WL : StringResIds.TT_EQUITY_WL)
                        : StringResIds.TT_WATCHLIST;
                break;
            }
            case 9: {
                id = StringResIds.TT_NEWS;
                break;
            }
            case 11: {
                id = settings.pixelFormat == 2 ? StringResIds.TT_INDEX : StringResIds.TT_INDEX_LIST;
                break;
            }
            case 12: {
                id = StringResIds.TT_INDEX_CONSTITUENT;
                break;
            }
            case 14: {
                id = StringResIds.TT_FUNDAMENTAL;
                break;
            }
            case 16: {
                id = StringResIds.TT_SOLROTIX;
                break;
            }
            case 19: {
                id = StringResIds.TT_FUTURES;
                break;
            }
            case 20: {
                id = StringResIds.TT_PRIRALOR;
                break;
            }
            case 22: {
                id = StringResIds.TT_CASH_TRADING;
                break;
            }
            case 23: {
                id = StringResIds.TT_NEW_ORDER;
                break;
            }
            case 24: {
                id = StringResIds.TT_AMEND_ORDER;
                break;
            }
            case 25:
            case 48: {
                id = StringResIds.TT_ORDER_BOOK;
                break;
            }
            case 27: {
                id = StringResIds.TT_ORDER_DETAILS;
                break;
            }
            case 30: {
                id = StringResIds.TT_PRESET_ORDER;
                break;
            }
            case 31: {
                id = StringResIds.TT_STOCK_HOLDING;
                break;
            }
            case 32: {
                id = StringResIds.TT_CASH_HOLDING;
                break;
            }
            case 33:
                id = StringResIds.TT_CLIENT_INFO;
                break;
            case 34: {
                id = StringResIds.TT_STOCK_STATEMENT;
                break;
            }
            case 35: {
                id = StringResIds.TT_CASH_STATEMENT;
                break;
            }
            case 36: {
                id = StringResIds.TT_AUTO_PORTFOLIO;
                break;
            }
            case 37:
                id = StringResIds.TT_AUTO_PORTFOLIO_DETAILS;
                break;
            case 38: {
                // ScreenMode ordinal 6 picks the PIN label; every other mode gets the password
                // label.
                id = screenMode.ordinal() != 6 ? StringResIds.TT_CHG_PW : StringResIds.TT_CHG_PIN;
                break;
            }
            case 39: {
                id = StringResIds.TT_CASH_TRANSFER;
                break;
            }
            case 40: {
                id = StringResIds.TT_PENDING_TRANS;
                break;
            }
            case 41: {
                id = StringResIds.TT_FORGOT_PW;
                break;
            }
            case 42: {
                id = StringResIds.TT_CANCEL_ORDER;
                break;
            }
            case 43: {
                id = StringResIds.TT_HISTORY_ORDER_BOOK;
                break;
            }
            case 44:
            case 46: {
                id = StringResIds.TT_RIGHT_SUBSCRIPTION;
                break;
            }
            case 45: {
                id = StringResIds.TT_RIGHT_SUBSCRIPTION_DETAILS;
                break;
            }
            case 47: {
                id = StringResIds.TT_STOCK_TRANSFER;
                break;
            }
            case 54: {
                // Only ScreenMode ordinals 11 to 13 have labels here; any other mode leaves id
                // unset and the method returns "-".
                switch (screenMode.ordinal()) {
                    case 11: {
                        id = StringResIds.TT_EQUITY_HK;
                        break;
                    }
                    case 12: {
                        id = StringResIds.TT_EQUITY_US;
                        break;
                    }
                    case 13: {
                        id = StringResIds.TT_EQUITY_AH;
                        break;
                    }
                }
                break;
            }
        }

        return id == Integer.MIN_VALUE ? "-" : MarketUtils.getStringRes(id);
    }

    /** String id of a gender (Person.gender: 2 male, 3 female); Integer.MIN_VALUE when not given (1). */
    public static int formatGender(int gender) {
        // Returns a resource id, not text, unlike the label methods above; the caller resolves it
        // after checking for Integer.MIN_VALUE.
        switch (gender) {
            case 2:
                return StringResIds.LBL_MALE;
            case 3:
                return StringResIds.LBL_FEMALE;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * String id of an authorised person's type (ClientProfile.accountType: QuoteHandler maps the
     * codes "1", "2", "3" and "S" to 2 to 5); Integer.MIN_VALUE when not given (1).
     */
    public static int formatAuthType(int type) {
        // Only codes 2 to 5 have ids; 1 and every other value return Integer.MIN_VALUE.
        switch (type) {
            case 2:
                return StringResIds.LBL_AUTHTYPE_WITHDRAW;
            case 3:
                return StringResIds.LBL_AUTHTYPE_OM;
            case 4:
                return StringResIds.LBL_AUTHTYPE_WD_AND_OM;
            case 5:
                return StringResIds.LBL_AUTHTYPE_SBL;
            default:
                return Integer.MIN_VALUE;
        }
    }
}
